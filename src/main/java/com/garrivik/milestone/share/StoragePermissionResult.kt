/*
 * Handles the result of a storage permission request for the share fragment. On grant it runs the
 * supplied action. On denial it re-enables the menu icon and hides the shared image and its count.
 */
package com.garrivik.milestone.share

import android.view.View
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.PermissionResult

class StoragePermissionResult(private val func: () -> Unit,
                              private val fragment: ShareFragment)
    : PermissionResult {

    override fun permissionGranted() {
        // The action runs before the grant is logged.
        func.invoke()
        SCLogsManager.getSCLogger()
                .logDebug("WRITE_EXTERNAL_STORAGE Permission Granted")
    }

    override fun permissionDenied() {
        SCLogsManager.getSCLogger()
                .logDebug("WRITE_EXTERNAL_STORAGE Permission Denied")
        fragment.enableMenuIcon()
        fragment.binding.ivSharedImage.visibility = View.GONE
        fragment.binding.tvImageCount.visibility = View.GONE
    }

    override fun permissionForeverDenied() {
        SCLogsManager.getSCLogger()
                .logDebug("WRITE_EXTERNAL_STORAGE Permission Denied forever")
        fragment.enableMenuIcon()
        // Unlike plain denial, this case also tells the fragment to show its permanently-denied
        // message.
        fragment.showPermissionDeniedForever()
        fragment.binding.ivSharedImage.visibility = View.GONE
        fragment.binding.tvImageCount.visibility = View.GONE
    }

}
