package app.theme

import androidx.compose.ui.graphics.Color

// The app's one set of colours. Plain composables use these Color values; the Java-shaped screen
// code reads the same colours as packed longs through AppColors.

/** Brand blue, also the notification colour. */
val BrandColor = Color(0xFF2560E8)
val AccentColor = BrandColor
val AccentDarkColor = Color(0xFF1A3F9E)
val AccentLightColor = Color(0xFFBFD0FA)

/** Near-black text. */
val InkColor = Color(0xFF1C1B1F)
val ErrorColor = Color(0xFFC62828)
val WarningColor = Color(0xFFB25E00)
val AlertColor = Color(0xFFE65100)
val DestructiveColor = Color(0xFFB3261E)
val OkGreen = Color(0xFF2E7D32)
val StatusColor = OkGreen
val FailedRed = ErrorColor
val PendingGray = Color(0xFF9E9E9E)
val OverlayAccent = BrandColor
val OverlayDisabled = Color(0xFFBDBDBD)
val DividerColor = Color(0xFFE0E0E0)
val PlaceholderColor = Color(0xFFE6E8EE)

/** The same colours as packed Color longs, as the Java-shaped screen code passes them. */
object AppColors {
    @JvmField val accent = AccentColor.value.toLong()
    @JvmField val dividerColor = DividerColor.value.toLong()
    @JvmField val errorColor = ErrorColor.value.toLong()
    @JvmField val dangerColor = DestructiveColor.value.toLong()
    @JvmField val signOutColor = DestructiveColor.value.toLong()
    @JvmField val selected = AccentColor.value.toLong()
    @JvmField val indicator = AccentLightColor.value.toLong()
    @JvmField val unselected = Color(0xFF5F6368).value.toLong()
    @JvmField val placeholder = PlaceholderColor.value.toLong()
    @JvmField val cardTitle = InkColor.value.toLong()
}
