/*
 * Raises a notification through one shared channel. It first checks the runtime notification
 * permission on API 33 and up, then creates the channel. It builds an auto-cancelling notification
 * with expandable body text and posts it under a fresh id. The priority and the channel importance
 * together decide how loudly it shows.
 */
package com.pelviza.dimensions.enterprise.notification

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.pelviza.dimensions.enterprise.logging.WFDLog
import com.pelviza.dimensions.enterprise.util.ResourceUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * Notifications the module raises itself, such as the outcome of an offline punch upload.
 */
open class LocalNotificationUtils {

    companion object {
        private const val LOG_PREFIX = "LocalNotificationUtils::"
        const val CHANNEL_ID = "dimensions_general"
        private const val CHANNEL_NAME = "offline_punch"
        private const val SMALL_ICON = "ic_stat_notification"
        /**
         * The counter lives in the companion, so all instances share it. Ids go 1, 2, 3 and so on
         * in each process, so a notification never replaces an earlier one from the same process.
         */
        private val nextId = AtomicInteger(1)
    }

    /**
     * A high-priority notification interrupts the user, e.g. for a failure that needs attention.
     * Without the notification permission nothing is shown.
     */
    open fun createGeneralNotification(context: Context, title: String, body: String, highPriority: Boolean) {
        // The notification permission is a runtime permission only from API 33, so older versions
        // skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            WFDLog.i(LOG_PREFIX + "Notification permission not granted, not notifying")
            return
        }
        // Runs on every notification; creating a channel that already exists with this id does not
        // make a second one.
        createChannel(context)
        // An id of 0 means no drawable of that name was found, and the app's own icon is used
        // instead.
        val icon = ResourceUtils().getResourceId(context, SMALL_ICON, ResourceUtils.ResourceType.DRAWABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (icon != 0) icon else context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(if (highPriority) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(nextId.getAndIncrement(), notification)
    }

    private fun createChannel(context: Context) {
        // Channels exist only from API 26; below that the builder's priority alone sets the
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = ResourceUtils().getStringResource(context, CHANNEL_NAME, CHANNEL_NAME)
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH))
        }
    }
}
