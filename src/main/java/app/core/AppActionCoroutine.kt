/*
 * Runs one of several short coroutine actions chosen by caseIndex, casting the untyped receiver,
 * first and second slots to whatever that case needs. The cases start two pointer-gesture
 * coroutines, copy subscription flags into Compose state, navigate to a memo, deletion-pending or
 * home route, finish navigation transitions that are over, register an auth lifecycle observer,
 * and write a string setting. The casts are unchecked, so the caller must pair caseIndex with
 * matching argument types or a ClassCastException follows. run returns the second launched Job for
 * case 0 and Unit for all other cases.
 */
package app.core

import android.content.Context
import app.call.state.NavConfig
import app.memo.PrisaRen
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import io.github.jan.supabase.auth.Auth as SessionStore
import text.PointerGestureCoroutine
import text.PressTracker
import app.session.AuthLifecycleObserver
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
     * Fixes caseIndex to 0 and leaves receiver null, with the pointer scope in first and the
     * tracker in second.
     */
    constructor(pointerScope: PointerInputScope, tracker: PressTracker) : this(null, pointerScope, tracker, 0)

    suspend fun run(scope: CoroutineScope): Any? {
        when (caseIndex) {
            0 -> {
                val pointerScope = first as PointerInputScope
                val tracker = second as PressTracker
                // UNDISPATCHED runs each child at once in the caller's frame until its first
                // suspension, so both gesture loops are started before run returns.
                scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    PointerGestureCoroutine(pointerScope, tracker, 1).run(this)
                }
                // Only this second Job is returned; the first one still runs as a child of scope
                // and ends with it.
                return scope.launch(start = CoroutineStart.UNDISPATCHED) {
                    PointerGestureCoroutine(pointerScope, tracker, 2).run(this)
                }
            }
            1 -> {
                val state = first as MutableState<Boolean>
                val context = receiver as Context
                // The first flag gets the entitlement result, and the second is true only when the
                // loaded tier equals "start" exactly, case-sensitive.
                val enabled = SubscriptionService.isEntitled(context)
                val navItems = NavConfig.navItems
                state.value = enabled
                (second as MutableState<Boolean>).value =
                    SubscriptionService.loadSubscription(context).tier == "start"
            }
            2 -> {
                // The cast allows null; a null receiver makes this case do nothing.
                val prisaRen = receiver as PrisaRen?
                if (prisaRen != null) {
                    val state = second as MutableState<Any?>
                    val navItems = NavConfig.navItems
                    state.value = prisaRen
                    // The shared holder is cleared after its value has been copied into state and
                    // before navigating, so it no longer holds this PrisaRen.
                    MainActivity.prisaRenState.value = null
                    (first as NavHostController).navigate("call_memo", OptionsLambda(24) as NavOptionsBuilder.() -> Unit)
                }
            }
            3 -> {
                val nav = first as NavHostController
                // A null value routes to home; a non-null value is written to state before
                // navigate is called.
                val pending = receiver as String?
                if (pending != null) {
                    val state = second as MutableState<String?>
                    val navItems = NavConfig.navItems
                    state.value = pending
                    nav.navigate("account_deletion_pending", OptionsLambda(25) as NavOptionsBuilder.() -> Unit)
                } else {
                    nav.navigate("home", OptionsLambda(26) as NavOptionsBuilder.() -> Unit)
                }
            }
            4 -> {
                val transitionsInProgress = receiver as MutableState<Set<NavBackStackEntry>>
                // backStack.value is read again for every entry, so each check uses the current
                // back stack.
                val composeNavigator = first as ComposeNavigator
                val visibleEntries = second as SnapshotStateList<*>
                // The set is read once, so later changes to transitionsInProgress do not affect this
                // pass.
                val entries = transitionsInProgress.value
                for (entry in entries) {
                    // onTransitionComplete is called only for entries missing from both the list in backStack.value and
                    // visibleEntries. Entries found in either are left alone.
                    if (!(composeNavigator.backStack.value as List<*>).contains(entry) && !visibleEntries.contains(entry)) {
                        composeNavigator.onTransitionComplete(entry)
                    }
                }
            }
            // Every call adds a new observer instance, so running this case twice registers two
            // observers.
            5 -> {
                (receiver as Lifecycle).addObserver(
                    AuthLifecycleObserver(first as SessionStore, second as CoroutineScope),
                )
            }
            else -> {
                (receiver as com.russhwolf.settings.Settings).putString(first as String, second as String)
            }
        }
        // Cases 1 to 5 and the settings case end here, so only case 0 returns a Job.
        return Unit
    }
}
