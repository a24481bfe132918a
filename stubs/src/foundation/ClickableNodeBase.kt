// Gives the Java library copies (toggle/*) a ClickableNode they can subclass: ClickableNode's own
// constructor takes the Role value class, so Kotlin hides it behind a synthetic one. The 1.8 shape
// passes useLocalIndication, which foundation 1.7.6 does not have. Also the semantics keys and the
// delegated-property table of SemanticsPropertiesKt as Java fields.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package foundation

import androidx.compose.foundation.ClickableNode
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import internals.PrivateFields
import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal open class ClickableNodeBase(
    interactionSource: MutableInteractionSource?, indicationNodeFactory: IndicationNodeFactory?, useLocalIndication: Boolean,
    enabled: Boolean, onClickLabel: String?, role: Any?, onClick: Function0<*>,
) : ClickableNode(interactionSource, indicationNodeFactory, enabled, onClickLabel, role as Role?, onClick as () -> Unit)

object SemanticsKeys {
    @JvmField val SELECTED: SemanticsPropertyKey<Boolean> = SemanticsProperties.Selected
    @JvmField val TOGGLE_STATE = SemanticsProperties.ToggleableState
    @JvmField val PROPERTIES: Array<KProperty<*>> = PrivateFields.getStatic("androidx.compose.ui.semantics.SemanticsPropertiesKt", "\$\$delegatedProperties")
}
