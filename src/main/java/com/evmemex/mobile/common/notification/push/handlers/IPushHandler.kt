/*
 * Contract for parsing a push payload's string map and showing it through the given notification
 * utilities.
 */
package com.evmemex.mobile.common.notification.push.handlers

import android.content.Context

import com.evmemex.mobile.common.notification.INotificationUtils

interface IPushHandler {
    fun parseAndDisplayPushNotification(context: Context, data: Map<String, String>, notificationUtils: INotificationUtils)
}
