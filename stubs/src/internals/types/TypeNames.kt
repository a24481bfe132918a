// Names for the generic instantiations (and kotlin-reflect, datastore, animation-core and
// kotlinx-datetime internal types) that the library copies (app/dragdrop/TypedHolder,
// app/session/SuspendBlockRunner, app/network/ConversionDispatcher, app/compose/DeferredAction) cast
// to, so that each cast names one type.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package internals.types

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.animation.core.VectorizedFloatAnimationSpec
import androidx.datastore.core.DataStore
import androidx.datastore.core.SimpleActor
import androidx.datastore.core.SingleProcessDataStore
import androidx.datastore.preferences.core.Preferences
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.datetime.internal.format.parser.PlainStringParserOperation
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import kotlin.reflect.jvm.internal.KMutableProperty2Impl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

/** kotlin-reflect's FunctionDescriptor.CopyBuilder, as a function descriptor's copy builder. */
typealias FunctionCopyBuilder = FunctionDescriptor.CopyBuilder<FunctionDescriptor>

// kotlin-reflect's internal property implementations, with untyped receivers and values.
internal typealias ReflectMutableProperty0 = KMutableProperty0Impl<Any?>
internal typealias ReflectMutableProperty1 = KMutableProperty1Impl<Any?, Any?>
internal typealias ReflectMutableProperty2 = KMutableProperty2Impl<Any?, Any?, Any?>
internal typealias ReflectProperty0 = KProperty0Impl<Any?>
internal typealias ReflectProperty1 = KProperty1Impl<Any?, Any?>
internal typealias ReflectProperty2 = KProperty2Impl<Any?, Any?, Any?>

/** animation-core's per-dimension float vector specs over untyped vectors. */
typealias FloatVectorSpec = VectorizedFloatAnimationSpec<AnimationVector>
typealias FiniteVectorSpec = VectorizedFiniteAnimationSpec<AnimationVector>
/** A transition state of any type, and its (internal) seeking animation. */
typealias SeekableTransition = SeekableTransitionState<*>
internal typealias SeekingAnimation = SeekableTransitionState.SeekingAnimationState

/** Play-services tasks and continuations as Crashlytics uses them. */
typealias VoidTask = Task<Void>
typealias UncaughtExceptionCallable = Callable<*>
typealias SettingsContinuation = SuccessContinuation<*, *>

/** datastore's internal actor, of any message type. */
internal typealias MessageActor = SimpleActor<*>

/** kotlinx-datetime's number-span and plain-string parser operations, a Preferences DataStore, an enter/exit
 *  transition, and DataStore 1.0's SingleProcessDataStore, without their type arguments. */
internal typealias NumberSpanParser = NumberSpanParserOperation<*>
internal typealias PlainStringParser = PlainStringParserOperation<*>
typealias EnterExitTransition = Transition<EnterExitState>
typealias PreferencesDataStore = DataStore<Preferences>
internal typealias FileDataStore = SingleProcessDataStore<*>
