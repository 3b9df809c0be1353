/*
 * Handles the location permission result: a grant reads findLocation on the location client, and a
 * denial tells the fragment to set its bottom-sheet value.
 */
package com.garrivik.milestone.home.chats

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.permision.PermissionResult
import com.garrivik.milestone.utils.LocationClient

class OpenMapsPermissionResult(
    private val locationClient: LocationClient?,
    private val chatFragment: ChatFragment
) : PermissionResult {
    override fun permissionGranted() {
        SCLogsManager.getSCLogger().logInfo("android.permission.ACCESS_FINE_LOCATION permission is granted")
        // Skipped when no client was given.
        locationClient?.findLocation
    }

    override fun permissionDenied() {
        SCLogsManager.getSCLogger().logDebug("android.permission.ACCESS_FINE_LOCATION Permission Not Granted")
        // A denial and a permanent denial both set the bottom-sheet value to true.
        chatFragment.setBottomSheetValue(true)
    }

    override fun permissionForeverDenied() {
        chatFragment.setBottomSheetValue(true)
    }

}
