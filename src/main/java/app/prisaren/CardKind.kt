package app.prisaren

/** Which subscription card to show (SyncRepository.describeSubscription). */
enum class CardKind { STRIPE_RENEWS, STRIPE_CANCELLED, TRIAL, TRIAL_EXPIRED, MANUAL }
