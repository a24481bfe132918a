package com.bratevan.app

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import app.garvirix.LastCall
import app.prisaren.SessionManager
import app.prisaren.checkSessionOnResume
import app.session.SuspendBlockRunner

import prisaren.PrisaRenData

import app.garvirix.PermissionChecker

import com.google.firebase.messaging.FirebaseMessaging
import com.bratevan.app.telephony.CallEventUploadWorker
import com.bratevan.app.telephony.PrisaRenUploadWorker
import com.bratevan.app.telephony.ServiceWatchdogWorker
import com.bratevan.app.telephony.BratevanCallService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    companion object {
        /**
         * Volatile, so a change made on the main thread becomes visible to other threads that read
         * the flag.
         */
        @Volatile
        var resumed: Boolean = false

        /**
         * Kept in the companion so the memo survives across activity instances and configuration
         * changes.
         */
        val prisaRenState = mutableStateOf<PrisaRenData?>(null)

        /** Opens the memo screen for the call that just ended (the app is in front). */
        fun startPrisaRenFlow(call: LastCall, isKnown: Boolean, isOutgoing: Boolean) {
            prisaRenState.value = PrisaRenData(phoneNumber = call.number, isKnown = isKnown, isOutgoing = isOutgoing)
        }
    }

    /**
     * Registered as a property because registration must happen before the activity starts. The
     * result is ignored.
     */
    val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // POST_NOTIFICATIONS is only a runtime permission from API 33 onward.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
            ) {
                notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        if (PermissionChecker.hasAllPermissions(this)) {
            BratevanCallService.start(this)
        }

        ServiceWatchdogWorker.schedule(this)
        PrisaRenUploadWorker.enqueueUpload(this)
        CallEventUploadWorker.enqueueUpload(this)

        handleIntent(intent)

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) CoroutineScope(Dispatchers.IO).launch { SuspendBlockRunner.registerPushToken(this@MainActivity, task.result) }
        }

        setContent {
            AppNavigation(
                modifier = Modifier.fillMaxSize()
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    fun handleIntent(intent: Intent) {
        if (intent.action != "com.bratevan.app.action.OPEN_CALL_MEMO") return
        // Intents without a number are ignored.
        val number = intent.getStringExtra("call_memo_number") ?: return
        val isKnown = intent.getBooleanExtra("call_memo_is_known", false)
        val isOutgoing = intent.getBooleanExtra("call_memo_is_outgoing", false)
        // Dismiss the call memo notification
        NotificationManagerCompat.from(this).cancel(1004)
        prisaRenState.value = PrisaRenData(
            phoneNumber = number,
            isKnown = isKnown,
            isOutgoing = isOutgoing
        )
    }

    override fun onResume() {
        super.onResume()
        SessionManager.init(applicationContext)
        resumed = true

        // Checked again on each resume, so the service starts once the user grants permissions
        // outside the app.
        if (PermissionChecker.hasAllPermissions(this)) {
            BratevanCallService.start(this)
        }

        CoroutineScope(Dispatchers.IO).launch {
            checkSessionOnResume()
        }
    }

    override fun onPause() {
        resumed = false
        super.onPause()
    }
}
