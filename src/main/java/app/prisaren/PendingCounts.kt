package app.prisaren

/** Call events and memos still waiting in the local upload queues. */
data class PendingCounts(val events: Int, val memos: Int)
