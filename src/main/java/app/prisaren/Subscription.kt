package app.prisaren

/**
 * The plan card's model (SubscriptionService.fetchSubscriptionInfo). monthlyEur is null until the
 * pricing tiers are cached; the dates are epoch milliseconds or null.
 */
data class Subscription(
    val tierId: String,
    val tierName: String,
    val monthlyEur: Double?,
    val smsSent: Int,
    val renewsAtEpochMs: Long?,
    val isStripe: Boolean,
    val cancelAtPeriodEnd: Boolean,
    val cancelAtEpochMs: Long?,
)
