/*
 * Construction registers the install-state listener and an activity lifecycle callback, then
 * fetches the update info. The listener and every info fetch write the shared fields appUpdateInfo
 * and installState and push both into one BehaviorSubject. startUpdate does nothing until an info
 * fetch has succeeded, so a call made right after construction can be lost. The install listener
 * is removed when the activity is destroyed or after completeUpdate.
 */
package com.garrivik.milestone.update

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.garrivik.milestone.logger.SCLogsManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Runs the store's in-app update for the activity: asks the store whether an update exists,
 * starts it (0 flexible, 1 immediate), follows its download and completes it. Each change is
 * published to observeInAppUpdateStatus.
 */
class InAppUpdateManager(
    private val activity: Activity,
    private val forceUpdateProvider: ForceUpdateProvider?
) {
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    private var appUpdateInfo: AppUpdateInfo? = null
    /**
     * Stays UNKNOWN until the first install-state callback replaces it.
     */
    private var installState: InstallState =
        GarrivikInstallState(InstallStatus.UNKNOWN, 0, activity.packageName, 0, 0)
    /**
     * Replays the latest status to each new subscriber; nothing is emitted before the first
     * publish.
     */
    private val status = BehaviorSubject.create<InAppUpdateStatus>()

    /**
     * Each download or install change replaces installState and republishes it with the latest
     * info.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        installState = state
        publish()
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, b: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {
            // The callbacks fire for every activity of the application, so only the one this
            // manager serves unregisters.
            if (a === activity) {
                appUpdateManager.unregisterListener(installStateListener)
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    init {
        appUpdateManager.registerListener(installStateListener)
        activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        refresh()
    }

    fun observeInAppUpdateStatus(): Observable<InAppUpdateStatus> = status

    /**
     * Shows the store's update screen, if the store has offered an update.
     */
    fun startUpdate(updateType: Int) {
        // Returns silently when no info has arrived yet.
        val info = appUpdateInfo ?: return
        try {
            // The result comes back to the activity under REQUEST_CODE and reaches this class only
            // when the activity passes it to onActivityResult here.
            appUpdateManager.startUpdateFlowForResult(info, updateType, activity, REQUEST_CODE)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Resumes an update the app started before, such as an immediate update left by a restart.
     */
    fun checkOngoingUpdate(updateType: Int) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            appUpdateInfo = info
            // Resumes only an update the app itself started; the status is published either way.
            if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdate(updateType)
            }
            publish()
        }
    }

    /**
     * Installs a downloaded flexible update; the app restarts.
     */
    fun completeUpdate() {
        appUpdateManager.completeUpdate()
        // After this no install-state change is published.
        appUpdateManager.unregisterListener(installStateListener)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Any result other than OK under this code counts as declined. With
        // GarrivikForceUpdateProvider a cancel calls startUpdate(UPDATE_IMMEDIATE) again; with no
        // provider nothing happens.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            forceUpdateProvider?.onUpdateDeclined(this)
        }
    }

    private fun refresh() {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { info ->
                appUpdateInfo = info
                publish()
            }
            .addOnFailureListener { e -> SCLogsManager.getSCLogger().logWarn(e) }
    }

    private fun publish() {
        // appUpdateInfo can still be null here if the install listener fires before the first
        // fetch succeeds.
        status.onNext(InAppUpdateStatus(appUpdateInfo, installState))
    }

    companion object {
        const val UPDATE_FLEXIBLE = 0
        const val UPDATE_IMMEDIATE = 1
        /**
         * Tells this flow's result apart from other results arriving in the activity.
         */
        private const val REQUEST_CODE = 4041
    }
}
