/*
 * Navigation destination body with two modes, chosen by which constructor is used. The first mode
 * shows the deletion-pending view only while statusState holds a non-null String, and gives it a
 * cancel callback and a confirm callback that both carry navController and statusState. The second
 * mode draws SettingsScreen from a Boolean in statusState and a second MutableState<Boolean>.
 * Every callback is kept in the composer's remembered slots, so the screens get the same instance
 * between recompositions.
 */
package app.call.state

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.settings.SettingsScreen
import app.settings.showDeletionPending
import app.ui.callbacks.SetBooleanAction
import kotlinx.coroutines.CoroutineScope

/**
 * contextHolder and contextValue change type with kind. For kind 0 they are the CoroutineScope and
 * the Context, and for kind 1 they are the callbacks lambda and the MutableState<Boolean>. The
 * public constructors fix this pairing, which keeps the casts in invoke valid.
 */
@Suppress("UNCHECKED_CAST")
class DeletionPendingAndSettingsRoute private constructor(
    private val kind: Int,
    private val navController: NavHostController,
    private val statusState: MutableState<Any?>,
    private val contextHolder: Any,
    private val contextValue: Any,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    /**
     * Builds the kind 0 route. The scope is stored in contextHolder and the context in
     * contextValue, which is the reverse of the parameter order. statusState must hold a String or
     * null.
     */
    constructor(
        context: Context,
        navController: NavHostController,
        statusState: MutableState<Any?>,
        scope: CoroutineScope,
    ) : this(
        0,
        navController,
        statusState,
        scope,
        context,
    )

    /**
     * Builds the kind 1 route. statusState must hold a Boolean, because this branch casts it
     * without a null check.
     */
    constructor(
        navController: NavHostController,
        callbacks: () -> Unit,
        statusState: MutableState<Any?>,
        sharedContentState: MutableState<Boolean>,
    ) : this(
        1,
        navController,
        statusState,
        callbacks,
        sharedContentState,
    )

    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        flags: Int,
    ) {
        when (kind) {
            0 -> {
                val scopeValue = contextHolder as CoroutineScope
                val contextValue = this.contextValue as Context
                // A null value draws nothing but an empty replace group, so the pending view and
                // its remembered callbacks exist only while a String is present.
                val deletionRequestedAt = statusState.value as String?
                if (deletionRequestedAt != null) {
                    // The two branches open groups with different keys. Switching between them
                    // drops the remembered callbacks of the old group instead of matching its
                    // slots against the other shape.
                    composer.startReplaceGroup(1464782008)
                    val cancelChanged = composer.changedInstance(navController)
                    // Remembered slots are read by position: first onCancel, then onDeleteConfirm.
                    // Each rememberedValue call moves to the next slot, so this order must stay
                    // the same in every composition.
                    var onCancel = composer.rememberedValue()
                    if (cancelChanged || onCancel === Composer.Empty) {
                        onCancel = NavigateAction(navController, statusState, 2)
                        composer.updateRememberedValue(onCancel)
                    }
                    // Rebuilt when the scope, context or navController instance changes.
                    val confirmChanged =
                        composer.changedInstance(scopeValue) or
                            composer.changedInstance(contextValue) or
                            composer.changedInstance(navController)
                    var onDeleteConfirm = composer.rememberedValue()
                    if (confirmChanged || onDeleteConfirm === Composer.Empty) {
                        onDeleteConfirm = DeferredAction(contextValue, navController, statusState, scopeValue)
                        composer.updateRememberedValue(onDeleteConfirm)
                    }
                    showDeletionPending(
                        deletionRequestedAt,
                        onCancel as () -> Unit,
                        onDeleteConfirm as () -> Unit,
                        composer,
                        0,
                    )
                } else {
                    composer.startReplaceGroup(1434806279)
                }
                // Closes whichever replace group the branch opened, so both paths leave the group
                // stack balanced.
                composer.endReplaceGroup()
            }

            else -> {
                val callbacks = contextHolder as () -> Unit
                val state = this.contextValue as MutableState<Boolean>
                // A stored true is passed to SettingsScreen as false, and a stored false is passed
                // as true.
                val statusInactive = !(statusState.value as Boolean)
                val changed = composer.changedInstance(navController)
                var onNavigate = composer.rememberedValue()
                // Rebuilt only when the navController instance changes. The 2 passed to
                // SubscriptionNavAction differs from the values the other routes pass.
                if (changed || onNavigate === Composer.Empty) {
                    onNavigate = SubscriptionNavAction(navController, 2)
                    composer.updateRememberedValue(onNavigate)
                }
                val showSharedContent = state.value
                var onSetShowSharedContent = composer.rememberedValue()
                // Only the Empty check guards this slot. The SetBooleanAction built on first
                // composition is therefore kept for as long as this slot lives.
                if (onSetShowSharedContent === Composer.Empty) {
                    onSetShowSharedContent = SetBooleanAction(state, 1)
                    composer.updateRememberedValue(onSetShowSharedContent)
                }
                SettingsScreen(
                    statusInactive,
                    onNavigate as () -> Unit,
                    callbacks,
                    showSharedContent,
                    onSetShowSharedContent as () -> Unit,
                    composer,
                    24576,
                )
            }
        }
    }
}
