package com.bratevan.app.telephony

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaRecorder
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import app.calllog.CallLogReader
import app.device.LogRedactor
import app.garvirix.AppNotices
import app.garvirix.PrisaRenEnqueueJob
import app.garvirix.RecordingPhase
import app.prisaren.PrisaRenRepo
import app.prisaren.SyncRepository
import app.prisaren.UsageStatus
import app.telephony.memo.CapReached
import app.telephony.memo.ErrorState
import app.telephony.memo.MemoOverlayState
import app.telephony.memo.MemoStateListener
import app.telephony.memo.Processing
import app.telephony.memo.Recording
import com.bratevan.app.R
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Records a voice memo after a call (MediaRecorder, as a microphone foreground service), then
 * logs the call and uploads the memo through [PrisaRenEnqueueJob]. The memo overlay binds to it
 * and shows the states the service writes to [overlay].
 */
class PrisaRenService : Service() {

    class LocalBinder(val service: PrisaRenService) : Binder()

    private val binder = LocalBinder(this)

    @JvmField @Volatile var state: RecordingPhase = RecordingPhase.IDLE
    @JvmField @Volatile var overlay: MemoOverlayState? = null
    @JvmField var memoDuration: Int = 0
    @JvmField var tickTask: Runnable? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var file: File? = null
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var callId: String? = null
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    /** The listener's state becomes the overlay the service writes to. */
    fun addListener(listener: MemoStateListener) {
        overlay = MemoOverlayState(listener.state)
    }

    fun removeListener(listener: MemoStateListener) {
        if (overlay?.uiState === listener.state) overlay = null
    }

    /**
     * Starts a memo for the call with this number when the month's quota allows it; otherwise
     * shows why not. direction is "incoming" or "outgoing".
     */
    suspend fun startMemo(context: Context, number: String, known: Boolean, direction: String) {
        when (PrisaRenRepo.checkQuota(context)) {
            UsageStatus.ALLOWED -> {
                if (state != RecordingPhase.IDLE) return
                state = RecordingPhase.RECORDING
                val target = File(cacheDir, "memo_overlay_" + System.currentTimeMillis() + ".m4a")
                try {
                    showForegroundNotification()
                    val started = try {
                        createRecorder(target, true)
                    } catch (e: Exception) {
                        Log.w("BratevanCall", "MEMO SNEMANJE: prepare() z nastavitvami ni uspel, poskusam brez: ${LogRedactor.redactMessage(e)}")
                        createRecorder(target, false)
                    }
                    started.start()
                    recorder = started
                } catch (e: Exception) {
                    Log.e("BratevanCall", "MEMO SNEMANJE NAPAKA: ${LogRedactor.redactMessage(e)}", LogRedactor.toRuntimeException(e))
                    state = RecordingPhase.IDLE
                    overlay?.dismiss()
                    stopSelf()
                    return
                }
                val id = UUID.randomUUID().toString()
                callId = id
                file = target
                memoDuration = 0
                overlay?.uiState?.value = Recording(0)
                val task = Runnable { tick() }
                tickTask = task
                handler.postDelayed(task, 1000L)
                val startedAt = Instant.now().toString()
                scope.launch { processMemo(id, number, known, direction, startedAt) }
            }
            UsageStatus.TIER_REQUIRED -> overlay?.uiState?.value = ErrorState(R.string.activity_memo_tier_required)
            UsageStatus.CAP_REACHED -> {
                val locale = context.resources.configuration.locales.get(0)
                val resetAt = PrisaRenRepo.readUsage(context)?.resetAtMillis
                val label = if (resetAt != null && resetAt > 0L) {
                    CallLogReader.formatDate(Instant.ofEpochMilli(resetAt).atZone(ZoneId.of("Europe/Ljubljana")), locale)
                } else {
                    CallLogReader.formatDate(LocalDate.now().plusMonths(1).withDayOfMonth(1), locale)
                }
                overlay?.uiState?.value = CapReached(label)
            }
            else -> overlay?.uiState?.value = ErrorState(R.string.activity_memo_error)
        }
    }

    /** One second of recording: counts it and schedules the next tick. */
    fun tick() {
        if (state != RecordingPhase.RECORDING) return
        memoDuration += 1
        overlay?.uiState?.value = Recording(memoDuration)
        tickTask?.let { handler.postDelayed(it, 1000L) }
    }

    /** Stops the recorder; a running memo becomes FINISHED and goes on to the upload. */
    fun stopRecording() {
        tickTask?.let { handler.removeCallbacks(it) }
        tickTask = null
        val r = recorder
        recorder = null
        if (r != null) {
            try {
                r.stop()
            } catch (e: RuntimeException) {
                // stop() throws when nothing was recorded.
                Log.w("BratevanCall", "MEMO SNEMANJE: stop() ni uspel: ${LogRedactor.redactMessage(e)}")
            }
            r.release()
        }
        if (state == RecordingPhase.RECORDING) {
            state = RecordingPhase.FINISHED
            overlay?.uiState?.value = Processing
        }
    }

    /**
     * Waits for the recording to end. A finished memo gets its call row (logged or queued, with the
     * memo's call id) and is uploaded; a discarded one (IDLE) is dropped.
     */
    suspend fun processMemo(callId: String, number: String, known: Boolean, direction: String?, startedAt: String) {
        while (state == RecordingPhase.RECORDING) delay(200L)
        val recorded = file
        if (state != RecordingPhase.FINISHED || recorded == null) return
        SyncRepository.instance.logAnsweredCall(applicationContext, callId, number, direction, startedAt, known)
        PrisaRenEnqueueJob(this, callId, recorded, memoDuration).run()
    }

    /** Makes this a microphone foreground service while it records. */
    fun showForegroundNotification() {
        val notification = NotificationCompat.Builder(this, AppNotices.serviceChannel(this))
            .setContentTitle(getString(R.string.notif_memo_recording_title))
            .setSmallIcon(R.drawable.ic_mic_overlay)
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1005, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            startForeground(1005, notification)
        }
    }

    override fun onDestroy() {
        tickTask?.let { handler.removeCallbacks(it) }
        recorder?.release()
        recorder = null
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /** An AAC/MPEG-4 recorder from the microphone into file; tuned: 16 kHz, 64 kbit/s, mono. */
        @JvmStatic
        fun createRecorder(file: File, tuned: Boolean): MediaRecorder {
            @Suppress("DEPRECATION") val recorder = MediaRecorder()
            try {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                if (tuned) {
                    recorder.setAudioSamplingRate(16000)
                    recorder.setAudioEncodingBitRate(64000)
                    recorder.setAudioChannels(1)
                }
                recorder.setOutputFile(file.absolutePath)
                recorder.prepare()
            } catch (e: Exception) {
                recorder.release()
                throw e
            }
            return recorder
        }
    }
}
