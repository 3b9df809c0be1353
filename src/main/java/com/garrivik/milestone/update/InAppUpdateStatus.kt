package com.garrivik.milestone.update

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Where the app's update stands, from the store's update info and the last install state.
 */
class InAppUpdateStatus(val appUpdateInfo: AppUpdateInfo?, val installState: InstallState) {

    val isUpdateAvailable: Boolean
        get() = appUpdateInfo?.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE

    /**
     * An update is offered and none is being downloaded or installed.
     */
    val isUpdatePending: Boolean
        get() = isUpdateAvailable && !isUpdateInProgress

    val isUpdateInProgress: Boolean
        get() = installState.installStatus() in IN_PROGRESS ||
                appUpdateInfo?.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS

    val isDownloaded: Boolean
        get() = installState.installStatus() == InstallStatus.DOWNLOADED

    /**
     * 0 while the store knows no version of the app.
     */
    val availableVersionCode: Int
        get() = appUpdateInfo?.availableVersionCode() ?: 0

    private companion object {
        val IN_PROGRESS = setOf(InstallStatus.PENDING, InstallStatus.DOWNLOADING, InstallStatus.DOWNLOADED,
            InstallStatus.INSTALLING)
    }
}
