/*
 * Gathers several platform hooks in one class: it builds ViewModelProviders and navigation
 * back-stack entries, maps Compose font weights and styles to Android typefaces, checks a
 * package's signing certificate against a trusted set, reads elapsed time and trims long stack
 * traces. The typeface path runs from createNamed and createDefault into createTypeface, which
 * picks between Typeface.DEFAULT, a named family and a default-style face. isGoogleSigned decides
 * how many trusted certificates to offer and hands them to findMatchingCert, which accepts a
 * package only when it carries exactly one signature. The static instance field is never read or
 * written by these methods.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.font

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.HasDefaultViewModelProviderFactory

import androidx.lifecycle.viewmodel.CreationExtras

import java.util.UUID

import internals.androidTypefaceStyle

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.PlatformTypefaces
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.lifecycle.viewmodel.internal.DefaultViewModelProviderFactory
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavViewModelStoreProvider
import com.google.android.datatransport.runtime.time.Clock
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import internals.absent

class FontResolver : ViewModelProvider.Factory, Clock, PlatformTypefaces, StackTraceTrimmingStrategy {
    companion object {
        /**
         * Exposed to Java as a plain static field, so callers read and assign it without a getter.
         */
        @JvmField
        var instance: FontResolver? = null

        @JvmStatic
        fun createViewModelProvider(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory?, defaultsMask: Int): ViewModelProvider {
            // When the bit with value 2 is clear, the passed factory is used as is, and a null one
            // makes the !! below throw. Example: mask 2 with an owner that does not implement
            // HasDefaultViewModelProviderFactory ends up with DefaultViewModelProviderFactory.
            var resolvedFactory = factory
            // Bit 2 of the mask marks the factory argument as omitted
            if ((defaultsMask and 2) != 0) {
                resolvedFactory = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else DefaultViewModelProviderFactory
            }
            // Extras do not depend on the mask, so a caller-supplied factory still receives the
            // owner's default creation extras; owners without defaults get CreationExtras.Empty.
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
            return ViewModelProvider(owner.viewModelStore, resolvedFactory!!, extras)
        }

        @JvmStatic
        fun createBackStackEntry(
            navContext: Context?,
            destination: NavDestination,
            arguments: Bundle?,
            hostLifecycleState: Lifecycle.State,
            viewModelStoreProvider: NavViewModelStoreProvider?
        ): NavBackStackEntry {
            // Each call draws a fresh random UUID as the entry id, so two entries built for the
            // same destination and arguments still get distinct ids.
            val id = UUID.randomUUID().toString()
            return NavBackStackEntry.create(navContext, destination, arguments, hostLifecycleState, viewModelStoreProvider, id, null)
        }

        @JvmStatic
        fun createTypeface(familyName: String?, weight: FontWeight?, style: Int): Typeface {
            // Shortcut for the plain case: style 0, FontWeight.Normal and a null or empty family
            // name return the shared Typeface.DEFAULT without computing a style.
            if (style == 0 && weight == FontWeight.Normal && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = androidTypefaceStyle(weight, style)
            // An empty string is treated the same as null: both fall through to the platform
            // default face for the computed style.
            if (!familyName.isNullOrEmpty()) {
                return Typeface.create(familyName, typefaceStyle)
            }
            return Typeface.defaultFromStyle(typefaceStyle)
        }

        @JvmStatic
        fun findMatchingCert(info: PackageInfo, vararg certs: Any): Any? {
            // A null signature array means there is nothing to compare, and the method returns
            // null.
            val signatures = info.signatures
            if (signatures != null) {
                // Any count other than one, including an empty array, logs the warning and returns
                // null.
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                val candidate = absent<Any>("play-services-basement's package-private certificate bytes ('CertBytes')", signatures[0].toByteArray())
                // Certificates are compared with equals in the order given and the first equal one
                // is returned, so the caller learns which trusted entry matched.
                for (i in certs.indices) {
                    if (certs[i] == candidate) {
                        return certs[i]
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun isGoogleSigned(info: PackageInfo?): Boolean {
            if (info == null) {
                return false
            }
            // Play Store and Play services copies that are not system apps only match the first trusted certificate
            val checkAllCerts = if ("com.android.vending" == info.packageName || "com.google.android.gms" == info.packageName) {
                // A null applicationInfo counts as not a system app, so these two packages then
                // fall back to the first trusted certificate only.
                val applicationInfo: ApplicationInfo? = info.applicationInfo
                // Either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP lets every trusted certificate match.
                applicationInfo != null && (applicationInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0
            } else {
                true
            }
            if (info.signatures == null) {
                return false
            }
            // With checkAllCerts the whole trusted array is spread into the vararg; otherwise only
            // its element 0 is offered. Any non-null match yields true.
            val match = if (checkAllCerts) {
                findMatchingCert(info, *absent<Array<Any>>("play-services-basement's package-private trusted certificates ('GoogleCerts.trustedCerts')"))
            } else {
                findMatchingCert(info, absent<Array<Any>>("play-services-basement's package-private trusted certificates ('GoogleCerts.trustedCerts')")[0])
            }
            return match != null
        }
    }

    /**
     * Default-family request: with no family name, createTypeface returns either Typeface.DEFAULT
     * or the default face for the weight and style.
     */
    override fun createDefault(weight: FontWeight, fontStyle: FontStyle): Typeface { val style = fontStyle.value
        return createTypeface(null, weight, style)
    }

    /**
     * Milliseconds since boot, including deep sleep, so the value keeps rising even if the wall
     * clock is changed.
     */
    override fun getTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    override fun createNamed(family: GenericFontFamily, weight: FontWeight, fontStyle: FontStyle): Typeface { val style = fontStyle.value
        // Integer division buckets the weight by hundreds. Traced: 100 gives 1 and thin, 300 gives
        // 3 and light, 400 gives plain, 500 gives medium, 600 and 700 give 6 and 7 and plain, 800
        // to 1000 give 8 to 10 and black. The compound black condition reduces to buckets 8
        // through 10.
        val bucket = weight.weight / 100
        val sansSerifName = if (bucket >= 0 && bucket < 2) {
            "sans-serif-thin"
        } else if (bucket >= 2 && bucket < 4) {
            "sans-serif-light"
        } else if (bucket != 4) {
            if (bucket == 5) {
                "sans-serif-medium"
            } else if ((bucket < 6 || bucket >= 8) && bucket >= 8 && bucket < 11) {
                "sans-serif-black"
            } else {
                "sans-serif"
            }
        } else {
            "sans-serif"
        }
        // The same suffix goes on the requested family: serif at 550 asks for "serif-medium".
        val familyName = family.name + sansSerifName.removePrefix("sans-serif")
        // Stays null when the suffixed family is rejected, which sends control to the plain-family
        // fallback below.
        var typeface: Typeface? = null
        if (familyName.isNotEmpty()) {
            val candidate = createTypeface(familyName, weight, style)
            // A result equal to a default typeface means the named family is not available
            if (candidate != Typeface.create(Typeface.DEFAULT, androidTypefaceStyle(weight, style))
                && candidate != createTypeface(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        // When the named family matched a default, the plain family is used with the same weight
        // and style.
        if (typeface == null) {
            return createTypeface(family.name, weight, style)
        }
        return typeface
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; this
        // method passes it on to its caller.
        @Suppress("DEPRECATION")
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    @Suppress("UNCHECKED_CAST")
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of up to 1024 frames are returned as the same array, not a copy.
        if (elements.size <= 1024) {
            return elements
        }
        // Keep the first and the last 512 frames
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        // Example: 3000 frames keep indices 0 to 511 and 2488 to 2999, exactly 1024 entries.
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        // Both copies together fill every slot, so the unchecked cast never exposes a null.
        return trimmed as Array<StackTraceElement>
    }

    /** A member the copy lacks; nothing calls it. */
    override fun optionalOnDeviceFontFamilyByName(familyName: String, weight: FontWeight, style: FontStyle, variationSettings: FontVariation.Settings, context: Context): Typeface? =
        absent("PlatformTypefaces.optionalOnDeviceFontFamilyByName of the copy", familyName)
}
