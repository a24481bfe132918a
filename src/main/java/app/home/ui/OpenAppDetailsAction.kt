package app.home.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The settings "Installation guide" item (kind 2): opens this app's system details page, where a sideloaded app's restricted settings are allowed. */
class OpenAppDetailsAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
