@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package ui.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.text.style.TextForegroundStyle

/**
 * Only value and alpha vary between instances; color returns the same Color.Unspecified for every one.
 */
data class BrushStyle(val value: ShaderBrush, override val alpha: Float) : TextForegroundStyle {
    override val color: Color get() = Color.Unspecified

    override val brush: androidx.compose.ui.graphics.Brush = value
}
