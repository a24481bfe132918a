/*
 * Opens a vendor-specific autostart settings screen for the app, and as a last resort the system
 * app-details page for this package. The vendor's component list is walked in order, and the first
 * component that resolves and starts ends the search. autostartAction wraps this as a click
 * handler that also records that the screen was requested.
 */
package app.home.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.MutableState
import app.device.ComponentCandidate
import app.device.LogRedactor
import app.device.OemAutoStartSettings

/**
 * Tries every known autostart screen of the detected vendor and falls back to the
 * app-info page when none of them can be started.
 */
fun openOemAutostartSettings(context: Context) {
    // A vendor with no entry in the map gives an empty list, so the loop is skipped and the
    // app-details page opens directly.
    val candidates: List<ComponentCandidate> =
        OemAutoStartSettings.OEM_AUTOSTART_INTENTS[OemAutoStartSettings.detectVendor()].orEmpty()
    for (candidate in candidates) {
        val intent = Intent()
        intent.setComponent(ComponentName(candidate.packageName, candidate.className))
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Components that do not resolve on this device are skipped without an attempt. One that
        // resolves can still throw when started; that is caught below and the next candidate is
        // tried.
        if (context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            continue
        }
        try {
            context.startActivity(intent)
            // Returning here keeps the app-details fallback from opening on top of a vendor screen
            // that did start.
            return
        } catch (e: Exception) {
            Log.e("BratevanCall", "OEM_AUTOSTART: ${OemAutoStartSettings.detectVendor()} kandidat odpovedal: ${LogRedactor.redactMessage(e)}")
        }
    }
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        Log.e("BratevanCall", "OEM_AUTOSTART: tudi app-info fallback odpovedal: " + LogRedactor.redactMessage(e))
    }
}

/**
 * The flag is set right after the call, whether a screen opened or both attempts failed.
 */
fun autostartAction(context: Context, autostartOpened: MutableState<Boolean>): () -> Unit = {
    openOemAutostartSettings(context)
    autostartOpened.value = true
}
