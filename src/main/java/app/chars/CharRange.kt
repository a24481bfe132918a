@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.chars

class CharRange(override val start: Char, override val endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    override operator fun equals(other: kotlin.Any?): Boolean {
        if (other is CharRange) {
            val p0 = other
            val z: Boolean = isEmpty()
            // Any two empty ranges are equal, whatever their bounds.
            if (z && p0.isEmpty()) return true
            if (z) {
                val p = false
                return p
            }
            val o: Char = p0.start
            val a: Char = start
            if (a == o) {
                val c: Char = p0.endInclusive
                val c2: Char = endInclusive
                if (c2 == c) {
                    val p2 = true
                    return p2
                }
            }
            val p3 = false
            return p3
        }
        return false
    }
    override fun hashCode(): Int {
        val z: Boolean = isEmpty()
        // Every empty range hashes to -1, which keeps hashCode consistent with equals.
        if (z) return -1
        val a: Int = start.code
        val c: Int = a
        val a2: Int = endInclusive.code
        val c2: Int = a2
        // For example, 'a'..'z' gives 31 * 97 + 122 = 3129.
        val i = (31 * c) + c2
        return i
    }
    override fun isEmpty(): Boolean {
        val a: Char = start
        val c: Char = a
        val a2: Char = endInclusive
        val c2: Char = a2
        // The range is empty only when start is above endInclusive. A range whose start equals its
        // end holds one char.
        val z = c > c2
        return z
    }
    override fun toString(): String {
        val startValue: Char = start
        val c: Char = startValue
        val endValue: Char = endInclusive
        val c2: Char = endValue
        val charSequence = "$c..$c2"
        return charSequence
    }

    companion object {
        // An empty range: its start lies above its end.
        private val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
