package app.core

class LayoutFunction1 : Function1<Any?, Any?> {
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val spacing: Int

    constructor(spacing: Int, kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind; this.spacing = spacing; this.first = first; this.second = second; this.third = third
    }

    constructor(first: ArrayList<*>, second: f2.r0_2, spacing: Int, third: ArrayList<*>) {
        kind = 1
        val defaultSpacing = q0.h_2.a
        this.first = first; this.second = second; this.spacing = spacing
        this.third = third
    }

    constructor(first: Array<f2.d1_2>, second: t.p1_2, spacing: Int, third: IntArray) {
        kind = 2; this.first = first; this.second = second; this.spacing = spacing; this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(it: Any?): Any? = when (kind) {
        0 -> {
            val i = first as a0.d1_2
            val measureScope = second as f2.r0_2
            val placeable = third as f2.d1_2
            val scope = it as f2.c1_2
            val position = i.a
            val layoutResult = i.d.invoke() as a0.s2_2?
            val cursorRect = a0.j1_2.h(scope, i.b, i.c, layoutResult?.a,
                measureScope.layoutDirection == e3.m_2.Rtl, placeable.f)
            position.a(q.f1_2.Horizontal, cursorRect, spacing, placeable.f)
            // Shifts the placeable left by the rounded offset; an offset of 12.6 places it at x =
            // -13.
            f2.c1_2.j(scope, placeable, Math.round(-position.a.h()), 0)
            Unit
        }
        1 -> {
            val r0 = second as f2.r0_2; val gap = q0.h_2.c; val rows = first as ArrayList<*>
            val scope = it as f2.c1_2
            for (b0 in 0 until rows.size) {
                val row = rows[b0] as List<*>
                // Children with index below i5.r_2.C(row) get the gap added to their width.
                val b1 = IntArray(row.size) { index -> (row[index] as f2.d1_2).f + if (index < i5.r_2.C(row)) r0.P(gap) else 0 }
                val arrangement = t.i_2.b
                val b2 = IntArray(row.size)
                arrangement.c(r0, spacing, b1, r0.layoutDirection, b2)
                // Every child in row b0 uses y from third[b0], so third needs one entry per row.
                for (index in 0 until row.size) f2.c1_2.h(scope, row[index] as f2.d1_2, b2[index], ((third as ArrayList<*>)[b0] as Number).toInt())
            }
            Unit
        }
        2 -> {
            val arr = first as Array<f2.d1_2>
            var indx = 0
            for (e in arr) {
                // idx follows array order, so third must hold at least arr.size entries.
                val idx = indx++
                val alignment = (e.j() as? t.n1_2)?.c
                val scope = it as f2.c1_2
                val size = spacing
                f2.c1_2.h(scope, e, (third as IntArray)[idx],
                    if (alignment != null) alignment.i.a(e.f, size, e3.m_2.Ltr)
                    else (second as t.p1_2).b.a(e.g, size)
                )
            }
            Unit
        }
        else -> {
            if (it === first as t0.d0_2) throw IllegalStateException("A derived state calculation cannot read itself")
            if (it is f1.g0_2)
                (third as j.e0_2).g(minOf((second as b1.k_2).a - spacing, (third as j.e0_2).d(it).let { i -> if (i >= 0) (third as j.e0_2).c[i] else Int.MAX_VALUE }), it)
            Unit
        }
    }
}
