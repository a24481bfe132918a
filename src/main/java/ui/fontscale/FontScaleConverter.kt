package ui.fontscale

import n6.f_2

/**
 * A [FloatConverter] backed by paired lookup tables of sp and dp values.
 */
class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : FloatConverter {
    /**
     * Both tables must have equal, nonzero length, because index i pairs fromSpValues[i] with
     * toDpValues[i]. Construction throws IllegalArgumentException otherwise.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun toDp(sp: Float): Float {
        // toDp and toSp pass the same two tables to f_2.e in swapped order.
        return f_2.e(sp, toDpValues, fromSpValues)
    }

    override fun toSp(dp: Float): Float {
        return f_2.e(dp, fromSpValues, toDpValues)
    }

    /**
     * Equality compares array contents, not array identity.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        return other.fromSpValues.contentEquals(fromSpValues) &&
            other.toDpValues.contentEquals(toDpValues)
    }

    /**
     * Uses content hashes so that hashCode stays consistent with the content-based equals.
     */
    override fun hashCode(): Int {
        return fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, " +
            "toDpValues=${toDpValues.contentToString()}}"
    }
}
