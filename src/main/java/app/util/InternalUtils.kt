package app.util

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever

import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream

import androidx.core.util.Preconditions

import androidx.compose.ui.text.TextStyle

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.takeFrom
import io.ktor.http.Url

import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.Intrinsics

private typealias EffectFunction = (HttpRequestBuilder) -> Unit

/**
 * 3, 4 and 6 are SUCCEEDED, FAILED and CANCELLED in workStateName.
 */
fun isTerminalState(i: Int): Boolean = i == 3 || i == 4 || i == 6

/**
 * Only 1 to 4 are accepted; any other value throws NullPointerException.
 */
fun isBlockedState(i: Int): Boolean = when (i) {
    1, 2 -> false
    3, 4 -> true
    else -> throw NullPointerException()
}

fun hashCombineFloat(f: Float, i: Int, i1: Int): Int = (f.hashCode() + i) * i1

fun hashCombineVarintSize(i: Int, i1: Int, i2: Int) = CodedOutputStream.computeUInt32SizeNoTag(i) + i1 + i2

fun hashCombineVarintSizes(i: Int, i1: Int, i2: Int, i3: Int) = CodedOutputStream.computeTagSize(i) + i1 + i2 + i3

fun hashCombineObject(i: Int, i1: Int, m: TextStyle): Int = (m.hashCode() + i) * i1

/**
 * For example, ("a", 0, 31) gives (97 + 0) * 31 = 3007.
 */
fun hashCombineString(s: String, i: Int, i1: Int): Int = (s.hashCode() + i) * i1

fun createKey(s: String): IllegalStateException {
    Preconditions.checkNotNull(s)
    return IllegalStateException()
}

fun createRequest(k: EffectFunction): HttpRequestBuilder = HttpRequestBuilder().also { k.invoke(it) }

/**
 * The url is set before k runs, so k can still replace it.
 */
fun createRequestWithUrl(s: String, k: EffectFunction): HttpRequestBuilder {
    return HttpRequestBuilder().also { it.url(s) }.also { k.invoke(it) }
}

/**
 * The char goes last: ('!', "a", "b") gives "ab!".
 */
fun concatWithChar(c: Char, s: String, s1: String): String =
    StringBuilder(s).append(s1).append(c).toString()

/**
 * For example, (1, 2, "x=", ",y=") gives "x=1,y=2".
 */
fun concatIntPair(i: Int, i1: Int, s: String, s1: String): String =
    StringBuilder(s).append(i).append(s1).append(i1).toString()

fun concat(s: String, s1: String): String = s + s1

fun appendFloatChar(builder: StringBuilder, f: Float, c: Char): String =
    builder.append(f).append(c).toString()

fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String =
    builder.append(i).append(c).toString()

fun appendStrings(builder: StringBuilder, s: String, s1: String): String =
    builder.append(s).append(s1).toString()

fun appendClassName(factory: ClassReference.Companion, c: Class<*>, builder: StringBuilder): String =
    builder.append(factory.getClassQualifiedName(c)).toString()

fun newBuilderWithInt(s: String, i: Int, s1: String): StringBuilder =
    StringBuilder(s).append(i).append(s1)

fun newBuilderConcat(s: String, s1: String, s2: String): StringBuilder =
    StringBuilder(s).append(s1).append(s2)

fun checkNotNullParam(i: Int, name: String) {
    if (i == 0) {
        Intrinsics.checkNotNullParameter(null, name)
    }
}

fun takeFromAndInvoke(
    builder: HttpRequestBuilder,
    url: Url,
    k: EffectFunction,
    builder1: HttpRequestBuilder,
) {
    builder.url.takeFrom(url)
    k.invoke(builder1)
}

@Throws(Exception::class)
fun closeQuietly(closeable: AutoCloseable?) {
    // A null argument matches no branch and throws IllegalArgumentException.
    when (closeable) {
        is AutoCloseable -> closeable.close()
        is ExecutorService -> {
            // The common pool is skipped because shutdown has no effect on it, so waiting for it
            // to terminate would not end.
            if (closeable !== ForkJoinPool.commonPool()) {
                var terminated = closeable.isTerminated
                if (!terminated) {
                    closeable.shutdown()
                    var ok = false
                    // Waits in one-day steps until terminated. The first interrupt triggers
                    // shutdownNow once; later interrupts just keep waiting.
                    while (!terminated) {
                        try {
                            terminated = closeable.awaitTermination(1, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            if (!ok) {
                                closeable.shutdownNow()
                                ok = true
                            }
                        }
                    }
                    // Catching InterruptedException cleared the interrupt flag, so it is set again
                    // for the caller.
                    if (ok) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }
        is TypedArray -> closeable.recycle()
        is MediaMetadataRetriever -> closeable.release()
        is MediaDrm -> closeable.release()
        else -> throw IllegalArgumentException()
    }
}

/**
 * i == 0 is treated as a null value; a message of "id" yields "id must not be null".
 */
fun checkNotNullMessage(i: Int, message: String) {
    if (i == 0) {
        val e = NullPointerException(concat(message, " must not be null"))
        throw e
    }
}

fun workStateName(i: Int): String = when (i) {
    1 -> "ENQUEUED"
    2 -> "RUNNING"
    3 -> "SUCCEEDED"
    4 -> "FAILED"
    5 -> "BLOCKED"
    6 -> "CANCELLED"
    else -> throw NullPointerException()
}

/**
 * Unknown values give the text "null" instead of throwing, unlike workStateName.
 */
fun constraintName(i: Int): String = when (i) {
    1 -> "NOT_REQUIRED"
    2 -> "CONNECTED"
    3 -> "UNMETERED"
    4 -> "NOT_ROAMING"
    5 -> "METERED"
    6 -> "TEMPORARILY_UNMETERED"
    else -> "null"
}
