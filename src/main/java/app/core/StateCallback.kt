package app.core

import db.EffectFunction
import input.ConnectionListener
import input.Event
import layout.LayoutNode
import text.ZoomConstants

class StateCallback(
    @JvmField val holder: ConnectionState,
    @JvmField val kind: Int,
) : EffectFunction {
    override fun invoke(p1: Any?): Any? {
        val event = p1
        when (kind) {
            0 -> {
                val node = event as LayoutNode
                holder.layoutHolder()?.layoutNode = node
            }
            1 -> holder.focusedState.value = event as Boolean
            2 -> {
                val dispatcher = holder
                val expanded = dispatcher.expandedState
                val cl = event as ConnectionListener
                val currentGesture = cl.content.text
                val lastGesture = dispatcher.lastContent
                // Mode and menu reset only when the text differs from the last content's, with a
                // null last content counting as different. If expanded, only the expanded flag is
                // cleared.
                if (currentGesture != lastGesture?.text) {
                    dispatcher.modeState.value = Mode.None
                    if (expanded.value as Boolean) {
                        expanded.value = false
                    } else {
                        dispatcher.menuShownState.value = false
                    }
                }
                // Both ranges reset on every call, whether or not the text changed, and before
                // onValueChange runs.
                dispatcher.setPrimaryRange(ZoomConstants.zero)
                dispatcher.setSecondaryRange(ZoomConstants.zero)
                dispatcher.onValueChange.invoke(cl)
                val ball = dispatcher.scope
                ball.owner?.invalidate(ball, null)
            }
            // Kind 3 returns Unit; other unmatched kinds return the runAction result.
            3 -> holder.actionRunner.runAction((event as Event).code)
            else -> return holder.actionRunner.runAction((event as Event).code)
        }
        return Unit
    }
}
