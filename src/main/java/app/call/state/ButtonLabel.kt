package app.call.state

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.bratevan.app.R
import runtime.ComposerOps.shouldExecute
import runtime.compose

/**
 * The static button labels of ComposableSingletons: kind 1 the label of the button that runs a
 * pending action (ScreenContent kind 1), kind 2 the cancel button that clears it (SettingsContent
 * kind 0), any other kind a close label.
 */
class ButtonLabel(private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        if (composer.shouldExecute(flags and 3 != 2, flags and 1)) {
            val label = when (kind) {
                1 -> R.string.common_next
                2 -> R.string.common_cancel
                else -> R.string.common_close
            }
            composer.compose { Text(stringResource(label)) }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
