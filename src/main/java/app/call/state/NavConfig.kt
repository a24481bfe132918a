/*
 * Holds the bottom bar's five tabs and the trial banner composable. Each tab pairs a route string
 * with a label resource and a filled icon. The banner draws only when its visibility callback
 * returns true and the stored subscription yields a day count. Its buttons hand upgrading and
 * closing back to the caller.
 */
package app.call.state

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prisaren.SyncRepository
import app.theme.AccentLightColor
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService

/** The bottom bar's tabs and the trial banner above the screens. */
object NavConfig {
    /**
     * The suppression covers the deprecated icon references used in this list.
     */
    @Suppress("DEPRECATION")
    val navItems = listOf(
        BottomItem("home", R.string.nav_home, Icons.Filled.Home),
        BottomItem("inquiries", R.string.nav_inquiries, Icons.Filled.Email),
        BottomItem("activity", R.string.nav_activity, Icons.Filled.List),
        BottomItem("templates", R.string.nav_templates, Icons.Filled.Edit),
        BottomItem("settings", R.string.nav_settings, Icons.Filled.Settings),
    )

    /**
     * While isVisible holds and the stored subscription is a trial with an end date, shows the days
     * left with a button to the plans and one that closes the banner.
     */
    @JvmStatic
    @Composable
    fun TrialBanner(context: Context, isVisible: () -> Any?, onUpgrade: () -> Any?, onDismiss: () -> Any?) {
        // isVisible returns Any?, so only a Boolean true shows the banner; null or any other value
        // hides it.
        if (isVisible() != true) return
        // The elvis return draws nothing when describeSubscription gives null or its daysLeft is
        // null.
        val daysLeft = SyncRepository.describeSubscription(SubscriptionService.loadSubscription(context))?.daysLeft ?: return
        Surface(color = AccentLightColor) {
            Row(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // daysLeft both picks the plural form and fills the number, so 1 and 5 select
                // different forms; the weight pushes the buttons to the end of the row.
                Text(pluralStringResource(R.plurals.trial_banner_days_left, daysLeft, daysLeft), Modifier.weight(1f))
                TextButton(onClick = { onUpgrade() }) { Text(stringResource(R.string.subscription_choose_plan)) }
                // The banner hides only once the caller makes isVisible stop returning true;
                // onDismiss's result is ignored.
                TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.common_close)) }
            }
        }
    }
}
