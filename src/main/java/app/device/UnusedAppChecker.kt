/*
 * Suspends until the app's unused-app-restriction status is known, then reports whether those
 * restrictions are off for this app. Each branch completes one ResolvableFuture, either at once
 * from the API level, target SDK and auto-revoke allowlist state, or, below API 30, by chaining
 * the future from PackageManagerCompat. A listener on the main thread then resumes the coroutine
 * with its value, and cancelling the coroutine cancels the future.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.concurrent.futures.ResolvableFuture
import androidx.core.content.ContextCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.content.UnusedAppRestrictionsConstants
import androidx.core.os.ExecutorCompat
import androidx.core.os.UserManagerCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object UnusedAppChecker {

    suspend fun isUnusedAppRestrictionsDisabled(context: Context): Boolean {
        val status = suspendCancellableCoroutine<Int> { continuation ->
            val settableFuture = ResolvableFuture.create<Int>()
            // In a locked direct-boot state the status cannot be read, so ERROR is set, which the
            // final check turns into true.
            if (!UserManagerCompat.isUserUnlocked(context)) {
                settableFuture.set(UnusedAppRestrictionsConstants.ERROR)
                Log.e("PackageManagerCompat", "User is in locked direct boot mode")
            } else {
                val packageManager = context.packageManager
                val isAtLeastR = Build.VERSION.SDK_INT >= 30
                val isBelowR = !isAtLeastR
                // Since isBelowR is always !isAtLeastR, this reduces to: below API 30 and no
                // permission revocation verifier app.
                if ((!isAtLeastR && (!isBelowR || PackageManagerCompat.getPermissionRevocationVerifierApp(packageManager) == null))) {
                    settableFuture.set(UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE)
                } else if (context.applicationInfo.targetSdkVersion < 30) {
                    settableFuture.set(UnusedAppRestrictionsConstants.ERROR)
                    Log.e("PackageManagerCompat", "Target SDK version below API 30")
                } else if (Build.VERSION.SDK_INT >= 31) {
                    val targetSdkVersion = context.applicationInfo.targetSdkVersion
                    // Example: an API 33 device with target 34 that is not allowlisted gives
                    // API_31, and thus false.
                    if (!packageManager.isAutoRevokeWhitelisted) {
                        // Both API_30 and API_31 map to false; only the target SDK choice differs.
                        settableFuture.set(if (targetSdkVersion >= 31) UnusedAppRestrictionsConstants.API_31 else UnusedAppRestrictionsConstants.API_30)
                    } else {
                        settableFuture.set(UnusedAppRestrictionsConstants.DISABLED)
                    }
                } else if (Build.VERSION.SDK_INT == 30) {
                    settableFuture.set(if (packageManager.isAutoRevokeWhitelisted) UnusedAppRestrictionsConstants.DISABLED else UnusedAppRestrictionsConstants.API_30)
                } else {
                    // Below API 30 with a verifier app: the result arrives later from its backport
                    // service, not set here.
                    settableFuture.setFuture(PackageManagerCompat.getUnusedAppRestrictionsStatus(context))
                }
            }
            // This is registered before the listener, so cancelling the coroutine cancels the
            // future.
            continuation.invokeOnCancellation { settableFuture.cancel(true) }
            settableFuture.addListener(
                Runnable { if (!settableFuture.isCancelled) continuation.resume(settableFuture.get()) },
                if (Build.VERSION.SDK_INT >= 28) {
                    ContextCompat.getMainExecutor(context)
                } else {
                    ExecutorCompat.create(Handler(context.mainLooper))
                }
            )
        }
        // Only API_30_BACKPORT, API_30 and API_31 (restrictions on) give false; ERROR,
        // FEATURE_NOT_AVAILABLE and DISABLED give true, including the locked and low-target-SDK cases.
        return status != UnusedAppRestrictionsConstants.API_30_BACKPORT && status != UnusedAppRestrictionsConstants.API_30 && status != UnusedAppRestrictionsConstants.API_31
    }
}
