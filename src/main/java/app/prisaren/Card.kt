package app.prisaren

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
)
