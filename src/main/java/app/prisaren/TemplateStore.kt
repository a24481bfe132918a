/*
 * Keeps two message templates, a display name and profile data in the "bratevan_templates"
 * preferences, mirrored with the "templates" and "profiles" tables. The getters fall back to fixed
 * text when the stored value is blank. `saveTemplates` pushes to the server first and then writes
 * locally; `syncTemplates` pulls from the server and overwrites the local values. Both suspend
 * functions return null on success and an error message otherwise.
 */
package app.prisaren

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.annotation.StringRes
import com.bratevan.app.R
import com.bratevan.app.data.Templates.ProfileRow
import com.bratevan.app.data.Templates.TemplateRow
import com.bratevan.app.data.Templates.TemplateUpsert
import app.device.LogRedactor
import locale.ContextUtils
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import java.util.regex.Pattern

/**
 * Message templates are kept in the "bratevan_templates" preferences and mirrored to the "templates"
 * table.
 */
object TemplateStore {
    val defaultStrings = LocaleStrings()

    /**
     * This map holds only the "sl" key, so `getLocaleStrings` returns `defaultStrings`.
     */
    val stringsByLocale: Map<String, LocaleStrings> = mapOf(
        "sl" to defaultStrings
    )

    /**
     * A missing or blank stored value gives the fixed default; any other value is returned
     * untrimmed.
     */
    fun getPersonalMessage(context: Context): String {
        val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
        val stored = prefs.getString("personal_message", "") ?: ""
        if (stored.orEmpty().isNullOrBlank()) {
            getLocaleStrings(context)
            return "Zdravo, videl sem tvoj klic. Javim se cim prej."
        }
        return stored
    }

    fun getBusinessMessage(context: Context): String {
        val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
        val stored = prefs.getString("business_message", "") ?: ""
        if (stored.orEmpty().isNullOrBlank()) {
            getLocaleStrings(context)
            return "Nisem mogel dvigniti."
        }
        return stored
    }

    fun getLocaleStrings(context: Context): LocaleStrings {
        TemplateRegistry.forContext(context)
        return stringsByLocale["sl"] ?: defaultStrings
    }

    /**
     * With slug "ana" and country "SI", this returns the base link plus "?c=SI". With no slug, it
     * returns a fixed placeholder without a scheme.
     */
    fun buildProfileLink(context: Context, country: String?): String {
        val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
        val slug = prefs.getString("profile_slug", "") ?: ""
        return if (slug.orEmpty().isNotBlank()) {
            val base = "https://profiles.example/p/$slug"
            if (country != null) "$base?c=$country" else base
        } else {
            "profiles.example/p/vasa-povezava"
        }
    }

    /**
     * "  Hi  " becomes "Hi.", "Done!" stays as it is, and whitespace-only input gives "".
     */
    fun ensureSentenceEnd(input: String): String {
        val trimmed = input.trim()
        if (trimmed.isEmpty()) return ""
        val hasPunct = Pattern.compile("[.!?]$").matcher(trimmed).find()
        return if (hasPunct) trimmed else "$trimmed."
    }

    suspend fun saveTemplates(
        context: Context,
        personal: String,
        business: String,
        displayName: String
    ): String? {
        return try {
            // If no user is signed in, a localized error is returned without any network call.
            val userId = ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null) {
                return localizedString(context, R.string.error_not_signed_in)
            }
            // The upsert runs before the local write, so a failing upsert leaves the local
            // preferences unchanged.
            ServiceLocator.getService().postgrest.from("templates").upsert(
                listOf(TemplateUpsert(
                    userId = userId,
                    personalMessage = personal,
                    businessMessage = business,
                    displayName = displayName
                ))
            )
            context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit()
                .putString("personal_message", personal)
                .putString("business_message", business)
                .putString("display_name", displayName)
                .apply()
            null
        } catch (e: Exception) {
            Log.e("BratevanCall", "SAVE NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            // The caller gets the redacted exception text, or a localized fallback when that is
            // null.
            LogRedactor.redactMessage(e) ?: localizedString(context, R.string.error_save_failed)
        }
    }

    suspend fun syncTemplates(context: Context): String? {
        return try {
            val sessionUserId = ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (sessionUserId == null) {
                return localizedString(context, R.string.error_not_signed_in)
            }
            val rows: List<TemplateRow> = ServiceLocator.getService().postgrest.from("templates").select {
                filter {
                    eq("user_id", sessionUserId)
                }
            }.decodeList<TemplateRow>()
            // Only the first row is used.
            val row = rows.firstOrNull()
            val profiles: List<ProfileRow> = ServiceLocator.getService().postgrest.from("profiles").select {
                filter {
                    eq("id", sessionUserId)
                }
            }.decodeList<ProfileRow>()
            val profile = profiles.firstOrNull()
            // With no template row, the local messages become empty strings, which the getters
            // then replace with defaults.
            val editor = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit()
                .putString("personal_message", row?.personalMessage ?: "")
                .putString("business_message", row?.businessMessage ?: "")
                .putString("display_name", row?.displayName ?: "")
            // Podatki profila se prepišejo le, če profil obstaja.
            if (profile != null) {
                // When the profile is null, the stored slug and country are left as they were.
                editor.putString("profile_slug", profile.slug ?: "")
                    .putString("home_country", profile.homeCountry ?: "")
            }
            editor.apply()
            null
        } catch (e: Exception) {
            Log.e("BratevanCall", "SYNC NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            LogRedactor.redactMessage(e) ?: localizedString(context, R.string.error_sync_failed)
        }
    }

    /**
     * Resolves the string in the app's chosen locale. The configuration is copied so the passed
     * context keeps its own.
     */
    private fun localizedString(context: Context, @StringRes resId: Int): String {
        val config = Configuration(context.resources.configuration)
        config.setLocale(ContextUtils.appLocale(context))
        return context.createConfigurationContext(config).getString(resId)
    }
}
