package com.garrivik.milestone.alert

import com.garrivik.milestone.alert.model.UserAlert
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.spot.ISpotService
import com.garrivik.milestone.events.OnAppInForegroundReloadPost
import com.garrivik.milestone.events.OnUserAlertFailedEvent
import com.garrivik.milestone.events.OnUserAlertReadSelectedEvent
import com.garrivik.milestone.events.ReadAllEvent
import com.garrivik.milestone.events.UserAlertAddEvent
import com.garrivik.milestone.events.UserAlertEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

import java.util.ArrayList

/**
 * ViewModel class for the User Alert
 *
 */
class AlertViewModel(
    private val spotService: ISpotService,
    private val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
) : BaseViewModel() {

    /** To check if api processing is ongoing or not. */
    var isProcessing = false

    init {
        subscribeEvent()
    }

    /**
     * Subscribe for event bus
     */
    private fun subscribeEvent() {
        registerEventBus()
    }

    @ExcludeGenerated
    override fun onCleared() {
        // Unregisters before super.onCleared() so a cleared model gets no further bus events.
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Fetch the user alerts
     * @param spotId Spot id
     * @param startId Start id
     */
    fun getUserAlerts(spotId: String, startId: String? = null) {
        // Only one load at a time. The flag is cleared in onUserAlertEvent or onUserAlertFailedEvent,
        // when a response or failure arrives.
        if (isProcessing) {
            SCLogsManager.getSCLogger().logDebug("Api call is in process, not proceeding")
            return
        }
        // Check for the missing values
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id missing, cannot load alerts")
            sendUIEvent(AlertScreenDataModel.MissingSpotId)
            return
        }
        sendUIEvent(AlertScreenDataModel.UpdateProgressState())
        // Must be set before the service call. onUserAlertEvent drops any response that arrives
        // while this is false.
        isProcessing = true
        // Load alerts
        spotService.getUserAlerts(spotId, startId)
        // Mark seen
        spotService.markAlertSeen(spotId)
        // Update the unread count to 0
        spotHomeUtilsMemoryCache.unreadUpdateCount = 0
    }

    /**
     * Mark all alert as read
     * @param spotId Spot id
     */
    fun markAllAlertsRead(spotId: String) {
        Logger.d("Marking all as read")
        // Check for the missing values
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn(
                "Spot id missing, cannot mark alerts as read"
            )
            sendUIEvent(AlertScreenDataModel.MissingSpotId)
            return
        }
        // Mark all alerts read
        spotService.markUserAlertsReadAll(spotId)
        // Set the unread integer to 0
        spotHomeUtilsMemoryCache.unreadUpdateCount = 0
    }

    /**
     * Mark selected alerts as read
     * @param spotId Spot id
     * @param alertIds Selected alert ids
     */
    fun markSelectedAlertsRead(spotId: String, alertIds: ArrayList<String>?) {
        Logger.d("Marking selected as read $alertIds")
        // Check for the missing values
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn(
                "Spot id missing, cannot mark activity feed as read"
            )
            sendUIEvent(AlertScreenDataModel.MissingSpotId)
            return
        }
        // Check if visible items are empty
        if (ObjectHelper.isEmpty(alertIds)) {
            SCLogsManager.getSCLogger().logInfo(
                "Not sending mark as read"
            )
            // With no ids, the UI still gets the completion event so it carries on as if the
            // marking succeeded.
            sendUIEvent(AlertScreenDataModel.MarkSelectedAlertRead)
            return
        }
        // Mark the selected alerts read
        spotService.markUserAlertsReadSelected(spotId, alertIds)
    }

    /**
     * Sort the alerts and add a header for each section
     *
     * @param alertList alert list
     * @return UserAlert list
     */
    private fun sortThenAddTitleToAlert(alertList: List<UserAlert>?): ArrayList<UserAlert> {
        val alertArrayList = arrayListOf<UserAlert>()
        if (ObjectHelper.isEmpty(alertList)) {
            SCLogsManager.getSCLogger().logDebug("No alerts to sort")
            return alertArrayList
        }
        // Relies on the UserAlert ordering. A header is added only when the text differs from the
        // previous row, so alerts sharing a header must sort next to each other. Example: headers
        // A, A, B give [header A, a1, a2, header B, b1].
        val sortedAlerts = alertList!!.sorted()
        for (i in 0 until ObjectHelper.getSize(sortedAlerts)) {
            val userAlert = sortedAlerts[i]
            // A null modifiedAt throws here.
            val headerText = DateTimeUtils.getInstance().getAlertHeaderText(userAlert.modifiedAt!!)
            userAlert.headerText = headerText
            if (ObjectHelper.isEmpty(alertArrayList) ||
                alertArrayList[ObjectHelper.getSize(alertArrayList) - 1].headerText != headerText
            ) {
                val headerAlert = UserAlert()
                headerAlert.headerText = headerText
                headerAlert.isHeader = true
                // The header text doubles as the header row's id, so each section header has a
                // distinct id.
                headerAlert.id = headerText.toString()
                alertArrayList.add(headerAlert)
            }
            alertArrayList.add(userAlert)
        }
        return alertArrayList
    }

    /**
     * Received user alert
     *
     * @param event UserAlertEvent
     */
    @Subscribe
    fun onUserAlertEvent(event: UserAlertEvent) {
        // Drops responses that arrive when no load started here is pending.
        if (!isProcessing) {
            SCLogsManager.getSCLogger().logDebug("Ignoring the response")
            return
        }
        // Set the progress state to false
        sendUIEvent(AlertScreenDataModel.UpdateProgressState(false))
        // A null or empty list gives OnNoAlert, never an empty OnAlertReceived.
        if (ObjectHelper.isEmpty(event.alerts)) {
            sendUIEvent(AlertScreenDataModel.OnNoAlert)
        } else {
            val alerts = sortThenAddTitleToAlert(event.alerts)
            sendUIEvent(AlertScreenDataModel.OnAlertReceived(alerts, event.startId))
        }
        isProcessing = false
    }

    /**
     * Received user alert failure event
     *
     * @param event OnUserAlertFailedEvent
     */
    @Subscribe
    fun onUserAlertFailedEvent(event: OnUserAlertFailedEvent) {
        if (isProcessing) {
            sendUIEvent(AlertScreenDataModel.UpdateProgressState(false))
            isProcessing = false
        }
        sendUIEvent(AlertScreenDataModel.ShowMessage(event.message))
    }

    /**
     * Refresh mark all read
     *
     * @param event ReadAllEvent
     */
    @Subscribe
    fun readAllReceived(event: ReadAllEvent) {
        sendUIEvent(AlertScreenDataModel.OnReadAll)
    }

    /**
     * Result of marking the selected alerts as read
     *
     * @param event OnUserAlertReadSelectedEvent
     */
    @Subscribe
    fun onUserAlertReadSelectedEvent(event: OnUserAlertReadSelectedEvent) {
        if (event.isSuccess) {
            sendUIEvent(AlertScreenDataModel.MarkSelectedAlertRead)
        } else {
            val message = event.message
            // A failure with a null message sends nothing to the UI.
            message?.let {
                // Some error
                sendUIEvent(AlertScreenDataModel.ShowMessage(it))
            }
        }
    }

    /**
     * Add new user alert
     *
     * @param userAlertAddEvent UserAlertAddEvent
     */
    @Subscribe
    fun onUserAlertAddEvent(userAlertAddEvent: UserAlertAddEvent) {
        if (userAlertAddEvent.userAlert != null) {
            // Ignore if the alert channel is not matching current channel
            if (ObjectHelper.isNotSame(
                    userAlertAddEvent.userAlert.channel,
                    spotHomeUtilsMemoryCache.currentSpotId
                )
            ) {
                SCLogsManager.getSCLogger().logDebug("Not adding different channel alert")
                return
            }
            // A single alert still gets its own header, so OnNewAlert carries two rows: the
            // header, then the alert.
            val alerts = sortThenAddTitleToAlert(
                arrayListOf(
                    userAlertAddEvent.userAlert
                )
            )
            sendUIEvent(AlertScreenDataModel.OnNewAlert(alerts))
        }
    }

    /**
     * App came to foreground
     *
     * @param event OnAppInForegroundReloadPost
     */
    @Subscribe
    fun onAppInForegroundEvent(event: OnAppInForegroundReloadPost) {
        SCLogsManager.getSCLogger().logDebug("App in foreground, update post and comment")
        sendUIEvent(AlertScreenDataModel.OnAppInForeground)
    }
}
