package ui.style

import o1.o_2
import o1.p_2
import o1.s_2

/**
 * Only value and alpha vary between instances; b() returns the same s_2.g for every one.
 */
data class BrushStyle(val value: p_2, val alpha: Float) : o_2 {
    override fun a(): Float = alpha

    override fun b(): Long = s_2.g

    override fun c(): o1.o_2 = value
}
