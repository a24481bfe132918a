/*
 * Runs as a suspending callback given a CoroutineScope: each invocation queries UnusedAppChecker
 * with the stored context and writes into the shared hibernation state, so after a call that state
 * reads true when restrictions are not disabled.
 */
package app.onboarding

import android.content.Context
import app.device.UnusedAppChecker
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the negated result of [UnusedAppChecker.isUnusedAppRestrictionsDisabled] in [hibernation].
 */
class HibernationStateLoader(
    private val context: Context,
    private val hibernation: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val restrictionsDisabled: Boolean = UnusedAppChecker.isUnusedAppRestrictionsDisabled(context)
        this.hibernation.value = !restrictionsDisabled
    }
}
