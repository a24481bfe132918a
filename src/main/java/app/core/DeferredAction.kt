/*
 * Holds a target, a flag and a kind, and defers one action until invoke() runs it. The kind picks
 * the action, and each action casts target to the type it needs.
 */
package app.core

import androidx.activity.OnBackPressedCallback
import internals.PrivateFields

class DeferredAction(
    val target: Any?,
    val flag: Boolean,
    val kind: Int,
) : () -> Any? {
    /**
     * Takes the same arguments in a different order and builds an identical object.
     */
    constructor(flag: Boolean, target: Any?, kind: Int) : this(target, flag, kind)

    /**
     * Every branch returns Unit. A target that does not match its branch's cast fails with
     * ClassCastException.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val callback = target
                val enable = flag
                // With flag false, this kind does nothing.
                if (enable) {
                    val active: Any? = TODO("unidentified text-input holder of ${'$'}callback")
                    if (active != null) {
                        (active as kotlinx.coroutines.channels.SendChannel<Unit>).trySend(Unit)
                    }
                }
                Unit
            }

            1 -> {
                val delegate = target as OnBackPressedCallback
                // The flag is stored before finish runs, so finish sees the new value.
                PrivateFields.set(delegate, "isEnabled", flag)
                // If enabledChangedCallback is null, only isEnabled changes and no notification
                // runs.
                val finish = PrivateFields.get<Any?>(delegate, "enabledChangedCallback")
                if (finish != null) {
                    (finish as () -> Any?).invoke()
                }
                Unit
            }

            2 -> {
                // A false flag makes this kind a no-op.
                val callback = target as () -> Any?
                if (flag) {
                    callback.invoke()
                }
                Unit
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here and passes the inverted flag, so
                // flag true calls toggle(false).
                val toggle = target as (Boolean) -> Any?
                toggle.invoke(!flag)
                Unit
            }
        }
    }
}
