// Stands in for the AwaitPointerEventScope calls made outside their restricted lambdas
// (app/core/TaskLoopCoroutine): awaitFirstDown, awaitPointerEvent and awaitAllPointersUp (internal;
// 1.7.6's takes no pass) as function values, which a plain suspend function may invoke.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package gestures

import androidx.compose.foundation.gestures.awaitAllPointersUp as allPointersUp
import androidx.compose.foundation.gestures.awaitFirstDown as firstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange

object PointerScopes {
    val awaitFirstDown: suspend AwaitPointerEventScope.(Boolean) -> PointerInputChange = { requireUnconsumed -> firstDown(requireUnconsumed) }

    val awaitPointerEvent: suspend AwaitPointerEventScope.(PointerEventPass) -> PointerEvent = { pass -> awaitPointerEvent(pass) }

    val awaitAllPointersUp: suspend AwaitPointerEventScope.(PointerEventPass) -> Unit = { _ -> allPointersUp() }
}
