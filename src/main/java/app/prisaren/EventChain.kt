/*
 * Value holder for one caller's chain of event steps, compared field by field. Two chains are
 * equal only when id, callerPhone, start time and the whole steps list match, with the steps in
 * the same order.
 */
package app.prisaren

class EventChain(
    val id: String,
    val callerPhone: String,
    val startedAtEpochMs: Long,
    val steps: List<EventChainStep>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventChain) return false
        if (id != other.id) return false
        if (callerPhone != other.callerPhone) return false
        if (startedAtEpochMs != other.startedAtEpochMs) return false
        // List equality relies on EventChainStep.equals, which compares type, time and status.
        if (steps != other.steps) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + callerPhone.hashCode()
        result = 31 * result + startedAtEpochMs.hashCode()
        result = 31 * result + steps.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventChain(id=$id, callerPhone=$callerPhone, startedAtEpochMs=$startedAtEpochMs, steps=$steps)"
    }
}
