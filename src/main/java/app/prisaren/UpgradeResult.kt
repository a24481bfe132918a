/*
 * TierChangePreview for an upgrade, giving the amount due in cents and its currency. Both fields
 * are used for equality and hashing.
 */
package app.prisaren

class UpgradeResult(
    val amountDueCents: Int,
    val currency: String
) : TierChangePreview() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpgradeResult) return false
        if (amountDueCents != other.amountDueCents) return false
        if (currency != other.currency) return false
        return true
    }

    override fun hashCode(): Int {
        var result = amountDueCents.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints as Upgrade, without the Result suffix.
        return "Upgrade(amountDueCents=$amountDueCents, currency=$currency)"
    }
}
