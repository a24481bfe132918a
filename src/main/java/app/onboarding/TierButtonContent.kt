package app.onboarding

import com.bratevan.app.R
import ui.StringResources
import material.Texts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import runtime.ComposerOps.shouldExecute

/**
 * Content of the subscription tier buttons: shows the label itself, or the
 * choose-tier string built from it.
 */
class TierButtonContent(private val label: String, private val variant: Int) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val buttonScope: RowScope = scope as RowScope
        val composer: Composer = composer as Composer
        val changed: Int = changed as Int
        // The bits of changed decide whether this call draws the content or takes the else branch.
        if (!composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            composer.skipToGroupEnd()
        } else {
            // A variant of 0 shows the label unchanged; any other value wraps it in the
            // choose-tier string.
            val text = if (variant == 0) {
                label
            } else {
                StringResources.formattedString(R.string.subscription_choose_tier, arrayOf(label), composer)
            }
            Texts.text(text, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        }
        return Unit
    }
}
