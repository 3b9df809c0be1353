/*
 * Tracks whether notification permission was already requested, as a string device property in
 * dbMgr; calling setAskedNotificationPermission makes later checks return false.
 */
package com.evmemex.oneapp.persistence

class PermissionDataStore(val dbMgr: IDataStore) {

    companion object {
        const val NOTIFICATION_PERMISSION_PROP_KEY = "notification_permission_prop_key"
    }

    fun setAskedNotificationPermission() {
        val prop = "false"
        dbMgr.setDeviceProperty(NOTIFICATION_PERMISSION_PROP_KEY, prop)
    }

    fun isFirstTimeAskingNotificationPermission(): Boolean {
        val prop = dbMgr.getDeviceProperty(NOTIFICATION_PERMISSION_PROP_KEY)
        // Empty means nothing was stored yet, so it counts as the first time; any stored text
        // other than "true" (case ignored) yields false.
        return if (prop.isEmpty()) {
            true
        } else {
            val isFirstTime = prop.toBoolean()
            isFirstTime
        }
    }

}
