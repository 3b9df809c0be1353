/*
 * Gson-mapped response body holding the settings groups under the JSON key "notificationSettings".
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationSettingsResponse(@SerializedName("notificationSettings") var notificationSettings: ArrayList<NotificationSettingsGroup> = ArrayList())
