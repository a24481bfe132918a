package app.core

import android.content.Context
import android.graphics.Paint
import android.os.Bundle

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * One class backs several callbacks. caseIndex picks the branch, and that branch fixes how each of
 * the five slots is cast, so a slot order that does not match the branch throws
 * ClassCastException.
 */
class MultiActionLambda(val slot1: Any?, val slot2: Any?, val slot3: Any?, val slot4: Any?, val slot5: Any?, val caseIndex: Int) : db.k_2 {

    /**
     * Puts selectionHolder in slot1, offsetMapping in slot2 and value in slot3, which is the slot
     * order case 4 reads.
     */
    constructor(value: x2.v_2, selectionHolder: j0.b_2, offsetMapping: x2.k_2, manager: a0.o_2, onValueChange: db.k_2) :
            this(selectionHolder, offsetMapping, value, manager, onValueChange, 4)

    override fun invoke(argument: Any?): Any {
        val `1`=slot1
        val `2`=slot2
        val `3`=slot3
        val `4`=slot4
        val `5`=slot5
        when (caseIndex){
            0 ->{
                // Draws the text cursor as a vertical line at the current selection
                val cursorAnimation = `1` as j0.i_2
                val offsetMapping = `2` as x2.o_2
                val value = `3` as x2.v_2
                val textFieldState = `4` as a0.m1_2
                val brush = `5` as o1.m0
                val scope = argument as h2.i0_2
                scope.a()
                val drawScope = scope.f
                val alpha = cursorAnimation.c.h()
                // When alpha is zero nothing is drawn, but the unit result is still returned.
                if (alpha != 0.0f) {
                    val selection = value.b
                    // The upper 32 bits of value.b are the offset passed to offsetMapping.o. For
                    // example, (5 shl 32) or 9 passes 5.
                    val transformedOffset = offsetMapping.o((selection shr 32).toInt())
                    val layoutResult = textFieldState.d()
                    val cursorRect: n1.c_2
                    if (layoutResult != null) {
                        cursorRect = layoutResult.a.c(transformedOffset)
                    } else {
                        // Without a layout result the rect is all zeros, so the line runs from y 0
                        // to y 0.
                        cursorRect = n1.c_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The width is floored and then held at 1 or more. For example, 2.7 becomes 2
                    // and 0.4 becomes 1.
                    var cursorWidth = Math.floor(scope.y(a0.x1_2.a).toDouble()).toFloat()
                    if (cursorWidth < 1.0f) {
                        cursorWidth = 1.0f
                    }
                    val left = cursorRect.a
                    val halfWidth = cursorWidth / 2
                    var cursorX = left + halfWidth
                    // The upper 32 bits of drawScope.c(), read as a float, give the right edge.
                    // The lower bound is applied last, so it wins when the area is narrower than
                    // the cursor.
                    val maxX = java.lang.Float.intBitsToFloat((drawScope.c() shr 32).toInt()) - halfWidth
                    if (cursorX > maxX) {
                        cursorX = maxX
                    }
                    if (cursorX < halfWidth) {
                        cursorX = halfWidth
                    }
                    // Odd widths are centered on a half pixel so the line stays crisp
                    val lineX: Float
                    // With width 1 and cursorX 10.7 the line is at 10.5. With width 2 it is at
                    // 11.0.
                    if (cursorWidth.toInt() % 2 == 1) {
                        lineX = Math.floor(cursorX.toDouble()).toFloat() + 0.5f
                    } else {
                        lineX = Math.rint(cursorX.toDouble()).toFloat()
                    }
                    val top = cursorRect.b
                    // x goes in the upper 32 bits and y in the lower 32 bits, both as raw float
                    // bits. The lower half is masked so the sign extension of a negative y cannot
                    // overwrite x.
                    val start = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL)
                    val bottom = cursorRect.d
                    val end = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                            (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xffffffffL)
                    val canvas = drawScope.f.c
                    var paint = drawScope.i
                    // The paint is created once and cached in drawScope.i, so later draws reuse
                    // it.
                    if (paint == null) {
                        paint = o1.y_2.g()
                        paint.l(1)
                        drawScope.i = paint
                    }
                    val nativePaint = paint.b as Paint
                    brush.a(alpha, drawScope.c(), paint)
                    // The cached paint may still hold settings from another draw, so each field is
                    // reset to what this line needs. A field is written only when it differs.
                    if (paint.d != null) {
                        paint.f(null)
                    }
                    if (paint.a != 3) {
                        paint.d(3)
                    }
                    if (nativePaint.strokeWidth != cursorWidth) {
                        paint.k(cursorWidth)
                    }
                    if (nativePaint.strokeMiter != 4.0f) {
                        nativePaint.strokeMiter = 4.0f
                    }
                    if (paint.a() != 0) {
                        paint.i(0)
                    }
                    if (paint.b() != 0) {
                        paint.j(0)
                    }
                    if (!nativePaint.isFilterBitmap) {
                        paint.g(1)
                    }
                    canvas.e(start, end, paint)
                }
                return oa.b0_2.a
            }
            1 ->{
                val lifecycleOwner = `1` as androidx.lifecycle.u_2
                val context = `2` as Context
                val firstState = `3` as t0.u0_2
                val secondState = `4` as t0.u0_2
                val thirdState = `5` as t0.u0_2
                val observer = home.LifecycleObserverLambda(context, firstState, secondState, thirdState, 0)
                lifecycleOwner.g().a(observer)
                return a0.j2(1, lifecycleOwner, observer)
            }
            2 ->{
                // Registers the launcher and delivers any result that arrived before registration
                val launcherHolder = `1` as d.a_2
                val registry = `2` as c.q_2
                val key = `3` as String
                val contract = `4` as a.a_2
                val currentOnResult = `5` as t0.u0_2
                val callback = d.b_2(0, currentOnResult)
                val pendingResults = registry.g
                registry.c(key)
                registry.e.put(key, f.d_2(callback, contract))
                val parsedResults = registry.f
                // A result already held in registry.f is removed before the callback runs, so it
                // is delivered only once.
                if (parsedResults.containsKey(key)) {
                    val parsedResult = parsedResults.get(key)
                    parsedResults.remove(key)
                    callback.a(parsedResult)
                }
                // A pending result is likewise removed, then converted through contract.M with its
                // result code before it is delivered.
                val pendingResult = a.a_2.E(key, pendingResults) as f.b_2?
                if (pendingResult != null) {
                    pendingResults.remove(key)
                    val resultCode = pendingResult.f
                    callback.a(contract.M(pendingResult.g, resultCode))
                }
                // The launcher is stored only after any stored results have been delivered.
                launcherHolder.a = f.f_2(registry, key, contract, 1)
                return a0.o0(1, launcherHolder)
            }
            3 ->{
                val items = `1` as f1.v_2
                val coroutineScope = `2` as zd.a0_2
                val firstState = `3` as t0.u0_2
                val secondState = `4` as t0.u0_2
                val showFooter = `5` as t0.u0_2
                val listScope = argument as v.f_2
                val itemKey = home.ItemKeyLambda(5)
                val size = items.size
                val keyForIndex = a0.w0_2(3, itemKey, items)
                val contentType = feed.ContentTypeLambda(0, items)
                val itemContent = b1.j_2(feed.ItemContentLambda(items, coroutineScope, firstState, secondState), true, 802480018)
                val intervals = listScope.a
                intervals.a(size, q5.r_2(keyForIndex, contentType, itemContent))
                // The footer adds exactly one item with a null key, and only while showFooter is
                // true.
                if (showFooter.getValue() as Boolean) {
                    val footerContentType = s2.x_2(22)
                    val footer = home.FooterLambda(2)
                    val footerContent = b1.j_2(footer, true, -857469575)
                    intervals.a(1, q5.r_2(null, footerContentType, footerContent))
                }
                return oa.b0_2.a
            }
            4 ->{
                val value = `3` as x2.v_2
                val selectionHolder = `1` as j0.b_2
                val offsetMapping = `2` as x2.k_2
                val manager = `4` as a0.o_2
                val onValueChange = `5` as db.k_2
                val target = argument as j0.t_2
                val layout = selectionHolder.a
                target.h = value
                target.i = offsetMapping
                target.c = manager
                target.d = onValueChange
                // Every layout-derived field becomes null when selectionHolder.a is null.
                target.e = if (layout != null) layout.u else null
                target.f = if (layout != null) layout.v else null
                target.g = if (layout != null) h2.k_2.h(layout, i2.i1_2.s) as i2.o2_2 else null
                return oa.b0_2.a
            }
            5 ->{
                val entryFound = `1` as Ref.BooleanRef
                val entries = `2` as ArrayList<Any?>
                val lastIndex = `3` as Ref.IntRef
                val navigator = `4` as o4.e_2
                val arguments = `5` as Bundle
                val entry = argument as l4.d_2
                // This is set whenever the callback runs, even for an entry that is not in the
                // list.
                entryFound.element = true
                val index = entries.indexOf(entry)
                val affectedEntries: List<Any?>
                if (index != -1) {
                    val start = lastIndex.element
                    val end = index + 1
                    // The slice runs from lastIndex through the entry, and lastIndex then moves
                    // past it. For example, lastIndex 2 and index 4 give entries 2..4, and
                    // lastIndex becomes 5. An entry that lies before lastIndex makes subList
                    // throw.
                    affectedEntries = entries.subList(start, end)
                    lastIndex.element = end
                } else {
                    // lastIndex is left unchanged here.
                    affectedEntries = pa.w_2.f
                }
                navigator.a(entry.g, arguments, entry, affectedEntries)
                return oa.b0_2.a
            }
            else ->{
                val animationState = `1` as p4.a_2
                val latestValue = `2` as Ref.ObjectRef<Any?>
                val consumed = `3` as Ref.FloatRef
                val scrollScope = `4` as q.f2_2
                val unchanged = `5` as Ref.BooleanRef
                val targetValue = argument as Float
                // A null delta leaves all the refs untouched and makes this return false.
                val delta = p4.a_2.g(animationState.f as be.e_2)
                if (delta != null) {
                    animationState.h(delta)
                    val accumulated = (latestValue.element as q.a1_2).a(delta)
                    latestValue.element = accumulated
                    consumed.element = scrollScope.i(scrollScope.e(accumulated.a))
                    unchanged.element = !q.z0_2.a(consumed.element - targetValue)
                }
                return delta != null
            }
        }
    }
}
