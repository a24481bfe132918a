/*
 * A successful upload outcome: the transcript and an optional usedThisMonth count.
 */
package app.prisaren

internal data class Success(val transcript: String, val usedThisMonth: Int?) : UploadOutcome()
