package app.device

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.lifecycle.d0_2
import i3.n_2
import i5.r_2
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import m3.a_2
import m3.b_2
import m3.c_2
import m3.e_2

internal object UnusedAppChecker {

    suspend fun isUnusedAppRestrictionsDisabled(context: Context): Boolean {
        val i = suspendCancellableCoroutine<Int> { continuation ->
            val settableFuture = n_2<Int>()
            if (!r_2.I(context)) {
                settableFuture.j(0)
                Log.e("PackageManagerCompat", "User is in locked direct boot mode")
            } else {
                val packageManager = context.packageManager
                val isAtLeastR = Build.VERSION.SDK_INT >= 30
                val isBelowR = !isAtLeastR
                // Since isBelowR is always !isAtLeastR, this reduces to: below API 30 and b_2.b
                // returns null.
                if ((!isAtLeastR && (!isBelowR || b_2.b(packageManager) == null))) {
                    settableFuture.j(1)
                } else if (context.applicationInfo.targetSdkVersion < 30) {
                    settableFuture.j(0)
                    Log.e("PackageManagerCompat", "Target SDK version below API 30")
                } else if (Build.VERSION.SDK_INT >= 31) {
                    val targetSdkVersion = context.applicationInfo.targetSdkVersion
                    if (c_2.a(context)) {
                        // Both 4 and 5 map to true; only the target SDK choice differs.
                        settableFuture.j(if (targetSdkVersion >= 31) 5 else 4)
                    } else {
                        settableFuture.j(2)
                    }
                } else if (Build.VERSION.SDK_INT == 30) {
                    settableFuture.j(if (!c_2.a(context)) 2 else 4)
                } else {
                    // Below API 30 with b_2.b non-null: the result arrives later from the bound
                    // service, not set here.
                    val backportConnection = e_2(context)
                    settableFuture.a(d0_2(10, backportConnection), Executors.newSingleThreadExecutor())
                    // A connection may only be bound once; this one is fresh, so the flag is still
                    // false.
                    if (backportConnection.c) {
                        throw IllegalStateException("Each UnusedAppRestrictionsBackportServiceConnection can only be bound once.")
                    }
                    backportConnection.c = true
                    backportConnection.a = settableFuture
                    context.bindService(
                        Intent("android.support.unusedapprestrictions.action.CustomUnusedAppRestrictionsBackportService")
                            .setPackage(b_2.b(context.packageManager)),
                        backportConnection,
                        1
                    )
                }
            }
            // Cancelling the coroutine cancels the future so the listener below never resumes it.
            continuation.invokeOnCancellation { settableFuture.cancel(true) }
            settableFuture.a(
                Runnable { continuation.resume(settableFuture.get()) },
                if (Build.VERSION.SDK_INT >= 28) {
                    a_2.a(context)
                } else {
                    q3.a_2(Handler(context.mainLooper), 0)
                }
            )
        }
        // Only results 1 and 2 give false; 0, 4 and 5 all give true, including the locked and
        // low-target-SDK cases.
        return i != 2 && i != 1
    }
}
