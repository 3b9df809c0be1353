/*
 * Turns a PushNotification into an Android notification and posts it. createPushNotification
 * builds a NotificationCompat builder on the default channel, then adds the colours, the title and
 * text, a big-text or big-picture style, a tap intent and any action buttons. It then posts the
 * result under the notification permission check. Notification IDs and PendingIntent request codes
 * come from two counters kept as strings in the data store's global properties. Each counter is
 * read, incremented and written back inside a synchronized method. Small public helpers wrap the
 * platform calls for the SDK version, the builder, the manager and the big-text style.
 */
package com.evmemex.oneapp.notification

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.mobile.common.notification.INotificationUtils
import com.evmemex.mobile.common.notification.PushNotification
import com.evmemex.oneapp.R
import com.evmemex.oneapp.persistence.IDataStore
import com.evmemex.oneapp.shell.PreLaunchActivity

/**
 * Builds and displays push notifications.
 */
open class NotificationUtils(val dataStore: IDataStore) : INotificationUtils {

    companion object {
        private const val LOG_PREFIX = "NotificationUtils::"
        /**
         * Global-property keys under which the two persisted counters are stored as decimal
         * strings.
         */
        const val NOTIFICATION_ID = "NOTIFICATION_ID"
        const val PENDING_INTENT_ID = "PENDING_INTENT_ID"
        const val LAUNCH_URL_EXTRA = "launchUrl"
        const val NOTIFICATION_LAUNCH_URL = "notification_launch_navigation_menu_item"
        const val ACTION_NOTIFICATION_NAVIGATION = "com.evmemex.oneapp.NOTIFICATION_NAV"
        /**
         * Request code for the plain tap intent used when a payload has no tap extras; it is the
         * same for every such notification.
         */
        const val LAUNCH_APP_INTENT_CODE = 0
        const val TAP_TO_OPEN_NOTIFICATION_ID = 0
    }

    override fun createPushNotification(context: Context, pushNotification: PushNotification) {
        logger.i("${LOG_PREFIX}Creating push notification")
        // An ID supplied by the payload is used as is, so a repeated ID replaces the notification
        // already shown under that ID; otherwise the persisted counter advances.
        val notificationID = (pushNotification.notificationId ?: getAndIncrementNotificationID())
        logger.d("${LOG_PREFIX}Push notification ID = $notificationID")

        val mBuilder = getNotificationCompatBuilder(context, getDefaultChannelID(context))
        mBuilder.setSmallIcon(R.drawable.ic_stat_notification)
        mBuilder.setColor(getNotificationColor(context))
        // The light is on for 500 ms and off for 1000 ms in each cycle.
        mBuilder.setLights(getNotificationLightColor(context), 500, 1000)
        mBuilder.setContentTitle(pushNotification.title)
        mBuilder.setTicker(pushNotification.title)
        mBuilder.setContentText(pushNotification.contentText)
        mBuilder.priority = NotificationCompat.PRIORITY_DEFAULT
        mBuilder.setAutoCancel(true)
        addNotificationStyle(mBuilder, pushNotification.contentText, pushNotification.bigText, pushNotification.summaryText, pushNotification.image)
        addNotificationTapAction(context, mBuilder, pushNotification.tapActionExtras)
        pushNotification.actions?.let{ addNotificationActionButtons(mBuilder, it)
        }
        // Keeps the system from adding its own suggested replies or actions to this notification.
        mBuilder.setAllowSystemGeneratedContextualActions(false)

        logger.i("${LOG_PREFIX}Displaying push notification")
        displayNotification(context, notificationID, mBuilder)
    }

    private fun displayNotification(context: Context, notificationID: Int, mBuilder: NotificationCompat.Builder) {
        // When the check fails, the method returns silently: nothing is posted and the caller is
        // not told.
        val permissionCheck = checkNotificationPermission(context)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            logger.w("${LOG_PREFIX}Push notification permission not allowed, displaying nothing")
            return
        }
        getNotificationManagerCompat(context).notify(notificationID, mBuilder.build())
    }

    fun getBuildVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    fun checkNotificationPermission(context: Context): Int {
        // Below API 33 (TIRAMISU) there is no POST_NOTIFICATIONS runtime permission, so older
        // versions are reported as granted.
        return if (getBuildVersion() >= Build.VERSION_CODES.TIRAMISU) {
            // Get the android permission status for post_notifications permission
            ActivityCompat.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            )
        } else {
            PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Worked values: a stored "5" returns 6 and stores "6". A missing or non-numeric value makes
     * parseInt throw, so the method returns 1 and stores "1". A stored "-3" gives -2, which is
     * clamped to 1. A stored Int.MAX_VALUE wraps to Int.MIN_VALUE on increment and is also clamped
     * to 1.
     */
    @Synchronized
    fun getAndIncrementNotificationID(): Int {
        // Valid IDs need to be greater than 0
        val defaultID = 1
        var id = defaultID
        val idString = dataStore.getGlobalProperty(NOTIFICATION_ID)
        var idNum = 0
        try {
            idNum = Integer.parseInt(idString)
            id = ++idNum
            if (id < defaultID) {
                id = defaultID
            }
        } catch (ignore: NumberFormatException) {}
        dataStore.setGlobalProperty(NOTIFICATION_ID, id.toString())
        return id
    }

    /**
     * Same scheme as the notification counter, but under its own key. Each tap intent therefore
     * gets a new request code, and FLAG_CANCEL_CURRENT on one notification's intent does not
     * cancel another's.
     */
    @Synchronized
    fun getAndIncrementPendingIntentID(): Int {
        // Valid request codes need to be greater than 0
        val defaultID = 1
        var id = defaultID
        val idString = dataStore.getGlobalProperty(PENDING_INTENT_ID)
        var idNum = 0
        try {
            idNum = Integer.parseInt(idString)
            id = ++idNum
            if (id < defaultID) {
                id = defaultID
            }
        } catch (ignore: NumberFormatException) { }
        dataStore.setGlobalProperty(PENDING_INTENT_ID, id.toString())
        return id
    }


    private fun addNotificationStyle(mBuilder: NotificationCompat.Builder, contentText: String?, bigText: String?, summaryText: String?, image: Bitmap?) {
        // Without an image, the big text falls back to contentText, and the summary is set only
        // when it is non-empty. With an image, bigText and summaryText are ignored.
        if (image == null) {
            logger.d("${LOG_PREFIX}Adding big text style to notification")
            val bigTextStyle = getNotificationBigTextStyle().bigText(bigText ?: contentText)
            if (!summaryText.isNullOrEmpty()) {
                bigTextStyle.setSummaryText(summaryText)
            }
            mBuilder.setStyle(bigTextStyle)
        } else {
            logger.d("${LOG_PREFIX}Adding image style to notification")
            // The image is the large icon in the collapsed view. Passing null to bigLargeIcon
            // hides that icon when expanded, so the image then shows only as the big picture.
            mBuilder.setLargeIcon(image)
            mBuilder.setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigLargeIcon(null as Bitmap?)
                    .bigPicture(image)
            )
        }
    }

    fun getNotificationBigTextStyle(): NotificationCompat.BigTextStyle {
        return NotificationCompat.BigTextStyle()
    }

    private fun addNotificationTapAction(context: Context, mBuilder: NotificationCompat.Builder, tapActionExtras: Map<String, String>?) {
        // Any non-null map, even an empty one, gives the launch intent.
        if (tapActionExtras != null) {
            logger.d("${LOG_PREFIX}Launch the app on tap")
            mBuilder.setContentIntent(getPushClickAction(context, tapActionExtras))
        } else {
            logger.d("${LOG_PREFIX}No tap action, just dismiss notification")
            // A bare Intent with no component or extras, under the fixed request code 0; together
            // with setAutoCancel, a tap only dismisses the notification.
            mBuilder.setContentIntent(PendingIntent.getActivity(context,LAUNCH_APP_INTENT_CODE, Intent(), PendingIntent.FLAG_IMMUTABLE))
        }
    }

    fun getPushClickAction(context: Context, intentExtras: Map<String, String>): PendingIntent {
        // Every tap opens PreLaunchActivity with ACTION_VIEW. The payload's key/value pairs are
        // copied in as string extras for that activity to read.
        val intentLaunch = Intent(context, PreLaunchActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Intent.ACTION_VIEW
        }

        // Taken before the PendingIntent is built, so every call uses up a code. This stops
        // intents that differ only in their extras from being merged into one.
        val idPendingIntent = getAndIncrementPendingIntentID()

        // Intent Extra Params
        for (key in intentExtras.keys) {
            val value = intentExtras[key]
            intentLaunch.putExtra(key, value)
        }
        // FLAG_CANCEL_CURRENT drops any matching earlier PendingIntent, and FLAG_IMMUTABLE keeps
        // the receiver from changing the extras.
        return PendingIntent.getActivity(context, idPendingIntent, intentLaunch,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun addNotificationActionButtons(mBuilder: NotificationCompat.Builder, actions: List<NotificationCompat.Action>) {
        logger.i("${LOG_PREFIX}Adding action buttons")
        logger.d("${LOG_PREFIX}Notification action count = ${actions.size}")
        // Buttons are added in list order.
        for (action in actions) {
            mBuilder.addAction(action)
        }
    }

    fun getNotificationManagerCompat(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    fun getNotificationCompatBuilder(context: Context, channelId: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channelId)
    }

    /**
     * Looked up from LogFactory on each access rather than cached.
     */
    private val logger: ILogger
        get() = LogFactory.getInstance().logger

    private fun getDefaultChannelID(context: Context): String{
        // The channel ID comes from a string resource, so every notification posted here goes to
        // the same channel.
        return context.applicationContext.resources.getString(R.string.default_notification_channel_id)
    }

    private fun getNotificationColor(context: Context): Int{
        return ContextCompat.getColor(context.applicationContext, R.color.colorNotification)
    }

    private fun getNotificationLightColor(context: Context): Int {
        return ContextCompat.getColor(context.applicationContext, R.color.colorNotificationLight)
    }
}
