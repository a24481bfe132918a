package app.sync2

import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.MemberSignature

/** Reads the constant stored for a member signature in one of the container's maps. */
class ConstantLookup(val kind: Int) : (AnnotationsContainerWithConstants<*, *>, MemberSignature) -> Any? {
    override fun invoke(container: AnnotationsContainerWithConstants<*, *>, signature: MemberSignature): Any? {
        // Only 0 selects annotation parameter defaults; any other kind reads property constants.
        return when (kind) {
            0 -> container.annotationParametersDefaultValues[signature]
            else -> container.propertyConstants[signature]
        }
    }
}

val ANNOTATION_PARAMETER_DEFAULTS = ConstantLookup(0)
val PROPERTY_CONSTANTS = ConstantLookup(1)
