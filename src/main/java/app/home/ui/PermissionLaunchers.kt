/*
 * Creates remembered launchers and one plain action that keep permission flags in sync with the
 * system. Every launcher callback ignores the result it is handed and reads the current state
 * again, writing it into the given MutableState.
 */
package app.home.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

@Composable
fun rememberPermissionRefreshLauncher(context: Context, state: MutableState<Boolean>) =
    rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        // The granted boolean from RequestPermission is ignored, and the update is left to
        // refreshMicPermission.
        refreshMicPermission(context, state)
    }

/**
 * Runs the same refresh without launching a request, so the flag can be re-synced at any time.
 */
fun permissionRefreshAction(context: Context, state: MutableState<Boolean>): () -> Unit = {
    refreshMicPermission(context, state)
}

@Composable
fun rememberReadPhoneStateLauncher(context: Context, readPhoneStateGranted: MutableState<Boolean>) =
    rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Only READ_PHONE_STATE is checked, whatever set of permissions the launcher was given.
        readPhoneStateGranted.value =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

@Composable
fun rememberSendSmsSettingsLauncher(context: Context, sendSmsGranted: MutableState<Boolean>) =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The result code from the settings screen is ignored. If the user backs out unchanged,
        // the current status is simply stored again.
        sendSmsGranted.value =
            ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
    }
