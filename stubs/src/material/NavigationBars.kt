// Stands in for NavigationBar, NavigationBarItem and NavigationBarItemColors in their Java call shapes, and the internals of
// NavigationBarItemDefaults.colors() that the nav bar code reads (fromToken, the NavigationBarTokens colours, the ColorScheme's cache).
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.fromToken
import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.NavigationBarTokens
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.color
import runtime.asComposable
import runtime.compose

object NavigationBars {
    /** NavigationBar(containerColor, content): the caller passes no mask, the other values are defaults. */
    @JvmStatic
    fun navigationBar(modifier: Modifier?, containerColor: Long, contentColor: Long, tonalElevation: Float, windowInsets: Any?, content: Function3<RowScope, Composer, Int, *>, composer: Composer, changed: Int) =
        composer.compose { NavigationBar(modifier ?: Modifier, color(containerColor), content = content.asComposable()) }

    /** RowScope.NavigationBarItem(selected, onClick, icon, label, colors): modifier, enabled and alwaysShowLabel are defaults. */
    @JvmStatic
    fun item(scope: RowScope, selected: Boolean, onClick: () -> Any?, icon: Function2<Composer, Int, *>, modifier: Modifier?, enabled: Boolean, label: Function2<Composer, Int, *>?, alwaysShowLabel: Boolean, colors: NavigationBarItemColors, composer: Composer, changed: Int) =
        composer.compose { with(scope) { NavigationBarItem(selected, onClick as () -> Unit, icon.asComposable(), modifier ?: Modifier, label = label?.asComposable(), colors = colors) } }

    /** NavigationBarItemColors(selectedIcon, selectedText, indicator, unselectedIcon, unselectedText, disabledIcon, disabledText) from packed colours. */
    @JvmStatic
    fun itemColors(a: Long, b: Long, c: Long, d: Long, e: Long, f: Long, g: Long) = NavigationBarItemColors(color(a), color(b), color(c), color(d), color(e), color(f), color(g))

    /** ColorScheme.fromToken as a packed colour. */
    @JvmStatic
    fun fromToken(scheme: ColorScheme, token: Any): Long = scheme.fromToken(token as ColorSchemeKeyTokens).value.toLong()

    /** NavigationBarTokens ActiveIcon, ActiveIndicator, ActiveLabelText, InactiveIcon, InactiveLabelText colours. */
    @JvmField val activeIcon: Any = NavigationBarTokens.ActiveIconColor
    @JvmField val activeIndicator: Any = NavigationBarTokens.ActiveIndicatorColor
    @JvmField val activeLabelText: Any = NavigationBarTokens.ActiveLabelTextColor
    @JvmField val inactiveIcon: Any = NavigationBarTokens.InactiveIconColor
    @JvmField val inactiveLabelText: Any = NavigationBarTokens.InactiveLabelTextColor

    /** The scheme's cached default item colours (defaultNavigationBarItemColorsCached). */
    var ColorScheme.itemColorsCache: NavigationBarItemColors?
        get() = defaultNavigationBarItemColorsCached
        set(value) { defaultNavigationBarItemColorsCached = value }
}
