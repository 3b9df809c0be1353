package com.garrivik.milestone.alert

import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.utils.ExcludeGenerated

import java.util.ArrayList

/**
 * States the alert screen receives through sendUIEvent. The lists in OnAlertReceived and
 * OnNewAlert already include the generated section header rows, so the screen need not group them
 * again.
 */
@ExcludeGenerated
sealed class AlertScreenDataModel {

    /**
     * Missing spot id
     */
    @ExcludeGenerated
    object MissingSpotId : AlertScreenDataModel()

    /**
     * Show inline progress
     */
    @ExcludeGenerated
    class UpdateProgressState(val show: Boolean = true) : AlertScreenDataModel()

    /**
     * Mark selected alert read
     */
    @ExcludeGenerated
    object MarkSelectedAlertRead : AlertScreenDataModel()

    /**
     * No alert to show
     */
    @ExcludeGenerated
    object OnNoAlert : AlertScreenDataModel()

    /**
     * Show user alerts
     */
    @ExcludeGenerated
    class OnAlertReceived(val alerts: ArrayList<UserAlert>, val startId: String?) :
        AlertScreenDataModel()

    /**
     * Show message
     */
    @ExcludeGenerated
    class ShowMessage(val message: String) : AlertScreenDataModel()

    /**
     * Refresh alert read all
     */
    @ExcludeGenerated
    object OnReadAll : AlertScreenDataModel()

    /**
     * Received a new alert
     */
    @ExcludeGenerated
    class OnNewAlert(val newAlert: ArrayList<UserAlert>) : AlertScreenDataModel()

    /**
     * App in foreground
     */
    @ExcludeGenerated
    object OnAppInForeground : AlertScreenDataModel()
}
