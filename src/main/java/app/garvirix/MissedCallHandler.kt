/*
 * Runs one of three jobs chosen by kind: handling the newest call-log entry, or writing the app's
 * baseline profile either directly or through a one-thread executor. For a call, handleMissedCall
 * reads the entry through CallLogReader and reports entries whose date is missing or outside a
 * window around now. It keeps going only for missed or rejected calls, stops during configured
 * quiet hours, and posts a billing notification at most once a day when the subscription is not
 * entitled. It then hands calls whose number reduces to an eight-digit national number with an
 * allowed prefix to MissedCallSmsSender on an IO coroutine, using the SIM subscription found by
 * resolveSubscriptionId.
 */
@file:OptIn(ExperimentalTime::class)

package app.garvirix

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CallLog
import android.telephony.SubscriptionManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.profileinstaller.ProfileInstaller
import calllog.CallLogReader
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import locale.ContextUtils
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.device.LogRedactor
import repository.DiagnosticsReporter

/**
 * kind 0 handles the last call, kind 1 queues a kind-2 handler on a new single-thread executor,
 * and any other value writes the profile on the calling thread.
 */
class MissedCallHandler(private val context: Context, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> handleMissedCall(context)
            // Writes the baseline profile on a background thread
            1 -> ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
                .execute(MissedCallHandler(context, 2))
            else -> ProfileInstaller.writeProfile(context)
        }
    }

    private fun handleMissedCall(ctx: Context) {
        // With no entry the method returns without reporting anything.
        val lastCall = CallLogReader.readLastCall(ctx) ?: return
        val number = lastCall.number
        val type = lastCall.type
        val dateMillis = lastCall.dateMillis
        // A positive age means the entry lies in the past. The window accepts entries up to 180000
        // ms (3 minutes) old and up to 60000 ms (1 minute) ahead, so an entry dated 200 s ago is
        // reported rather than handled.
        val ageMillis = System.currentTimeMillis() - dateMillis
        // A zero or negative date gives a sign of 0 or -1, which always takes the diagnostics
        // branch below.
        val dateSign = if (dateMillis < 0) -1 else if (dateMillis == 0L) 0 else 1
        if (dateSign <= 0 || ageMillis > 180000 || ageMillis < -60000) {
            // The newest call log entry has no date or lies outside the expected time window
            val ageS = ageMillis / 1000
            // age_s is the age truncated toward zero in whole seconds; for example, -45500 ms
            // becomes -45.
            val details = JsonObject(mapOf(
                "age_s" to JsonPrimitive(ageS),
                "last_type" to JsonPrimitive(type),
                "last_date_ms" to JsonPrimitive(dateMillis),
                "detected_at_ms" to JsonPrimitive(System.currentTimeMillis())
            ))
            val applicationContext = ctx.applicationContext
            // Without a cached user id nothing is reported, and the call is dropped either way.
            val userId = applicationContext.getSharedPreferences("bratevan_templates", 0)
                .getString("cached_user_id", null) ?: return
            // The report runs on a detached IO coroutine, so this method returns before it
            // finishes and its exceptions never reach the caller.
            CoroutineScope(Dispatchers.IO).launch {
                DiagnosticsReporter.report(userId, details, applicationContext)
            }
            return
        }
        // Resolved before the type check, so it also runs for in-window entries that are dropped
        // on the next line.
        val subscriptionId = resolveSubscriptionId(ctx, lastCall.phoneAccountId)
        val isRejected = type == CallLog.Calls.REJECTED_TYPE
        // Only missed (3) and rejected (5) entries continue past this point.
        if (type != CallLog.Calls.MISSED_TYPE && !isRejected) return
        // Defaults apply when a key is absent: quiet hours on, from 22:00 to 06:30.
        val sharedPreferences = ctx.getSharedPreferences("bratevan_settings", 0)
        val quietHoursEnabled = sharedPreferences.getBoolean("quiet_hours_enabled", true)
        val quietHoursStart = sharedPreferences.getString("quiet_hours_start", "22:00") ?: "22:00"
        val quietHoursEnd = sharedPreferences.getString("quiet_hours_end", "06:30") ?: "06:30"
        val notificationsEnabled = sharedPreferences.getBoolean("notifications_enabled", true)
        val unknownCooldownHours = sharedPreferences.getInt("unknown_cooldown_hours", 0)
        val sendToKnownContacts = sharedPreferences.getBoolean("send_to_known_contacts", true)

        if (quietHoursEnabled) {
            try {
                // With 22:00–06:30 the start is after the end, so the wrapping branch applies: at
                // 23:15 or 05:00 the call is dropped, and at 12:00 it continues. Equal start and
                // end times never match, so quiet hours then have no effect.
                val now = LocalTime.now()
                val start = LocalTime.parse(quietHoursStart)
                val end = LocalTime.parse(quietHoursEnd)
                // Quiet hours may wrap past midnight
                if (start.compareTo(end) <= 0) {
                    if (!now.isBefore(start) && now.isBefore(end)) return
                } else if (!now.isBefore(start) || now.isBefore(end)) return
            } catch (e: Exception) {
                // If a start or end time is malformed, it is logged and quiet hours are skipped,
                // so the call continues as if outside them.
                Log.e("AcmeCall", "QUIET HOURS PARSE NAPAKA: ${LogRedactor.redactMessage(e)}", LogRedactor.toRuntimeException(e))
            }
        }

        // An unentitled subscription never reaches SMS sending; at most it shows the billing
        // notification.
        if (!SubscriptionService.isEntitled(ctx)) {
            val subscriptionPrefs = ctx.getSharedPreferences("bratevan_subscription", 0)
            val lastPush = subscriptionPrefs.getLong("last_billing_push_at_epoch_ms", 0L)
            // The hour count uses integer division, so a push made 23.5 hours ago counts as 23 and
            // nothing is shown. A stored 0 means no push was ever made.
            if (lastPush == 0L || (System.currentTimeMillis() - lastPush) / 3600000L >= 24L) {
                // The timestamp is stored before the notification is built, so a failure later in
                // this block still holds the next attempt off for 24 hours.
                subscriptionPrefs.edit().putLong("last_billing_push_at_epoch_ms", System.currentTimeMillis()).apply()
                // A status of "trialing" selects the trial-expired title and body; any other
                // status selects the inactive texts.
                val isExpired = SubscriptionService.loadSubscription(ctx).status == "trialing"
                val manager = ctx.getSystemService("notification") as NotificationManager
                val channelName = ContextUtils.localized(ctx).getString(R.string.notif_billing_channel_name)
                val channel = NotificationChannel("bratevan_billing", channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                    description = ContextUtils.localized(ctx).getString(R.string.notif_billing_channel_desc)
                }
                // Android keeps one channel per id, so repeated calls update its name and
                // description instead of adding channels.
                manager.createNotificationChannel(channel)
                val title = if (isExpired) ContextUtils.localized(ctx).getString(R.string.notif_billing_trial_expired_title) else ContextUtils.localized(ctx).getString(R.string.notif_billing_inactive_title)
                val message = if (isExpired) ContextUtils.localized(ctx).getString(R.string.notif_billing_trial_expired_body) else ContextUtils.localized(ctx).getString(R.string.notif_billing_inactive_body)
                val builder = NotificationCompat.Builder(ctx, "bratevan_billing")
                builder.setContentTitle(title)
                builder.setContentText(message)
                builder.setSmallIcon(R.drawable.ic_stat_bratevan)
                builder.setColor(-14327576)
                builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                builder.setAutoCancel(true)
                // Because the id is fixed, a new billing notification replaces one that is still
                // shown.
                manager.notify(9001, builder.build())
            }
            return
        }

        val knownContact = CallLogReader.isKnownContact(ctx, number)
        // A fresh random id per handled call links the SMS log entries and the profile link to
        // this call.
        val callId = UUID.randomUUID().toString()
        val statusText = if (isRejected) "zavrnjen" else "zamujen"
        val isoTimestamp: String

        if (dateSign > 0) {
            // The call time as an ISO-8601 UTC string, passed on as the call timestamp.
            isoTimestamp = Instant.fromEpochMilliseconds(dateMillis).toString()
        } else {
            Log.w("AcmeCall", "MissedCallHandler: CallLog.DATE (dateMillis) ni na voljo -> fallback Clock.System.now()")
            isoTimestamp = Clock.System.now().toString()
        }

        // Reduce the number to its national form and check its leading two digits
        var eligible = false
        if (!number.isBlank()) {
            // For "+386 41 123 456" the digits are 38641123456, eleven long, so the 386 branch
            // leaves 41123456 and looks up "41". Every branch leaves eight digits, and any other
            // length or prefix keeps eligible false.
            val onlyDigits = number.filter { it.isDigit() }
            var mobile = onlyDigits
            if (mobile.length == 13 && onlyDigits.startsWith("00386", false)) {
                mobile = onlyDigits.removePrefix("00386")
                eligible = SmsSender.allowedPrefixes.contains(mobile.take(2))
            } else if (mobile.length == 11 && onlyDigits.startsWith("386", false)) {
                mobile = onlyDigits.removePrefix("386")
                eligible = SmsSender.allowedPrefixes.contains(mobile.take(2))
            } else if (mobile.length == 9 && onlyDigits.startsWith("0", false)) {
                mobile = onlyDigits.removePrefix("0")
                eligible = SmsSender.allowedPrefixes.contains(mobile.take(2))
            } else if (mobile.length == 8) {
                eligible = SmsSender.allowedPrefixes.contains(mobile.take(2))
            }
        }

        if (eligible) {
            // Sending runs on a detached IO coroutine with the handler's own context, so this
            // method returns before the SMS is sent.
            CoroutineScope(Dispatchers.IO).launch {
                MissedCallSmsSender(knownContact, ctx, callId, isoTimestamp, lastCall, statusText, subscriptionId).send()
            }
        }
    }

    /**
     * Maps the call-log phone account id to an active subscription id, returning -1 for a blank
     * id, a missing permission or manager, a SecurityException, or no match.
     */
    private fun resolveSubscriptionId(context: Context, accountId: String?): Int {
        if (accountId != null && !accountId.isBlank()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as? SubscriptionManager
                if (subscriptionManager != null) {
                    val infos = try {
                        // A null list is treated as empty, which falls through to -1.
                        subscriptionManager.activeSubscriptionInfoList ?: emptyList()
                    } catch (e: SecurityException) {
                        return -1
                    }
                    // Format 1: numeric subscription ID
                    val findById = infos.firstOrNull { it.subscriptionId.toString() == accountId }
                    if (findById != null) return findById.subscriptionId
                    // Format 2: ICCID
                    val findByIccId = infos.firstOrNull { it.iccId == accountId }
                    if (findByIccId != null) return findByIccId.subscriptionId
                    // Format 3: SIM slot index
                    val slotIndex = accountId.toIntOrNull()
                    if (slotIndex != null) {
                        val findBySlot = infos.firstOrNull { it.simSlotIndex == slotIndex }
                        if (findBySlot != null) return findBySlot.subscriptionId
                    }
                }
            }
        }
        return -1
    }
}
