package app.core

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import app.prisaren.AvailableUpdate
import app.prisaren.UpdateResult
import app.navigation.NavTarget
import app.navigation.NavigationThunk
import com.bratevan.app.data.AppUpdate.VersionInfo
import com.bratevan.app.data.CallMemos.PrisaRenRow
import io.ktor.http.Url
import io.ktor.websocket.WebSocketExtensionFactory
import io.ktor.websocket.WebSocketExtensionsConfig
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Runs the branch chosen by taskId. Each branch casts payload and receiver to its own types, so a
 * mismatched pair throws ClassCastException.
 */
class DispatchingThunk(val taskId: Int, val payload: Any?, val receiver: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (taskId) {
            0 -> {
                val state = payload as x2.v_2
                val mu = receiver as t0.u0_2<x2.v_2>
                // Writes only when field b or c differs, so an equal state causes no write.
                if (!s2.l0_2.b(state.b, mu.value.b) || state.c != mu.value.c) {
                    mu.value = state
                }
                return Unit
            }
            1 -> {
                val descriptor = payload as SerialDescriptor
                val json = receiver as ze.d_2
                // Maps each alternative name to the index of the element that declares it.
                // LinkedHashMap keeps declaration order.
                val matches: MutableMap<String, Int> = LinkedHashMap()
                val configuration = json.a
                af.z_2.p(descriptor, json)
                for (i in 0 until descriptor.elementsCount) {
                    val list = ArrayList<Any?>()
                    val annotations = descriptor.getElementAnnotations(i)
                    for (annotation in annotations) {
                        if (annotation is ze.w_2) list.add(annotation)
                    }
                    // A null result means the element declares no alternative names and adds
                    // nothing.
                    val jsonNames = pa.p_2.W0(list) as ze.w_2?
                    if (jsonNames != null) {
                        val aliases = jsonNames.names
                        if (aliases != null) {
                            for (alias in aliases) {
                                val sub = if (descriptor.kind == we.i_2.c) "enum value" else "property"
                                // An alias may appear only once across all elements. Repeating an
                                // alias within the same element also throws, naming that element
                                // twice.
                                if (matches.containsKey(alias)) {
                                    val name = descriptor.getElementName(i)
                                    val other = descriptor.getElementName((pa.c0_2.o0(alias, matches) as Number).toInt())
                                    throw af.w_2(
                                        "The suggested name '$alias' for $sub $name is already one of the names for $sub $other in $descriptor"
                                    )
                                }
                                matches.put(alias, i)
                            }
                        }
                    }
                }
                // No aliases gives an empty map instead of the mutable one.
                return if (matches.isEmpty()) emptyMap<String, Int>() else matches
            }
            2 -> {
                val k = payload as (Any?) -> Any?
                val ev = receiver as l4.s_2
                k.invoke(NavigationThunk(ev, 5))
                return Unit
            }
            3 -> {
                val k = payload as l4.s_2
                val ev = receiver as NavTarget
                k.a(ev.route, IndexedAction(3, k))
                return Unit
            }
            4 -> {
                val scope = payload as zd.a0_2
                val intState = receiver as t0.a1_2
                zd.c0_2.y(scope, null, null, SuspendTask(intState, null, 4), 3)
                return Unit
            }
            5 -> {
                (payload as kotlin.jvm.internal.y_2).f = (receiver as () -> Any?).invoke()
                return Unit
            }
            6 -> {
                val ref = payload as h0.d_2
                val getValue = receiver as () -> Any?
                val joined = i5.r_2.V(ref.F(getValue.invoke() as f2.u_2))
                return e3.j_2(joined)
            }
            7 -> {
                val k = payload as d0.d_2
                val ev = receiver as d0.g_2
                k.d.invoke(ev)
                return Unit
            }
            8 -> {
                val context = payload as Context
                val ev = receiver as TextClassification
                val t = ev.text
                // The request code is the text's hash, or 0 when the text is null, so equal texts
                // share a request code.
                val hashCode = t?.hashCode() ?: 0
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    hashCode,
                    ev.intent,
                    201326592
                )
                // The CanceledException is caught only on this path; on the older path below it
                // reaches the caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(f0.q_2.f(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e")
                    }
                } else {
                    pendingIntent.send()
                }
                return Unit
            }
            9 -> {
                val latest = payload as UpdateResult
                (receiver as t0.u0_2<UpdateResult>).value = latest
                return Unit
            }
            10 -> {
                (payload as (Any?) -> Any?).invoke((receiver as PrisaRenRow).id)
                return Unit
            }
            11 -> {
                val composition = payload as g1.e_2
                val target = receiver
                val composer = composition.f
                val table = composer.c
                val reader = table.f()
                var range: g1.j_2? = null
                try {
                    var group = 0
                    // Look for the target first among group nodes, then among the group's slots
                    search@ while (group < table.g) {
                        if (reader.l(group)) {
                            val item = reader.n(group)
                            if (item === target || (item as? t0.w1_2)?.a === target) {
                                // A null slot marks a match on the group's node rather than on one
                                // of its slots.
                                range = g1.j_2(group, null)
                                break
                            }
                        }
                        val groups = reader.b
                        val start = t0.e2_2.c(groups, group)
                        val next = group + 1
                        // The slot count is the next group's slot start minus this group's start;
                        // the last group uses reader.e. Each group's record is 5 ints wide.
                        // Example: start 10 and next start 14 give 4 slots.
                        val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - start
                        var slot = 0
                        while (slot < slotCount) {
                            val item = reader.h(group, slot)
                            if (item === target || (item as? t0.w1_2)?.a === target) {
                                range = g1.j_2(group, slot)
                                break@search
                            }
                            slot++
                        }
                        group = next
                    }
                } finally {
                    // The reader is closed even when a comparison throws.
                    reader.c()
                }
                // A target that is not found yields an empty list.
                if (range == null) return g1.a_2(emptyList<Any?>())

                val a = range.a
                val b = range.b
                val slice = table.f()
                val current = try {
                    f7.b_2.P(slice, a, b)
                } finally {
                    slice.c()
                }
                return g1.a_2(pa.p_2.Q0(current, composer.I()))
            }
            12 -> {
                val context = payload as Context
                val ver = receiver as VersionInfo
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(ver.url)))
                return Unit
            }
            13 -> {
                return Url.g(payload as List<*>, receiver as Url)
            }
            14 -> {
                return WebSocketExtensionsConfig.b(payload as WebSocketExtensionFactory, receiver as (Any?) -> Any?)
            }
            15 -> {
                val context = payload as Context
                val upd = receiver as AvailableUpdate
                context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(upd.versionInfo.url)))
                return Unit
            }
            16 -> {
                val scope = payload as zd.a0_2
                val suspendLambda = receiver
                zd.c0_2.y(scope, null, zd.b0_2.UNDISPATCHED, SuspendBlock(suspendLambda as (Any?) -> Any?, null), 1)
                return Unit
            }
            17 -> {
                val state = payload as l0.v0_2
                val state2 = (receiver as t0.u0_2<e3.l_2>).value.a
                // This default is returned whenever any lookup below is missing or the drift check
                // fails.
                var packed: Long = 9205357640488583168L

                val contentRegion = state.i()
                if (contentRegion != null) {
                    val bounds = contentRegion.a
                    val content = state.m()
                    if (content != null && content.g.isNotEmpty()) {
                        val direction = state.r.value as a0.z0_2?
                        val dirIdx = if (direction == null) -1 else l0.x0_2.`$SwitchMap$a0$z0_2`[direction.ordinal]
                        if (dirIdx != -1) {
                            val pos = when (dirIdx) {
                                // Branches 1 and 2 read the high 32 bits and branch 3 reads the
                                // low 32 bits. For b = 0x0000000500000009 these give 5 and 9.
                                1, 2 -> (state.n().b shr 32)
                                3 -> (state.n().b and 0xFFFFFFFFL)
                                else -> throw androidx.datastore.preferences.protobuf.e1_2(0)
                            }
                            val index = pos.toInt()
                            val measured = state.d?.d()
                            if (measured != null) {
                                val measuredResult = state.d?.a
                                val textInfo = measuredResult?.a
                                if (textInfo != null) {
                                    // The offset is clamped to 0..text length.
                                    val offset = kb.j0_2.n(state.b.o(index), 0, textInfo.g.length)
                                    // The high 32 bits hold the raw bits of the float x.
                                    val xPos = Float.fromBits((measured.d(bounds) shr 32).toInt())

                                    val layout = measured.a
                                    val level = layout.b
                                    val lineIdx = level.d(offset)
                                    val lineStart = layout.d(lineIdx)
                                    val lineEnd = layout.e(lineIdx)
                                    // Taking min and max lets the clamp work whether the line's
                                    // start is left or right of its end.
                                    val clampedX = kb.j0_2.m(xPos, Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))

                                    // The position is accepted when state2 is 0 or x moved by at
                                    // most half the width held in state2's high bits. Example:
                                    // width 41 allows 20.
                                    if (e3.l_2.a(state2, 0L) || !(Math.abs(xPos - clampedX) > (state2 shr 32).toInt() / 2)) {
                                        val start = level.f(lineIdx)
                                        // y is the line's vertical midpoint. Example: start 100
                                        // and bottom 120 give 110.
                                        val finalY = (level.b(lineIdx) - start) / 2 + start
                                        val newX = clampedX.toRawBits()
                                        val newY = finalY.toRawBits()
                                        // x goes in the high 32 bits and y in the low 32 bits.
                                        packed = (newX.toLong() shl 32) or (newY.toLong() and 0xFFFFFFFFL)
                                    }
                                }
                            }
                        }
                    }
                }
                return n1.b_2(packed)
            }
            18 -> {
                val map = payload as l4.f_2
                val value = receiver as l4.d_2
                // The list is rebuilt under map.a's lock. Items before the first one equal to
                // value are kept, and that item and everything after it are dropped. If value is
                // absent, all items are kept.
                synchronized(map.a) {
                    val instance = map.b
                    val current = ArrayList<Any?>()
                    for (item in instance.value as Iterable<*>) {
                        if (item == value) {
                            break
                        }
                        current.add(item)
                    }
                    instance.h(null, current)
                }
                return Unit
            }
            19 -> {
                (payload as be.i_2).k(receiver)
                return Unit
            }
            20 -> {
                (payload as m4.p_2).e(receiver as l4.d_2, false)
                return Unit
            }
            21 -> {
                val state = payload as o.m_2
                val item = receiver as h2.i0_2
                state.z = state.u.a(item.f.c(), item.layoutDirection, item)
                return Unit
            }
            22 -> {
                (payload as kotlin.jvm.internal.y_2).f = h2.k_2.h(receiver as o.e0_2, f2.b1_2.a)
                return Unit
            }
            23 -> {
                val rep = payload as q5.r_2
                val v = receiver as t0.o1_2
                // Runs v only when the counter reads 0.
                if ((rep.f as b1.a_2).get() == 0) {
                    v.invoke()
                }
                return Unit
            }
            24 -> {
                val holder = payload as j.o0
                val ev = receiver as t0.w_2
                val data = holder.b
                val ctrl = holder.a
                var idx = 0
                // Every control word up to this index is scanned.
                val last = ctrl.size - 2
                if (last >= 0) {
                    while (true) {
                        val ctrlVal = ctrl[idx]
                        var jdx = 0
                        // Skip control words whose slots are all empty or deleted
                        if (((ctrlVal.inv() shl 7) and ctrlVal and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 for every word before the last and 7 for the last. At idx ==
                            // last, (0).inv() ushr 31 is 1.
                            val bound = 8 - ((idx - last).inv() ushr 31)
                            var tempVal = ctrlVal
                            while (jdx < bound) {
                                // A byte with its high bit clear marks an occupied slot.
                                if ((tempVal and 0xFFL) < 128L) {
                                    // Each control word covers 8 slots, so word 2 with byte 3
                                    // gives slot 19.
                                    val actualIdx = (idx shl 3) + jdx
                                    ev.A(data[actualIdx])
                                }
                                tempVal = tempVal shr 8
                                jdx++
                            }
                            // A bound below 8 occurs only on the last word, so the scan ends here.
                            if (bound != 8) break
                        }
                        if (idx == last) break
                        idx++
                    }
                }
                return Unit
            }
            25 -> {
                val serial = payload as String
                val ref = receiver as ue.f_2
                return u0.k0_2.H(serial, we.c_2.d, emptyArray<SerialDescriptor>(), ue.e_2(ref, 0))
            }
            26 -> {
                val sub = payload as vd.n_2
                val chars = receiver as CharSequence
                return sub.a(chars)
            }
            27 -> {
                val invoking = payload as e1.g_2
                val ev = receiver as e1.d_2
                val result = emptyMap<Any?, Any?>()
                return w.n0(invoking, result, ev)
            }
            else -> {
                // Every task id not listed above ends up here, including negative ones. Each entry
                // name is added with false.
                val entries = payload as ye.z_2
                val key = receiver as String
                val items = entries.a
                val size = items.size
                val map: ye.d1_2 = ye.y_2(key, size)
                var i = 0
                while (i < size) {
                    map.b(items[i].name, false)
                    i++
                }
                return map
            }
        }
    }

    /**
     * Fixes the task id at 16.
     */
    constructor(g: zd.a0_2, k: (Any?) -> Any?) : this(16, g, k)
    /**
     * Fixes the task id at 18.
     */
    constructor(g: l4.f_2, h: l4.d_2, flag: Boolean) : this(18, g, h)
}
