package com.garrivik.milestone.update

import com.garrivik.milestone.logger.SCLogsManager

/**
 * A forced update may not be put off: declining it shows the update screen again.
 */
class GarrivikForceUpdateProvider : ForceUpdateProvider {
    override fun onUpdateDeclined(inAppUpdateManager: InAppUpdateManager) {
        SCLogsManager.getSCLogger().logInfo("Forced update declined, asking again")
        inAppUpdateManager.startUpdate(InAppUpdateManager.UPDATE_IMMEDIATE)
    }
}
