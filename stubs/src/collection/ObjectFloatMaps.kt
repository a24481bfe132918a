// Stands in for the internal fields of androidx.collection's ObjectFloatMap (metadata, keys, capacity, size) that a copy of its
// inline removeIf reads and writes.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package collection

import androidx.collection.ObjectFloatMap

object ObjectFloatMaps {
    @JvmStatic fun metadata(map: ObjectFloatMap<*>): LongArray = map.metadata

    @JvmStatic fun keys(map: ObjectFloatMap<*>): Array<Any?> = map.keys

    @JvmStatic fun capacity(map: ObjectFloatMap<*>): Int = map._capacity

    /** One entry fewer (the caller has marked its slot deleted). */
    @JvmStatic fun removed(map: ObjectFloatMap<*>) {
        map._size--
    }
}
