/*
 * Runs the call service and the missed-call path on Robolectric's telephony and SMS shadows
 * against the test backend: foreground start and self-stop, SMS replies to missed and rejected
 * calls, the quiet-hours, landline and known-contact branches, answered calls offering a memo, and
 * the service watchdog. A test usually signs in a phone with permissions through signedInPhone,
 * writes preferences with commit so they are stored before use, records a call with PhoneProvider
 * and ends it through endCall. It then reads the last SMS from the shadow of subscription 1's
 * SmsManager and the user's calls rows from the backend, waiting on them through awaitValue.
 */
package com.bratevan.app.telephony

import android.Manifest.permission.READ_CALL_LOG
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.SEND_SMS
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import android.provider.CallLog
import androidx.compose.runtime.snapshots.Snapshot
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import app.garvirix.LastCall
import app.garvirix.MissedCallHandler
import app.garvirix.MissedCallSmsSender
import app.prisaren.DatabaseProvider
import app.prisaren.SyncRepository
import app.prisaren.TestBackend
import com.bratevan.app.MainActivity
import com.google.firebase.FirebaseApp
import java.time.Duration
import java.time.Instant
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prisaren.PrisaRenData

@RunWith(RobolectricTestRunner::class)
class CallServiceTest {
    /**
     * The base set for a signed-in phone; the memo test adds RECORD_AUDIO.
     */
    private val phonePermissions = arrayOf(READ_PHONE_STATE, READ_CALL_LOG, READ_CONTACTS, SEND_SMS)
    /**
     * A getter, so each read takes the current shadow of the SmsManager for subscription id 1.
     */
    private val sms get() = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1))

    /**
     * Moves the shadow's call state from the given state to idle: ringing then idle in the
     * missed-call tests, off-hook then idle in the answered one; 1600 ms of main-looper time then
     * run tasks posted with delays up to that long.
     */
    private fun endCall(from: Int) {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        telephony.setCallState(from)
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
    }

    /**
     * First calls row of the user, or the one whose id equals the given id, compared on the JSON
     * primitive's content.
     */
    private fun row(userId: String, id: String? = null) = awaitValue {
        TestBackend.standIn.rows("calls", userId).firstOrNull { id == null || it["id"]?.jsonPrimitive?.content == id }
    }

    @Test
    fun callServiceGoesForegroundAndStopsItselfWhenTakenOverOrWithoutUser() {
        signedInPhone(*phonePermissions)
        // Sign-in with the permissions granted starts the service in the foreground.
        assertEquals(BratevanCallService::class.java.name, shadowOf(context as Application).nextStartedService.component!!.className)
        // A service built after the start still goes foreground with id 1001 and keeps running.
        val running = Robolectric.buildService(BratevanCallService::class.java).create().get()
        assertEquals(1001, shadowOf(running).lastForegroundNotificationId)
        assertFalse(shadowOf(running).isStoppedBySelf)
        assertTrue(BratevanCallService.isRunning)

        // commit writes synchronously, so the service created next already sees taken_over.
        context.getSharedPreferences("bratevan_active_device", 0).edit().putBoolean("taken_over", true).commit()
        val takenOver = Robolectric.buildService(BratevanCallService::class.java).create().get()
        assertEquals(1001, shadowOf(takenOver).lastForegroundNotificationId)
        assertTrue(shadowOf(takenOver).isStoppedBySelf)

        // After sign-out a newly created service stops itself.
        runBlocking { SyncRepository.instance.onSignOut(context, true) }
        val noUser = Robolectric.buildService(BratevanCallService::class.java).create().get()
        assertTrue(shadowOf(noUser).isStoppedBySelf)
    }

    @Test
    fun missedCallFromUnknownNumberGetsPersonalTemplateWithProfileLinkOnceInCooldown() {
        val userId = signedInPhone(*phonePermissions)
        context.getSharedPreferences("bratevan_templates", 0).edit()
            .putString("profile_slug", "frizer-ana").putString("display_name", "Frizerstvo Ana")
            .putString("personal_message", "Oglasim se kmalu").commit()
        context.getSharedPreferences("bratevan_settings", 0).edit().putInt("unknown_cooldown_hours", 24).commit()
        // The service is created so it can see the call-state changes that endCall makes.
        Robolectric.buildService(BratevanCallService::class.java).create()
        PhoneProvider.call("+386 41 123 456", CallLog.Calls.MISSED_TYPE)

        endCall(TelephonyManager.CALL_STATE_RINGING)

        val sent = awaitValue { sms.lastSentTextMessageParams }
        assertEquals("+386 41 123 456", sent.destinationAddress)
        val link = "https://profiles.example/p/frizer-ana?c="
        // The reply joins the display name, the personal message and the profile link ending in
        // ?c=, followed by the call's id.
        assertTrue(sent.text, sent.text.startsWith("Pozdravljeni, tu Frizerstvo Ana. Oglasim se kmalu. Oddajte povprasevanje: $link"))
        val call = row(userId)
        // The text after ?c= equals the id of the calls row, whose status is sms_poslan.
        assertEquals(sent.text.substringAfter(link), call["id"]!!.jsonPrimitive.content)
        assertEquals("sms_poslan", call["status"]!!.jsonPrimitive.content)
        // The number was saved locally under the digits 41123456, without the +386 prefix and the
        // spaces.
        assertNotNull(runBlocking { DatabaseProvider.getDatabase(context).getDao().findByPhone("41123456") })

        // A second missed call from the number within the cooldown gets no SMS.
        sms.clearLastSentTextMessageParams()
        // The same number in national form, 041 123 456, still falls inside the 24-hour cooldown,
        // so no SMS goes out.
        val again = LastCall("041 123 456", CallLog.Calls.MISSED_TYPE, null, 0, System.currentTimeMillis())
        runBlocking { MissedCallSmsSender(false, context, "call-2", Instant.now().toString(), again, "zamujen", 1).send() }
        assertNull(sms.lastSentTextMessageParams)

        // A rejected call (type 5) gets its reply as a missed one does.
        PhoneProvider.call("041 765 432", CallLog.Calls.REJECTED_TYPE)
        endCall(TelephonyManager.CALL_STATE_RINGING)
        assertEquals("041 765 432", awaitValue { sms.lastSentTextMessageParams }.destinationAddress)
    }

    @Test
    fun missedCallInQuietHoursFromLandlineOrKnownContactTakesItsBranch() {
        val userId = signedInPhone(*phonePermissions)
        context.getSharedPreferences("bratevan_templates", 0).edit()
            .putString("display_name", "Ana").putString("business_message", "Poklicem nazaj. {businessName}").commit()
        // The window runs from one hour before now to one hour after, so the call falls inside it.
        val hhmm = DateTimeFormatter.ofPattern("HH:mm")
        context.getSharedPreferences("bratevan_settings", 0).edit().putBoolean("quiet_hours_enabled", true)
            .putString("quiet_hours_start", LocalTime.now().minusHours(1).format(hhmm))
            .putString("quiet_hours_end", LocalTime.now().plusHours(1).format(hhmm)).commit()
        PhoneProvider.call("041 123 456", CallLog.Calls.MISSED_TYPE)
        // Run directly on the test thread; within quiet hours no reply is sent.
        MissedCallHandler(context, 0).run()
        context.getSharedPreferences("bratevan_settings", 0).edit().putBoolean("quiet_hours_enabled", false).commit()
        // With quiet hours off, this number still gets no SMS, which is the landline branch.
        PhoneProvider.call("01 234 56 78", CallLog.Calls.MISSED_TYPE)
        MissedCallHandler(context, 0).run()
        assertNull(sms.lastSentTextMessageParams)

        val known = LastCall("041 555 666", CallLog.Calls.MISSED_TYPE, null, 0, System.currentTimeMillis())
        runBlocking { MissedCallSmsSender(true, context, "call-k", Instant.now().toString(), known, "zamujen", 1).send() }
        // {businessName} in the business message is replaced by the display_name value.
        assertEquals("Poklicem nazaj. Ana", sms.lastSentTextMessageParams.text)

        sms.clearLastSentTextMessageParams()
        // With known contacts switched off the sender sends nothing and records skip_reason
        // known_contact_disabled on the call-s row.
        context.getSharedPreferences("bratevan_settings", 0).edit().putBoolean("send_to_known_contacts", false).commit()
        runBlocking { MissedCallSmsSender(true, context, "call-s", Instant.now().toString(), known, "zamujen", 1).send() }
        assertNull(sms.lastSentTextMessageParams)
        assertEquals("known_contact_disabled", row(userId, "call-s")["skip_reason"]!!.jsonPrimitive.content)
    }

    @Test
    fun answeredCallFromKnownNumberIsLoggedAndOffersMemoInBackground() {
        val userId = signedInPhone(*phonePermissions, RECORD_AUDIO)
        TestBackend.standIn.insert("subscriptions", userId, mapOf("tier" to "mojster", "status" to "active"))
        Robolectric.buildService(BratevanCallService::class.java).create()
        // Adding the number to the contacts makes it known, so the row's is_known is true.
        PhoneProvider.contacts += "041 222 333"
        PhoneProvider.call("041 222 333", CallLog.Calls.INCOMING_TYPE)
        MainActivity.resumed = false // in the background (an activity of an earlier test may be left resumed)

        endCall(TelephonyManager.CALL_STATE_OFFHOOK)

        val call = row(userId)
        assertEquals("true", call["was_answered"]!!.jsonPrimitive.content)
        assertEquals("incoming", call["direction"]!!.jsonPrimitive.content)
        assertEquals("true", call["is_known"]!!.jsonPrimitive.content)
        // Notification 1004 carries the memo prompt; savedIntent is the intent inside its
        // PendingIntent.
        val prompt = awaitValue { shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1004) }
        val intent = shadowOf(prompt.contentIntent).savedIntent
        assertEquals("com.bratevan.app.action.OPEN_CALL_MEMO", intent.action)
        FirebaseApp.initializeApp(context)
        // Creating the activity from that intent puts the number, known flag and direction into
        // prisaRenState.
        Robolectric.buildActivity(MainActivity::class.java, intent).create()
        assertEquals(PrisaRenData("041 222 333", isKnown = true, isOutgoing = false), MainActivity.prisaRenState.value)
        // The memo stays in the process: later tests start without it, and with no write left pending
        // in the global snapshot (a Compose test waits until none is).
        MainActivity.prisaRenState.value = null
        Snapshot.sendApplyNotifications()
    }

    @Test
    fun watchdogIsScheduledOnSignInKeepsServiceUpAndIsCancelledOnSignOut() {
        signedInPhone(*phonePermissions)
        // Reads the unique work's state afresh on each call; single() fails unless there is
        // exactly one entry.
        val watchdog = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("bratevan_service_watchdog").get().single().state }
        assertEquals(WorkInfo.State.ENQUEUED, watchdog())
        // Cleared so the next assertion sees only a start made by the worker.
        shadowOf(context as Application).clearStartedServices()
        // The worker runs directly through TestListenableWorkerBuilder rather than being
        // scheduled.
        runBlocking { TestListenableWorkerBuilder<ServiceWatchdogWorker>(context).build().doWork() }
        assertEquals(BratevanCallService::class.java.name, shadowOf(context as Application).nextStartedService.component!!.className)
        runBlocking { SyncRepository.instance.onSignOut(context, true) }
        // Sign-out cancels the watchdog work.
        assertEquals(WorkInfo.State.CANCELLED, watchdog())
    }
}
