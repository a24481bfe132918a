// Stands in for material3's LocalColorScheme and LocalTypography (internal), and the ColorScheme colours Java reads (mangled getters).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package material

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.material3.Typography

object ColorPaletteLocals {
    @JvmField val LOCAL: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme

    /** ColorScheme colours as packed longs, for Java. */
    @JvmStatic fun onSurfaceVariant(scheme: ColorScheme) = scheme.onSurfaceVariant.value.toLong()
    @JvmStatic fun surface(scheme: ColorScheme) = scheme.surface.value.toLong()
    @JvmStatic fun surfaceVariant(scheme: ColorScheme) = scheme.surfaceVariant.value.toLong()
}

object TypographyLocals {
    @JvmField val LOCAL: ProvidableCompositionLocal<Typography> = LocalTypography
}
