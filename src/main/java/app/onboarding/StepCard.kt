/*
 * Draws a stateless step card made of a header row (icon, title, subtitle) and a footer row. The
 * footer shows either a green-tinted check mark with a message or a text button that calls
 * onClick. The caller decides which one appears through isDone, so flipping that flag on
 * recomposition swaps the button for the status line. Optional extra content is appended as the
 * last child of the same column, below the footer. All spacing is fixed in dp: 16 around the
 * content, 12 between sections, 2 between title and subtitle, and 4 inside the status line.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.AccentColor
import app.theme.StatusColor

/**
 * Card with an icon, title and subtitle, followed by either a status line
 * (when [isDone]) or an action button, and optional extra content below.
 */
@Composable
internal fun StepCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    isDone: Boolean,
    onClick: () -> Unit,
    message: String,
    actionText: String,
    extraContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    Card {
        // The 12.dp spacing applies between the header, the footer and any extra content.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, with no description, and is tinted with the accent
                // colour rather than the card's content colour.
                Icon(
                    icon,
                    contentDescription = null,
                    tint = AccentColor,
                )
                // The weight gives the text column all the width left after the icon, so long
                // titles wrap instead of pushing past the card edge.
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Text(
                        title,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    Text(
                        subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Filling the width and arranging to the end keeps the status line or button at the
            // right edge, whichever is shown.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When this is true, onClick and actionText are never used. When it is false,
                // message is never shown.
                if (isDone) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The 16.dp size keeps the check mark in scale with the label-sized
                        // message beside it.
                        Icon(
                            Icons.Filled.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = StatusColor,
                        )
                        Text(
                            message,
                            style = MaterialTheme.typography.labelMedium,
                            color = StatusColor,
                        )
                    }
                } else {
                    TextButton(onClick = onClick) {
                        Text(actionText)
                    }
                }
            }
            // Invoked with the column's scope, so the extra content gets the same 12.dp spacing
            // and column modifiers. When it is null, nothing is added.
            extraContent?.invoke(this)
        }
    }
}
