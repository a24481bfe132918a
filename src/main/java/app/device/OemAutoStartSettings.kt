/*
 * Maps each supported device maker to an ordered list of candidate auto-start settings activities,
 * and guesses the maker from the build properties. Callers detect the vendor first and then look
 * up its list; NONE has no entry, so its lookup yields null.
 */
package app.device

import android.os.Build
import java.util.Locale

internal object OemAutoStartSettings {

    /**
     * Lists are in try order. The Huawei list also covers hihonor packages and the OPPO list
     * covers oneplus ones, matching the name groups in detectVendor.
     */
    val OEM_AUTOSTART_INTENTS: Map<OemVendor, List<ComponentCandidate>> = mapOf(
        OemVendor.XIAOMI to listOf(
            ComponentCandidate(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            ),
            ComponentCandidate(
                "com.miui.securitycenter",
                "com.miui.securitycenter.permission.AppPermissionsEditorActivity"
            )
        ),
        OemVendor.HUAWEI to listOf(
            ComponentCandidate(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            ),
            ComponentCandidate(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"
            ),
            ComponentCandidate(
                "com.hihonor.systemmanager",
                "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        ),
        OemVendor.OPPO to listOf(
            ComponentCandidate(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            ),
            ComponentCandidate(
                "com.coloros.safecenter",
                "com.coloros.safecenter.startupapp.StartupAppListActivity"
            ),
            ComponentCandidate(
                "com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
            )
        ),
        OemVendor.VIVO to listOf(
            ComponentCandidate(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
            ),
            ComponentCandidate(
                "com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
            )
        )
    )

    fun detectVendor(): OemVendor {
        // Locale.ROOT keeps lowercasing independent of the device language; for example,
        // MANUFACTURER "HONOR" and BRAND "HONOR" give "honor honor".
        val lower = "${Build.MANUFACTURER} ${Build.BRAND}".lowercase(Locale.ROOT)
        // Branches are checked top down and match substrings, so the first hit wins; "honor honor"
        // reaches the second branch and yields HUAWEI.
        return when {
            "xiaomi" in lower || "redmi" in lower || "poco" in lower -> OemVendor.XIAOMI
            "huawei" in lower || "honor" in lower -> OemVendor.HUAWEI
            "oppo" in lower || "realme" in lower || "oneplus" in lower -> OemVendor.OPPO
            "vivo" in lower || "iqoo" in lower -> OemVendor.VIVO
            else -> OemVendor.NONE
        }
    }
}
