/*
 * Small stateless helpers that compute each result from their arguments alone. They map integer
 * work-state and network-type codes to predicates and names, and combine hashes as (hash of value
 * + hash) * multiplier. Others sum protobuf sizes, build strings and Ktor requests, check
 * parameters for null and close resources. Unknown codes are handled per function: some throw
 * NullPointerException, and constraintName returns a fallback string instead.
 */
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

private typealias RequestBlock = (HttpRequestBuilder) -> Unit

/**
 * True for codes 3, 4 and 6, which workStateName names SUCCEEDED, FAILED and CANCELLED.
 */
fun isTerminalState(state: Int): Boolean = state == 3 || state == 4 || state == 6

/**
 * Only codes 1 to 4 are accepted; any other code, 5 included, throws NullPointerException.
 */
fun isBlockedState(state: Int): Boolean = when (state) {
    1, 2 -> false
    3, 4 -> true
    else -> throw NullPointerException()
}

/**
 * Adds the value's hash to the running hash before multiplying. For example, value hash 5, hash 2
 * and multiplier 31 give 217, and overflow wraps as Int arithmetic.
 */
fun hashCombineFloat(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

/**
 * Adds two byte counts to the varint length of value; 300 needs 2 bytes, so (300, 4, 1) gives 7.
 */
fun varintSizePlus(value: Int, size: Int, size1: Int) = CodedOutputStream.computeUInt32SizeNoTag(value) + size + size1

fun tagSizePlus(fieldNumber: Int, size: Int, size1: Int, size2: Int) = CodedOutputStream.computeTagSize(fieldNumber) + size + size1 + size2

/**
 * Same combine as hashCombineFloat, using the style's hash.
 */
fun hashCombineObject(hash: Int, multiplier: Int, style: TextStyle): Int = (style.hashCode() + hash) * multiplier

fun hashCombineString(value: String, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

fun newIllegalState(message: String): IllegalStateException {
    Preconditions.checkNotNull(message)
    return IllegalStateException()
}

fun createRequest(block: RequestBlock): HttpRequestBuilder = HttpRequestBuilder().also { block.invoke(it) }

/**
 * The url is set before block runs, so block can still replace it.
 */
fun createRequestWithUrl(url: String, block: RequestBlock): HttpRequestBuilder {
    return HttpRequestBuilder().also { it.url(url) }.also { block.invoke(it) }
}

/**
 * Appends c after both strings, so ('!', "a", "b") gives "ab!".
 */
fun concatWithChar(c: Char, first: String, second: String): String =
    StringBuilder(first).append(second).append(c).toString()

/**
 * Output order is prefix, first, separator, second, so (1, 2, "(", ",") gives "(1,2" with nothing
 * closing it.
 */
fun concatIntPair(first: Int, second: Int, prefix: String, separator: String): String =
    StringBuilder(prefix).append(first).append(separator).append(second).toString()

fun concat(first: String, second: String): String = first + second

/**
 * These helpers append to the caller's builder, changing it, and return its whole contents rather
 * than only the appended part.
 */
fun appendFloatChar(builder: StringBuilder, value: Float, c: Char): String =
    builder.append(value).append(c).toString()

fun appendIntChar(builder: StringBuilder, value: Int, c: Char): String =
    builder.append(value).append(c).toString()

fun appendStrings(builder: StringBuilder, first: String, second: String): String =
    builder.append(first).append(second).toString()

fun appendClassName(factory: ClassReference.Companion, type: Class<*>, builder: StringBuilder): String =
    builder.append(factory.getClassQualifiedName(type)).toString()

fun newBuilderWithInt(prefix: String, value: Int, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun newBuilderConcat(first: String, second: String, third: String): StringBuilder =
    StringBuilder(first).append(second).append(third)

/**
 * A zero present flag makes the Kotlin intrinsic throw a NullPointerException naming the
 * parameter; any other value returns normally.
 */
fun checkNotNullParam(present: Int, name: String) {
    if (present == 0) {
        Intrinsics.checkNotNullParameter(null, name)
    }
}

/**
 * The url is copied into builder, but block runs on target, which may be a different builder.
 */
fun takeFromAndInvoke(
    builder: HttpRequestBuilder,
    url: Url,
    block: RequestBlock,
    target: HttpRequestBuilder,
) {
    builder.url.takeFrom(url)
    block.invoke(target)
}

/**
 * Exceptions thrown by close are not caught here. A null argument matches no branch and throws
 * IllegalArgumentException.
 */
@Throws(Exception::class)
fun closeQuietly(closeable: AutoCloseable?) {
    when (closeable) {
        is AutoCloseable -> closeable.close()
        is ExecutorService -> {
            // The shared common pool is never shut down. Any other executor is shut down and then
            // awaited in one-day waits until it terminates.
            if (closeable !== ForkJoinPool.commonPool()) {
                var terminated = closeable.isTerminated
                if (!terminated) {
                    closeable.shutdown()
                    var interrupted = false
                    while (!terminated) {
                        try {
                            terminated = closeable.awaitTermination(1, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // The first interrupt escalates to shutdownNow and waiting continues.
                            // The thread's interrupt flag is restored only after termination.
                            if (!interrupted) {
                                closeable.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    if (interrupted) {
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
 * present == 0 is treated as a null value; a message of "id" yields "id must not be null".
 */
fun checkNotNullMessage(present: Int, message: String) {
    if (present == 0) {
        throw NullPointerException(concat(message, " must not be null"))
    }
}

/**
 * Codes 1 to 6 map to names; any other code throws NullPointerException.
 */
fun workStateName(state: Int): String = when (state) {
    1 -> "ENQUEUED"
    2 -> "RUNNING"
    3 -> "SUCCEEDED"
    4 -> "FAILED"
    5 -> "BLOCKED"
    6 -> "CANCELLED"
    else -> throw NullPointerException()
}

/**
 * An unknown code returns the literal string "null" rather than throwing, so 0 gives "null".
 */
fun constraintName(networkType: Int): String = when (networkType) {
    1 -> "NOT_REQUIRED"
    2 -> "CONNECTED"
    3 -> "UNMETERED"
    4 -> "NOT_ROAMING"
    5 -> "METERED"
    6 -> "TEMPORARILY_UNMETERED"
    else -> "null"
}
