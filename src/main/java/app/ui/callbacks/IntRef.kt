/*
 * Mutable Int holder whose toString shows the value and a hexadecimal hash.
 */
package app.ui.callbacks

class IntRef {
    @JvmField var element: Int = 0

    override fun toString(): String = "IntRef(element = $element)@${hashCode().toString(16)}"
}
