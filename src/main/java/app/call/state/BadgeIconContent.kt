/*
 * Draws item.icon as a Material Icon with no content description. It runs the same shouldExecute
 * check as the badge content and skips the group when that check returns false.
 */
package app.call.state

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import runtime.ComposerOps.shouldExecute
import runtime.compose

class BadgeIconContent(
    private val item: BottomItem,
    private val kind: Int,
) : (Any, Composer, Int) -> Unit {
    override fun invoke(
        scope: Any,
        composer: Composer,
        flags: Int,
    ) {
        if (composer.shouldExecute(flags and 17 != 16, flags and 1)) {
            composer.compose { Icon(
                imageVector = item.icon,
                contentDescription = null,
            ) }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
