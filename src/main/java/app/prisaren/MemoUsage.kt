package app.prisaren

/**
 * Memo seconds used this month and the monthly cap; resetAtMillis is null when the server gave no
 * reset time.
 */
data class MemoUsage(val used: Long, val limit: Int, val resetAtMillis: Long?)
