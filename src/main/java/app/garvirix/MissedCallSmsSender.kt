/*
 * Sends the automatic reply for one call and records it, taking one of two paths depending on
 * whether the caller is a known contact. A known contact gets the business template with
 * {businessName} filled in, unless send_to_known_contacts is off, in which case a skipped call is
 * logged. An unknown caller needs a profile slug and a per-number cooldown that is over, and then
 * gets a greeting, the personal message and a profile link built from callId. A successful send to
 * an unknown caller stores a cooldown row and logs the SMS, and both send paths end by pruning
 * cooldown rows older than 48 hours.
 */
@file:OptIn(ExperimentalTime::class)

package app.garvirix

import android.content.Context
import com.bratevan.app.data.SubscriptionService
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import app.prisaren.DatabaseProvider
import app.prisaren.SmsCooldown
import app.prisaren.SyncRepository
import app.prisaren.TemplateStore

/**
 * subscriptionId is passed unchanged to SmsSender and is -1 when the handler could not resolve a
 * SIM.
 */
class MissedCallSmsSender(
    private val isKnownContact: Boolean,
    private val context: Context,
    private val callId: String,
    private val callTimestamp: String,
    private val lastCall: LastCall,
    private val statusText: String,
    private val subscriptionId: Int
) {

    suspend fun send() {
        val phone = lastCall.number

        if (isKnownContact) {
            val sharedPreferences = context.getSharedPreferences("bratevan_settings", 0)
            sharedPreferences.getBoolean("quiet_hours_enabled", true)
            sharedPreferences.getString("quiet_hours_start", "22:00")
            sharedPreferences.getString("quiet_hours_end", "06:30")
            sharedPreferences.getBoolean("notifications_enabled", true)
            sharedPreferences.getInt("unknown_cooldown_hours", 0)
            // The default is true, so known contacts get the message unless the setting is turned
            // off.
            if (!sharedPreferences.getBoolean("send_to_known_contacts", true)) {
                SyncRepository.instance.logSkippedCall(context, callId, callTimestamp, "known_contact_disabled")
                return
            }
            // A missing display_name turns the placeholder into an empty string.
            val finalMsg = TemplateStore.getBusinessMessage(context).replace(
                "{businessName}",
                context.getSharedPreferences("bratevan_templates", 0).getString("display_name", "") ?: ""
            )
            val ok = SmsSender.send(context, phone, finalMsg, subscriptionId)
            // Only a successful send is logged. Known contacts never get a cooldown row, so they
            // are not rate-limited here.
            if (ok) {
                val smsSentAt = Clock.System.now().toString()

                SyncRepository.instance.logSmsSent(context, phone, callId, callTimestamp, smsSentAt, isKnownContact)
            }
            cleanupOldCalls()
            return
        } else {
            val slug = context.getSharedPreferences("bratevan_templates", 0).getString("profile_slug", "")
            // A missing or blank slug ends the call without any log entry or cleanup.
            if (slug == null || slug.isBlank()) return

            val sub = SubscriptionService.loadSubscription(context)
            // The "start" tier is fixed at 24 hours; other tiers use the stored setting, which
            // defaults to 0.
            val cooldownHours = if (sub.tier == "start") 24 else {
                val sharedPreferences = context.getSharedPreferences("bratevan_settings", 0)
                sharedPreferences.getBoolean("quiet_hours_enabled", true)
                sharedPreferences.getString("quiet_hours_start", "22:00")
                sharedPreferences.getString("quiet_hours_end", "06:30")
                sharedPreferences.getBoolean("notifications_enabled", true)
                val hours = sharedPreferences.getInt("unknown_cooldown_hours", 0)
                sharedPreferences.getBoolean("send_to_known_contacts", true)
                hours
            }

            val isDue = SyncRepository.instance.isSmsCooldownOver(context, phone, cooldownHours)
            if (!isDue) return

            val locale = TemplateStore.getLocaleStrings(context)
            val displayName = context.getSharedPreferences("bratevan_templates", 0).getString("display_name", "") ?: ""
            val personalMessage = TemplateStore.getPersonalMessage(context)

            // Blank parts are dropped before the parts are joined with single spaces, so an empty
            // display name leaves out the greeting.
            val parts = mutableListOf<String>()
            if (!displayName.isBlank()) {
                parts.add("Pozdravljeni, tu " + TemplateStore.ensureSentenceEnd(displayName))
            }
            val smsIntroBody = TemplateStore.ensureSentenceEnd(personalMessage)
            parts.add(smsIntroBody)

            val profileLink = TemplateStore.buildProfileLink(context, callId)
            parts.add("Oddajte povprasevanje: " + profileLink)

            val finalMsg = parts.filter { !it.isBlank() }.joinToString(" ")
            val ok = SmsSender.send(context, phone, finalMsg, subscriptionId)
            // On failure, no cooldown row or SMS log entry is written.
            if (!ok) {
                cleanupOldCalls()
                return
            }

            val sentAt = Clock.System.now().toString()

            // Cooldown entries are keyed by the last eight digits of the number
            val digits = phone.filter { it.isDigit() }
            // "+386 41 123 456" and "041 123 456" both give the key 41123456, and numbers shorter
            // than eight digits are kept whole.
            val normalized = if (digits.length >= 8) digits.takeLast(8) else digits
            DatabaseProvider.getDatabase(context).getDao().recordSmsSent(SmsCooldown(normalized, System.currentTimeMillis()))

            SyncRepository.instance.logSmsSent(context, phone, callId, callTimestamp, sentAt, isKnownContact)
            cleanupOldCalls()
        }
    }

    private suspend fun cleanupOldCalls() {
        // The cutoff is 172800000 ms, which is 48 hours before now.
        DatabaseProvider.getDatabase(context).getDao().cleanupOldSmsCooldowns(System.currentTimeMillis() - 172800000L)
    }
}
