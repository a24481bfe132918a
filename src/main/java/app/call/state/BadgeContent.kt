/*
 * Draws a count badge as a Compose content lambda. An instance with kind 0 draws a Material Badge,
 * and its content is a second BadgeContent with kind 1 over the same MutableIntState. That inner
 * instance draws intValue as text, so the count is read inside the badge's own content.
 */
package app.call.state

import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.rememberComposableLambda
import runtime.ComposerOps.shouldExecute
import runtime.asComposable
import runtime.compose

class BadgeContent(
    private val badgeCount: MutableIntState,
    private val kind: Int,
) : (Any, Composer, Int) -> Unit {
    override fun invoke(
        scope: Any,
        composer: Composer,
        flags: Int,
    ) {
        when (kind) {
            0 -> {
                // With flags 16 the mask gives 16 and the first argument is false; with 17 it is
                // true. When shouldExecute returns false the whole group is skipped.
                if (composer.shouldExecute(flags and 17 != 16, flags and 1)) {
                    composer.compose { Badge(content = rememberComposableLambda(-1312462437, true, BadgeContent(badgeCount, 1)).asComposable()) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute(flags and 17 != 16, flags and 1)) {
                    composer.compose { Text(
                        text = badgeCount.intValue.toString(),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
