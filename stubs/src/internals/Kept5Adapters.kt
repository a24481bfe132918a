// Adapts real library types for the library copies app/dragdrop/TypedHolder, app/session/SuspendBlockRunner
// and app/network/ConversionDispatcher: one-word names for the generic (and kotlin-reflect / datastore /
// animation-core internal) types those copies name, so each use reads as the single type it was; and named
// holders for AnimationVector1D(v) and foundation's alignPopupAxis, so those calls keep their receiver.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package internals.kept5

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.animation.core.VectorizedFloatAnimationSpec
import androidx.compose.foundation.contextmenu.alignPopupAxis
import androidx.datastore.core.SimpleActor
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Callable
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import kotlin.reflect.jvm.internal.KMutableProperty2Impl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor

/** kotlin-reflect's FunctionDescriptor.CopyBuilder, as a function descriptor's copy builder. */
typealias FunctionCopyBuilder = FunctionDescriptor.CopyBuilder<FunctionDescriptor>
/** An optional extension/dispatch receiver parameter. */
typealias ReceiverParameter = ReceiverParameterDescriptor?
/** A callable member's kind (declaration, fake override, delegation, synthesized). */
typealias MemberKind = CallableMemberDescriptor.Kind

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
/** The popup offset producer. */
typealias OffsetProducer = Function0<*>

/** datastore's internal actor, of any message type. */
internal typealias MessageActor = SimpleActor<*>
/** A request value handed to a request handler (its R8 type is unidentified). */
typealias Request = Any?

/** animation-core's one-dimensional vectors, made through a named holder: AnimationVectors.of(v) is AnimationVector1D(v). */
object AnimationVectors {
    fun of(value: Float): AnimationVector1D = AnimationVector1D(value)
}

/** foundation's internal alignPopupAxis (ContextMenuPopupPositionProvider's per-axis alignment), through a named holder. */
object PopupAlignment {
    fun alignedPosition(position: Int, popupLength: Int, windowLength: Int, closeAffinity: Boolean): Int =
        alignPopupAxis(position, popupLength, windowLength, closeAffinity)
}
