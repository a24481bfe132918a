package app.dragdrop

import android.graphics.Region
import android.util.Log
import androidx.profileinstaller.ProfileInstallReceiver
import cb.ReflectionError
import cc.Visibility
import app.compose.support.IndexedCallable
import d7.Task
import d7.TaskContinuation
import db.Producer
import app.saveable.WeakTarget
import e3.Density
import e3.IntBounds
import e3.IntOffset
import e3.LayoutDirection
import e6.SettingsProvider
import gc.StreamSpec
import h3.PositionProvider
import i5.TaskFactory
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.TimeoutException
import jd.KotlinType
import l.DecayCalculator
import l.DecayDefaults
import app.settings2.FunctionDescriptorImpl
import m.AnimationVector
import m.ArcSegment
import m.FloatAnimation
import m.TrackTable
import m.VectorAnimationSpec
import nb.DeclarationContainer
import nb.FunctionImpl
import nb.MutableProperty0
import nb.MutableProperty1
import nb.MutableProperty2
import nb.Property0
import nb.Property1
import nb.Property2
import ne.IndexedStringMapper
import app.installation.CrashController
import app.installation.TaskAwaiter
import app.installation.UncaughtExceptionTask
import p.AlignmentMath
import p4.InstallResultCallback
import pe.ValueTransformer
import q5.CrashCore
import q5.FloatVectorAnimation
import sc.Name
import t0.StateFactory
import tb.CopyBuilder
import tb.DeclarationDescriptor
import tb.DescriptorComponent
import tb.DescriptorVisitor
import tb.FunctionDescriptor
import tb.Modality
import ub.Annotations
import w7.AppSettings
import wb.ClassDescriptor
import wb.ConstructorDescriptor
import wb.ModuleDescriptor
import wb.PackageFragmentDescriptor
import wb.PackageViewDescriptor
import wb.PropertyDescriptor
import wb.PropertyGetterDescriptor
import wb.PropertySetterDescriptor
import wb.ReceiverParameterDescriptor
import wb.TypeAliasDescriptor
import wb.TypeParameterDescriptor
import wb.ValueParameterDescriptor

/**
 * kind picks the behavior in toString, then and animationAt. Each interface method casts value to
 * the type it needs, so a holder built with a different value throws ClassCastException there.
 */
open class TypedHolder(val kind: Int, var value: Any?) : DescriptorComponent, CopyBuilder, VectorAnimationSpec,
    DescriptorVisitor, ValueTransformer, TaskContinuation, PositionProvider, InstallResultCallback {

    override fun toString(): String {
        return when (kind) {
            // With kind 6, value must be a StreamSpec, and the text lists its entry keys.
            6 -> {
                val streamSpec = value as StreamSpec
                "$streamSpec: ${streamSpec.entryMap.keys}"
            }

            else -> super.toString()
        }
    }

    /**
     * Constructors, getters and setters all become FunctionImpl references through visitFunction.
     */
    override fun visitConstructor(descriptor: ConstructorDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun visitReceiverParameter(descriptor: ReceiverParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitFunction(descriptor: FunctionDescriptor, data: Any?): Any? {
        return FunctionImpl(value as DeclarationContainer, descriptor)
    }

    /**
     * Codes 9, 12 and above map to an empty message. Only 6, 7 and 8 are logged as errors, with
     * data cast to Throwable?. Every code is still forwarded to the receiver.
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
        // data must be a Throwable or null here, or the cast throws.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * The animation methods need value to be a FloatVectorAnimation, as built by the kind 12
     * constructor.
     */
    override fun getEndVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as FloatVectorAnimation).getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun visitProperty(descriptor: PropertyDescriptor, data: Any?): Any? {
        val container = value as DeclarationContainer
        // Number of receivers decides the arity of the property reference
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
            (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        // For example, a var with both dispatch and extension receivers gives MutableProperty2.
        if (descriptor.isVar) {
            when (receiverCount) {
                0 -> return MutableProperty0(container, descriptor)
                1 -> return MutableProperty1(container, descriptor)
                2 -> return MutableProperty2(container, descriptor)
            }
        } else {
            when (receiverCount) {
                0 -> return Property0(container, descriptor)
                1 -> return Property1(container, descriptor)
                2 -> return Property2(container, descriptor)
            }
        }
        throw ReflectionError("Unsupported property: $descriptor")
    }

    /**
     * The CopyBuilder setters ignore their arguments and return this, so build yields value
     * unchanged.
     */
    override fun setModality(modality: Modality): CopyBuilder = this

    override fun visitModule(data: Any?, module: ModuleDescriptor): Any? {
        return null
    }

    override fun setSignatureChange(): CopyBuilder = this

    override fun setPreserveSourceElement(): CopyBuilder = this

    override fun transform(key: Any?, newValue: Any?): Any? {
        val newText = newValue as String
        val mapper = value as IndexedStringMapper
        val indexMapper = mapper.intMapper
        val transformer = indexMapper.transformer
        val options = mapper.options
        // Options are passed shifted by offset. With options a, b, c and offset 1, "b" is sent as
        // 2, and a returned 3 maps back to "c". Text not in options is sent as offset - 1. A null
        // result gives null.
        val number = transformer.transform(key, options.indexOf(newText) + indexMapper.offset) as Int?
        if (number != null) {
            return options[number - indexMapper.offset] as String
        }
        return null
    }

    override fun setAdditionalAnnotations(annotations: Annotations): CopyBuilder = this

    override fun setDropOriginalInContainingParts(): CopyBuilder = this

    override fun isInfinite(): Boolean {
        return false
    }

    override fun setReturnType(type: KotlinType): CopyBuilder = this

    override fun build(): FunctionDescriptor {
        return value as FunctionDescriptorImpl
    }

    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): Long {
        return (value as FloatVectorAnimation).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun setHiddenToOvercomeSignatureClash(): CopyBuilder = this

    override fun setOwner(owner: DeclarationDescriptor): CopyBuilder = this

    override fun visitPackageFragment(descriptor: PackageFragmentDescriptor, data: Any?): Any? {
        return null
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as FloatVectorAnimation).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun visitClass(descriptor: ClassDescriptor, data: Any?): Any? {
        return null
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        return (value as FloatVectorAnimation).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun visitPropertyGetter(descriptor: PropertyGetterDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun setValueParameters(parameters: List<*>): CopyBuilder = this

    override fun visitPackageView(descriptor: PackageViewDescriptor, data: Any?): Any? {
        return null
    }

    override fun calculatePosition(
        anchorBounds: IntBounds,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long
    ): Long {
        // The producer's offset shifts the anchor corner before alignment. Only x takes the layout
        // direction into account.
        val offset = ((value as Producer).invoke() as IntOffset).packedValue
        // Sizes and offsets pack x in the high 32 bits and y in the low 32 bits
        val x = AlignmentMath.alignedPosition(
            anchorBounds.left + (offset shr 32).toInt(),
            (popupContentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr
        )
        val y = AlignmentMath.alignedPosition(
            anchorBounds.top + (offset and 0xffffffffL).toInt(),
            (popupContentSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(),
            true
        )
        // y is masked so a negative y cannot set the high 32 bits that hold x.
        return (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)
    }

    override fun setHiddenForResolutionEverywhereBesidesSupercalls(): CopyBuilder = this

    override fun setVisibility(visibility: Visibility): CopyBuilder = this

    override fun setCopyOverrides(): CopyBuilder = this

    override fun visitTypeParameter(descriptor: TypeParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun setExtensionReceiverParameter(parameter: ReceiverParameterDescriptor): CopyBuilder = this

    override fun setKind(kind: Int): CopyBuilder = this

    /**
     * Kind 23 runs at crash time and returns a task that waits for both processing and sending.
     * Other kinds start both without waiting and complete at once. With null settings, nothing is
     * sent and a completed null task is returned.
     */
    override fun then(result: Any?): Task {
        when (kind) {
            23 -> {
                val settings = result as AppSettings?
                val controller = (value as UncaughtExceptionTask).controller
                val task: Task
                if (settings == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
                    task = TaskFactory.forResult(null)
                } else {
                    task = TaskFactory.whenAll(
                        Arrays.asList(
                            CrashController.processReports(controller),
                            controller.reportingCoordinator.sendReports(null, controller.workers.common)
                        )
                    )
                }
                return task
            }

            else -> {
                val settings = result as AppSettings?
                val core = value as CrashCore
                val task: Task
                if (settings == null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "Received null app settings at app startup. Cannot send cached reports",
                        null
                    )
                    task = TaskFactory.forResult(null)
                } else {
                    val controller = core.controller as CrashController
                    CrashController.processReports(controller)
                    controller.reportingCoordinator.sendReports(null, controller.workers.common)
                    // This marks unsent reports as available after startup processing has started.
                    controller.unsentReportsAvailable.trySetResult(null)
                    task = TaskFactory.forResult(null)
                }
                return task
            }
        }
    }

    override fun visitValueParameter(descriptor: ValueParameterDescriptor, data: Any?): Any? {
        return null
    }

    override fun visitPropertySetter(descriptor: PropertySetterDescriptor, data: Any?): Any? {
        return visitFunction(descriptor, data)
    }

    override fun setName(name: Name): CopyBuilder = this

    override fun visitTypeAlias(descriptor: TypeAliasDescriptor, data: Any?): Any? {
        return null
    }

    override fun setJustForTypeSubstitution(): CopyBuilder = this

    /**
     * Kind 26 holds a Region. Every other kind holds a state created with false.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        26 -> Region()
        else -> StateFactory.create(false)
    })

    /**
     * flag is ignored and value starts as null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(density: Density) : this(1, DecayCalculator(DecayDefaults.DEFAULT, density))

    /**
     * Kind 23 sends then() down its crash-time branch.
     */
    constructor(task: UncaughtExceptionTask, label: String) : this(23, task)

    /**
     * The weak reference keeps this holder from keeping d alive.
     */
    constructor(d: WeakTarget) : this(15, WeakReference(d))

    /**
     * Locking on the controller handles concurrent crashes one at a time. This call blocks the
     * crashing thread until the task ends. Timeouts and failures are logged and not rethrown.
     */
    fun handleUncaughtException(settingsProvider: SettingsProvider, thread: Thread, e: Throwable) {
        val controller = value as CrashController
        synchronized(controller) {
            Objects.toString(e)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            val currentTimeMillis = System.currentTimeMillis()
            val worker = controller.workers.common
            val exceptionTask = UncaughtExceptionTask(controller, currentTimeMillis, e, thread, settingsProvider)
            // Chaining onto tail under the worker lock runs this after all earlier queued work.
            // Storing the new task as tail queues later work after it.
            val task = synchronized(worker.lock) {
                val next = worker.tail.continueWithTask(worker.executor, IndexedCallable(12, exceptionTask))
                worker.tail = next
                next
            }
            try {
                TaskAwaiter.await(task)
            } catch (timeout: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (failure: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure)
            }
        }
    }

    /**
     * Each pair of adjacent times makes one segment, so n times give n - 1 segments. interpolator
     * needs at least n - 1 codes and segmentWeights at least n arrays.
     */
    constructor(
        interpolator: IntArray,
        segmentCount: FloatArray,
        segmentWeights: Array<FloatArray>
    ) : this(8, run {
        // The mode carries over between segments; mode 3 flips the previous direction
        var lastDirection = 1
        var mode = 1
        Array(segmentCount.size - 1) { segment ->
            when (interpolator[segment]) {
                // Code 0 sets mode 3 without changing lastDirection, so a later code 3 still flips
                // from the last real direction.
                0 -> mode = 3
                1 -> {
                    lastDirection = 1
                    mode = lastDirection
                }
                2 -> {
                    lastDirection = 2
                    mode = lastDirection
                }
                3 -> {
                    // Repeated code 3 alternates. Starting from 1, three in a row give 2, 1, 2.
                    lastDirection = if (lastDirection != 1) 1 else 2
                    mode = lastDirection
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val prev = segmentWeights[segment]
            val next = segmentWeights[segment + 1]
            val segmentTimeStart = segmentCount[segment]
            val segmentTimeEnd = segmentCount[segment + 1]
            // There is one arc per coordinate pair, so 4 weights give 2 arcs.
            Array(prev.size / 2 + prev.size % 2) { index ->
                val prevIndex = 2 * index + 1
                val nextIndex = 2 * index + 1
                ArcSegment(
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

    constructor(targetTime: Float, currentTime: Float, trackedIds: AnimationVector?) : this(
        12, FloatVectorAnimation(
            if (trackedIds != null) {
                // A vector target gets one track per dimension (kind 9). Without it, a single
                // track serves all dimensions (kind 10).
                TypedHolder(trackedIds, targetTime, currentTime)
            } else {
                TypedHolder(targetTime, currentTime)
            }
        )
    )

    constructor(targetTime: AnimationVector, currentTime: Float, trackedIds: Float) : this(
        9, Array(targetTime.getSize()) {
            TrackTable(currentTime, trackedIds, targetTime.get(it))
        }
    )

    constructor(currentTime: Float, trackedIds: Float) : this(
        10, TrackTable(currentTime, trackedIds, 0.01f)
    )

    /**
     * Kind 9 picks the dimension's own track. Kind 10 returns the same track for any index. Any
     * other kind must hold a FloatAnimation.
     */
    fun animationAt(index: Int): FloatAnimation {
        return when (kind) {
            9 -> (value as Array<*>)[index] as TrackTable
            10 -> value as TrackTable
            else -> value as FloatAnimation
        }
    }
}
