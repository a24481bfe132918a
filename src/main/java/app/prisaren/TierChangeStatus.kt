/*
 * Snapshot of tier state: whether a Stripe subscription exists, the current tier, and a pending
 * tier with the time it switches. Equality and hashing cover all four fields, so two snapshots
 * match only when every value, nulls included, agrees.
 */
package app.prisaren

class TierChangeStatus(
    val hasStripeSubscription: Boolean,
    val currentTier: String?,
    val pendingTier: String?,
    val pendingChangeAtEpochMs: Long?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TierChangeStatus) return false
        if (hasStripeSubscription != other.hasStripeSubscription) return false
        if (currentTier != other.currentTier) return false
        if (pendingTier != other.pendingTier) return false
        if (pendingChangeAtEpochMs != other.pendingChangeAtEpochMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hasStripeSubscription.hashCode()
        result = 31 * result + (currentTier?.hashCode() ?: 0)
        result = 31 * result + (pendingTier?.hashCode() ?: 0)
        // Null fields contribute 0, and multiplying by 31 at each step makes field order count in
        // the hash.
        result = 31 * result + (pendingChangeAtEpochMs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TierChangeStatus(hasStripeSubscription=$hasStripeSubscription, currentTier=$currentTier, pendingTier=$pendingTier, pendingChangeAtEpochMs=$pendingChangeAtEpochMs)"
    }
}
