/*
 * Iterates characters from start to end inclusive by step, with next() advancing nextCode and
 * clearing hasMore after it yields end.
 */
package app.chars

import java.util.NoSuchElementException

class CharProgressionIterator(private val start: Char, private val end: Char, private val step: Int) : Iterator<Char> {
    private var hasMore: Boolean = if (step > 0) start <= end else start >= end
    /**
     * An empty progression parks nextCode on end, so next() throws there.
     */
    private var nextCode: Int = if (!hasMore) end.code else start.code
    override operator fun hasNext(): Boolean {
        return hasMore
    }
    override operator fun next(): Char {
        val code: Int = this.nextCode
        if (code == end.code) {
            if (!hasMore) throw NoSuchElementException()
            hasMore = false
        } else {
            this.nextCode = step + code
        }
        return code.toChar()
    }
}
