/*
 * Successful TierChangeResult carrying the applied mode and, when known, the time it takes effect.
 * Equality and hashing use both fields.
 */
package app.prisaren

class SuccessResult(
    val mode: String,
    val effectiveAtEpochMs: Long?
) : TierChangeResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        if (mode != other.mode) return false
        if (effectiveAtEpochMs != other.effectiveAtEpochMs) return false
        return true
    }

    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + (effectiveAtEpochMs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed name is Success rather than the class name.
        return "Success(mode=$mode, effectiveAtEpochMs=$effectiveAtEpochMs)"
    }
}
