package app.task

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import com.bratevan.app.R
import locale.ContextUtils

/** Tells the user that the session has expired and a new sign-in is needed (notification 1006). */
object SessionNotifier {
    fun show(context: Context) {
        val localized = ContextUtils.localized(context)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel("bratevan_session", localized.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        // Tapping the notification opens the app, where the sign-in screen is shown.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, "bratevan_session")
            .setSmallIcon(R.drawable.ic_stat_bratevan)
            .setContentTitle(localized.getString(R.string.app_name))
            .setContentText(localized.getString(R.string.memo_overlay_session_expired))
            .setContentIntent(launch?.let { PendingIntent.getActivity(context, 1006, it, PendingIntent.FLAG_IMMUTABLE) })
            .setAutoCancel(true)
            .build()
        manager.notify(1006, notification)
    }
}
