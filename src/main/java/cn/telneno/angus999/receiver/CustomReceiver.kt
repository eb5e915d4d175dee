/*
 * Turns a broadcast with the action "com.avos.UPDATE_STATUS" into a system notification. onReceive
 * reads a JSON string from the "com.avos.avoscloud.Data" extra, takes its "alert" field, and
 * passes that text to showNotification, which builds a notification that opens MainActivity when
 * tapped. Any exception on that path, such as missing extras, a missing key or malformed JSON, is
 * caught and only logged, so the broadcast is dropped without a notification.
 */
package cn.telneno.angus999.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import cn.telneno.angus999.R
import cn.telneno.angus999.view.main.MainActivity
import com.orhanobut.logger.Logger
import com.utils.VersionUtils
import org.json.JSONObject

class CustomReceiver : BroadcastReceiver() {
    /**
     * The same id is given to the builder and to the channel created on Oreo and above, so the
     * notification lands in that channel; the two must stay equal.
     */
    private var channelId = "10086"
    private var channelName = "notification"

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if ("com.avos.UPDATE_STATUS" == intent.action) {
                // Both !! throw when the extras or the data key are absent, and the catch in
                // onReceive turns that into a log line.
                val extras: Bundle = intent.extras!!
                val json: String = extras.getString("com.avos.avoscloud.Data")!!
                val description = JSONObject(json).getString("alert")
                showNotification(context, description)
            }
        } catch (e: java.lang.Exception) {
            Logger.e(e.message.orEmpty())
        }
    }

    private fun showNotification(context: Context, message: String) {
        val activity = Intent(context, MainActivity::class.java)
        activity.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Request code 0 plus FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent. From Android 12 a PendingIntent must say whether it is mutable.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, activity,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null) {
            val builder = NotificationCompat.Builder(context, channelId)
            // From Oreo a notification shows only if its channel exists, so the channel is created
            // before each notify; creating it again with the same id does not make a second
            // channel.
            if (VersionUtils.isAtLeastOreo()) {
                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = context.getString(R.string.channel_description)
                notificationManager.createNotificationChannel(channel)
            }
            builder.setSmallIcon(R.mipmap.ic_launcher)
            builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            builder.setContentTitle(context.resources.getString(R.string.app_name))
            builder.setContentText(message)
            builder.setOngoing(true)
            builder.setAutoCancel(true)
            var sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setSound(sound)
            builder.setContentIntent(pendingIntent)
            // The fixed id means each new message replaces the previous notification instead of
            // adding another.
            notificationManager.notify(10086, builder.build())
        }
    }
}
