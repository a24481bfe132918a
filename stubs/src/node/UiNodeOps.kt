// Stands in for the ComposeUiNode.Companion constructor and setters (internal to Kotlin callers), for the Layout node sequence.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST")

package node

import androidx.compose.ui.node.ComposeUiNode

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object UiNodeOps {
    @JvmField val factory: () -> Any = ComposeUiNode.Constructor
    @JvmField val setMeasurePolicy: Function2<*, Any?, Unit> = ComposeUiNode.SetMeasurePolicy as Function2<*, Any?, Unit>
    @JvmField val setLocalMap: Function2<*, Any?, Unit> = ComposeUiNode.SetResolvedCompositionLocals as Function2<*, Any?, Unit>
    @JvmField val setCompositeKeyHash: Function2<*, Int, Unit> = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Function2<*, Any?, Unit> = ComposeUiNode.SetModifier as Function2<*, Any?, Unit>

    /** The 1.8+ check on reused nodes that the Layout sequence applies; 1.7.6 has none. */
    @JvmField val resetModifier: Function1<*, Unit> = { _: Any? -> }
}
