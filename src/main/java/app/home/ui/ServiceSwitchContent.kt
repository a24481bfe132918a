/*
 * Lays out a row with a title and subtitle on the left and a Switch on the right. When checked is
 * true, both texts switch to accent colors. Toggling calls setServiceRunning with the context, the
 * shared state and the new value. The Switch shows the checked parameter rather than state, so its
 * position changes only when the caller recomposes it with a new checked value.
 */
package app.home.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AccentColor
import app.theme.AccentDarkColor
import app.theme.AccentLightColor
import app.theme.InkColor

@Composable
fun ColumnScope.ServiceSwitchContent(
    checked: Boolean,
    context: Context,
    enabled: Boolean,
    title: String,
    subtitle: String,
    state: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight(1f), the text column takes the width left over after the Switch, so long
        // titles wrap instead of pushing the Switch out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = title,
                color = if (checked) AccentColor else InkColor,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = subtitle,
                color = if (checked) AccentDarkColor else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // The change handler is remembered with context as its only key. If a different state
        // object is passed while context stays the same, the handler keeps writing through the
        // first one it captured. When enabled is false, the Switch cannot be toggled.
        Switch(
            checked = checked,
            onCheckedChange = remember(context) {
                { value: Boolean -> setServiceRunning(context, state, value) }
            },
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = AccentColor,
                checkedTrackColor = AccentLightColor
            )
        )
    }
}
