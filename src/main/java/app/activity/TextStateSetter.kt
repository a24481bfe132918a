package app.activity

import app.core.LifecycleDisposable
import oa.b0_2
import t0.g0_2
import t0.u0_2

/**
 * Kind 0 returns the disposable for a DisposableEffect over [text] and [error];
 * the other kinds store the new text and clear [error].
 */
class TextStateSetter(
    val text: u0_2,
    val error: u0_2,
    val kind: Int,
) : db.k_2 {
    /**
     * Kinds 1, 2 and every other value run the same update.
     */
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            value as g0_2
            LifecycleDisposable(2, text, error)
        }

        // Setting the text always clears error, so an earlier error never stays next to newly
        // entered text.
        1 -> {
            text.value = value as String
            error.value = null
            b0_2.a
        }

        2 -> {
            text.value = value as String
            error.value = null
            b0_2.a
        }

        else -> {
            text.value = value as String
            error.value = null
            b0_2.a
        }
    }
}
