/*
 * Decides whether to start the call-memo speech-to-text flow for a finished call. It first asks
 * PrisaRenRepo for the quota status, then checks the RECORD_AUDIO permission, and stops quietly if
 * either one fails. Otherwise it reads whether the caller is a known contact and either shows a
 * prompt notice or starts the flow directly, depending on MainActivity.resumed. The whole check
 * runs in one suspend call whose catch-all only logs.
 */
package app.garvirix

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.prisaren.PrisaRenRepo
import app.prisaren.UsageStatus
import app.device.LogRedactor
import com.bratevan.app.MainActivity
import calllog.CallLogReader
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Vrata pred STT flowom: kvota ([PrisaRenRepo.checkQuota]) + dovoljenje RECORD_AUDIO;
 * dokler aplikacija ni v ospredju, se klic preda [AppNotices.showMemoPrompt].
 */
internal class PrisaRenTrigger(
    private val context: Context,
    private val lastCall: LastCall,
    private val startedByUser: Boolean
) {

    suspend fun trigger() {
        try {
            // ── KVOTA ──────────────────────────────────────────────────
            val usageStatus = PrisaRenRepo.checkQuota(context)

            if (usageStatus != UsageStatus.ALLOWED) {
                // Only CAP_REACHED produces a user notice. Any other status that is not ALLOWED
                // returns without any feedback.
                if (usageStatus == UsageStatus.CAP_REACHED) {
                    // Obvestilo o doseženi kvoti največ enkrat na mesec.
                    val prefs = context.getSharedPreferences("bratevan_stt_usage", Context.MODE_PRIVATE)
                    // The key is the "yyyy-MM" text in one fixed zone, so it changes only when a
                    // new calendar month starts in that zone. That change lets the stored key gate
                    // the notice to once per month.
                    val currentMonth = java.time.ZonedDateTime.now(
                        java.time.ZoneId.of("Europe/Ljubljana")
                    ).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM"))
                    val noticeMonth = prefs.getString("cap_notice_month", null)

                    if (noticeMonth != currentMonth) {
                        val current = PrisaRenRepo.readUsage(context)
                        // If readUsage gives null, nothing is shown and no month is stored, so the
                        // next trigger tries the notice again.
                        if (current != null) {
                            AppNotices.showCapNotice(context, current.used, current.limit)
                            // The month is stored only after the notice is shown, which is what
                            // makes the monthly limit hold.
                            prefs.edit()
                                .putString(
                                    "cap_notice_month",
                                    java.time.ZonedDateTime.now(
                                        java.time.ZoneId.of("Europe/Ljubljana")
                                    ).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM"))
                                )
                                .apply()
                        }
                    }
                }
                return
            }

            // ── DOVOLJENJE RECORD_AUDIO ────────────────────────────────
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // A missing microphone permission ends the trigger with no prompt and no log.
                return
            }

            val isKnown = CallLogReader.isKnownContact(context, lastCall.number)
            // In the background the user is asked through a notice. In the foreground the flow is
            // started at once, after switching to the main dispatcher for the activity call.
            if (!MainActivity.resumed) {
                AppNotices.showMemoPrompt(context, lastCall.number, isKnown, startedByUser)
            } else {
                withContext(Dispatchers.Main) {
                    MainActivity.startPrisaRenFlow(lastCall, isKnown, startedByUser)
                }
            }
        } catch (e: Throwable) {
            // The exception passes through LogRedactor for both the message and the attached
            // throwable before it is logged.
            Log.e("AcmeCall", "MEMO TRIGGER: IZJEMA v gate koroutini: ${LogRedactor.redactMessage(e)}", LogRedactor.toRuntimeException(e))
        }
    }
}
