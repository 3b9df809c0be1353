/*
 * Contract for posting a PushNotification, with the shared extra key for a launch URL.
 */
package com.evmemex.mobile.common.notification

import android.content.Context

interface INotificationUtils {
    fun createPushNotification(context: Context, pushNotification: PushNotification)

    companion object {
        const val LAUNCH_URL_EXTRA = "launchUrl"
    }
}
