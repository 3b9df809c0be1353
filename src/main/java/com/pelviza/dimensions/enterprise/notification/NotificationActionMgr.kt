package com.pelviza.dimensions.enterprise.notification

import android.content.Context
import android.os.Bundle
import com.pelviza.dimensions.enterprise.data.DBMgr
import com.pelviza.dimensions.enterprise.logging.WFDLog

/**
 * Hands the action chosen on a push notification to the web app. Once signed in, its payload is
 * left for the web app to read (Utilities' PUSH_PAYLOAD); before that, the action is kept and
 * handed on after sign-in.
 */
open class NotificationActionMgr {

    companion object {
        private const val LOG_PREFIX = "NotificationActionMgr::"
        const val NOTIFICATION_TITLE = "com.pelviza.dimensions.enterprise.NOTIFICATION_TITLE"
        const val ACTION_PAYLOAD = "com.pelviza.dimensions.enterprise.ACTION_PAYLOAD"
        const val ACTION_DISPLAY_NAME = "com.pelviza.dimensions.enterprise.ACTION_DISPLAY_NAME"
        const val POST_APP_LOGIN = "com.pelviza.dimensions.enterprise.POST_APP_LOGIN"
    }

    protected open fun getDBMgr(): DBMgr = DBMgr.getInstance()

    open fun handleNotificationAction(context: Context, bundle: Bundle) {
        val payload = bundle.getString(ACTION_PAYLOAD) ?: return
        val dbMgr = getDBMgr()
        val signedIn = bundle.getBoolean(POST_APP_LOGIN) || dbMgr.getDeviceProperty("CSRF_TOKEN").isNotEmpty()
        if (signedIn) {
            WFDLog.i(LOG_PREFIX + "Handing the notification action to the web app")
            dbMgr.setDeviceProperty("NOTIFICATION_ACTION_PAYLOAD", payload)
        } else {
            WFDLog.i(LOG_PREFIX + "Keeping the notification action until sign-in")
            dbMgr.setDeviceProperty("APP_LAUNCH_NOTIFICATION_TITLE", bundle.getString(NOTIFICATION_TITLE) ?: "")
            dbMgr.setDeviceProperty("APP_LAUNCH_NOTIFICATION_ACTION_PAYLOAD", payload)
            dbMgr.setDeviceProperty("APP_LAUNCH_NOTIFICATION_ACTION_DISPLAY_NAME", bundle.getString(ACTION_DISPLAY_NAME) ?: "")
        }
    }
}
