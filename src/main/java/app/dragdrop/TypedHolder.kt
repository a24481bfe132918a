/*
 * Packs many unrelated roles into one class: the integer kind picks what value holds, and the
 * interface methods that need data cast value to the type they expect. Calling such a method on a
 * holder of the wrong kind therefore fails with a ClassCastException. The secondary constructors
 * fix that pairing, for example kind 12 for a vector animation spec, kind 23 for a crash-time
 * settings task and kind 15 for a weak reference. Descriptor visits turn functions and properties
 * into callable references on the container held in value, while the function copy builder setters
 * hand back the holder unchanged. Animation timing, popup placement, profile install results and
 * settings continuations each read value in the same way.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.animation.core.ExperimentalAnimationSpecApi::class)
package app.dragdrop

import android.graphics.Region
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import internals.absent
import internals.CrashController
import java.lang.ref.WeakReference
import internals.controller
import internals.tail
import internals.tailLock
import internals.types.FunctionCopyBuilder
import internals.binaryClasses
import internals.UncaughtExceptionTask
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.TimeoutException
import internals.types.FiniteVectorSpec
import internals.types.FloatVectorSpec
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.SuccessContinuation
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import androidx.compose.ui.window.PopupPositionProvider
import com.google.android.gms.tasks.Tasks
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import androidx.compose.animation.FlingCalculator
import androidx.compose.animation.platformFlingScrollFriction
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.ArcSpline.Arc
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import com.google.firebase.crashlytics.internal.common.Utils
import foundation.PopupAlignment
import androidx.profileinstaller.ProfileInstaller
import kotlin.reflect.jvm.internal.impl.name.Name
import androidx.compose.runtime.mutableStateOf
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor.CopyBuilder
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import androidx.compose.animation.core.Animations
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import com.google.firebase.crashlytics.internal.settings.Settings
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import internals.types.ReflectMutableProperty0
import internals.types.ReflectMutableProperty1
import internals.types.ReflectMutableProperty2
import internals.types.ReflectProperty0
import internals.types.ReflectProperty1
import internals.types.ReflectProperty2
import internals.types.SettingsContinuation
import internals.types.UncaughtExceptionCallable
import internals.types.VoidTask

open class TypedHolder(val kind: Int, var value: Any?) : Animations, FunctionCopyBuilder, FiniteVectorSpec,
    DeclarationDescriptorVisitor<Any?, Any?>, SuccessContinuation<Any?, Void>, PopupPositionProvider, ProfileInstaller.DiagnosticsCallback {

    /**
     * Only kind 6 gets custom text; every other kind falls back to the default class name and
     * hash.
     */
    override fun toString(): String {
        return when (kind) {
            // With kind 6, value must be a LazyJavaPackageFragment, and the text lists its binary classes.
            6 -> {
                val packageFragment = value as LazyJavaPackageFragment
                "$packageFragment: ${packageFragment.binaryClasses.keys}"
            }

            else -> super.toString()
        }
    }

    /**
     * Constructors are treated like any other function and become a KFunctionImpl on the same
     * container.
     */
    override fun visitConstructorDescriptor(descriptor: ConstructorDescriptor, data: Any?): Any? {
        return visitFunctionDescriptor(descriptor, data)
    }

    /**
     * Receiver parameters yield null, as do modules, package fragments, classes, package views,
     * type parameters, value parameters and type aliases; only functions, constructors, accessors
     * and properties produce a reference.
     */
    override fun visitReceiverParameterDescriptor(descriptor: ReceiverParameterDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * value must be a KDeclarationContainerImpl, and the descriptor is bound to it as a function
     * reference; getters and setters reuse this path.
     */
    override fun visitFunctionDescriptor(descriptor: FunctionDescriptor, data: Any?): Any? {
        return KFunctionImpl(value as KDeclarationContainerImpl, descriptor)
    }

    /**
     * Maps the code to a result name for logging; code 9 and any code outside 1 to 11 give an
     * empty message. Every code, logged or not, is then passed to the ProfileInstallReceiver in
     * value. For example, code 2 logs nothing and sets result code 2.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged as errors. For them, data must be a Throwable or null,
        // or the cast throws.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Diagnostic codes are ignored; only result codes reach the receiver.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {}

    /**
     * The four animation timing methods forward to the FloatVectorSpec in value, which holders
     * built by the kind 12 constructor carry.
     */
    override fun getEndVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as FloatVectorSpec).getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * The reference class depends on whether the property is mutable and on how many receivers it
     * has.
     */
    override fun visitPropertyDescriptor(descriptor: PropertyDescriptor, data: Any?): Any? {
        val container = value as KDeclarationContainerImpl
        // Number of receivers decides the arity of the property reference
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
            (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        // Example: a var declared inside a class as an extension has both a dispatch and an
        // extension receiver, so it becomes ReflectMutableProperty2; a top-level val becomes
        // ReflectProperty0.
        if (descriptor.isVar) {
            when (receiverCount) {
                0 -> return ReflectMutableProperty0(container, descriptor)
                1 -> return ReflectMutableProperty1(container, descriptor)
                2 -> return ReflectMutableProperty2(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return ReflectProperty0(container, descriptor)
                1 -> return ReflectProperty1(container, descriptor)
                2 -> return ReflectProperty2(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    /**
     * Like every other copy builder setter here, it ignores its argument and returns this, so a
     * chain of setters records nothing.
     */
    override fun setModality(modality: Modality): FunctionCopyBuilder = this

    override fun visitModuleDeclaration(module: ModuleDescriptor, data: Any?): Any? {
        return null
    }

    override fun setSignatureChange(): FunctionCopyBuilder = this

    override fun setPreserveSourceElement(): FunctionCopyBuilder = this

    /**
     * newValue must be a String and value must be non-null. The text's position in options,
     * shifted by the offset, goes with key to transformer. A non-null answer is shifted back and
     * used as an index into options.
     */
    fun transform(key: Any?, newValue: Any?): Any? {
        val newText = newValue as String
        val mapper = value!!
        val indexMapper = absent<Any>("unidentified class (IndexedStringMapper).intMapper", mapper)
        val transformer = absent<(Any?, Int) -> Any?>("unidentified class (IndexedStringMapper.intMapper).transformer", indexMapper)
        val options = absent<List<*>>("unidentified class (IndexedStringMapper).options", mapper)
        // Example: options a, b, c with offset 1 and newText b give 2. If transformer answers 3,
        // the result is options[2], which is c. A newText not found in options gives indexOf -1,
        // so transformer receives offset - 1.
        val number = transformer.invoke(key, options.indexOf(newText) + absent<Int>("unidentified class (IndexedStringMapper.intMapper).offset", indexMapper)) as Int?
        if (number != null) {
            return options[number - absent<Int>("unidentified class (IndexedStringMapper.intMapper).offset", indexMapper)] as String
        }
        // A null from transformer means no replacement text.
        return null
    }

    override fun setAdditionalAnnotations(annotations: Annotations): FunctionCopyBuilder = this

    override fun setDropOriginalInContainingParts(): FunctionCopyBuilder = this

    /**
     * Reports a finite spec, so callers may ask getDurationNanos for its length.
     */
    override val isInfinite: Boolean get() {
        return false
    }

    override fun setReturnType(type: KotlinType): FunctionCopyBuilder = this

    /**
     * Returns value itself, since none of the setters changed anything; the cast fails unless
     * value is an ErrorFunctionDescriptor.
     */
    override fun build(): FunctionDescriptor {
        return value as ErrorFunctionDescriptor
    }

    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): Long {
        return (value as FloatVectorSpec).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun setHiddenToOvercomeSignatureClash(): FunctionCopyBuilder = this

    override fun setOwner(owner: DeclarationDescriptor): FunctionCopyBuilder = this

    override fun visitPackageFragmentDescriptor(descriptor: PackageFragmentDescriptor, data: Any?): Any? {
        return null
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as FloatVectorSpec).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun visitClassDescriptor(descriptor: ClassDescriptor, data: Any?): Any? {
        return null
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as FloatVectorSpec).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun visitPropertyGetterDescriptor(descriptor: PropertyGetterDescriptor, data: Any?): Any? {
        return visitFunctionDescriptor(descriptor, data)
    }

    override fun setValueParameters(parameters: List<ValueParameterDescriptor>): FunctionCopyBuilder = this

    override fun visitPackageViewDescriptor(descriptor: PackageViewDescriptor, data: Any?): Any? {
        return null
    }

    /**
     * value must be a function returning an IntOffset. It is called on every placement, so the
     * offset may change between calls.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val offset = ((value as Function0<*>).invoke() as IntOffset).packedValue
        // Sizes and offsets pack x in the high 32 bits and y in the low 32 bits
        val x = PopupAlignment.alignedPosition(
            anchorBounds.left + (offset shr 32).toInt(),
            (popupContentSize.packedValue shr 32).toInt(),
            (windowSize.packedValue shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr
        )
        // The vertical axis always passes true, so layout direction only affects x. Example: an
        // anchor top of 100 with an offset y of 20 aligns a popup starting at 120.
        val y = PopupAlignment.alignedPosition(
            anchorBounds.top + (offset and 0xffffffffL).toInt(),
            (popupContentSize.packedValue and 0xffffffffL).toInt(),
            (windowSize.packedValue and 0xffffffffL).toInt(),
            true
        )
        // y is masked so that a negative value's sign bits do not spill into the high half that
        // holds x; y = -1 stays 0xffffffff in the low word.
        return IntOffset((x.toLong() shl 32) or (y.toLong() and 0xffffffffL))
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): FunctionCopyBuilder = this

    override fun setVisibility(visibility: DescriptorVisibility): FunctionCopyBuilder = this

    override fun setCopyOverrides(copyOverrides: Boolean): FunctionCopyBuilder = this

    override fun visitTypeParameterDescriptor(descriptor: TypeParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun setExtensionReceiverParameter(parameter: ReceiverParameterDescriptor?): FunctionCopyBuilder = this

    override fun setKind(kind: CallableMemberDescriptor.Kind): FunctionCopyBuilder = this

    /**
     * kind selects the continuation: 23 is the crash-time path built with an
     * UncaughtExceptionCallable, and any other kind is the startup path on a SettingsContinuation.
     * Both paths return an already completed task when settings are null.
     */
    override fun then(result: Any?): VoidTask {
        when (kind) {
            23 -> {
                val settings = result as Settings?
                val controller = (value as UncaughtExceptionCallable).controller
                val task: VoidTask
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    task = Tasks.forResult(null)
                } else {
                    // The returned task finishes only when both the report processing task and the
                    // sending task finish, so anyone waiting on it sees both done.
                    task = Tasks.whenAll(
                        Arrays.asList(
                            CrashController.processReports(controller),
                            controller.reportingCoordinator.sendReports(controller.workers.common, null)
                        )
                    )
                }
                return task
            }

            else -> {
                val settings = result as Settings?
                val continuation = value as SettingsContinuation
                val task: VoidTask
                if (settings == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings at app startup. Cannot send cached reports",
                        null
                    )
                    task = Tasks.forResult(null)
                } else {
                    // The startup path starts processing and sending without waiting for either.
                    // It then marks unsent reports as handled and returns a completed task at
                    // once.
                    val controller = continuation.controller as CrashController
                    CrashController.processReports(controller)
                    controller.reportingCoordinator.sendReports(controller.workers.common)
                    controller.unsentReportsHandled.trySetResult(null)
                    task = Tasks.forResult(null)
                }
                return task
            }
        }
    }

    override fun visitValueParameterDescriptor(descriptor: ValueParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitPropertySetterDescriptor(descriptor: PropertySetterDescriptor, data: Any?): Any? {
        return visitFunctionDescriptor(descriptor, data)
    }

    override fun setName(name: Name): FunctionCopyBuilder = this

    override fun visitTypeAliasDescriptor(descriptor: TypeAliasDescriptor, data: Any?): Any? {
        return null
    }

    fun setJustForTypeSubstitution(): FunctionCopyBuilder = this

    override fun setTypeParameters(parameters: List<TypeParameterDescriptor>): FunctionCopyBuilder = this

    override fun setDispatchReceiverParameter(parameter: ReceiverParameterDescriptor?): FunctionCopyBuilder = this

    override fun setOriginal(original: CallableMemberDescriptor?): FunctionCopyBuilder = this

    override fun setSubstitution(substitution: TypeSubstitution): FunctionCopyBuilder = this

    override fun <V> putUserData(key: CallableDescriptor.UserDataKey<V>, value: V): FunctionCopyBuilder = this

    /**
     * Kind 26 holds an empty Region; any other kind holds an observable boolean state that starts
     * false.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        26 -> Region()
        else -> mutableStateOf(false)
    })

    /**
     * value starts as null, whatever flag is.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 1 holds a fling calculator built from the platform scroll friction and this density.
     */
    constructor(density: Density) : this(1, FlingCalculator(platformFlingScrollFriction, density))

    /**
     * Kind 23 sends then down its crash-time branch; label is not kept.
     */
    constructor(task: UncaughtExceptionCallable, label: String) : this(23, task)

    /**
     * The weak reference keeps this holder from keeping referent alive.
     */
    constructor(referent: Any) : this(15, WeakReference(referent))

    /**
     * value must be non-null. It is wrapped in a CrashController whose raw object is locked, so
     * crashes on several threads are handled one at a time.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, e: Throwable) {
        val controller = CrashController(value!!)
        synchronized(controller.raw) {
            Objects.toString(e)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val currentTimeMillis = System.currentTimeMillis()
            val worker = controller.workers.common
            val exceptionTask = UncaughtExceptionTask(controller, currentTimeMillis, e, thread, settingsProvider)
            // Under tailLock, the exception task is chained after the worker's current tail and
            // becomes the new tail. It therefore runs on worker.executor after work queued earlier
            // and before work queued later.
            val task = synchronized(worker.tailLock) {
                val next = worker.tail.continueWithTask(worker.executor, Continuation<Any?, Task<Any?>> { exceptionTask.call() })
                worker.tail = next
                next
            }
            try {
                // Blocks the crashing thread, even the main one, until the task ends. A timeout or
                // any other Exception is only logged, so these failures do not propagate out of
                // the method.
                Utils.awaitEvenIfOnMainThread(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (failure: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure)
            }
        }
    }

    /**
     * Each pair of adjacent times makes one segment, so n times give n - 1 segments. arcModes
     * needs at least n - 1 codes and segmentWeights at least n arrays.
     */
    constructor(
        arcModes: IntArray,
        times: FloatArray,
        segmentWeights: Array<FloatArray>
    ) : this(8, kotlin.run {
        // The mode carries over between segments; mode 3 flips the previous direction
        var lastDirection = 1
        var mode = 1
        // Builds one inner array of arcs per segment; times of size 3 give two segments.
        Array(times.size - 1) { segment ->
            when (arcModes[segment]) {
                // Code 0 sets mode 3 without touching lastDirection, and codes 4 and 5 set the
                // mode only. Any code outside 0 to 5 keeps the previous segment's mode.
                0 -> mode = 3
                1 -> {
                    lastDirection = 1
                    mode = lastDirection
                }
                2 -> {
                    lastDirection = 2
                    mode = lastDirection
                }
                // Code 3 alternates between directions 1 and 2, so codes 1, 3, 3 give modes 1, 2,
                // 1.
                3 -> {
                    lastDirection = if (lastDirection != 1) 1 else 2
                    mode = lastDirection
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val prev = segmentWeights[segment]
            val next = segmentWeights[segment + 1]
            val segmentTimeStart = times[segment]
            val segmentTimeEnd = times[segment + 1]
            // Each pair of values at 2 * index and 2 * index + 1 becomes one Arc from prev's point
            // to next's point over this segment's time span. A prev with four values gives two
            // arcs.
            Array(prev.size / 2 + prev.size % 2) { index ->
                val prevIndex = 2 * index + 1
                val nextIndex = 2 * index + 1
                Arc(
                    mode,
                    segmentTimeStart,
                    segmentTimeEnd,
                    prev[2 * index],
                    prev[prevIndex],
                    next[2 * index],
                    next[nextIndex]
                )
            }
        }
    })

    /**
     * Kind 12: getEndVelocity, getDurationNanos and the other timing methods forward to this
     * FloatVectorSpec.
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: AnimationVector?) : this(
        12, FloatVectorSpec(
            if (visibilityThreshold != null) {
                // A vector threshold gets one spring per dimension (kind 9). Without it, a single
                // track serves all dimensions (kind 10).
                TypedHolder(visibilityThreshold, dampingRatio, stiffness)
            } else {
                TypedHolder(dampingRatio, stiffness)
            }
        )
    )

    constructor(visibilityThreshold: AnimationVector, dampingRatio: Float, stiffness: Float) : this(
        9, Array(visibilityThreshold.size) {
            // Builds one spring per dimension, each using that dimension's threshold. A threshold
            // vector (0.5, 1) gives two springs, with thresholds 0.5 and 1.
            FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold.get(it))
        }
    )

    /**
     * A single spring with threshold 0.01 serves every index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(
        10, FloatSpringSpec(dampingRatio, stiffness, 0.01f)
    )

    /**
     * Kind 9 returns the spring for that dimension and throws if index is past the array. Kind 10
     * returns its one spring for any index. Other kinds cast value directly.
     */
    override fun get(index: Int): FloatAnimationSpec {
        return when (kind) {
            9 -> (value as Array<*>)[index] as FloatSpringSpec
            10 -> value as FloatSpringSpec
            else -> value as FloatAnimationSpec
        }
    }
}
