/*
 * Each case handles emitted values in its own way and casts value and target to what that case
 * expects. A caseId paired with the wrong target type fails with a ClassCastException on the first
 * emission.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.prisaren

import android.content.Context
import android.os.Build
import android.view.View
import androidx.core.app.NotificationManagerCompat
import io.github.jan.supabase.auth.status.SessionStatus
import io.github.jan.supabase.auth.status.SessionStatus.Authenticated
import io.github.jan.supabase.auth.status.SessionStatus.NotAuthenticated
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager
import androidx.compose.ui.platform.MotionDurationScaleImpl
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Flow collectors sharing one class; caseId selects the body and the type of target.
class StatusCollector(
    private val caseId: Int,
    private val target: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                (value as SessionStatus).let { status ->
                    val ctx = target as Context
                    // A NotAuthenticated status with isSignOut set, and any other status type,
                    // falls through and does nothing.
                    if (status is NotAuthenticated && !status.isSignOut) {
                        SessionManager.notifySessionLost(ctx, "sessionStatus NotAuthenticated brez odjave")
                    } else if (status is Authenticated) {
                        // Resets the shared expiry flag and removes the untagged notification with
                        // id 1006.
                        SessionManager.expiryNotified.set(false)
                        NotificationManagerCompat.from(ctx).cancel(null, 1006)
                    }
                }
            }
            1 -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Stores the value and then aborts collection, so only the first emitted value is
                // ever taken from the flow.
                throw AbortFlowException(this)
            }
            2 -> (target as MotionDurationScaleImpl).scaleFactor = (value as Number).toFloat()
            3 -> {
                val controller = target as ComposeInputMethodManager
                // The emitted value is ignored; handwriting starts only on API 34 or later.
                if (Build.VERSION.SDK_INT >= 34) {
                    controller.startStylusHandwriting()
                }
            }
            else -> (target as AtomicReference<Any?>).set(value)
        }
    }
}
