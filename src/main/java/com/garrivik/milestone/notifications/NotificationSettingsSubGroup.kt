/*
 * Gson-mapped sub-group of a settings group: a group value, its groupLabel and the settings read
 * from the JSON key "keys".
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationSettingsSubGroup(@SerializedName("group") var group: String = "",
                                        @SerializedName("groupLabel") var groupLabel: String = "",
                                        @SerializedName("keys") var keys: ArrayList<NotificationSetting> = ArrayList())
