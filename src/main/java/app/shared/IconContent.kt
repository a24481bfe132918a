/*
 * Supplies one composable paywall slot, chosen by kind at construction and drawn inside
 * composer.compose each time it is invoked.
 */
package app.shared

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.bratevan.app.R
import runtime.compose

/** Paywall slots: 21 the back icon, 22 and 23 the title and text of the reactivate dialog. */
class IconContent(private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        when (kind) {
            // A null content description marks the back icon as decorative for accessibility
            // services.
            21 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            // Any kind other than 21 and 22, not only 23, draws the dialog body.
            22 -> Text(stringResource(R.string.subscription_resume))
            else -> Text(stringResource(R.string.subscription_reactivate_body))
        }
    }
}
