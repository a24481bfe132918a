// Shared bridge, no library counterpart: lets plain code in compiler-output shape run real composables inline with the composer it holds.
package runtime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] with this composer: a `@Composable () -> T` is a `(Composer, Int) -> T` at run time.
 * `composer.compose { Column { Text("x") } }` in an `invoke(scope, composer, flags)` body.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Composer.compose(content: @Composable () -> T): T = (content as (Composer, Int) -> T)(this, 0)

/** The Color a packed long stands for (the Java-shaped screen code passes colours as longs; back: `color.value.toLong()`). */
fun color(packed: Long) = androidx.compose.ui.graphics.Color(packed.toULong())

/** The TextUnit a packed long stands for (TextUnitKt.getSp(9) from Java). */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun unit(packed: Long) = androidx.compose.ui.unit.TextUnit(packed)

/**
 * A ComposableLambda or a compiler-output lambda class as the composable function type a real
 * composable expects: `Badge(content = rememberComposableLambda(k, true, block).asComposable())`.
 * A plain `as @Composable ...` cast fails at run time (Kotlin checks the arity before Compose's).
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.asComposable(): T = this as T

/** The Offset / IntOffset / IntSize a packed long stands for (their long constructors are internal). */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun offset(packed: Long) = androidx.compose.ui.geometry.Offset(packed)

@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun intOffset(packed: Long) = androidx.compose.ui.unit.IntOffset(packed)

@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun intSize(packed: Long) = androidx.compose.ui.unit.IntSize(packed)

/** An Offset's packed long (packedValue is internal). */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun packed(offset: androidx.compose.ui.geometry.Offset) = offset.packedValue

/** A Size's packed long and the Size a packed long stands for (both internal). */
@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun packed(size: androidx.compose.ui.geometry.Size) = size.packedValue

@Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
fun size(packed: Long) = androidx.compose.ui.geometry.Size(packed)
