package app.activity

import app.core.LifecycleDisposable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Kind 0 returns the disposable for a DisposableEffect over [text] and [error];
 * the other kinds store the new text and clear [error].
 */
class TextStateSetter(
    val text: MutableState<Any?>,
    val error: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kinds 1, 2 and every other value run the same update.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            value as DisposableEffectScope
            LifecycleDisposable(2, text, error)
        }

        // Setting the text always clears error, so an earlier error never stays next to newly
        // entered text.
        1 -> {
            text.value = value as String
            error.value = null
            kotlin.Unit
        }

        2 -> {
            text.value = value as String
            error.value = null
            kotlin.Unit
        }

        else -> {
            text.value = value as String
            error.value = null
            kotlin.Unit
        }
    }
}
