/*
 * One page of calls, with a flag and cursor for fetching more.
 */
package app.prisaren

data class CallsPage(
    val calls: List<Any?>,
    val hasMore: Boolean,
    val nextCursor: String?
)
