/*
 * Compose cards for the home screen: a reply-SMS preview, a status message with an optional
 * action, a subscription summary, a tier action label and an update prompt. Each card reads the
 * state holders or plain values it is given. The only holder a card writes itself is
 * resumeRequested. Navigation and install work go to AppUpdate.
 */
package app.home.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prisaren.Card as StatusInfo
import app.prisaren.Subscription
import app.prisaren.TemplateStore
import app.prisaren.TierPrice
import calllog.CallLogReader
import app.theme.WarningColor
import com.bratevan.app.R
import com.bratevan.app.data.AppUpdate
import java.util.Locale

/** Preview of the reply SMS built from the display name, the business and the inquiry link. */
@Composable
fun TemplatesCard(context: Context, displayName: MutableState<String>, business: MutableState<String>) {
    Card {
        // The values are read inside the composable, so the preview recomposes whenever either
        // holder changes.
        val nameValue = displayName.value
        val businessValue = business.value
        TemplateStore.getLocaleStrings(context)
        // A blank name drops the whole greeting, not only the name.
        val greeting = if (nameValue.isNotBlank()) "Pozdravljeni, tu " + TemplateStore.ensureSentenceEnd(nameValue) else ""
        // The filter removes blank parts, such as a missing greeting or business, so the join adds
        // no double spaces. The link part always survives because of its fixed prefix.
        val preview = listOf(
            greeting,
            TemplateStore.ensureSentenceEnd(businessValue),
            "Oddajte povprasevanje: " + TemplateStore.buildProfileLink(context, null)
        ).filter { it.isNotBlank() }.joinToString(" ")
        Text(preview, modifier = Modifier.padding(12.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun StatusMessageCard(status: StatusInfo, message: String, onAction: () -> Unit) {
    Card {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text = message,
                color = if (status.warn) WarningColor else MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall
            )
            // The button appears only when status.showButton is true, and its label comes from
            // status.actionLabelRes.
            if (status.showButton) Button(onClick = onAction) { Text(stringResource(status.actionLabelRes)) }
        }
    }
}

@Composable
fun SubscriptionCard(subscription: Subscription, locale: Locale?, resumeRequested: MutableState<Boolean>) {
    Card {
        Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                stringResource(R.string.subscription_current),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(subscription.tierName, style = MaterialTheme.typography.headlineMedium)
                val pricePerMonth = subscription.monthlyEur
                // A null monthlyEur shows the unknown-price label instead. When a price exists,
                // locale must be non-null, or locale!! throws.
                val priceText = if (pricePerMonth != null) {
                    " · " + CallLogReader.formatCurrency(pricePerMonth, locale!!) + stringResource(R.string.subscription_per_month)
                } else {
                    " · " + stringResource(R.string.subscription_price_unknown)
                }
                Text(priceText, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }

            // cancelAtPeriodEnd picks between two labels. True shows "active until" with the
            // cancel time, false shows "renews" with the renewal time. A missing timestamp prints
            // a dash, and locale!! is reached only when a timestamp is present.
            val dateStr = if (subscription.cancelAtPeriodEnd) {
                val formatted = subscription.cancelAtEpochMs?.let { CallLogReader.formatMillis(it, locale!!) } ?: "—"
                stringResource(R.string.subscription_active_until, formatted)
            } else {
                val formatted = subscription.renewsAtEpochMs?.let { CallLogReader.formatMillis(it, locale!!) } ?: "—"
                stringResource(R.string.subscription_renews, formatted)
            }
            Text(dateStr, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

            // The resume button shows only for a subscription set to cancel. A tap only sets
            // resumeRequested; the caller must react to it.
            if (subscription.cancelAtPeriodEnd) {
                Button(onClick = { resumeRequested.value = true }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.subscription_resume))
                }
            }

            Text(
                stringResource(R.string.subscription_unlimited_sms),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
fun TierCard(tier: TierPrice, subscription: Subscription, label: String) {
    // The tier whose tierId equals the subscription's current tier gets the pay label, and every
    // other tier gets the choose label. The label argument fills the format slot of either string.
    val actionLabel = if (tier.tierId == subscription.tierId) R.string.subscription_pay_tier else R.string.subscription_choose_tier
    Text(stringResource(actionLabel, label))
}

@Composable
fun VersionInfoCard(versionInfo: AppUpdate.VersionInfo, context: Context, updateBusy: MutableState<Boolean>) {
    Card {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Non-null notes are appended after a dash. Null notes leave the title bare.
            Text(
                stringResource(R.string.update_available_title) + (versionInfo.notes?.let { " — $it" } ?: ""),
                style = MaterialTheme.typography.titleSmall
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { AppUpdate.openReleasePage(context, versionInfo) }) {
                    Text(stringResource(R.string.update_details))
                }
                // updateBusy is handed to AppUpdate.install. This card neither reads it nor
                // disables the button because of it.
                TextButton(onClick = { AppUpdate.install(context, versionInfo, updateBusy) }) {
                    Text(stringResource(R.string.update_install))
                }
            }
        }
    }
}
