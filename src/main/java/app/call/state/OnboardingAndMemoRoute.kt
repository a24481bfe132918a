/*
 * Navigation destination body with two modes chosen by kind. Kind 0 reads an onboarding-completed
 * flag from shared preferences and hands it to signInStep, together with a remembered
 * ActionInvoker built from the context, navController and statusState. Any other kind shows
 * MemoOverlay while statusState holds PrisaRenData, and gives it a remembered dismiss action over
 * the same statusState. The file-level opt-in is needed for the direct composer.consume call.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.call.state

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.onboarding.signInStep
import prisaren.PrisaRenData
import app.telephony.memo.MemoOverlay
import app.ui.callbacks.ActionInvoker
import runtime.compose

@Suppress("UNCHECKED_CAST")
class OnboardingAndMemoRoute(
    private val navController: NavHostController,
    private val statusState: MutableState<PrisaRenData?>,
    private val kind: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        flags: Int,
    ) {
        when (kind) {
            0 -> {
                // Reads LocalContext through composer.consume, which is the internal API allowed
                // by the file-level opt-in.
                val context = composer.consume(LocalContext) as Context
                // Mode 0 is Context.MODE_PRIVATE. The flag is read again on every composition of
                // this branch, and a missing key counts as not completed.
                val prefs = context.getSharedPreferences("bratevan_onboarding", 0)
                val isComplete =
                    prefs.getBoolean("onboarding_completed", false)
                val changed = composer.changedInstance(context) or composer.changedInstance(navController)
                var callbacks = composer.rememberedValue()
                // Rebuilt when the context or navController instance changes. Otherwise the remembered
                // invoker is reused.
                if (changed || callbacks === Composer.Empty) {
                    callbacks = ActionInvoker(context, navController, statusState, 1)
                    composer.updateRememberedValue(callbacks)
                }
                signInStep(0, callbacks as () -> Unit, composer, isComplete)
            }

            else -> {
                val status = statusState.value
                // The group key follows whether a status is present. When status becomes null, the
                // group holding the dismiss callback is replaced and its remembered slot is
                // dropped.
                composer.startReplaceGroup(if (status != null) 246075087 else 213437760)
                if (status != null) {
                    // Copies three fields out of the current status object. MemoOverlay therefore
                    // gets the values that were in place when this composition ran.
                    val number = status.phoneNumber
                    val isKnown = status.isKnown
                    val isOutgoing = status.isOutgoing
                    val changed = composer.changedInstance(navController)
                    var dismissCallback = composer.rememberedValue()
                    if (changed || dismissCallback === Composer.Empty) {
                        dismissCallback = NavigateAction(navController, statusState, 1)
                        composer.updateRememberedValue(dismissCallback)
                    }
                    composer.compose { MemoOverlay(
                        number,
                        isKnown,
                        isOutgoing,
                        dismissCallback as () -> Unit,
                    ) }
                }
                // Closes the group for either key, so both the null path and the non-null path
                // stay balanced.
                composer.endReplaceGroup()
            }
        }
    }
}
