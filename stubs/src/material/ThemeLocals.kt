// Stands in for q0.l0_2.a ≡ material.ColorLocal.LOCAL ≡ ColorPaletteLocals.LOCAL and q0.t4_2.a ≡ TypographyLocal(s).LOCAL (LocalColorScheme, LocalTypography: internal), and the ColorScheme colours Java reads (mangled getters).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package material

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.material3.Typography

object ColorPaletteLocals {
    @JvmField val LOCAL: ProvidableCompositionLocal<ColorScheme> = LocalColorScheme

    /** ColorScheme colours as packed longs, for Java (q0.k0_2 .s/.p/.w/.c, ColorTokens.secondaryContent, ColorPalette.secondaryColor). */
    @JvmStatic fun onSurfaceVariant(scheme: ColorScheme) = scheme.onSurfaceVariant.value.toLong()
    @JvmStatic fun surface(scheme: ColorScheme) = scheme.surface.value.toLong()
    @JvmStatic fun surfaceVariant(scheme: ColorScheme) = scheme.surfaceVariant.value.toLong()
}

object TypographyLocals {
    @JvmField val LOCAL: ProvidableCompositionLocal<Typography> = LocalTypography
}
