/*
 * Builds and shows a notification from a push payload. The "title" and "body" entries become the
 * notification's title and text; either is passed as null when its key is absent. Every
 * notification carries the same tap extra, so a tap sees "launchUrl" set to an empty JSON object.
 */
package com.pelviza.dimensions.enterprise.notification.push.handlers

import android.content.Context
import com.evmemex.mobile.common.notification.INotificationUtils
import com.evmemex.mobile.common.notification.PushNotification
import com.evmemex.mobile.common.notification.push.handlers.IPushHandler
import org.json.JSONObject

open class DimensionsPushHandler
    : IPushHandler {
    override fun parseAndDisplayPushNotification(context: Context, data: Map<String, String>, notificationUtils: INotificationUtils) {
        val title = data["title"]
        val message = data["body"]
        val notificationData = HashMap<String, String>().apply {
            // JSONObject().toString() yields the text of an empty object, so the launch URL extra
            // is never a real target.
            put("launchUrl", JSONObject().toString())
        }

        val pushNotification = PushNotification(
            title = title,
            contentText = message,
            tapActionExtras = notificationData
        )
        notificationUtils.createPushNotification(context, pushNotification)
    }
}
