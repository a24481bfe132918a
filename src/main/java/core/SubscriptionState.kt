package core

/**
 * The subscription as SubscriptionService keeps it in the "bratevan_subscription" preferences.
 * Times are epoch milliseconds, and 0 means not set.
 */
data class SubscriptionState(
    val status: String?,
    val tier: String?,
    val lastActiveAtEpochMs: Long,
    val expiresAtEpochMs: Long,
    val source: String?,
    val currentPeriodEndEpochMs: Long,
    val cancelAtPeriodEnd: Boolean,
    val cancelAtEpochMs: Long,
)
