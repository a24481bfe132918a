package app.task

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.garvirix.AppNotices
import com.bratevan.app.R

/** The session-expired notice (1006); StatusCollector cancels it once the user is signed in again. */
object SessionNotifier {
    fun show(context: Context) {
        val notification = NotificationCompat.Builder(context, AppNotices.alertsChannel(context))
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.memo_overlay_session_expired))
            .setSmallIcon(R.drawable.ic_stat_bratevan)
            .setContentIntent(AppNotices.openApp(context))
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java).notify(1006, notification)
    }
}
