package app.core

class DeferredAction(
    val target: Any?,
    val flag: Boolean,
    val kind: Int,
) : () -> Any? {
    /**
     * Takes the same arguments in a different order and builds an identical object.
     */
    constructor(flag: Boolean, target: Any?, kind: Int) : this(target, flag, kind)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val callback = target as j0.b_2
                val enable = flag
                if (enable) {
                    val active = callback.i()
                    if (active != null) {
                        (active as ce.o0).o(Unit)
                    }
                }
                Unit
            }

            1 -> {
                val delegate = target as d.d_2
                // The flag is stored before finish runs, so finish sees the new value.
                delegate.a = flag
                val finish = delegate.c
                if (finish != null) {
                    (finish as () -> Any?).invoke()
                }
                Unit
            }

            2 -> {
                val callback = target as () -> Any?
                if (flag) {
                    callback.invoke()
                }
                Unit
            }
            else -> {
                val toggle = target as (Boolean) -> Any?
                toggle.invoke(!flag)
                Unit
            }
        }
    }
}
