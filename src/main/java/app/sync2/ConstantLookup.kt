package app.sync2

/** Reads the constant stored for a member signature in one of the container's maps. */
class ConstantLookup(val kind: Int) : (MemberConstants, MemberSignature) -> Any? {
    override fun invoke(container: MemberConstants, signature: MemberSignature): Any? {
        // Only 0 selects field constants; any other kind reads property constants.
        return when (kind) {
            0 -> container.fieldConstants[signature]
            else -> container.propertyConstants[signature]
        }
    }
}

val FIELD_CONSTANTS = ConstantLookup(0)
val PROPERTY_CONSTANTS = ConstantLookup(1)
