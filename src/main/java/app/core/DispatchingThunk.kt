/*
 * Packs many small deferred actions into one callable type: each instance holds a task number and
 * two untyped arguments, and invoke() picks the action by that number. Branches cover text-field
 * state updates, JSON name and enum-descriptor building, navigation and back-stack trimming,
 * coroutine launches, intent and pending-intent starts, slot-table searches and text-handle
 * positioning. Most branches cast payload and receiver to the types they expect, act on them, and
 * return Unit. Branches that compute something, such as a name map, a descriptor, an offset, a
 * path or a regex match, return that value instead. No state is kept between calls, so an instance
 * can be invoked any number of times.
 */
@file:OptIn(kotlinx.serialization.ExperimentalSerializationApi::class, kotlinx.serialization.InternalSerializationApi::class)

package app.core

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavigatorState
import androidx.navigation.compose.ComposeNavigator
import app.call.state.SubscriptionNavAction
import app.call.state.BottomItem
import app.prisaren.ActivityRange
import app.prisaren.AvailableUpdate
import internals.PrivateFields
import internals.absent
import internals.access.addElement
import navigation.mutableBackStack
import internals.slotElements
import internals.slotMetadata
import json.JsonInternals
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import runtime.CompositionView
import runtime.recomposeScopeOwner
import text.SelectionManagerView
import com.bratevan.app.data.AppUpdate.VersionInfo
import com.bratevan.app.data.CallMemos.PrisaRenRow
import io.ktor.http.Url
import io.ktor.websocket.WebSocketExtensionFactory
import io.ktor.websocket.WebSocketExtensionsConfig
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * taskId picks the branch, and payload and receiver hold its two inputs. They are cast only inside
 * invoke(), so an instance built with the wrong argument types is still created and only throws
 * ClassCastException when it is invoked.
 */
class DispatchingThunk(val taskId: Int, val payload: Any?, val receiver: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (taskId) {
            0 -> {
                // A text change alone, with the same selection and composition, is dropped here,
                // so the held value keeps its old text.
                val state = payload as TextFieldValue
                val textState = receiver as MutableState<TextFieldValue>
                // Writes only when the selection or composition differs, so an equal state causes no write.
                if (state.selection != textState.value.selection || state.composition != textState.value.composition) {
                    textState.value = state
                }
                return Unit
            }
            1 -> {
                val descriptor = payload as SerialDescriptor
                val format = receiver as Json
                // A LinkedHashMap keeps aliases in element order, and each alias maps to the index
                // of the element that declared it.
                val matches: MutableMap<String, Int> = LinkedHashMap()
                val configuration = format.configuration
                json.JsonInternals.namingStrategy(descriptor, format)
                for (i in 0 until descriptor.elementsCount) {
                    val list = ArrayList<Any?>()
                    val annotations = descriptor.getElementAnnotations(i)
                    for (annotation in annotations) {
                        if (annotation is JsonNames) list.add(annotation)
                    }
                    // singleOrNull treats both no JsonNames annotation and more than one as none,
                    // so such an element adds no aliases.
                    val jsonNames = list.singleOrNull() as JsonNames?
                    if (jsonNames != null) {
                        val aliases = jsonNames.names
                        if (aliases != null) {
                            for (alias in aliases) {
                                val sub = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                                // Any repeat of an alias throws, whether it comes from two
                                // elements or twice from one. Example: element 0 and element 2
                                // both listing "a" fail on element 2, naming both elements.
                                if (matches.containsKey(alias)) {
                                    val name = descriptor.getElementName(i)
                                    val other = descriptor.getElementName((matches.getValue(alias) as Number).toInt())
                                    throw JsonInternals.exception(
                                        "The suggested name '$alias' for $sub $name is already one of the names for $sub $other in $descriptor"
                                    )
                                }
                                matches.put(alias, i)
                            }
                        }
                    }
                }
                // Returns a shared empty map when no element has aliases, so callers must not
                // expect a mutable result in that case.
                return if (matches.isEmpty()) emptyMap<String, Int>() else matches
            }
            2 -> {
                val navigate = payload as (Any?) -> Any?
                val navController = receiver as NavHostController
                navigate.invoke(SubscriptionNavAction(navController, 5))
                return Unit
            }
            3 -> {
                val navController = payload as NavHostController
                val item = receiver as BottomItem
                // The route comes from the bottom item, and the options block is built with the
                // same controller.
                navController.navigate(item.route, SwitchLambda(3, navController) as NavOptionsBuilder.() -> Unit)
                return Unit
            }
            4 -> {
                val scope = payload as CoroutineScope
                val intState = receiver as MutableIntState
                // The launch does not wait, so the int state changes only when the launched task
                // runs, after this call returns.
                scope.launch(block = SuspendTask(intState, null, 4))
                return Unit
            }
            5 -> {
                (payload as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = (receiver as () -> Any?).invoke()
                return Unit
            }
            6 -> {
                val ref = payload
                val getValue = receiver as () -> Any?
                val joined: Long = TODO("unidentified library call on LayoutCoordinates, rounded")
                return runtime.intOffset(joined)
            }
            7 -> {
                val k = payload
                val ev = receiver
                TODO("foundation 1.9 text context menu item click on a text context menu session: absent from foundation 1.7.6")
                return Unit
            }
            8 -> {
                val context = payload as Context
                val classification = receiver as TextClassification
                val text = classification.text
                // The request code is the text's hash, or 0 for null text, so different texts
                // usually get separate PendingIntents.
                val hashCode = text?.hashCode() ?: 0
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    hashCode,
                    classification.intent,
                    201326592
                )
                // From API 34 the send is allowed to start an activity from the background, and a
                // cancelled intent is only logged. Below 34 the plain send() is used, and a
                // CanceledException reaches the caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e")
                    }
                } else {
                    pendingIntent.send()
                }
                return Unit
            }
            9 -> {
                val latest = payload as ActivityRange
                (receiver as MutableState<ActivityRange>).value = latest
                return Unit
            }
            10 -> {
                (payload as (Any?) -> Any?).invoke((receiver as PrisaRenRow).id)
                return Unit
            }
            11 -> {
                val composition = CompositionView(payload)
                val target = receiver
                val composer = composition.composer
                val table = composition.slotTable
                val reader = table.openReader()
                // Stays null when nothing matches. Otherwise first is the group, and second is
                // null for a node hit or the slot index for a slot hit.
                var range: Pair<Int, Int?>? = null
                try {
                    var group = 0
                    // Look for the target first among group nodes, then among the group's slots
                    search@ while (group < table.groupsSize) {
                        if (reader.isNode(group)) {
                            val item = reader.node(group)
                            if (item === target || recomposeScopeOwner(item) === target) {
                                range = kotlin.Pair(group, null)
                                break
                            }
                        }
                        val groups = reader.groups
                        val start = groups[group * 5 + 4]
                        val next = group + 1
                        // The slot count is the next group's slot start minus this group's start;
                        // the last group uses reader.slotsSize. Each group's record is 5 ints wide.
                        // Example: start 10 and next start 14 give 4 slots.
                        val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                        var slot = 0
                        while (slot < slotCount) {
                            val item = reader.groupGet(group, slot)
                            if (item === target || recomposeScopeOwner(item) === target) {
                                range = kotlin.Pair(group, slot)
                                break@search
                            }
                            slot++
                        }
                        group = next
                    }
                } finally {
                    // The reader is closed in finally, so it is released even if a lookup throws,
                    // before a second reader is opened below.
                    reader.close()
                }
                // A target absent from every group and slot gives an empty list rather than an
                // error.
                if (range == null) return emptyList<Any?>()

                val a = range.first
                val b = range.second
                val slice = table.openReader()
                val current = try {
                    absent<List<Any?>>("runtime 1.9 slot trace of group \$a slot \$b: absent from runtime 1.7.6", slice, a, b)
                } finally {
                    slice.close()
                }
                return current
            }
            12 -> {
                val context = payload as Context
                val ver = receiver as VersionInfo
                // Uri.parse does not check the string, and startActivity throws
                // ActivityNotFoundException when no app handles the resulting view intent.
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(ver.downloadUrl)))
                return Unit
            }
            13 -> {
                // Returns the path still percent-encoded, with no query or fragment.
                return (receiver as Url).encodedPath
            }
            14 -> {
                // The receiver is the configuration block passed to install, and install's result
                // is returned as is.
                return (payload as WebSocketExtensionFactory<Any?, *>).install(receiver as (Any?) -> Unit)
            }
            15 -> {
                val context = payload as Context
                val upd = receiver as AvailableUpdate
                // Same as the version-info branch, but the URL is read through the update's nested
                // version info.
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(upd.versionInfo.downloadUrl)))
                return Unit
            }
            16 -> {
                val scope = payload as CoroutineScope
                val suspendLambda = receiver
                // UNDISPATCHED runs the block on the calling thread up to its first suspension,
                // before launch returns.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = suspendLambda as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            17 -> {
                val state = SelectionManagerView(payload)
                val magnifierSize = (receiver as MutableState<IntSize>).value
                // Holds the fallback packed offset, which is returned whenever any check below
                // fails.
                var packed: Long = 9205357640488583168L

                val contentRegion = state.currentDragPosition
                if (contentRegion != null) {
                    val bounds = contentRegion
                    val content = state.transformedText
                    if (content != null && content.text.isNotEmpty()) {
                        val direction = state.draggingHandle
                        // A null handle gives -1 and skips the rest. Any other value is shifted up
                        // by one, and a result outside 1 to 3 reaches the throw below.
                        val dirIdx = if (direction == null) -1 else direction + 1
                        if (dirIdx != -1) {
                            val pos = when (dirIdx) {
                                // Branches 1 and 2 read the high 32 bits and branch 3 reads the
                                // low 32 bits. For selection = 0x0000000500000009 these give 5 and 9.
                                1, 2 -> state.value.selection.start.toLong()
                                3 -> state.value.selection.end.toLong()
                                else -> throw IllegalStateException()
                            }
                            val index = pos.toInt()
                            val measured = state.layoutResult
                            if (measured != null) {
                                val measuredResult = state.textDelegateText
                                val textInfo = measuredResult
                                if (textInfo != null) {
                                    // The original index is mapped into transformed text and
                                    // clamped to 0..length, so the line lookup below never gets an
                                    // out-of-range offset.
                                    val offset = state.offsetMapping.originalToTransformed(index).coerceIn(0, textInfo.text.length)
                                    val xPos = measured.translateDecorationToInnerCoordinates(bounds).x

                                    val layout = measured.value
                                    val level = layout.multiParagraph
                                    val lineIdx = level.getLineForOffset(offset)
                                    val lineStart = layout.getLineLeft(lineIdx)
                                    val lineEnd = layout.getLineRight(lineIdx)
                                    // Taking min and max of the line's left and right keeps the
                                    // clamp valid whichever edge is larger.
                                    val clampedX = xPos.coerceIn(Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))

                                    // The position is accepted when magnifierSize is 0 or x moved by at
                                    // most half the width held in magnifierSize's high bits. Example:
                                    // width 41 allows 20.
                                    if (magnifierSize == IntSize.Zero || !(Math.abs(xPos - clampedX) > magnifierSize.width / 2)) {
                                        val start = level.getLineTop(lineIdx)
                                        // Picks the vertical middle of the line. Example: top 100
                                        // and bottom 140 give 120.
                                        val finalY = (level.getLineBottom(lineIdx) - start) / 2 + start
                                        val newX = clampedX.toRawBits()
                                        val newY = finalY.toRawBits()
                                        // Puts x's raw float bits in the high half and y's in the
                                        // low half. The mask stops a sign-extended y, such as from
                                        // a negative float, from overwriting x's bits.
                                        packed = (newX.toLong() shl 32) or (newY.toLong() and 0xFFFFFFFFL)
                                    }
                                }
                            }
                        }
                    }
                }
                return runtime.offset(packed)
            }
            18 -> {
                val navigatorState = payload as NavigatorState
                val entry = receiver as NavBackStackEntry
                // The list is rebuilt under navigatorState.backStackLock. Items before the first one equal to
                // entry are kept, and that item and everything after it are dropped. If entry is
                // absent, all items are kept.
                PrivateFields.get<java.util.concurrent.locks.ReentrantLock>(navigatorState, "backStackLock").withLock {
                    // Setting a new list, rather than editing the old one, lets readers of the
                    // back-stack state see the change as a new value.
                    val instance = navigatorState.mutableBackStack
                    val current = ArrayList<NavBackStackEntry>()
                    for (item in instance.value) {
                        if (item == entry) {
                            break
                        }
                        current.add(item)
                    }
                    instance.value = current
                }
                return Unit
            }
            19 -> {
                (payload as SendChannel<Any?>).trySend(receiver)
                return Unit
            }
            20 -> {
                (payload as ComposeNavigator).popBackStack(receiver as NavBackStackEntry, false)
                return Unit
            }
            21 -> {
                val state = payload as androidx.compose.ui.Modifier.Node
                val item = receiver as ContentDrawScope
                // The outline is rebuilt from the current draw size and layout direction, so a
                // resize or direction change on the next draw gives a new outline.
                PrivateFields.set(state, "tmpOutline", PrivateFields.get<Shape>(state, "shape").createOutline(item.size, item.layoutDirection, item))
                return Unit
            }
            22 -> {
                (payload as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = (receiver as CompositionLocalConsumerModifierNode).currentValueOf(LocalPinnableContainer)
                return Unit
            }
            23 -> {
                val rep = payload
                val action = receiver as () -> Any?
                // Runs action only when the counter reads 0.
                if (TODO("unidentified runtime counter (an AtomicInt)") as Int == 0) {
                    action.invoke()
                }
                return Unit
            }
            24 -> {
                val holder = payload as androidx.collection.MutableScatterSet<*>
                val ev = receiver
                val data = holder.slotElements
                val ctrl = holder.slotMetadata
                var idx = 0
                // Loops over every control word but the final one, which is why this is size minus
                // 2.
                val last = ctrl.size - 2
                if (last >= 0) {
                    while (true) {
                        val ctrlVal = ctrl[idx]
                        var jdx = 0
                        // Skip control words whose slots are all empty or deleted
                        if (((ctrlVal.inv() shl 7) and ctrlVal and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 for every word before the last and 7 for the last. Example:
                            // idx 0 with last 2 gives 8, and idx 2 gives 7.
                            val bound = 8 - ((idx - last).inv() ushr 31)
                            var tempVal = ctrlVal
                            while (jdx < bound) {
                                // A byte below 128 marks an occupied slot, and each shift by 8
                                // moves to the next slot's byte.
                                if ((tempVal and 0xFFL) < 128L) {
                                    // Each control word covers 8 slots. Example: word 2, byte 3 is
                                    // slot 19.
                                    val actualIdx = (idx shl 3) + jdx
                                    TODO("unidentified runtime call on \${data[actualIdx]}")
                                }
                                tempVal = tempVal shr 8
                                jdx++
                            }
                            // Only the last word has a bound below 8, so this ends the walk after
                            // it.
                            if (bound != 8) break
                        }
                        if (idx == last) break
                        idx++
                    }
                }
                return Unit
            }
            25 -> {
                val serialName = payload as String
                val serializer = receiver as SealedClassSerializer<*>
                return serializer.descriptor
            }
            26 -> {
                val regex = payload as Regex
                val chars = receiver as CharSequence
                // Returns the first match anywhere in the text, or null when there is none.
                return regex.find(chars)
            }
            27 -> {
                val invoking = payload
                val ev = receiver as androidx.compose.runtime.saveable.SaveableStateHolder
                val result = emptyMap<Any?, Any?>()
                return TODO("unidentified saveable-state class over \$invoking, \$result, \$ev")
            }
            else -> {
                val entries = payload as Any
                val key = receiver as String
                val items = JsonInternals.enumValues(entries)
                val size = items.size
                // The descriptor is sized to the enum's constant count before any names are added.
                val descriptor: SerialDescriptor = JsonInternals.enumDescriptor(key, size)
                var i = 0
                while (i < size) {
                    // Names are added in constant order, so element index i is constant i.
                    descriptor.addElement(items[i].name, false)
                    i++
                }
                return descriptor
            }
        }
    }

    /**
     * Builds task 16, so invoking launches the block in scope, running at once on the calling
     * thread until its first suspension.
     */
    constructor(scope: CoroutineScope, block: (Any?) -> Any?) : this(16, scope, block)
    /**
     * Builds task 18, so invoking trims the navigator's back stack to the entries before entry.
     */
    constructor(navigatorState: NavigatorState, entry: NavBackStackEntry, flag: Boolean) : this(18, navigatorState, entry)
}
