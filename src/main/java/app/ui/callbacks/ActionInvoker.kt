/*
 * Runs one of several small UI and Compose-runtime actions behind a single no-argument function,
 * chosen by the kind fixed at construction. The three untyped slots first, second and third carry
 * that branch's inputs and are cast only inside invoke. Branches cover finishing onboarding,
 * showing a toast and opening the app's details settings, dismissing an update, stepping through
 * onboarding, starting an update check, settling queued bring-into-view requests, inserting
 * movable content, building a lazy-list item provider and mapping a child rect into parent space.
 * Kinds 8 and 10 return a value; most other branches return Unit or a rect.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.runtime.InternalComposeApi::class)

package app.ui.callbacks

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.onboarding.steps.OnboardingStep
import kotlin.jvm.internal.Ref
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavController
import app.onboarding.OnboardingState
import app.onboarding.completeOnboarding
import app.garvirix.PermissionChecker
import app.settings.runUpdateCheck
import gestures.Request
import gestures.ScrollAnimationState
import com.bratevan.app.data.AppUpdate.VersionInfo
import gestures.ViewportNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import internals.PrivateFields
import runtime.ComposerFields
import lists.ItemProvider
import lists.KeyIndexMap
import lists.nearestRange
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.enums.EnumEntries
import androidx.compose.foundation.relocation.BringIntoViewResponder
import androidx.compose.runtime.collection.MutableVector
import gestures.localRect
import gestures.responder
import gestures.viewportSize
import kotlinx.coroutines.CancellableContinuation

/**
 * Slot types are checked only when invoke runs, so a caller passing the wrong types for its kind
 * gets a ClassCastException at that point, not at construction.
 */
class ActionInvoker(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    /** Kind 8's movable content, inserted with its content, locals and parameter. */
    private var reference: MovableContentStateReference? = null

    /**
     * Fixes kind to 8 and stores the reference that branch 8 reads with !!, so building kind 8
     * through the primary constructor leaves reference null and invoke throws
     * NullPointerException.
     */
    constructor(
        composer: Composer,
        changes: Any,
        reader: Any,
        reference: MovableContentStateReference,
    ) : this(composer, changes, reader, 8) {
        this.reference = reference
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any kind outside 0 to 10 reaches the else branch, which treats the slots as a
        // Modifier.Node, layout coordinates and a rect provider.
        return when (kind) {
            0 -> {
                val task = first as Runnable
                val holder = second
                val tag = third as Ref.IntRef
                task.run()
                val counter: AtomicInteger = TODO("unidentified executor holder of the tagged counter: \$holder")
                val expectedTag = tag.element
                // Decrement only while the 4-bit tag stored at bit 27 still matches.
                var current: Int
                do {
                    current = counter.get()
                } while (!counter.compareAndSet(current, if ((current ushr 27 and 0xf) == expectedTag) current - 1 else current))
                Unit
            }

            1 -> {
                val context = first as Context
                val navigator = second as NavController
                val state = third as MutableState<Any?>
                // The in-memory flag and the preference are both set before the IO coroutine
                // starts, so observers of onboardingCompleted and a later read of the preference
                // see completion even if completeOnboarding has not run yet.
                OnboardingState.onboardingCompleted.value = true
                val prefs = context.getSharedPreferences("bratevan_onboarding", Context.MODE_PRIVATE)
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so this call does not block the caller's thread.
                prefs.edit()
                    .putBoolean("onboarding_completed", true)
                    .apply()
                // The scope is created here and not kept, so nothing in this branch can cancel the
                // launched coroutine.
                CoroutineScope(Dispatchers.IO).launch {
                    completeOnboarding(context, navigator, state)
                }
                Unit
            }

            2 -> {
                val modernMessage = first as String
                val legacyMessage = second as String
                val context = third as Context
                // TIRAMISU is API 33: devices at 33 or above get modernMessage and older ones get
                // legacyMessage.
                val message =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        modernMessage
                    } else {
                        legacyMessage
                    }
                Toast
                    .makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG,
                    ).show()
                // The package: URI is built from this app's own package name, so the details
                // screen that opens is this app's, after the toast has been queued.
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:${context.packageName}"),
                    ),
                )
                Unit
            }

            3 -> {
                val context = first as Context
                val versionInfo = second as VersionInfo
                val updateState = third as MutableState<VersionInfo?>
                // Stores the dismissed version's latestVersionCode, then clearing updateState to
                // null removes the pending update for anything observing it.
                context
                    .getSharedPreferences("bratevan_update", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("dismissed_version_code", versionInfo.latestVersionCode)
                    .apply()
                updateState.value = null
                Unit
            }

            4 -> {
                val steps = first as EnumEntries<OnboardingStep>
                val next = second as () -> Any?
                val currentStep = third as MutableIntState
                // Precondition: currentStep.intValue is a valid index into steps. On PERMISSIONS,
                // control goes to next and the index is left as it is; on any other step the index
                // rises by one, e.g. 1 becomes 2.
                if (steps[currentStep.intValue] == OnboardingStep.PERMISSIONS) {
                    next.invoke()
                } else {
                    currentStep.intValue = currentStep.intValue + 1
                }
                Unit
            }

            5 -> {
                val context = first as Context
                val onDone = second as () -> Any?
                val currentStep = third as MutableIntState
                // With every permission already granted, onDone runs and the step index stays
                // unchanged.
                if (PermissionChecker.hasAllPermissions(context)) {
                    onDone.invoke()
                } else {
                    // Some permission is still missing, so the flow moves one step on, e.g. index
                    // 3 becomes 4.
                    currentStep.intValue = currentStep.intValue + 1
                }
                Unit
            }

            6 -> {
                val coroutineScope = first as CoroutineScope
                val loadingState = second as MutableState<Boolean>
                val resultState = third as MutableState<Any?>
                // Loading is raised and any old result is cleared before the launch, so observers
                // see a busy state with no stale result before runUpdateCheck first runs.
                loadingState.value = true
                resultState.value = null
                // The job belongs to the caller's scope, so cancelling that scope also cancels the
                // check.
                coroutineScope.launch {
                    runUpdateCheck(resultState, loadingState)
                }
                Unit
            }

            7 -> {
                // A null first or second fails here with NullPointerException, before any queued
                // request is touched.
                val node = ViewportNode(first!!)
                val animationState = ScrollAnimationState(second!!)
                val spec = third as BringIntoViewSpec
                val queue = node.requestQueue
                // Resume and drop the newest requests as long as they are fully visible or detached.
                while (true) {
                    val requests = queue.requests
                    var size = requests.size
                    if (size == 0) {
                        break
                    }
                    if (size == 0) {
                        throw NoSuchElementException("MutableVector is empty.")
                    }
                    size--
                    val bounds = Request(requests[size]).currentBounds.invoke()
                    val visible =
                        if (bounds == null) {
                            true
                        } else {
                            node.isFullyVisible(bounds)
                        }
                    if (!visible) {
                        break
                    }
                    val remaining = queue.requests
                    // Each request is removed before its continuation resumes, so the next pass
                    // reads the new last element; e.g. with three queued requests whose last two
                    // are visible, two are resumed and one remains.
                    Request(remaining.removeAt(remaining.size - 1)).continuation.resume(Unit)
                }
                // Tracking of the focused child is switched off only once its bounds are known and
                // fully visible; otherwise it stays on.
                if (node.trackingFocusedChild) {
                    val focusedBounds = node.focusedChildBounds.invoke()
                    if (focusedBounds != null && node.isFullyVisible(focusedBounds)) {
                        node.trackingFocusedChild = false
                    }
                }
                // The delta is computed after the queue and the focus flag are updated, so it sees
                // their new state; its result becomes the animation state's value.
                animationState.value = node.calculateScrollDelta(spec, 0L)
                Unit
            }

            8 -> {
                // Swaps in the given change list and slot reader and clears the node-count
                // overrides and provider updates, then runs the movable content lambda. Each saved
                // value is restored in its own finally, innermost first, so the composer is left
                // as found even if the lambda throws.
                val composer = ComposerFields(first!!)
                val changes = second as Any
                val reader = third as Any
                val writer = composer.changeListWriter
                val savedChanges = writer.changeList
                try {
                    writer.changeList = changes
                    val savedReader = composer.reader
                    val savedCountOverrides = composer.nodeCountOverrides
                    val savedProviderUpdates = composer.providerUpdates
                    composer.nodeCountOverrides = null
                    composer.providerUpdates = null
                    try {
                        composer.reader = reader
                        val savedImplicitRootStart = writer.implicitRootStart
                        try {
                            writer.implicitRootStart = false
                            val movable = reference!!
                            // The reference's content, locals and parameter are passed in that
                            // order, with a final true, to the composer's
                            // invokeMovableContentLambda.
                            PrivateFields.call<Unit>(first!!, "invokeMovableContentLambda", PrivateFields.get<Any?>(movable, "content"),
                                PrivateFields.get<Any?>(movable, "locals"), PrivateFields.get<Any?>(movable, "parameter"), true)
                        } finally {
                            writer.implicitRootStart = savedImplicitRootStart
                        }
                    } finally {
                        composer.reader = savedReader
                        composer.nodeCountOverrides = savedCountOverrides
                        composer.providerUpdates = savedProviderUpdates
                    }
                } finally {
                    writer.changeList = savedChanges
                }
            }

            9 -> {
                val anchor = first
                val writer = second as Any
                val errorContext = third
                // A non-null anchor moves the writer forward by the anchor's index minus the
                // current group, e.g. anchor index 12 with current group 9 advances by 3.
                if (anchor != null) {
                    PrivateFields.call<Unit>(writer, "advanceBy", PrivateFields.call<Int>(writer, "anchorIndex", anchor) - PrivateFields.call<Int>(writer, "getCurrentGroup"))
                }
                val slotTrace: List<Triple<Int, Any?, Int?>> = TODO("runtime 1.9 slot trace of the writer's current group: absent from runtime 1.7.6")
                val offset = slotTrace.lastOrNull()?.third
                var operationTrace: List<Triple<Int, Any?, Int?>> = TODO("runtime 1.9 OperationErrorContext.buildStackTrace(\$offset) of \$errorContext: absent from runtime 1.7.6")
                // The first operation frame takes the offset of the last slot frame.
                if (offset != null && operationTrace.isNotEmpty()) {
                    val head = operationTrace.first()
                    val rest = operationTrace.drop(1)
                    operationTrace = listOf(Triple(head.first, null, offset)) + rest
                }
                slotTrace + operationTrace
            }

            10 -> {
                val intervalContentState = first as State<Any>
                val listState = second as LazyListState
                val itemScope = third as Any
                val intervalContent = intervalContentState.value
                // Each call reads the current interval content and builds a new KeyIndexMap and
                // ItemProvider from it; nothing is cached between calls.
                val keyIndexMap = KeyIndexMap(nearestRange(listState), intervalContent)
                ItemProvider(listState, intervalContent, itemScope, keyIndexMap)
            }

            else -> {
                val node = first as androidx.compose.ui.Modifier.Node
                // When localRect yields null the branch returns null without touching the
                // responder; otherwise the child rect is mapped into the parent's space.
                val childBounds = node.localRect(second as LayoutCoordinates, third as () -> Rect?)
                var parentBounds: Rect? = null
                if (childBounds != null) {
                    val responder = node.responder
                    // A zero viewport size marks a responder whose parents are not yet placed, and
                    // error then throws IllegalStateException instead of computing a rect.
                    if (responder.viewportSize == IntSize.Zero) {
                        kotlin.error("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    parentBounds = responder.calculateRectForParent(childBounds)
                }
                parentBounds
            }
        }
    }
}
