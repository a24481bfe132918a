package action

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

/**
 * A labelled action with a close button. Its only caller in this program is its own restart
 * lambda (app.core.ScreenLambda kind 6), which gives it the label and the two callbacks.
 */
object ActionRow {
    @Composable
    fun Content(label: String, onClick: () -> Any?, onClose: () -> Any?) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onClick() }) { Text(label) }
            IconButton(onClick = { onClose() }) { Icon(Icons.Filled.Close, contentDescription = null) }
        }
    }
}
