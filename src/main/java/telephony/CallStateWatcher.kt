/*
 * Turns raw call-state callbacks into end-of-call work. Both callback classes below forward into
 * onCallStateChanged, which records each state and acts only on a change into IDLE. The work is
 * posted to the main looper with a 1500 ms delay. A ring that ended posts MissedCallHandler as the
 * runnable. An offhook that ended launches onCallEnded on an IO scope: it reads the newest
 * call-log entry, logs it through SyncRepository, calls onEventQueued and then starts
 * PrisaRenTrigger. No registration happens in this class.
 */
package telephony

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import app.garvirix.MissedCallHandler
import app.garvirix.PrisaRenTrigger
import app.prisaren.SyncRepository
import calllog.CallLogReader
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Follows the call state for BratevanCallService. When a call ends: RINGING -> IDLE is a missed
 * call ([MissedCallHandler]); OFFHOOK -> IDLE logs the answered or outgoing call and offers a memo
 * ([PrisaRenTrigger]). Both read the call log, which the system writes just after the call ends.
 */
class CallStateWatcher(
    private val context: Context,
    private val onIdle: () -> Unit,
    private val onEventQueued: () -> Unit,
) {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Neither field is ever assigned in this class; both start as null.
     */
    var telephonyCallback: TelephonyStateCallback? = null
    var phoneStateListener: LegacyPhoneListener? = null

    /**
     * The delayed runnables are posted through this handler, so MissedCallHandler runs on the main
     * thread, while the offhook branch moves its work to the IO scope.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Because of the SupervisorJob, a failing onCallEnded does not cancel the scope's other or
     * later children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Starting at IDLE means a first IDLE callback counts as "no change" and is ignored.
     */
    private var lastState = TelephonyManager.CALL_STATE_IDLE

    fun onCallStateChanged(state: Int) {
        val previous = lastState
        lastState = state
        // For example, RINGING then IDLE gives previous=RINGING and continues. A repeated IDLE, or
        // RINGING to OFFHOOK, returns here. An answered incoming call goes RINGING, OFFHOOK, IDLE,
        // so it reaches the OFFHOOK branch.
        if (state != TelephonyManager.CALL_STATE_IDLE || previous == state) return
        // onIdle runs on every change into IDLE, even when the signed-in check below then stops
        // handling.
        onIdle()
        // Without a signed-in user no call is handled.
        if (context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).getString("cached_user_id", null) == null) return
        // Any other previous state falls through with nothing scheduled.
        when (previous) {
            TelephonyManager.CALL_STATE_RINGING -> handler.postDelayed(MissedCallHandler(context, 0), 1500L)
            TelephonyManager.CALL_STATE_OFFHOOK -> handler.postDelayed({ scope.launch { onCallEnded() } }, 1500L)
        }
    }

    private suspend fun onCallEnded() {
        // The newest log entry is taken, not one matched to this call. A null result ends quietly,
        // and types other than incoming or outgoing, such as missed or rejected, are skipped.
        val call = CallLogReader.readLastCall(context) ?: return
        if (call.type != CallLog.Calls.INCOMING_TYPE && call.type != CallLog.Calls.OUTGOING_TYPE) return
        val outgoing = call.type == CallLog.Calls.OUTGOING_TYPE
        val known = CallLogReader.isKnownContact(context, call.number)
        // A fresh UUID is drawn on every run, so the same call handled twice would be logged under
        // two ids.
        SyncRepository.instance.logAnsweredCall(
            context, UUID.randomUUID().toString(), call.number,
            if (outgoing) "outgoing" else "incoming", Instant.ofEpochMilli(call.dateMillis).toString(), known,
        )
        // Runs once logAnsweredCall has returned, before the memo offer.
        onEventQueued()
        PrisaRenTrigger(context, call, outgoing).trigger()
    }
}

@RequiresApi(31)
class TelephonyStateCallback(private val watcher: CallStateWatcher) : TelephonyCallback(), TelephonyCallback.CallStateListener {
    /**
     * Used on API 31 and above.
     */
    override fun onCallStateChanged(state: Int) = watcher.onCallStateChanged(state)
}

@Suppress("DEPRECATION")
class LegacyPhoneListener(private val watcher: CallStateWatcher) : PhoneStateListener() {
    @Deprecated("Deprecated in Java")
    override fun onCallStateChanged(state: Int, phoneNumber: String?) = watcher.onCallStateChanged(state)
}
