/*
 * Declares the kotlinx.serialization shapes exchanged with the backend for subscriptions,
 * checkout, the billing portal, tier changes and pricing, grouped in one object so callers refer
 * to them as Subscriptions.X. Row types map snake_case keys through SerialName, while request and
 * response types use their Kotlin property names as keys. A property with a default may be absent
 * from decoded input and takes the default; one without a default, such as tier or mode, must be
 * present or decoding fails. The types hold no logic and share no state; they only carry data.
 */
package com.bratevan.app.data

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object Subscriptions {

    /**
     * Date fields such as currentPeriodEnd stay raw strings, since nothing here parses them.
     */
    @Serializable
    data class SubscriptionRow(
        val tier: String,
        @SerialName("current_period_end") val currentPeriodEnd: String? = null,
        @SerialName("expires_at") val expiresAt: String? = null,
        @SerialName("stripe_subscription_id") val stripeSubscriptionId: String? = null,
        @SerialName("cancel_at_period_end") val cancelAtPeriodEnd: Boolean = false,
        @SerialName("cancel_at") val cancelAt: String? = null,
    )

    @Serializable
    data class SyncRow(
        val tier: String,
        val status: String,
        @SerialName("expires_at") val expiresAt: String? = null,
        val source: String? = null,
        @SerialName("current_period_end") val currentPeriodEnd: String? = null,
        @SerialName("cancel_at_period_end") val cancelAtPeriodEnd: Boolean = false,
        @SerialName("cancel_at") val cancelAt: String? = null,
    )

    // "source" must be present when decoding, even though it defaults to "app" in code.
    @Serializable
    data class CheckoutRequest(val tierId: String, @Required val source: String = "app")

    @Serializable
    data class CheckoutResponse(val url: String? = null)

    /**
     * With no properties, this encodes as an empty JSON object.
     */
    @Serializable
    class PortalRequest

    @Serializable
    data class PortalResponse(val url: String? = null)

    @Serializable
    data class TierChangeStatusResponse(
        val hasStripeSubscription: Boolean = false,
        val currentTier: String? = null,
        val pendingTier: String? = null,
        val pendingChangeAt: String? = null,
    )

    @Serializable
    data class TierChangeRequest(
        val action: String,
        val tierId: String? = null,
    )

    /**
     * mode has no default here, unlike in TierChangeApplyResponse, so a preview response without
     * it fails to decode.
     */
    @Serializable
    data class TierChangePreviewResponse(
        val mode: String,
        val amountDueCents: Int? = null,
        val currency: String? = null,
        val effectiveAt: String? = null,
    )

    @Serializable
    data class TierChangeApplyResponse(
        val ok: Boolean = false,
        val mode: String? = null,
        val effectiveAt: String? = null,
    )

    @Serializable
    data class TierChangeErrorResponse(val error: String? = null)

    /**
     * monthlyEur is a Double, so a price like 9.99 is held as a binary fraction rather than exact
     * cents.
     */
    @Serializable
    data class PricingTierRow(
        @SerialName("tier_id") val tierId: String,
        @SerialName("monthly_eur") val monthlyEur: Double,
        val status: String,
    )

    @Serializable
    data class PricingCache(val rows: List<PricingTierRow>)
}
