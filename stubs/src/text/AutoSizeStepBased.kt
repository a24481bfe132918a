// Stand-in for foundation 1.8's TextAutoSize.StepBased, absent from foundation 1.7.6: the sizes material.Texts.text shrinks through.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package text

import androidx.compose.ui.text.TextStyle

/** Packed TextUnit longs: the text starts at [max] and steps down by [step] while it overflows, never below [min]. */
data class AutoSizeStepBased(val min: Long, val max: Long, val step: Long) {
    companion object {
        /** TextStyle.fontSize as a packed long (the mangled getter Java cannot call). */
        @JvmStatic
        fun fontSize(style: TextStyle): Long = style.fontSize.packedValue
    }
}
