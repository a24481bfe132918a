/*
 * Closed character range built on a step-1 CharProgression; equality and hashing treat every empty
 * range as one value, while non-empty ranges match only on both start and endInclusive.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.chars

class CharRange(override val start: Char, override val endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    override operator fun equals(other: kotlin.Any?): Boolean {
        if (other is CharRange) {
            val empty: Boolean = isEmpty()
            if (empty && other.isEmpty()) return true
            // Past the shared-empty check, an empty range never equals a non-empty one.
            if (empty) {
                return false
            }
            if (start == other.start) {
                if (endInclusive == other.endInclusive) {
                    return true
                }
            }
            return false
        }
        return false
    }
    override fun hashCode(): Int {
        if (isEmpty()) return -1
        // For 'a'..'c', 31 * 97 + 99 gives 3106; empty ranges return -1 above, so they all hash
        // alike.
        return (31 * start.code) + endInclusive.code
    }
    override fun isEmpty(): Boolean {
        return start > endInclusive
    }
    override fun toString(): String {
        return "$start..$endInclusive"
    }

    companion object {
        // An empty range: its start lies above its end.
        private val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
