package com.evmemex.mobile.common.notification

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat

/**
 * Only title and contentText must be passed, and both may be null; every other field defaults to
 * null. As a data class, equals() and copy() include image, actions and tapActionExtras.
 */
data class PushNotification(
        /**
         * Sets the title ( first synopsis line ) of the notification in the expanded form.
         */
        val title: String?,
        /**
         * Text shown in the notification
         */
        val contentText: String?,
        /**
         * Text expanded view of the notification
         */
        val bigText: String? = null,
        /**
         * Summary view of the notification
         */
        val summaryText: String? = null,
        /**
         * Id of the notification
         */
        val notificationId: Int? = null,
        /**
         * Set extras for the tap intent.
         */
        val tapActionExtras: Map<String, String>? = null,
        /**
         * Adds an action to this notification.
         */
        val actions: List<NotificationCompat.Action>? = null,
        /**
         * Adds a big image to this notification.
         */
        val image: Bitmap? = null
)
