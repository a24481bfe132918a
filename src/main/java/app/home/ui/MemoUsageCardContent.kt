/*
 * Renders the body of a memo usage card: a title with the used and limit counts, a progress bar
 * and, once the cap is reached, a cap-reached title plus a body that embeds limitText. The caller
 * computes isCapReached and isNearCap. The title and the bar pick their colors in the same order,
 * so when both flags are true the error color wins over the warning color.
 */
package app.home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prisaren.MemoUsage
import app.theme.BrandColor
import app.theme.ErrorColor
import app.theme.WarningColor
import com.bratevan.app.R

@Composable
fun ColumnScope.MemoUsageCardContent(
    usage: MemoUsage,
    isCapReached: Boolean,
    isNearCap: Boolean,
    limitText: String
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.home_memo_usage_title, usage.used, usage.limit),
            color = when {
                isCapReached -> ErrorColor
                isNearCap -> WarningColor
                else -> MaterialTheme.colorScheme.onSurface
            },
            style = MaterialTheme.typography.titleSmall
        )

        // The progress lambda is remembered per usage value and returns used divided by limit, so
        // 30 of 40 gives 0.75. The division is done in Float, so a limit of 0 does not throw.
        LinearProgressIndicator(
            progress = remember<() -> Float>(usage) { { usage.used.toFloat() / usage.limit } },
            modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
            color = if (isCapReached) ErrorColor else if (isNearCap) WarningColor else BrandColor
        )

        // Being near the cap only changes colors, while reaching it adds these two extra lines.
        if (isCapReached) {
            Text(
                text = stringResource(R.string.home_memo_cap_reached_title),
                color = ErrorColor,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = stringResource(R.string.home_memo_cap_reached_body, limitText),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
