/*
 * Base class for services whose subclasses supply a channel id and updateNotification. Each start
 * command either stops the service, when it carries the stop action, or asks the subclass to
 * refresh its notification. The helpers build notifications with the shared icon and colour,
 * pending intents that reopen LoginActivity on a fragment, and stop intents that come back through
 * onStartCommand. Clients in the same process reach the instance through the LocalBinder returned
 * by onBind.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import com.lanteria.turkdroid.R
import com.lanteria.turkdroid.ui.activities.LoginActivity

abstract class NotificationService : LifecycleService() {
    private val binder: IBinder = LocalBinder()

    abstract val channelId: String
    abstract fun updateNotification()

    /**
     * Defaults to the subclass's channelId, so a caller passes an id only to post on another
     * channel. Every builder starts with the shared small icon and launcher colour.
     */
    fun createNotificationBuilder(channelId: String = this.channelId): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, channelId)
            .setColor(ContextCompat.getColor(this, R.color.ic_launcher_foreground))
            .setSmallIcon(R.drawable.ic_icon)
    }
    /**
     * Opens LoginActivity with the fragment id stored under OPEN_FRAGMENT_ID. With
     * FLAG_UPDATE_CURRENT, an existing pending intent with the same requestCode keeps its identity
     * but takes the new extras.
     */
    fun  createFragmentIntent(fragmentId: Int, requestCode: Int): PendingIntent {
        val activityIntent = Intent(this, LoginActivity::class.java)
        activityIntent.putExtra("OPEN_FRAGMENT_ID", fragmentId)
        return PendingIntent.getActivity(this, requestCode, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
    fun createStopIntent(requestCode: Int): PendingIntent {
        // javaClass is the concrete subclass, so the stop request returns to this same service and
        // is handled in onStartCommand.
        val intent = Intent(this, javaClass)
        intent.action = "action_stop_service"

        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    inner class LocalBinder : Binder() {
        /** The service itself, for the clients that bind it in this process. */
        val service: NotificationService get() = this@NotificationService
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A sticky restart delivers a null intent, whose null action goes to updateNotification
        // instead of stopping the service.
        if (intent?.action == "action_stop_service") {
           stopForeground(true)
            stopSelf()
        } else {
            updateNotification()
        }
        return START_STICKY
    }

    companion object {
        fun createNotificationChannel(context: Context, channelId: String, channelName: String, channelDescription: String) {
            // Create the NotificationChannel, but only on API 26+ because
            val importance = when(channelId){
                 "error_notification_channel" -> NotificationManager.IMPORTANCE_HIGH
                 else -> NotificationManager.IMPORTANCE_DEFAULT
             }
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = NotificationManagerCompat.from(context)
                val channel = NotificationChannel(channelId, channelName, importance).apply { this.description = channelDescription }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }
}
