package app.onboarding

import android.content.Context
import app.device.UnusedAppChecker
import t0.u0_2
import zd.a0_2

/**
 * Stores the negated result of [UnusedAppChecker.isUnusedAppRestrictionsDisabled] in [stateHolder].
 */
class NetworkStateCollector(
    private val context: Context,
    private val stateHolder: u0_2<Boolean>
) : suspend (a0_2) -> Unit {

    override suspend fun invoke(scope: a0_2) {
        // The check runs on every invocation; nothing is cached between runs.
        val battery: Boolean = UnusedAppChecker.isUnusedAppRestrictionsDisabled(context)
        // Stores true when unused-app restrictions are not disabled.
        this.stateHolder.setValue(!battery)
    }
}
