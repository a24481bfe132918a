package app.home.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.PowerManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.garvirix.PermissionChecker
import com.bratevan.app.telephony.BratevanCallService

// The home cards' actions: the service switch and the permission flags.

private fun isGranted(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/** The service switch: starts or stops the call service and shows the new position. */
fun setServiceRunning(context: Context, state: MutableState<Boolean>, value: Boolean) {
    if (value) BratevanCallService.start(context) else BratevanCallService.stop(context)
    state.value = value
}

/** The switch's position is whether the call service runs. */
fun loadServiceRunning(context: Context, state: MutableState<Boolean>) {
    state.value = BratevanCallService.isRunning
}

/** Microphone access for the memo card, read again after the request returns. */
fun refreshMicPermission(context: Context, state: MutableState<Boolean>) {
    state.value = isGranted(context, Manifest.permission.RECORD_AUDIO)
}

/**
 * The flags the home cards show, read again once this device holds the account
 * (CallStateRefresher.refreshPermissions). readPhoneState and sendSms hold Booleans here.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun refreshPermissionState(
    context: Context,
    power: PowerManager?,
    permissionsGranted: MutableState<Boolean>,
    manualState: Any?,
    showBatteryWarning: MutableState<Boolean>,
    takenOver: MutableState<Boolean>,
    readPhoneState: MutableState<*>,
    sendSms: MutableState<*>,
) {
    permissionsGranted.value = PermissionChecker.hasAllPermissions(context)
    showBatteryWarning.value = power != null && !power.isIgnoringBatteryOptimizations(context.packageName)
    (readPhoneState as MutableState<Boolean>).value = isGranted(context, Manifest.permission.READ_PHONE_STATE)
    (sendSms as MutableState<Boolean>).value = isGranted(context, Manifest.permission.SEND_SMS)
}
