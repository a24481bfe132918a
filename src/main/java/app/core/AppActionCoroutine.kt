package app.core

import android.content.Context
import app.call.state.NavConfig
import app.memo.PrisaRen
import app.session.SessionEffect
import app.session.SessionStore
import com.bratevan.app.MainActivity
import com.bratevan.app.data.SubscriptionService
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Several coroutine bodies in one class; caseIndex selects which one runs.
class AppActionCoroutine(
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
    private val caseIndex: Int,
) {
    /**
     * Selects case 0, the pair of pointer gesture coroutines, with no receiver.
     */
    constructor(pointerScope: b2.a0_2, tracker: PressTracker) : this(null, pointerScope, tracker, 0)

    suspend fun run(scope: CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                val pointerScope = first as b2.a0_2
                val tracker = second as PressTracker
                // Both children start undispatched, so each runs up to its first suspension before
                // run moves on. Only the second job is returned.
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    PointerGestureCoroutine(pointerScope, tracker, 1).run(this)
                }
                return scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    PointerGestureCoroutine(pointerScope, tracker, 2).run(this)
                }
            }
            1 -> {
                val state = first as MutableState<Boolean>
                val context = receiver as Context
                val enabled = SubscriptionService.isEntitled(context)
                val navItems = NavConfig.navItems
                state.value = enabled
                (second as MutableState<Boolean>).value =
                    SubscriptionService.loadSubscription(context).plan == "start"
            }
            2 -> {
                val prisaRen = receiver as PrisaRen?
                if (prisaRen != null) {
                    val state = second as MutableState<Any?>
                    val navItems = NavConfig.navItems
                    // The memo is copied into local state before the shared MainActivity value is
                    // cleared.
                    state.value = prisaRen
                    MainActivity.prisaRenState.value = null
                    (first as l4.s_2).a("call_memo", NavigateOptions(24))
                }
            }
            3 -> {
                val nav = first as l4.s_2
                val pending = receiver as String?
                if (pending != null) {
                    val state = second as MutableState<String?>
                    val navItems = NavConfig.navItems
                    state.value = pending
                    nav.a("account_deletion_pending", NavigateOptions(25))
                } else {
                    nav.a("home", NavigateOptions(26))
                }
            }
            4 -> {
                val recentlyDeleted = receiver as MutableState<Set<l4.d_2>>
                val repo: l4.y_2 = first as m4.p_2
                val localOverrides = second as f1.v_2
                // The set is read once, so later changes to recentlyDeleted do not affect this
                // pass.
                val deletionIds = recentlyDeleted.value
                for (roomId in deletionIds) {
                    // c is called only for ids missing from both the list in e.f and
                    // localOverrides. Ids found in either are left alone.
                    if (!(repo.b().e.f.value as List<*>).contains(roomId) && !localOverrides.contains(roomId)) {
                        repo.b().c(roomId)
                    }
                }
            }
            5 -> {
                (receiver as androidx.lifecycle.w_2).a(
                    SessionEffect(first as SessionStore, second as CoroutineScope),
                )
            }
            else -> {
                ((receiver as q5.c_2).g as g8.h_2).g(first as String, second as String)
            }
        }
        // Every case except 0 ends here with Unit. Case 0 returns the job instead.
        return Unit
    }
}
