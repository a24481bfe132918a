/*
 * Wraps the app's subscription backend: it reads the subscriptions, pricing_tiers and calls tables
 * through the Supabase Postgrest client and calls edge functions for checkout, the customer portal
 * and tier changes, turning each reply into the app's result types. syncSubscription stores the
 * latest row in the bratevan_subscription preferences through saveSubscription, which bumps
 * syncVersion so observers of syncVersionView can re-read loadSubscription. isEntitled then
 * decides access from that stored copy alone, with no network. syncPricing caches pricing in the
 * same preferences, and fetchSubscriptionInfo reads that cache for the monthly price, so prices
 * appear only after a pricing sync has succeeded. The network methods rethrow coroutine
 * cancellation and turn other exceptions into a logged null, false, 0 or failure result.
 */
@file:OptIn(ExperimentalTime::class)

package com.bratevan.app.data

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import com.bratevan.app.R
import internals.access.redactedMessage
import app.prisaren.TierNames.displayNames
import app.prisaren.TierChangeResult
import app.prisaren.DowngradeResult
import app.prisaren.FailedResult
import internals.access.supabaseClient
import app.prisaren.Subscription
import app.prisaren.SuccessResult
import core.SubscriptionState
import app.prisaren.TierPrice
import app.prisaren.TierChangePreview
import app.prisaren.TierChangeStatus
import app.prisaren.UpgradeResult
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Count
import io.github.jan.supabase.postgrest.query.Order
import io.github.jan.supabase.postgrest.query.filter.FilterOperator
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant
import kotlin.time.ExperimentalTime
import kotlinx.serialization.json.Json
import locale.ContextUtils.appLocale
import internals.access.toLoggable

object SubscriptionService {

    private const val TAG = "BratevanCall"
    /**
     * Preferences file shared by the synced subscription state, the pricing cache and the
     * first-seen timestamp used by the local trial.
     */
    private const val PREFS_NAME = "bratevan_subscription"

    @Volatile
    var lastSyncMillis: Long = 0L

    /**
     * Counter incremented after each saveSubscription. Its value has no meaning beyond changing,
     * so collectors treat a new value as a signal to reload the stored state.
     */
    val syncVersion = MutableStateFlow(0)
    /**
     * Read-only view of the same flow for observers.
     */
    val syncVersionView: StateFlow<Int> = syncVersion

    /**
     * Length of the fallback trial in isEntitled, compared against whole elapsed hours.
     */
    private const val TRIAL_HOURS = 48

    /**
     * Naloži podatke o naročnini iz Supabase.
     */
    suspend fun fetchSubscriptionInfo(context: Context): Subscription? {
        // Builds a Subscription for display from the first matching row. With no row, the user is
        // shown on tier start with no Stripe data. A missing user or any failure gives null.
        return try {
            // Waits until the auth client has finished restoring its session, so currentUserOrNull
            // below is not read too early.
            supabaseClient.auth.awaitInitialization()
            // The id cached in bratevan_templates takes priority over the live auth user. If neither
            // is available, the result is null and no query is made.
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: supabaseClient.auth.currentUserOrNull()?.id
                ?: return null
            val result = supabaseClient.postgrest.from("subscriptions").select {
                filter { eq("user_id", userId) }
            }
            // If several rows match the user, only the first is used.
            val row = result.decodeList<Subscriptions.SubscriptionRow>().firstOrNull()
            val tierId = row?.tier ?: "start"
            // A tier id without a display name falls back to the raw id.
            val tierName = displayNames[tierId] ?: tierId
            // The price comes from the cache written by syncPricing. With no cache, or no entry
            // for this tier, it stays null.
            val monthlyPrice = loadCachedPricing(context)?.firstOrNull { it.tierId == tierId }?.monthlyEur
            val isStripe = row?.stripeSubscriptionId != null
            // Stripe subscriptions use the billing period end, which may be null. Others use
            // expiresAt and fall back to now, so a row without an expiry shows as ending at the
            // moment of loading.
            val periodEnd = if (isStripe) {
                parseEpochMillis(row?.currentPeriodEnd)
            } else {
                parseEpochMillis(row?.expiresAt) ?: System.currentTimeMillis()
            }
            val cancelAt = parseEpochMillis(row?.cancelAt)
            // countSmsSent returns 0 instead of throwing, so a failed count does not void the
            // whole result. toInt narrows its Long count.
            val smsSent = countSmsSent()
            // Arguments are positional and must stay in the order of the Subscription
            // constructor's parameters.
            Subscription(
                tierId,
                tierName,
                monthlyPrice,
                smsSent.toInt(),
                periodEnd,
                isStripe,
                row?.cancelAtPeriodEnd ?: false,
                cancelAt,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "SUBSCRIPTION LOAD NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            null
        }
    }

    /**
     * Ustvari checkout sejo za izbrani plan in vrne njen URL.
     */
    suspend fun createCheckout(tier: String): String? {
        // Calls the create-checkout function with the chosen tier and returns the url from its
        // JSON reply. A non-success status, an unparseable body or any exception yields null.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke(
                "create-checkout",
                Subscriptions.CheckoutRequest(tier),
            )
            if (!response.status.isSuccess()) {
                Log.e(TAG, "CHECKOUT NAPAKA: status ${response.status.value}")
                return null
            }
            val body = response.bodyAsText()
            val checkout = Json.decodeFromString<Subscriptions.CheckoutResponse>(body)
            checkout.url
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "CHECKOUT NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            null
        }
    }

    /**
     * Naloži URL portala za upravljanje naročnine.
     */
    suspend fun createPortalUrl(): String? {
        // Same pattern as createCheckout against the create-portal function, sending an empty
        // PortalRequest.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke("create-portal", Subscriptions.PortalRequest())
            if (!response.status.isSuccess()) {
                Log.e(TAG, "PORTAL NAPAKA: status ${response.status.value}")
                return null
            }
            val body = response.bodyAsText()
            val portal = Json.decodeFromString<Subscriptions.PortalResponse>(body)
            portal.url
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "PORTAL NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            null
        }
    }

    // ── SharedPreferences helpers ────────────────────────────────

    fun loadSubscription(context: Context): SubscriptionState {
        // Reads the state written by saveSubscription. Missing keys come back as null, false or 0,
        // and 0 stands for an absent timestamp, which isEntitled relies on.
        val p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return SubscriptionState(
            status = p.getString("status", null),
            tier = p.getString("tier", null),
            lastActiveAtEpochMs = p.getLong("last_active_at_epoch_ms", 0L),
            expiresAtEpochMs = p.getLong("expires_at_epoch_ms", 0L),
            source = p.getString("source", null),
            currentPeriodEndEpochMs = p.getLong("current_period_end_epoch_ms", 0L),
            cancelAtPeriodEnd = p.getBoolean("cancel_at_period_end", false),
            cancelAtEpochMs = p.getLong("cancel_at_epoch_ms", 0L),
        )
    }

    /**
     * Writes one sync result in a single editor. A null row stores source trial and zero
     * period-end and cancel times.
     */
    private fun saveSubscription(context: Context, status: String, tier: String, row: Subscriptions.SyncRow?) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putString("status", status)
            putString("tier", tier)
            putString("source", row?.source ?: "trial")
            putLong(
                "current_period_end_epoch_ms",
                parseEpochMillis(row?.currentPeriodEnd) ?: 0L,
            )
            putBoolean("cancel_at_period_end", row?.cancelAtPeriodEnd ?: false)
            putLong("cancel_at_epoch_ms", parseEpochMillis(row?.cancelAt) ?: 0L)
            // When absent, the expiry key is removed rather than zeroed. loadSubscription then
            // reads it as 0, which isEntitled treats as no expiry for a trialing status.
            val expiresAt = parseEpochMillis(row?.expiresAt)
            if (expiresAt != null) {
                putLong("expires_at_epoch_ms", expiresAt)
            } else {
                remove("expires_at_epoch_ms")
            }

            // Zapomni si zadnji čas, ko je bila naročnina aktivna
            if (status == "active" || status == "trialing") {
                // Only these statuses refresh the timestamp, so it keeps the last moment the user
                // was seen entitled. The fallback trial in isEntitled counts from it.
                putLong("last_active_at_epoch_ms", System.currentTimeMillis())
            }
            // apply writes to disk asynchronously, but SharedPreferences updates its in-memory
            // values at once. A loadSubscription triggered by the counter bump below therefore
            // already sees the new values.
            apply()
        }
        // Obvesti opazovalce, da se je stanje spremenilo
        syncVersion.value++
    }

    // ── Tier change ──────────────────────────────────────────────

    /**
     * Predogled spremembe paketa, BREZ da jo izvedemo.
     */
    suspend fun previewTierChange(targetTier: String): TierChangePreview? {
        // Sends action preview, which asks for the effect of a change without performing it.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke(
                "change-subscription-tier",
                Subscriptions.TierChangeRequest(action = "preview", tierId = targetTier),
            )
            if (!response.status.isSuccess()) {
                Log.e(TAG, "TIER PREVIEW NAPAKA: status ${response.status.value}")
                return null
            }
            val body = response.bodyAsText()
            val resp = Json.decodeFromString<Subscriptions.TierChangePreviewResponse>(body)
            // Mode upgrade yields the amount due, so a reply with no amount gives UpgradeResult(0,
            // eur). Any other mode is read as a downgrade and needs a parseable effectiveAt;
            // without one the result is null, the same as a failed call.
            when (resp.mode) {
                "upgrade" -> UpgradeResult(
                    amountDueCents = resp.amountDueCents ?: 0,
                    currency = resp.currency ?: "eur",
                )
                else -> parseTimestampMillis(resp.effectiveAt)?.let {
                    DowngradeResult(effectiveAtEpochMs = it)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "TIER PREVIEW NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            null
        }
    }

    /**
     * Naloži trenutni paket in morebitno čakajočo spremembo.
     */
    suspend fun fetchTierStatus(): TierChangeStatus? {
        // Sends action status. A missing or unparseable pendingChangeAt becomes a null time while
        // the rest of the status is kept.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke(
                "change-subscription-tier",
                Subscriptions.TierChangeRequest(action = "status"),
            )
            if (!response.status.isSuccess()) {
                Log.e(TAG, "TIER STATUS NAPAKA: status ${response.status.value}")
                return null
            }
            val body = response.bodyAsText()
            val resp = Json.decodeFromString<Subscriptions.TierChangeStatusResponse>(body)
            TierChangeStatus(
                hasStripeSubscription = resp.hasStripeSubscription,
                currentTier = resp.currentTier,
                pendingTier = resp.pendingTier,
                pendingChangeAtEpochMs = parseTimestampMillis(resp.pendingChangeAt),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "TIER STATUS NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            null
        }
    }

    /**
     * Izvede upgrade ali downgrade paketa.
     */
    suspend fun applyTierChange(targetTier: String): TierChangeResult {
        // Unlike the other calls, this one always returns a TierChangeResult rather than null. A
        // success reply without a mode gives mode unknown.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke(
                "change-subscription-tier",
                Subscriptions.TierChangeRequest(action = "apply", tierId = targetTier),
            )
            if (response.status.isSuccess()) {
                val body = response.bodyAsText()
                val resp = Json.decodeFromString<Subscriptions.TierChangeApplyResponse>(body)
                SuccessResult(
                    mode = resp.mode ?: "unknown",
                    effectiveAtEpochMs = parseTimestampMillis(resp.effectiveAt),
                )
            } else {
                // The error body is parsed best-effort. If it is unreadable or lacks an error
                // field, the result is unknown_error.
                val err = runCatching {
                    val body = response.bodyAsText()
                    Json.decodeFromString<Subscriptions.TierChangeErrorResponse>(body)
                }.getOrNull()
                FailedResult(err?.error ?: "unknown_error")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: RestException) {
            // The client throws for a non-success response; the error body is the exception's error.
            val err = runCatching { Json.decodeFromString<Subscriptions.TierChangeErrorResponse>(e.error) }.getOrNull()
            FailedResult(err?.error ?: "unknown_error")
        } catch (e: Exception) {
            // Any other failure, such as a dropped connection or a success body that does not
            // decode, is reported as network_error.
            Log.e(TAG, "TIER APPLY NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            FailedResult("network_error")
        }
    }

    /** Prekliče pending downgrade. True = uspeh. */
    suspend fun cancelPendingTierChange(): Boolean {
        // Only the HTTP status decides success; the reply body is not read.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke(
                "change-subscription-tier",
                Subscriptions.TierChangeRequest(action = "cancel_pending"),
            )
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "TIER CANCEL NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            false
        }
    }

    /**
     * Ponovno aktivira naročnino. True = uspeh.
     */
    suspend fun reactivateSubscription(): Boolean {
        // As with cancelPendingTierChange, success is judged from the status code alone.
        return try {
            val fn = supabaseClient.functions
            val response = fn.invoke(
                "change-subscription-tier",
                Subscriptions.TierChangeRequest(action = "reactivate"),
            )
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "TIER REACTIVATE NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            false
        }
    }

    /**
     * Osveži trenutno stanje naročnine iz Supabase. Vrne null ob uspehu, sicer sporočilo napake.
     */
    suspend fun syncSubscription(context: Context): String? {
        // Stamped before any check, so syncs that fail or end early still count as attempts.
        lastSyncMillis = System.currentTimeMillis()
        return try {
            // The user id is looked up in the same order as in fetchSubscriptionInfo. With neither
            // source, a localized not-signed-in message is returned and nothing is saved.
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: supabaseClient.auth.currentUserOrNull()?.id
                ?: run {
                    // Strings are resolved through a configuration context set to appLocale, so
                    // messages follow the in-app language rather than the system one.
                    val config = Configuration(context.resources.configuration)
                    config.setLocale(appLocale(context))
                    return context.createConfigurationContext(config).getString(R.string.error_not_signed_in)
                }
            // A cached id alone is not enough: without a live session, no query is made and the
            // stored state stays as it was.
            if (supabaseClient.auth.currentSessionOrNull() == null) {
                val config = Configuration(context.resources.configuration)
                config.setLocale(appLocale(context))
                return context.createConfigurationContext(config).getString(R.string.error_session_not_loaded)
            }

            val result = supabaseClient.postgrest.from("subscriptions").select {
                filter { eq("user_id", userId) }
            }
            val row = result.decodeList<Subscriptions.SyncRow>().firstOrNull()

            // No row is stored as trialing on tier start with source trial and no expiry, which
            // isEntitled treats as entitled.
            val status = row?.status ?: "trialing"
            val tier = row?.tier ?: "start"

            saveSubscription(context, status, tier, row)
            null  // uspeh — vrni null napako
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "SUBSCRIPTION SYNC NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            // The caller gets the redacted exception message. The localized generic text is used
            // only when that message is null.
            e.redactedMessage() ?: run {
                val config = Configuration(context.resources.configuration)
                config.setLocale(appLocale(context))
                context.createConfigurationContext(config).getString(R.string.error_sync_failed)
            }
        }
    }

    /**
     * Naloži cenovne pakete iz Supabase in jih shrani v SharedPreferences.
     */
    suspend fun syncPricing(context: Context): List<TierPrice>? {
        // Rows come sorted by sort_order and are cached as JSON before mapping, so
        // loadCachedPricing later returns the same list in the same order. On failure, the earlier
        // cache is left untouched.
        return try {
            val result = supabaseClient.postgrest.from("pricing_tiers").select {
                order("sort_order", Order.ASCENDING)
            }
            val rows = result.decodeList<Subscriptions.PricingTierRow>()
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(
                    "pricing_tiers_json",
                    Json.encodeToString(Subscriptions.PricingCache.serializer(), Subscriptions.PricingCache(rows)),
                )
                .apply()
            rows.map { row ->
                TierPrice(
                    tierId = row.tierId,
                    monthlyEur = row.monthlyEur,
                    status = row.status,
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "PRICING SYNC NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            null
        }
    }

    /**
     * Prešteje klice s poslanim SMS-om v tekočem mesecu.
     */
    suspend fun countSmsSent(): Long {
        return try {
            // A head request with an exact count fetches no rows, only the number of calls rows
            // with sms_sent true since the start of the month. A missing count or any failure
            // gives 0.
            val result = supabaseClient.postgrest.from("calls").select {
                head = true
                count(Count.EXACT)
                filter {
                    eq("sms_sent", true)
                    filter("called_at", FilterOperator.GTE, startOfMonthIso())
                }
            }
            result.countOrNull() ?: 0L
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "SUBSCRIPTION SMS COUNT NAPAKA: ${e.redactedMessage()}", e.toLoggable())
            0L
        }
    }

    /**
     * Returns midnight of the current month's first day in the device's time zone as a UTC
     * ISO-8601 instant. In a zone two hours ahead of UTC, that midnight prints as 22:00Z on the
     * last day of the previous month.
     */
    fun startOfMonthIso(): String {
        val now = java.time.LocalDate.now()
        val firstDay = now.withDayOfMonth(1)
        val atStartOfDay = firstDay.atStartOfDay(java.time.ZoneId.systemDefault())
        return atStartOfDay.toInstant().toString()
    }

    /**
     * Naloži shranjene cenovne pakete iz SharedPreferences-a.
     */
    fun loadCachedPricing(context: Context): List<TierPrice>? {
        // Returns null both when nothing is cached and when the stored JSON no longer decodes, so
        // callers cannot tell the two apart.
        val p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cached = p.getString("pricing_tiers_json", null) ?: return null
        return try {
            val obj = Json.decodeFromString<Subscriptions.PricingCache>(cached)
            obj.rows.map { row ->
                TierPrice(
                    tierId = row.tierId,
                    monthlyEur = row.monthlyEur,
                    status = row.status,
                )
            }
        } catch (_: Exception) { null }
    }

    /**
     * Naloži tier ime za prikaz.
     */
    fun resolveTierName(tierId: String): String =
        displayNames[tierId] ?: tierId

    /**
     * Helper — pretvori ISO timestamp v epoch ms; ob napaki vrne null.
     */
    fun parseEpochMillis(iso: String?): Long? =
        iso?.let { runCatching { Instant.parse(it).toEpochMilliseconds() }.getOrNull() }

    /**
     * Helper — pretvori ISO timestamp iz odgovora funkcije v epoch ms; ob napaki vrne null.
     */
    fun parseTimestampMillis(iso: String?): Long? =
        iso?.let { runCatching { Instant.parse(it).toEpochMilliseconds() }.getOrNull() }

    // ── Upravičenost ─────────────────────────────────────────────

    fun isEntitled(context: Context): Boolean {
        // Decides access only from stored state, so it reflects the last successful sync. active
        // always grants access, canceled always denies it, and trialing grants it until expiresAt,
        // or without limit when that is 0.
        val sub = loadSubscription(context)
        val now = System.currentTimeMillis()
        val expiresAt = sub.expiresAtEpochMs
        return when (sub.status) {
            "active" -> true
            "canceled" -> false
            "trialing" -> expiresAt == 0L || now < expiresAt
            else -> {
                // Lokalni 48h trial (lastActiveAt fallback)
                val last = sub.lastActiveAtEpochMs
                // Any other status, including null before the first sync, uses a fallback trial.
                // It is counted from the last active timestamp, or else from the first time this
                // check ran.
                val effectiveLast = if (last > 0L) {
                    last
                } else {
                    // Prvič — shranimo čas prvega zagona
                    val p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    val first = p.getLong("first_seen_epoch_ms", 0L)
                    if (first > 0L) first
                    else {
                        // The first-seen time is written once and never reset here, so the
                        // fallback trial starts at the first call that found no active timestamp.
                        p.edit().putLong("first_seen_epoch_ms", now).apply()
                        now
                    }
                }
                // Integer division floors to whole hours, and the check uses <=. At 48 h 59 min,
                // hoursSinceActive is 48 and still passes; at 49 h it is 49 and fails.
                val hoursSinceActive = (now - effectiveLast) / (1000L * 60 * 60)
                hoursSinceActive <= TRIAL_HOURS
            }
        }
    }
}
