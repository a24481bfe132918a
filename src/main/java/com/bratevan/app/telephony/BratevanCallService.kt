package com.bratevan.app.telephony

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.device.LogRedactor
import app.device.LogRedactor.redactMessage
import app.prisaren.CallEventQueue
import app.prisaren.SessionManager

import com.bratevan.app.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import locale.ContextUtils

import app.garvirix.CallNetworkCallback
import telephony.CallStateWatcher
import telephony.LegacyPhoneListener
import telephony.TelephonyStateCallback

/**
 * Starts foreground at once, then stops itself if the device was taken over or no user is cached.
 */
class BratevanCallService : Service() {

    private var callStateWatcher: CallStateWatcher? = null
    private var networkCallback: CallNetworkCallback? = null

    /**
     * SupervisorJob lets one failed launch fail alone, without cancelling the scope or the other
     * launches.
     */
    private val serviceJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + serviceJob)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        SessionManager.init(applicationContext)

        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel has to exist before the notification below can be posted on it. Creating it
        // again with the same id keeps the existing channel.
        nm.createNotificationChannel(
            NotificationChannel(
                "bratevan_service",
                ContextUtils.localized(this).getString(R.string.notif_service_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            ).apply {
                description = ContextUtils.localized(this@BratevanCallService).getString(R.string.notif_service_channel_desc)
            }
        )

        val notif = NotificationCompat.Builder(this, "bratevan_service")
            .setContentTitle(ContextUtils.localized(this).getString(R.string.notif_service_title))
            .setContentText(ContextUtils.localized(this).getString(R.string.notif_service_body))
            .setSmallIcon(R.drawable.ic_stat_bratevan)
            .setColor(0xFF2560E8.toInt())
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // This runs before the early-exit checks, so the service goes foreground even when it
        // stops itself straight after.
        startForeground(1001, notif)

        // naprava je bila ze prevzeta: servis se takoj ustavi
        val activeDevicePrefs = applicationContext.getSharedPreferences("bratevan_active_device", MODE_PRIVATE)
        if (activeDevicePrefs.getBoolean("taken_over", false)) {
            Log.w("BratevanCall", "BratevanCallService.onCreate(): taken_over cached, stopSelf()")
            stopSelf()
            return
        }

        // brez prijavljenega uporabnika servis ne tece
        val hasUser = applicationContext.getSharedPreferences("bratevan_templates", MODE_PRIVATE)
            .getString("cached_user_id", null) != null
        if (!hasUser) {
            Log.w("BratevanCall", "BratevanCallService.onCreate(): ni prijavljenega uporabnika, stopSelf()")
            stopSelf()
            return
        }

        // Set only after both checks pass, so the early returns leave it false.
        running = true

        val context = applicationContext
        val watcher = CallStateWatcher(
            context = context,
            onIdle = { flushEventQueue() },
            onEventQueued = { flushEventQueue() },
        )
        val telephonyManager = watcher.telephonyManager
        // On a SecurityException the watcher is still stored and the service keeps running, just
        // without call-state updates.
        try {
            // od API 31 TelephonyCallback, prej PhoneStateListener
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val callback = TelephonyStateCallback(watcher)
                watcher.telephonyCallback = callback
                telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
            } else {
                val listener = LegacyPhoneListener(watcher)
                watcher.phoneStateListener = listener
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (e: SecurityException) {
            Log.e("BratevanCall", "CallStateWatcher.start(): manjka READ_PHONE_STATE: ${redactMessage(e)}")
        }
        callStateWatcher = watcher

        val cm = getSystemService(ConnectivityManager::class.java)
        if (cm == null) {
            Log.e("BratevanCall", "CALL EVENT QUEUE: ConnectivityManager ni na voljo, NetworkCallback ni registriran")
        } else {
            val cb = CallNetworkCallback(this)
            try {
                cm.registerDefaultNetworkCallback(cb) // API 24+
                // Stored only after registration succeeds, so onDestroy never unregisters a
                // callback that was never registered.
                networkCallback = cb
            } catch (e: Exception) {
                Log.e("BratevanCall", "CALL EVENT QUEUE: NetworkCallback registracija spodletela: ${redactMessage(e)}", LogRedactor.toRuntimeException(e))
            }
        }
        // Schedules the upload worker for pending events (on IO). This runs apart from the
        // startup flush below.
        scope.launch {
            app.garvirix.CallEventUploader.enqueueUpload(applicationContext)
        }

        // Startup flush: poslje evente, ki so ostali v vrsti
        flushEventQueue()
    }

    /**
     * After the system kills the service it recreates it, and onCreate repeats the takeover and
     * user checks.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onDestroy() {
        val nc = networkCallback
        if (nc != null) {
            // Cleared before unregistering, so a failing unregister is not tried again.
            networkCallback = null
            try {
                getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(nc)
            } catch (e: Exception) {
                Log.e("BratevanCall", "CALL EVENT QUEUE: NetworkCallback odjava spodletela: ${redactMessage(e)}", LogRedactor.toRuntimeException(e))
            }
        }
        // Cancels any retry or flush coroutines still running on the scope.
        serviceJob.cancel()
        val watcher = callStateWatcher
        if (watcher != null) {
            val telephonyManager = watcher.telephonyManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                watcher.telephonyCallback?.let { telephonyManager.unregisterTelephonyCallback(it) }
                watcher.telephonyCallback = null
            } else {
                watcher.phoneStateListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
                watcher.phoneStateListener = null
            }
        }
        callStateWatcher = null
        running = false
        super.onDestroy()
    }

    /**
     * Reads the pending list on the calling thread. An empty list returns without launching
     * anything; otherwise the flush runs on IO.
     */
    fun flushEventQueue() {
        val context = applicationContext
        val queue = CallEventQueue.loadQueue(context)
        if (queue.isEmpty()) return
        queue.size

        scope.launch {
            app.garvirix.CallEventUploader().uploadEntries(applicationContext)
        }
    }

    companion object {
        /**
         * Written from the service and read from other threads. Only this module can set it.
         */
        @Volatile
        var running: Boolean = false
            internal set

        val isRunning: Boolean get() = running

        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, BratevanCallService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, BratevanCallService::class.java))
        }
    }
}
