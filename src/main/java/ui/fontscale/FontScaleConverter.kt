/*
 * Converts between sp and dp by handing its two equal-length tables to the library's
 * FontScaleConverterTable. Converters are compared, hashed and printed by the contents of their
 * tables.
 */
package ui.fontscale

import androidx.compose.ui.unit.fontscaling.FontScaleConverter as FloatConverter
import androidx.compose.ui.unit.fontscaling.FontScaleConverterTable

/**
 * A [FloatConverter] backed by paired lookup tables of sp and dp values.
 */
class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : FloatConverter {
    init {
        // Example: two arrays of 3 elements pass, while arrays of sizes 3 and 4, or two empty
        // arrays, throw IllegalArgumentException.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    /**
     * A new table is built on each call from the current array contents; the arrays are not
     * copied.
     */
    override fun convertSpToDp(sp: Float): Float {
        // convertSpToDp and convertDpToSp look up the same two tables in opposite directions.
        return FontScaleConverterTable(fromSpValues, toDpValues).convertSpToDp(sp)
    }

    override fun convertDpToSp(dp: Float): Float {
        return FontScaleConverterTable(fromSpValues, toDpValues).convertDpToSp(dp)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        // Equality is by content, so separate arrays holding the same values compare equal.
        return other.fromSpValues.contentEquals(fromSpValues) &&
            other.toDpValues.contentEquals(toDpValues)
    }

    override fun hashCode(): Int {
        // Hashes by content to match equals, so equal converters share a hash.
        return fromSpValues.contentHashCode() * 31 + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, " +
            "toDpValues=${toDpValues.contentToString()}}"
    }
}
