package app.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.onboarding.DeleteAccountButtonContent
import runtime.color
import runtime.compose

/** Controls of the settings sections. */
object SettingsControls {
    /** A password field; [onToggle] shows or hides its text. */
    @JvmStatic
    fun passwordField(value: String, onChange: (Any?) -> Any?, label: String, shown: Boolean, onToggle: () -> Any?, composer: Composer, changed: Int) =
        composer.compose {
            OutlinedTextField(
                value, { onChange(it) }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
                visualTransformation = if (shown) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = { IconButton({ onToggle() }) { Icon(if (shown) Icons.Outlined.Lock else Icons.Filled.Lock, null) } },
            )
        }

    /** A full-width text button; [color] colours the label (bit 2 of [default]: the theme's colour). */
    @JvmStatic
    fun actionButton(label: String, onClick: () -> Any?, color: Long, composer: Composer, changed: Int, default: Int) = composer.compose {
        TextButton({ onClick() }, Modifier.fillMaxWidth()) { Text(label, color = if (default and 4 != 0) Color.Unspecified else color(color)) }
    }

    private val deleteLabel: @Composable RowScope.() -> Unit = { DeleteAccountButtonContent() }

    /** Label of the delete dialog's confirm button (a composable lambda literal is a ComposableLambda at run time). */
    @JvmField
    val confirmButtonContent = deleteLabel as ComposableLambda
}
