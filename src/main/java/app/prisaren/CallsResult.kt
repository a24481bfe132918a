package app.prisaren

/**
 * The result of writing one call event to the backend: [EventOutcome.SUCCESS], [EventOutcome.RETRY]
 * (the event stays queued) or a permanent [Failure].
 */
sealed class CallsResult

sealed class EventOutcome : CallsResult() {
    data object SUCCESS : EventOutcome()
    data object RETRY : EventOutcome()
}
