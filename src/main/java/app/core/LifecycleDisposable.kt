package app.core

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Kind 2: when its field leaves the composition, the typed [text] and its [error] are reset. */
class LifecycleDisposable(val kind: Int, val text: MutableState<Any?>, val error: MutableState<Any?>) : DisposableEffectResult {
    override fun dispose() {
        text.value = ""
        error.value = null
    }
}
