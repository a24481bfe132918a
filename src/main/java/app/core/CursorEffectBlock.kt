package app.core

import foundation.TextFields
import kotlinx.coroutines.CoroutineScope

/**
 * The text cursor's effect (ComposeBlock kind 0, keyed on the text and the selection): shows the
 * cursor and runs its blink from the start. Kind 0 is the only kind.
 */
class CursorEffectBlock(private val cursorState: Any, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TextFields.snapToVisibleAndAnimate(cursorState)
}
