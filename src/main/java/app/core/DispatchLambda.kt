/*
 * Implements many unrelated two-argument callbacks behind one Function2, choosing the body by kind
 * and reading the closed-over value from captured. Some bodies are composable content or restart
 * lambdas that take a Composer and a changed-flags Int. The others are a pointer-drag handler, a
 * coroutine-context fold step that checks which coroutine is emitting to a flow, handlers for sets
 * of changed state objects (for a SnapshotStateObserver, a Recomposer and a SendChannel), an HTTP
 * header setter, a URL-parameter setter, alignment calculators and delimiter finders for splitting
 * text. Each body casts captured, p1 and p2 to the types it needs, so a mismatched kind or
 * argument fails with ClassCastException.
 */
package app.core

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.compose.DialogHost
import androidx.navigation.compose.DialogNavigator
import animation.AnimationInternals
import app.prisaren.ActivityRange
import app.prisaren.PendingCounts
import ui.StringResources
import internals.CoroutineInternals
import internals.PrivateFields
import internals.deriveStateLocked
import internals.drainChanges
import internals.onChangedExecutor
import internals.pendingChanges
import internals.slotElements
import internals.slotMetadata
import internals.snapshotInvalidations
import internals.stateFlow
import internals.stateLock
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import runtime.ComposerOps
import runtime.ComposerOps.shouldExecute
import runtime.ComposerOps.end
import runtime.compose
import runtime.isReadIn
import runtime.isRecomposeScope
import runtime.isRememberObserverHolder
import runtime.isStateObjectImpl
import runtime.packed
import runtime.scatterSetOf
import text.PressTracker
import com.bratevan.app.R
import com.bratevan.app.telephony.BratevanCallService
import android.app.RemoteAction
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.textclassifier.TextClassification
import io.ktor.http.URLBuilder
import java.net.HttpURLConnection

/**
 * Two-argument lambdas grouped in one class; [kind] selects the body and [captured]
 * holds the value the body closes over.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Secondary constructor discards its first Int and builds the same lambda from kind and
     * captured.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(unused: Int, kind: Int, captured: Any?) : this(kind, captured)

    /**
     * Any kind outside 0 through 24, negative values included, falls to the else branch and is
     * treated as the multi-delimiter finder, so captured must then be a List<String>.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured
            @Suppress("UNCHECKED_CAST")
            val composer = p1 as Composer
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            // Restarts the composable with the captured value, passing updateChangedFlags(1) in
            // place of the incoming flags, which are only cast and never read.
            text.CoreTextFields.cursorHandle(value, composer, runtime.ComposerOps.updateChangedFlags(1))
            Unit
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val snackbarData = PressTracker(captured)
            // The pointer change is only type-checked; only the drag delta in p2 reaches onDrag of
            // a PressTracker built around captured for this call.
            p1 as PointerInputChange
            snackbarData.onDrag(p2 as Offset)
            Unit
        }
        2 -> {
            @Suppress("UNCHECKED_CAST")
            val countsApp = captured as PendingCounts
            // events is read as the pending-call count and memos as the pending-memo count; a
            // count of zero or less adds no entry to issues.
            val pendingCalls = countsApp.events
            val composer = p1 as Composer
            val resolved = p2 as Int
            // The two low bits of resolved feed shouldExecute. When those bits are exactly 2, the second
            // argument is false; for resolved = 2, shouldExecute gets (0, false). When shouldExecute returns false, the
            // body is skipped and skipToGroupEnd() is called instead.
            if (composer.shouldExecute(resolved and 1, (resolved and 3) != 2)) {
                // This outer replace group wraps the conditional string building and is closed by
                // the end(false) just before the text is emitted, so both count branches sit
                // inside it.
                composer.startReplaceGroup(1432369321)
                val issues = mutableListOf<Any?>()
                val pendingMemos = countsApp.memos
                if (pendingCalls > 0) {
                    // Each branch opens a group with its own key and closes it with end(false), so
                    // the groups balance whichever branch runs.
                    composer.startReplaceGroup(-1484883245)
                    issues.add(
                        StringResources.pluralString(
                            R.plurals.signout_pending_calls,
                            pendingCalls,
                            arrayOf<Any?>(pendingCalls),
                            composer,
                        )
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1196855393)
                    composer.end(false)
                }
                if (pendingMemos > 0) {
                    composer.startReplaceGroup(-1484878191)
                    issues.add(
                        StringResources.pluralString(
                            R.plurals.signout_pending_memos,
                            pendingMemos,
                            arrayOf<Any?>(pendingMemos),
                            composer,
                        )
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1196855393)
                    composer.end(false)
                }
                // Example: 3 pending calls and 2 pending memos give two plural strings joined with
                // ", "; with neither pending the list is empty and the body string is formatted
                // with an empty argument.
                val joined = issues.toList()
                composer.end(false)
                material.Texts.text(
                    StringResources.formattedString(
                        R.string.signout_pending_body,
                        arrayOf<Any?>(joined.joinToString(", ")),
                        composer,
                    ),
                    null, 0L, null, 0L, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x3FFFE,
                )
            } else {
                // When shouldExecute declines, skipToGroupEnd keeps this group's earlier output
                // without reading the counts again.
                composer.skipToGroupEnd()
            }
            Unit
        }
        3 -> {
            @Suppress("UNCHECKED_CAST")
            val callService = captured as BratevanCallService
            val activate = p1 as Boolean
            val token = p2 as Long
            val context = callService.applicationContext
            Handler(Looper.getMainLooper()).postDelayed(
                TODO("DelayedServiceTask(context, token=\$token, activate=\$activate): missing class with no caller to show its work; telephony's CallStateWatcher posts the call-end handling itself") as Runnable, 1500L,
            )
            Unit
        }
        4 -> {
            @Suppress("UNCHECKED_CAST")
            val checks = captured as Any
            // Shaped as a CoroutineContext fold step: found is the running count and from is the
            // element being visited, looked up by key in the context collected from checks.
            val found = p1 as Int
            val from = p2 as CoroutineContext.Element
            val toKey = from.key
            val to = CoroutineInternals.collectContext(checks)[toKey]
            // The Job element is compared by ancestry rather than identity, because the emitter
            // may run inside nested scope coroutines of the collector's job.
            if (toKey === kotlinx.coroutines.Job) {
                val collector = to as Job?
                var job: Job? = from as Job
                var emitter: Job? = null
                // Walk up through scope coroutines to the job that actually emits.
                while (job != null) {
                    // The walk stops at the collector, or at the first job that is not a ScopeCoroutine.
                    // Intermediate ScopeCoroutine jobs are skipped by moving to their parent.
                    if (job === collector || !CoroutineInternals.isScopeCoroutine(job)) {
                        emitter = job
                        break
                    }
                    val handle = job
                    job = handle.parent
                }
                if (emitter !== collector) {
                    error(
                        "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emitter, expected child of $collector.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                    )
                }
                // A Job match adds to the count only when the collecting context has a job; with
                // no collector job, every job up the chain must be a scope coroutine so that
                // emitter stays null and the check above passes.
                if (collector != null) found + 1 else found
            } else if (from === to) {
                found + 1
            } else {
                // An element that differs from the collector's element under the same key yields
                // Int.MIN_VALUE, which later +1 steps keep negative, so the folded total cannot
                // equal a count of matching elements.
                Int.MIN_VALUE
            }
        }
        5 -> {
            @Suppress("UNCHECKED_CAST")
            val dialog = captured
            val composer = p1 as Composer
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            composer.startReplaceGroup(666084174)
            val text: String = TODO("foundation 1.9 text context menu item label of \$dialog: absent from foundation 1.7.6")
            composer.end(false)
            text
        }
        6 -> {
            @Suppress("UNCHECKED_CAST")
            val label = captured as TextClassification
            val composer = p1 as Composer
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            composer.startReplaceGroup(950061013)
            // A null label becomes the string "null" through Kotlin's nullable toString instead of
            // throwing.
            val text = (label.label as CharSequence?).toString()
            composer.end(false)
            text
        }
        7 -> {
            @Suppress("UNCHECKED_CAST")
            val action = captured as RemoteAction
            val composer = p1 as Composer
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            composer.startReplaceGroup(-1376593684)
            // RemoteAction's title is a CharSequence; toString keeps only its characters and drops
            // any spans.
            val text = action.title.toString()
            composer.end(false)
            text
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val obj = captured as SnapshotStateObserver
            val newValue = p1 as Set<Any?>
            @Suppress("UNCHECKED_CAST")
            val setChanges = p2 as Snapshot
            // This is a compare-and-set retry loop: if obj.pendingChanges changed since the read, the merge is
            // rebuilt from the new value. null stores newValue, a Set becomes a combination of
            // both sets, and a List gets newValue appended.
            while (true) {
                // Example: a first change set A is stored as is, a second set B turns it into
                // listOf(A, B) and a third set C gives listOf(A, B, C); the loop repeats only when
                // another thread replaced pendingChanges between get and compareAndSet.
                val old = obj.pendingChanges.get()
                val merged = when {
                    old == null -> newValue
                    old is Set<*> -> listOf(old, newValue)
                    old is List<*> -> (old as Collection<Any?>) + listOf(newValue)
                    else -> {
                        error("Unexpected notification")
                        throw IllegalStateException()
                    }
                }
                if (obj.pendingChanges.compareAndSet(old, merged)) break
            }
            // The follow-up is posted only when drainChanges() returns true after the merge.
            if (obj.drainChanges()) {
                // The follow-up built around obj is handed to obj's executor instead of running
                // here, so it runs wherever that executor schedules it.
                obj.onChangedExecutor.invoke(ValueThunk(13, obj) as () -> Unit)
            }
            Unit
        }
        9 -> {
            @Suppress("UNCHECKED_CAST")
            val range = captured as ActivityRange
            val composer = p1 as Composer
            val resolved = p2 as Int
            if (composer.shouldExecute(resolved and 1, (resolved and 3) != 2)) {
                // The when is used as an expression over an enum, so it must cover every
                // ActivityRange constant; a new constant needs a label here before this compiles.
                val labelRes = when (range) {
                    ActivityRange.WEEK -> R.string.activity_range_week
                    ActivityRange.MONTH -> R.string.activity_range_month
                    ActivityRange.QUARTER -> R.string.activity_range_quarter
                    ActivityRange.HALF_YEAR -> R.string.activity_range_half_year
                    ActivityRange.ALL -> R.string.activity_range_all
                }
                material.Texts.text(
                    StringResources.stringResource(labelRes, composer),
                    null, 0L, null, 0L, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 0x3FFFE,
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured
            @Suppress("UNCHECKED_CAST")
            val composer = p1 as Composer
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            TODO("restart of Screens.Content(\$value) (app.ui.Screens / ScreenModel): missing, no caller shows the screen \${ComposerOps.updateChangedFlags(1)} \$composer")
            Unit
        }
        11 -> {
            @Suppress("UNCHECKED_CAST")
            val conn = captured as HttpURLConnection
            val key = p1 as String
            val value = p2 as String
            // setRequestProperty replaces any earlier value for the same key, and
            // HttpURLConnection throws IllegalStateException once the connection is open, so this
            // must run before connecting.
            conn.setRequestProperty(key, value)
        }
        12 -> {
            @Suppress("UNCHECKED_CAST")
            val builder = captured as URLBuilder
            val name = p1 as String
            // A null list appends nothing and null entries are dropped, so ("q", ["a", null]) adds
            // only q=a; values go into encodedParameters and are therefore taken as already
            // encoded.
            val values = p2 as List<String?>?
            builder.encodedParameters.appendAll(name, values.orEmpty().filterNotNull())
        }
        13 -> {
            @Suppress("UNCHECKED_CAST")
            val ref = captured as kotlin.jvm.internal.Ref.LongRef
            val change = p1 as PointerInputChange
            val offset = p2 as Offset
            // change.consume() runs before the offset is recorded into ref.element.
            change.consume()
            // The shared LongRef is overwritten on each call, so it holds only the most recent
            // offset.
            ref.element = packed(offset)
            Unit
        }
        14 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured as androidx.compose.animation.core.InfiniteTransition
            val composer = p1 as Composer
            // Same restart pattern as kind 0: updateChangedFlags(1) is passed and the Int argument
            // is not read.
            AnimationInternals.run(value, composer, ComposerOps.updateChangedFlags(1))
            Unit
        }
        15 -> {
            @Suppress("UNCHECKED_CAST")
            val value = captured as DialogNavigator
            val composer = p1 as Composer
            // Composes a DialogHost for the captured DialogNavigator inside the given Composer;
            // the second argument is never read.
            composer.compose { DialogHost(value) }
            Unit
        }
        16 -> {
            @Suppress("UNCHECKED_CAST")
            val view = captured as Modifier.Node
            val dx = p1 as Float
            val dy = p2 as Float
            view.coroutineScope.launch { TODO("ScrollableNode semantics scrollBy(\$dx, \$dy): ScrollingLogic.semanticsScrollBy is an internal suspend member") }
            true
        }
        17 -> {
            @Suppress("UNCHECKED_CAST")
            val predicate = captured
            val first = p1 as RectF
            val second = p2 as RectF
            val firstRect = first.toComposeRect()
            val secondRect = second.toComposeRect()
            when (TODO("unidentified rectangle predicate of \$predicate") as Int) {
                8 -> firstRect.overlaps(secondRect)
                else -> secondRect.contains(firstRect.center)
            }
        }
        18 -> {
            @Suppress("UNCHECKED_CAST")
            val focusIn = captured as Modifier
            val composer = p1 as Composer
            @Suppress("UNUSED_VARIABLE")
            val resolved = p2 as Int
            // Restarts the box with the captured modifier and updateChangedFlags(1), ignoring the
            // incoming flags.
            layout.BoxLayout.box(focusIn, composer, runtime.ComposerOps.updateChangedFlags(1))
            Unit
        }
        19 -> {
            @Suppress("UNCHECKED_CAST")
            val direction = captured as Alignment.Vertical
            val rect = p1 as IntSize
            // Offset (0, y) packed into one long.
            val y = direction.align(0, rect.height)
            // Example: with Alignment.CenterVertically and height 100, y is 50 and the packed
            // value is 50, since x is 0 in the high 32 bits; masking y with 0xffffffff keeps a
            // negative y from spilling sign bits into the x half.
            runtime.intOffset((0L shl 32) or (y.toLong() and 0xffffffffL))
        }
        20 -> {
            @Suppress("UNCHECKED_CAST")
            val direction = captured as Alignment
            val rect = p1 as IntSize
            val layoutDirection = p2 as LayoutDirection
            // Aligning a zero size inside rect gives the anchor point itself: Alignment.Center in
            // a 100 by 40 area gives (50, 20), and horizontal start or end alignments flip with
            // layoutDirection.
            val transformed = direction.align(IntSize.Zero, rect, layoutDirection)
            transformed
        }
        21 -> {
            val node = captured
            if (isRememberObserverHolder(p2)) {
                val scope = p2
                // The node's observer set is created on the first scope and reused after that.
                val target = TODO("runtime 1.9 slot-visiting node's observer set of ${'$'}node: absent from runtime 1.7.6") as androidx.collection.MutableScatterSet<Any?>
                target.add(scope)
                TODO("runtime 1.9 node's observer list")
            }
            if (isRecomposeScope(p2)) {
                TODO("runtime 1.9 node's scope record")
            }
            if (TODO("unidentified runtime 1.9 slot type") as Boolean) {
                TODO("the runtime 1.9 slot type's call on p2")
            }
            Unit
        }
        22 -> {
            @Suppress("UNCHECKED_CAST")
            val state = captured as Recomposer
            @Suppress("UNCHECKED_CAST")
            val invalidated = p1 as Set<Any?>
            // result carries the continuation chosen under the lock out of the synchronized block.
            var result: Any? = null
            synchronized(state.stateLock) {
                // Changes are recorded only while the recomposer state is Idle or later; in
                // earlier states nothing is recorded and no continuation is resumed.
                if ((state.stateFlow.value as Recomposer.State) >= Recomposer.State.Idle) {
                    val visitor = state.snapshotInvalidations
                    // When the set is backed by a scatter set, its slot arrays are scanned
                    // directly instead of iterating the Set; both paths apply the same filter
                    // before adding to snapshotInvalidations.
                    if (scatterSetOf(invalidated) != null) {
                        // Walk the occupied slots of the backing scatter set.
                        val elements = scatterSetOf(invalidated)!!
                        val keys = elements.slotElements
                        val metadata = elements.slotMetadata
                        // Each metadata long holds eight slot bytes; lastIndex is the last word
                        // scanned, so a metadata array of 3 longs gives lastIndex 1 and scans
                        // words 0 and 1.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // Words in which no byte marks an occupied slot fail this mask
                                // test and are skipped whole.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // count is 8 for every word before lastIndex and 7 for
                                    // lastIndex itself: at i == lastIndex, (0).inv() is -1 and
                                    // ushr 31 gives 1.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (bit in 0 until count) {
                                        if ((slot and 0xffL) < 128L) {
                                            // A byte below 128 marks an occupied slot, and its
                                            // element sits at word * 8 + byte, so word 1, byte 2
                                            // is element 10.
                                            val invalidation = keys[(i shl 3) + bit]
                                            // StateObjectImpl entries are visited only when isReadIn(1) holds;
                                            // other values are always visited.
                                            if (!isStateObjectImpl(invalidation) || isReadIn(invalidation, 1)) {
                                                visitor.add(invalidation!!)
                                            }
                                        }
                                        slot = slot shr 8
                                    }
                                    // A short final word means lastIndex was just scanned, which
                                    // ends the walk.
                                    if (count != 8) break
                                }
                                if (i == lastIndex) break
                                i++
                            }
                        }
                    } else {
                        for (invalidation in invalidated) {
                            if (!isStateObjectImpl(invalidation) || isReadIn(invalidation, 1)) {
                                visitor.add(invalidation!!)
                            }
                        }
                    }
                    // deriveStateLocked runs while stateLock is still held and may return a
                    // continuation that needs waking.
                    result = state.deriveStateLocked()
                } else {
                    result = null
                }
            }
            // The continuation is resumed only after the lock is released, so the code it runs
            // does not execute under stateLock; a null result resumes nothing.
            @Suppress("UNCHECKED_CAST")
            (result as CancellableContinuation<Unit>?)?.resumeWith(Result.success(Unit))
            Unit
        }
        23 -> {
            @Suppress("UNCHECKED_CAST")
            val state = captured as SendChannel<Any?>
            @Suppress("UNCHECKED_CAST")
            val values = p1 as Set<Any?>
            // hasValue becomes true at the first element that is not a state object, or is one for
            // which isReadIn(value, 4) holds, and the scan then stops.
            var hasValue = false
            if (scatterSetOf(values) != null) {
                // Walk the occupied slots of the backing scatter set.
                val elements = scatterSetOf(values)!!
                val keys = elements.slotElements
                val metadata = elements.slotMetadata
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    scan@ while (true) {
                        var slot = metadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (bit in 0 until count) {
                                if ((slot and 0xffL) < 128L) {
                                    val value = keys[(i shl 3) + bit]
                                    if (!isStateObjectImpl(value) || isReadIn(value, 4)) {
                                        hasValue = true
                                        break@scan
                                    }
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) break
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
            } else {
                // The same test over a plain Set: !none is true as soon as any element passes.
                hasValue = !values.none { v -> !isStateObjectImpl(v) || isReadIn(v, 4) }
            }
            if (hasValue) {
                // The whole set is offered with trySend, which does not suspend; its result is not
                // checked, so a full or closed channel never receives this set.
                state.trySend(values)
            }
            Unit
        }
        24 -> {
            @Suppress("UNCHECKED_CAST")
            val char = captured as CharArray
            val csq = p1 as CharSequence
            val from = p2 as Int
            // Each delimiter is one char, so a hit is reported as (index, 1); matching is
            // case-sensitive and a miss returns null. Example: "a,b;c" with [',', ';'] from 2
            // gives (3, 1).
            val index = csq.indexOfAny(char, from, false)
            if (index >= 0) kotlin.Pair(index, 1) else null
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val delimiters = captured as List<String>
            val csq = p1 as CharSequence
            var from = p2 as Int
            var hit: kotlin.Pair<Int, String>? = null
            // With a single delimiter a plain case-sensitive indexOf is used, and from is not
            // clamped on this path.
            if (delimiters.size == 1) {
                val delimiter = delimiters.single()
                val index = csq.indexOf(delimiter, from, false)
                if (index >= 0) {
                    hit = kotlin.Pair(index, delimiter)
                }
            } else {
                // With several delimiters, a negative start is clamped to 0 and each position up
                // to csq.length inclusive is tried; at each position the first delimiter in list
                // order that matches wins, so ["ab", "a"] on "abc" gives (0, 2) while ["a", "ab"]
                // gives (0, 1).
                from = if (from >= 0) from else 0
                val indices = IntProgression.fromClosedRange(from, csq.length, 1)
                val step = indices.step
                val last = indices.last
                // The String and CharSequence branches run the same search and differ only in the
                // regionMatches overload they call.
                if (csq is String) {
                    // A start beyond csq.length makes the range empty, so nothing is searched and
                    // null is returned; an empty delimiter list also matches nowhere.
                    if ((step > 0 && from <= last) || (step < 0 && last <= from)) {
                        while (true) {
                            val matchingDelimiter = delimiters.firstOrNull { it.regionMatches(0, csq as String, from, it.length, false) }
                            if (matchingDelimiter != null) {
                                hit = kotlin.Pair(from, matchingDelimiter)
                                break
                            }
                            if (from == last) break
                            from += step
                        }
                    }
                } else {
                    if ((step > 0 && from <= last) || (step < 0 && last <= from)) {
                        while (true) {
                            val matchingDelimiter = delimiters.firstOrNull { it.regionMatches(0, csq, from, it.length, false) }
                            if (matchingDelimiter != null) {
                                hit = kotlin.Pair(from, matchingDelimiter)
                                break
                            }
                            if (from == last) break
                            from += step
                        }
                    }
                }
            }
            if (hit != null) {
                // The matched delimiter is reduced to its length, giving (index, length) in the
                // same shape as kind 24.
                kotlin.Pair(hit.first, hit.second.length)
            } else {
                null
            }
        }
    }
}
