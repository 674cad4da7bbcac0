/*
 * Returns notification builders with the tracking icon, a title and a text, on the app's
 * "tracking" channel. The caller finishes the builder and posts it.
 */
package helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.renvatro.android.Malvinas.R

/** Builds the app's notifications on its own channel. */
class NotificationHelper(private val context: Context) {

    fun createBuilder(title: String, text: String): NotificationCompat.Builder {
        // Android 8+ needs a channel before it will post a notification. The channel is registered
        // on every call, and registering the same ID again does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_tracking)
            .setContentTitle(title)
            .setContentText(text)
    }

    companion object {
        /**
         * This ID must stay the same: on Android 8+ a new ID would create a separate channel with
         * default settings.
         */
        const val CHANNEL_ID = "tracking"
    }
}
