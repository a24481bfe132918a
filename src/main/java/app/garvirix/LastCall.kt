/*
 * Immutable snapshot of one call-log entry, read by CallLogReader.
 */
package app.garvirix

data class LastCall(
    val number: String,
    val type: Int,
    val phoneAccountId: String?,
    val durationSeconds: Long,
    val dateMillis: Long
)
