/*
 * Connects the notification settings screen to the server through the event bus. Requests go out
 * through spotApiService, and the results arrive later as bus events that the @Subscribe methods
 * handle. Each request first pushes Progress(true), and each reply pushes Progress(false) followed
 * by data or an error. These go onto one of two buffered channels, one for fetches and one for
 * updates. Fetch replies are flattened into an ordered stream of Group, SubGroup and Setting items
 * for the UI to consume.
 */
package com.garrivik.milestone.notifications

import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.models.SCError
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(private val spotApiService: SpotApiService, private val coroutineDispatcher: ICoroutineContextProvider) : BaseViewModel() {
    /**
     * With a capacity of 10, up to ten items can queue before send suspends, so a large fetch
     * reply makes the handler's coroutine wait for the consumer to drain the channel.
     */
    val notificationSettingFetchChannel: Channel<NotificationUIModel> = Channel(10)
    val notificationSettingUpdateChannel: Channel<NotificationUIModel> = Channel(10)

    init {
        // Registering at construction means bus events reach the @Subscribe handlers until
        // onCleared unregisters this instance.
        registerEventBus()
    }

    override fun onCleared() {
        notificationSettingFetchChannel.close()
        notificationSettingUpdateChannel.close()
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Method to fetch all the notification page setting comes from server
     */
    fun getNotificationSettings() {
        // The progress item is sent from its own coroutine so a full channel never blocks the
        // caller, and the request below is issued without waiting for it.
        viewModelScope.launch(coroutineDispatcher.io) {
            notificationSettingFetchChannel.send(NotificationUIModel.Progress(true))
        }
        spotApiService.getNotificationSettings()
    }

    /**
     * Method to update multiple settings
     * @param request
     */
    fun saveNotificationSettings(request: JsonObject) {
        viewModelScope.launch(coroutineDispatcher.io) {
            notificationSettingUpdateChannel.send(NotificationUIModel.Progress(true))
        }
        spotApiService.updateNotificationSettings(request)
    }

    @Subscribe
    fun handleNotificationSettingsFetchEvent(notificationSettingsFetchEvent: NotificationSettingsFetchEvent) {
        viewModelScope.launch(coroutineDispatcher.io) {
            // A reply with an empty error takes the data path; otherwise the error's message and
            // code are emitted.
            if (ObjectHelper.isEmpty(notificationSettingsFetchEvent.error)) {
                val notificationSettingsResponse: NotificationSettingsResponse? = notificationSettingsFetchEvent.notificationSettingsResponse
                if (notificationSettingsResponse != null) {
                    // Groups are copied into a new list before sorting, so the response's own list
                    // keeps its order; sort relies on the groups' natural ordering.
                    val notificationGroups: MutableList<NotificationSettingsGroup> = ArrayList(notificationSettingsResponse.notificationSettings)
                    notificationGroups.sort()

                    // A successful fetch with no groups is not treated as data and falls through
                    // to the generic error below.
                    if (ObjectHelper.isNotEmpty(notificationGroups)) {
                        for (notificationGroup: NotificationSettingsGroup in notificationGroups) {
                            // Emission order is each group header, then for every subgroup an
                            // optional label item followed by its sorted settings.
                            notificationSettingFetchChannel.send(NotificationUIModel.Group(notificationGroup.name, notificationGroup.order))

                            if (ObjectHelper.isNotEmpty(notificationGroup.subGroups)) {
                                for (notificationSubGroup: NotificationSettingsSubGroup in notificationGroup.subGroups) {
                                    if (ObjectHelper.isNotEmpty(notificationSubGroup.groupLabel)) {
                                        notificationSettingFetchChannel.send(NotificationUIModel.SubGroup(notificationSubGroup.group, notificationSubGroup.groupLabel))
                                    }

                                    if (ObjectHelper.isNotEmpty(notificationSubGroup.keys)) {
                                        val notificationSettings: MutableList<NotificationSetting> = ArrayList()
                                        for (notificationSetting: NotificationSetting in notificationSubGroup.keys) {
                                            // Settings are copied field by field before sorting,
                                            // so the emitted objects are separate from the
                                            // response's; only keyName, value, name and order
                                            // carry over.
                                            val copyNotificationSetting = NotificationSetting()
                                            copyNotificationSetting.keyName = notificationSetting.keyName
                                            copyNotificationSetting.value = notificationSetting.value
                                            copyNotificationSetting.name = notificationSetting.name
                                            copyNotificationSetting.order = notificationSetting.order
                                            notificationSettings.add(copyNotificationSetting)
                                        }
                                        notificationSettings.sort()
                                        for (notificationSetting: NotificationSetting in notificationSettings) {
                                            notificationSettingFetchChannel.send(NotificationUIModel.Setting(notificationSetting))
                                        }
                                    }
                                }
                            }
                        }
                        notificationSettingFetchChannel.send(NotificationUIModel.Progress(false))
                        return@launch // Data has been emitted to fetch channel so return.
                    }
                }
            } else {
                val error: SCError? = notificationSettingsFetchEvent.error
                if (error != null) {
                    notificationSettingFetchChannel.send(NotificationUIModel.Progress(false))
                    notificationSettingFetchChannel.send(NotificationUIModel.Error(error.getMessage(), error.getCode()))
                    return@launch // Error has been emitted, return
                }
            }
            // Reached when the response is null, has no groups, or the error is null; code -1
            // marks this generic failure.
            notificationSettingFetchChannel.send(NotificationUIModel.Progress(false))
            notificationSettingFetchChannel.send(NotificationUIModel.Error("Some Error Occurred", -1))
        }
    }

    @Subscribe
    fun handleNotificationSettingsUpdateEvent(notificationSettingsUpdateEvent: NotificationSettingsUpdateEvent) {
        viewModelScope.launch(coroutineDispatcher.io) {
            // Ends the progress started by saveNotificationSettings and reports whether the save
            // succeeded.
            notificationSettingUpdateChannel.send(NotificationUIModel.Progress(false))
            notificationSettingUpdateChannel.send(NotificationUIModel.Update(notificationSettingsUpdateEvent.success))
        }
    }
}
