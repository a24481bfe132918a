package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app speaks one language (Config: languageTag=sl) whatever the system locale is.
 */
object ContextUtils {
    fun appLocale(context: Context): Locale = Locale.forLanguageTag("sl")

    /** A context whose resources resolve in the app's locale. */
    fun localized(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(appLocale(context))
        return context.createConfigurationContext(configuration)
    }
}
