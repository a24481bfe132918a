package app.home.ui

import android.content.Context
import android.os.PowerManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Re-checks whether the battery warning is still needed once the settings screen returns. */
@Composable
fun rememberBatteryOptimizationLauncher(context: Context, power: PowerManager?, showBatteryWarning: MutableState<Boolean>) =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The activity result is ignored, and the exemption is read again from the system on
        // return. With no PowerManager nothing can be checked, so the warning is cleared.
        showBatteryWarning.value = power != null && !power.isIgnoringBatteryOptimizations(context.packageName)
    }

/** Stores whether the app is exempt from battery optimizations once the settings screen returns. */
@Composable
fun rememberBatteryExemptionLauncher(context: Context, power: PowerManager, ignoringBatteryOpt: MutableState<Boolean>) =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val packageName = context.packageName
        // Whatever the settings screen returns is ignored, so the stored flag always reflects the
        // system's current answer.
        ignoringBatteryOpt.value = power.isIgnoringBatteryOptimizations(packageName)
    }
