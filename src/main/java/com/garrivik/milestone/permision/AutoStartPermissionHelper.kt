package com.garrivik.milestone.permision

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Takes the user to the settings where the app may be allowed to start on its own, so its
 * notifications keep coming.
 */
class AutoStartPermissionHelper private constructor() {

    /**
     * Opens the app's own settings page, which every device has.
     */
    fun autoDefaultMode(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    companion object {
        private val helper by lazy { AutoStartPermissionHelper() }

        @JvmStatic
        fun getInstance(): AutoStartPermissionHelper = helper
    }
}
