package com.evmemex.oneapp.shell

import android.content.Intent
import android.os.Bundle
import com.evmemex.mobile.common.logging.ILogger
import com.evmemex.mobile.common.logging.LogFactory
import com.evmemex.oneapp.ShellActivity
import com.evmemex.oneapp.persistence.PersistenceMgr

class NotificationPermissionActivity :
    BaseActivity(),
    PermissionHelper.RequestNotificationPermissionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The getter builds a new helper on every access, so one instance is kept for both the
        // check and the request.
        val permissionHelper: PermissionHelper = permissionHelper
        if (permissionHelper.isFirstTimeAskingNotificationPermission) {
            /*
             * First time asking: request the notification permission from the user
             */
            permissionHelper.checkNotificationPermission()
        } else { /*
             * The permission was asked before, go straight to the app screen
             */
            openShellActivity()
        }
    }

    /**
     * Whether the permission is granted or denied, the user continues to the shell.
     */
    override fun onPermissionRequested(isGranted: Boolean) {
        /*
         * Indicate whether user allowed Notification permission
         */
        logger.d("POST_NOTIFICATIONS Permission" + if (isGranted) "is granted" else "denied")
        openShellActivity()
    }

    fun openShellActivity() {
        // Finishing first keeps this screen out of the back stack, so Back from the shell does not
        // return here.
        finish() // we don't want to return to here
        val intent: Intent = getIntentByComponentClass(ShellActivity::class.java)
        // Null and empty both mean no notification navigation is pending.
        val notificationNavMenuItemId =
            persistenceMgr.dataStore.getGlobalData("notification_launch_navigation_menu_item") as CharSequence?
        if (notificationNavMenuItemId == null || notificationNavMenuItemId.isEmpty()) {
            /* No pending notification navigation: reuse the existing top instance if there is one */
            setLaunchFlags(intent, Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else { /* A notification navigation item is pending: start a new task and clear the existing one */
            // setFlags replaces any flags already on the intent instead of adding to them.
            setLaunchFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // Extras from the intent that launched this screen are carried over to the shell.
        intent.putExtras(getIntent())
        startActivity(intent)
    }

    fun getIntentByComponentClass(componentClass: Class<*>?): Intent {
        return Intent(this, componentClass)
    }

    fun setLaunchFlags(intent: Intent, flags: Int) {
        intent.setFlags(flags)
    }

    val permissionHelper: PermissionHelper
        get() = PermissionHelper(this, PersistenceMgr.getInstance(this), this)

    val logger: ILogger
        get() = LogFactory.getInstance().logger

    val persistenceMgr: PersistenceMgr
        get() = PersistenceMgr.getInstance(this)
}
