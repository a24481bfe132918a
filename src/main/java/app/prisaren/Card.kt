package app.prisaren

import com.bratevan.app.R

/**
 * dateEpochMs and daysLeft are null when the card has no date to show.
 */
data class Card(
    val kind: CardKind,
    val tierId: String,
    val dateEpochMs: Long?,
    val daysLeft: Int?,
    val warn: Boolean,
    val showButton: Boolean,
) {
    /** The button's label, read only when showButton is set. */
    val actionLabelRes: Int
        get() = if (kind == CardKind.STRIPE_CANCELLED) R.string.subscription_resume else R.string.subscription_choose_plan
}
