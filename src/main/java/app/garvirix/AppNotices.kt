package app.garvirix

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.ForegroundInfo
import com.bratevan.app.MainActivity
import com.bratevan.app.R

/**
 * The app's own notifications besides the call service's and the billing notice: the memo prompt
 * after a call (1004), the monthly memo cap notice (1003) and the upload workers' foreground
 * notice (1002).
 */
object AppNotices {

    /** Channel for notices that ask for the user (memo prompt, memo cap, expired session). */
    fun alertsChannel(context: Context): String {
        val channel = NotificationChannel(
            "bratevan_alerts",
            context.getString(R.string.notif_alerts_channel_name),
            NotificationManager.IMPORTANCE_HIGH,
        )
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return channel.id
    }

    /** The call service's channel, for ongoing work (memo recording, uploads). */
    fun serviceChannel(context: Context): String {
        val channel = NotificationChannel(
            "bratevan_service",
            context.getString(R.string.notif_service_channel_name),
            NotificationManager.IMPORTANCE_LOW,
        ).apply { description = context.getString(R.string.notif_service_channel_desc) }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return channel.id
    }

    /** Opens MainActivity with the intent it handles. */
    fun openApp(context: Context, intent: Intent = Intent(context, MainActivity::class.java)): PendingIntent {
        intent.setClass(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /** Offers a memo for the call that just ended; tapping it opens the call_memo screen. */
    fun showMemoPrompt(context: Context, number: String, isKnown: Boolean, isOutgoing: Boolean) {
        val intent = Intent("com.bratevan.app.action.OPEN_CALL_MEMO")
            .putExtra("call_memo_number", number)
            .putExtra("call_memo_is_known", isKnown)
            .putExtra("call_memo_is_outgoing", isOutgoing)
        val notification = NotificationCompat.Builder(context, alertsChannel(context))
            .setContentTitle(context.getString(R.string.memo_overlay_prompt))
            .setContentText(number)
            .setSmallIcon(R.drawable.ic_mic_overlay)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(openApp(context, intent))
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1004, notification)
    }

    /** Tells the user that this month's memo time is used up. */
    fun showCapNotice(context: Context, usedSeconds: Long, capSeconds: Int) {
        val usage = "${usedSeconds / 60}/${capSeconds / 60} min"
        val notification = NotificationCompat.Builder(context, alertsChannel(context))
            .setContentTitle(context.getString(R.string.home_memo_cap_reached_title))
            .setContentText(context.getString(R.string.home_memo_cap_reached_body, usage))
            .setSmallIcon(R.drawable.ic_stat_bratevan)
            .setContentIntent(openApp(context))
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1003, notification)
    }

    /** Foreground notice for expedited upload work (used below API 31). */
    fun workerForegroundInfo(context: Context): ForegroundInfo = ForegroundInfo(
        1002,
        NotificationCompat.Builder(context, serviceChannel(context))
            .setContentTitle(context.getString(R.string.notif_service_title))
            .setContentText(context.getString(R.string.notif_service_body))
            .setSmallIcon(R.drawable.ic_stat_bratevan)
            .build(),
    )
}
