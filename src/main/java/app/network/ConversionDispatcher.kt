package app.network

import android.content.Context
import android.content.ContextWrapper
import e3.f_2
import app.feed.e_2
import i4.c_2
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.a
import io.ktor.client.request.b
import io.ktor.client.request.e
import io.ktor.client.request.j
import io.ktor.http.URLBuilder
import io.ktor.http.auth.a
import l0.h0_2
import l4.g_2
import l4.n_2
import l4.p_2
import l4.w_2
import m.m_2
import m.q0_2
import m.v1_2
import m.x0_2
import n1.b_2
import vd.j_2

/**
 * Each kind casts its input to the type that branch expects, so an input of the wrong type throws
 * ClassCastException. Kinds above 28 fall to the else branch.
 */
class ConversionDispatcher(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val p1: HttpRequestBuilder = p1 as HttpRequestBuilder
                e(p1)
            }
            1 -> {
                val p1: HttpRequestBuilder = p1 as HttpRequestBuilder
                j(p1)
            }
            2 -> {
                val p1: HttpRequestBuilder = p1 as HttpRequestBuilder
                b(p1)
            }
            3 -> {
                val p1: URLBuilder = p1 as URLBuilder
                b(p1)
            }
            4 -> {
                val p1: URLBuilder = p1 as URLBuilder
                a(p1)
            }
            5 -> {
                val p1: j_2 = p1 as j_2
                a(p1)
            }
            6 -> {
                val p1: b_2 = p1 as b_2
                val p0: Long = p1.a
                // The mask clears bit 63 and bit 31, the sign bit of each packed half, so the sign
                // of either half does not affect the comparison.
                if ((0x7fffffff7fffffffL and p0) != 9205357640488583168L) {
                    // The high 32 bits become the first float and the low 32 bits the second.
                    val f: kotlin.Float = java.lang.Float.intBitsToFloat((p0 shr 32).toInt())
                    val f2: kotlin.Float = java.lang.Float.intBitsToFloat((p0 and 4294967295L).toInt())
                    m_2(f, f2)
                } else {
                    val plugin = h0_2.a
                    plugin
                }
            }
            7 -> {
                val p1: m_2 = p1 as m_2
                val f3: kotlin.Float = p1.a
                val f4: kotlin.Float = p1.b
                // The low word is masked so negative bits do not sign-extend into the high half.
                // For example, -1.0f is 0xBF800000; unmasked it would become 0xFFFFFFFFBF800000.
                val bits: Long = (java.lang.Float.floatToRawIntBits(f3).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(f4).toLong() and 4294967295L)
                b_2(bits)
            }
            8 -> {
                val p1: Context = p1 as Context
                // Only a ContextWrapper has a base context; any other Context yields null.
                if (p1 is ContextWrapper) {
                    val plugin2: Context = p1.baseContext
                    plugin2
                } else {
                    null
                }
            }
            9 -> {
                val p1: Context = p1 as Context
                if (p1 is ContextWrapper) {
                    val plugin3: Context = p1.baseContext
                    plugin3
                } else {
                    null
                }
            }
            10 -> {
                p1 as c_2
                g_2()
            }
            11 -> {
                val p1: n_2 = p1 as n_2
                p1.h
            }
            12 -> {
                val p1: n_2 = p1 as n_2
                // Yields null unless the n_2 is a p_2.
                if (p1 is p_2) {
                    val p0 = p1
                    val fc: e_2 = p0.k
                    fc.b(fc.a)
                } else {
                    null
                }
            }
            13 -> {
                val p1: w_2 = p1 as w_2
                p1.b = true
                Unit
            }
            14 -> {
                p1 as m.i_2
                Unit
            }
            15 -> {
                val p1: x0_2 = p1 as x0_2
                // k is read before and after the call, and the rest runs only if the call changed
                // it.
                val p0: Long = p1.k
                val delay: Lazy<*> = v1_2.b
                val f = delay.value as f1.b0_2
                f.c(p1, v1_2.a, p1.l)
                val p0b: Long = p1.k
                if (p0 != p0b) {
                    val playbackObserver: q0_2? = p1.s
                    if (playbackObserver != null) {
                        // If a is above the new k, F0 runs. Otherwise g takes the new k, and h is
                        // recomputed only when b is null.
                        if (playbackObserver.a > p0b) {
                            p1.F0()
                        } else {
                            playbackObserver.g = p0b
                            if (playbackObserver.b == null) {
                                // For example, with e.a(0) = 0.25 and k = 1000, O receives 750.0.
                                playbackObserver.h = fb.a_2.O((1.0 - playbackObserver.e.a(0)) * p1.k)
                            }
                        }
                    } else if (p0b != 0L) {
                        p1.I0()
                    }
                }
                Unit
            }
            16 -> {
                val p1: Function0<*> = p1 as Function0<*>
                // The function runs only for its side effect; its result is dropped and Unit is
                // returned.
                p1()
                Unit
            }
            17 -> {
                val p1: Float = p1 as Float
                m.l_2(p1)
            }
            18 -> {
                val p1: Int = p1 as Int
                m.l_2(p1.toFloat())
            }
            19 -> {
                val plugin7: m.l_2 = p1 as m.l_2
                // toInt truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0.
                val plugin8: Int = plugin7.a.toInt()
                plugin8
            }
            20 -> {
                val p1: f_2 = p1 as f_2
                m.l_2(p1.f)
            }
            21 -> {
                val p1: m.l_2 = p1 as m.l_2
                f_2(p1.a)
            }
            22 -> {
                val p1: e3.g_2 = p1 as e3.g_2
                val p0: Long = p1.a
                val f5: kotlin.Float = java.lang.Float.intBitsToFloat((p0 shr 32).toInt())
                val f6: kotlin.Float = java.lang.Float.intBitsToFloat((p0 and 4294967295L).toInt())
                m_2(f5, f6)
            }
            23 -> {
                val p1: m_2 = p1 as m_2
                val f7: kotlin.Float = p1.a
                val f8: kotlin.Float = p1.b
                val bits2: Long = (java.lang.Float.floatToRawIntBits(f7).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(f8).toLong() and 4294967295L)
                e3.g_2(bits2)
            }
            24 -> {
                val p1: n1.e_2 = p1 as n1.e_2
                val p0: Long = p1.a
                val f9: kotlin.Float = java.lang.Float.intBitsToFloat((p0 shr 32).toInt())
                val f10: kotlin.Float = java.lang.Float.intBitsToFloat((p0 and 4294967295L).toInt())
                m_2(f9, f10)
            }
            25 -> {
                val p1: m_2 = p1 as m_2
                val f11: kotlin.Float = p1.a
                val f12: kotlin.Float = p1.b
                val bits3: Long = (java.lang.Float.floatToRawIntBits(f11).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(f12).toLong() and 4294967295L)
                n1.e_2(bits3)
            }
            26 -> {
                val p1: b_2 = p1 as b_2
                val f13: kotlin.Float = java.lang.Float.intBitsToFloat((p1.a shr 32).toInt())
                val f14: kotlin.Float = java.lang.Float.intBitsToFloat((p1.a and 4294967295L).toInt())
                m_2(f13, f14)
            }
            27 -> {
                val p1: m_2 = p1 as m_2
                val f15: kotlin.Float = p1.a
                val f16: kotlin.Float = p1.b
                val bits4: Long = (java.lang.Float.floatToRawIntBits(f15).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(f16).toLong() and 4294967295L)
                b_2(bits4)
            }
            28 -> {
                val p1: e3.j_2 = p1 as e3.j_2
                val p0b: Long = p1.a
                // Each half is read as a signed Int and then converted to a float, not
                // reinterpreted as float bits. A low half of 0xFFFFFFFF gives -1.0.
                m_2((p0b shr 32).toInt().toFloat(), (p0b and 4294967295L).toInt().toFloat())
            }
            else -> {
                val p1: m_2 = p1 as m_2
                // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
                val l: Long = Math.round(p1.a).toLong()
                val l2: Long = Math.round(p1.b).toLong()
                // Masking the low value keeps a negative one out of the high half. For example,
                // (1, -1) packs to 0x00000001FFFFFFFF.
                val bits5: Long = (l shl 32) or (l2 and 4294967295L)
                e3.j_2(bits5)
            }
        }
    }
}
