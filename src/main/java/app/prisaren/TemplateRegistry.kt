package app.prisaren

import android.content.Context
import java.util.Locale
import locale.ContextUtils

/** Locale-specific texts of the message templates; the built-in texts are Slovenian only. */
class LocaleStrings

object TemplateRegistry {
    /** The locale whose templates apply to [context]. */
    fun forContext(context: Context): Locale = ContextUtils.appLocale(context)
}
