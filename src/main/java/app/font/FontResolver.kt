package app.font

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.a1_2
import androidx.lifecycle.p_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.y0_2

import c4.o_2

import java.util.UUID

import u0.k0_2

import w2.s_2
import w2.u_2
import w2.x_2

/**
 * Both companion helpers and the overrides below can be used without an instance; instance starts
 * as null.
 */
class FontResolver : i4.b_2, h6.a_2, x_2, x7.a_2 {
    companion object {
        @JvmField
        var instance: FontResolver? = null

        @JvmStatic
        fun createViewModelProvider(owner: a1_2, factory: w0_2?, defaultsMask: Int): y0_2 {
            var resolvedFactory = factory
            // Bit 2 of the mask marks the factory argument as omitted
            if ((defaultsMask and 2) != 0) {
                resolvedFactory = if (owner is androidx.lifecycle.k_2) owner.c() else k4.a_2.a
            }
            val extras: i4.c_2 = if (owner is androidx.lifecycle.k_2) owner.d() else i4.a_2.b
            // A null factory without bit 2 set throws here.
            return y0_2(owner.e(), resolvedFactory!!, extras)
        }

        @JvmStatic
        fun createBackStackEntry(
            navContext: o_2?,
            destination: l4.n_2,
            arguments: Bundle?,
            hostLifecycleState: p_2,
            viewModelStoreProvider: l4.g_2?
        ): l4.d_2 {
            // Each call gets a fresh random id, so entries for the same destination stay distinct.
            val id = UUID.randomUUID().toString()
            return l4.d_2(navContext, destination, arguments, hostLifecycleState, viewModelStoreProvider, id, null)
        }

        @JvmStatic
        fun createTypeface(familyName: String?, weight: s_2?, style: Int): Typeface {
            // The unnamed request with no style and this weight returns the shared default without
            // computing a style.
            if (style == 0 && weight == s_2.j && familyName.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            val typefaceStyle = k0_2.L(weight, style)
            // An empty family name is treated like null.
            if (!familyName.isNullOrEmpty()) {
                return Typeface.create(familyName, typefaceStyle)
            }
            return Typeface.defaultFromStyle(typefaceStyle)
        }

        @JvmStatic
        fun findMatchingCert(info: PackageInfo, vararg certs: CertData): CertData? {
            val signatures = info.signatures
            if (signatures != null) {
                // Any count other than exactly one, including an empty array, returns null.
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                val candidate = CertBytes(signatures[0].toByteArray())
                for (i in certs.indices) {
                    // The first match in argument order wins; a null signatures array matches
                    // nothing.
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
                val applicationInfo: ApplicationInfo? = info.applicationInfo
                // 0x81 is FLAG_SYSTEM (0x1) or FLAG_UPDATED_SYSTEM_APP (0x80); either flag lets
                // every trusted certificate match.
                applicationInfo != null && (applicationInfo.flags and 0x81) != 0
            } else {
                true
            }
            // With no signatures the check fails before any certificate is compared.
            if (info.signatures == null) {
                return false
            }
            val match = if (checkAllCerts) {
                findMatchingCert(info, *GoogleCerts.trustedCerts)
            } else {
                findMatchingCert(info, GoogleCerts.trustedCerts[0])
            }
            return match != null
        }
    }

    override fun b(weight: s_2, style: Int): Typeface {
        return createTypeface(null, weight, style)
    }

    override fun c(): Long {
        // Counts from boot, including deep sleep, so wall-clock changes do not affect it.
        return SystemClock.elapsedRealtime()
    }

    override fun e(family: u_2, weight: s_2, style: Int): Typeface {
        val bucket = weight.f / 100
        // Integer division by 100 buckets the value: 0–199 thin, 200–399 light, 500–599 medium,
        // 800–1099 black; 400–499, 600–799, negatives and 1100 up use plain sans-serif. For
        // example, 550 gives bucket 5, "sans-serif-medium".
        val familyName = if (bucket >= 0 && bucket < 2) {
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
        var typeface: Typeface? = null
        if (familyName.isNotEmpty()) {
            val candidate = createTypeface(familyName, weight, style)
            // A result equal to a default typeface means the named family is not available
            if (candidate != Typeface.create(Typeface.DEFAULT, k0_2.L(weight, style))
                && candidate != createTypeface(null, weight, style)
            ) {
                typeface = candidate
            }
        }
        // When the named family matched a default, plain "sans-serif" is used with the same weight
        // and style.
        if (typeface == null) {
            return createTypeface("sans-serif", weight, style)
        }
        return typeface
    }

    /**
     * Throws NameNotFoundException when the package is not installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // 64 requests the package signatures
        return manager.getPackageInfo(packageName, 64).signatures
    }

    @Suppress("UNCHECKED_CAST")
    override fun j0(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Traces of 1024 frames or fewer are returned as the same array.
        if (elements.size <= 1024) {
            return elements
        }
        // Keep the first and the last 512 frames
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        // The last 512 frames go into slots 512–1023; with 3000 frames these are source indices
        // 2488–2999.
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        // The two copies fill all 1024 slots, so the array holds no null entries.
        return trimmed as Array<StackTraceElement>
    }
}
