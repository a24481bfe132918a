/*
 * Holds one step of an event chain as a type, an optional time and a status, with value equality
 * so EventChain can compare step lists.
 */
package app.prisaren

class EventChainStep(val type: EventType, val atEpochMs: Long?, val status: StepStatus) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventChainStep) return false

        if (type != other.type) return false
        if (atEpochMs != other.atEpochMs) return false
        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // A missing time hashes as 0, so two steps without a time that equals calls equal also get
        // the same hash.
        result = 31 * result + (atEpochMs?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventChainStep(type=$type, atEpochMs=$atEpochMs, status=$status)"
    }
}
