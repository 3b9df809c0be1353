/*
 * Builds a plain notification with the app name as its title and the payload's "message" value as
 * its text. It then hands that notification to the given utils, which choose the ID, style and tap
 * behaviour.
 */
package com.evmemex.oneapp.notification.push.handlers

import android.content.Context
import com.evmemex.mobile.common.notification.INotificationUtils
import com.evmemex.mobile.common.notification.PushNotification
import com.evmemex.mobile.common.notification.push.handlers.IPushHandler
import com.evmemex.oneapp.R

/**
 * Handles parsing of push payloads from the UKG PRO product.
 */
class ProPushHandler : IPushHandler {

    override fun parseAndDisplayPushNotification(context: Context, data: Map<String, String>, notificationUtils: INotificationUtils) {
        val defaultTitle = context.applicationContext.resources.getString(R.string.app_name)
        // This stays null when the payload has no "message" key; no other payload keys are read.
        val contentText = data["message"]

        val pushNotification = PushNotification(defaultTitle, contentText)
        notificationUtils.createPushNotification(context, pushNotification)
    }

}
