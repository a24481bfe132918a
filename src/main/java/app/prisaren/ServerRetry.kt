/*
 * An upload outcome carrying the HTTP status and an optional server error code.
 */
package app.prisaren

internal data class ServerRetry(val status: Int, val errorCode: String?) : UploadOutcome()
