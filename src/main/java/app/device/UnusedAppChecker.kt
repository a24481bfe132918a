package app.device

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.concurrent.futures.ResolvableFuture
import androidx.core.content.ContextCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.os.ExecutorCompat
import androidx.core.os.UserManagerCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object UnusedAppChecker {

    suspend fun isUnusedAppRestrictionsDisabled(context: Context): Boolean {
        val i = suspendCancellableCoroutine<Int> { continuation ->
            val settableFuture = ResolvableFuture.create<Int>()
            if (!UserManagerCompat.isUserUnlocked(context)) {
                settableFuture.set(0)
                Log.e("PackageManagerCompat", "User is in locked direct boot mode")
            } else {
                val packageManager = context.packageManager
                val isAtLeastR = Build.VERSION.SDK_INT >= 30
                val isBelowR = !isAtLeastR
                // Since isBelowR is always !isAtLeastR, this reduces to: below API 30 and no
                // permission revocation verifier app.
                if ((!isAtLeastR && (!isBelowR || PackageManagerCompat.getPermissionRevocationVerifierApp(packageManager) == null))) {
                    settableFuture.set(1)
                } else if (context.applicationInfo.targetSdkVersion < 30) {
                    settableFuture.set(0)
                    Log.e("PackageManagerCompat", "Target SDK version below API 30")
                } else if (Build.VERSION.SDK_INT >= 31) {
                    val targetSdkVersion = context.applicationInfo.targetSdkVersion
                    if (!packageManager.isAutoRevokeWhitelisted) {
                        // Both 4 and 5 map to false; only the target SDK choice differs.
                        settableFuture.set(if (targetSdkVersion >= 31) 5 else 4)
                    } else {
                        settableFuture.set(2)
                    }
                } else if (Build.VERSION.SDK_INT == 30) {
                    settableFuture.set(if (packageManager.isAutoRevokeWhitelisted) 2 else 4)
                } else {
                    // Below API 30 with a verifier app: the result arrives later from its backport
                    // service, not set here.
                    settableFuture.setFuture(PackageManagerCompat.getUnusedAppRestrictionsStatus(context))
                }
            }
            // Cancelling the coroutine cancels the future so the listener below never resumes it.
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
        // Only results 3, 4 and 5 (restrictions on) give false; 0, 1 and 2 give true, including
        // the locked and low-target-SDK cases.
        return i != 3 && i != 4 && i != 5
    }
}
