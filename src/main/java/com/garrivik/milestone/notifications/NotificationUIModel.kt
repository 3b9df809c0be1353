package com.garrivik.milestone.notifications

/**
 * What the notification settings screen receives from its view model: progress and results, and
 * the rows of the settings list (group headers, sub-group labels and settings).
 */
sealed class NotificationUIModel {
    data class Progress(val show: Boolean) : NotificationUIModel()
    data class Update(val success: Boolean) : NotificationUIModel()
    data class Error(val message: String?, val code: Int) : NotificationUIModel()
    data class Group(val headerName: String, val order: Int) : NotificationUIModel()
    data class SubGroup(val group: String, val groupLabel: String) : NotificationUIModel()
    data class Setting(val notificationSetting: NotificationSetting) : NotificationUIModel()
}
