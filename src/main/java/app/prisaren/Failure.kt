/*
 * A failed calls result, defaulting to reason "no_user" with no status.
 */
package app.prisaren

data class Failure(val reason: String = "no_user", val status: Int? = null) : CallsResult()
