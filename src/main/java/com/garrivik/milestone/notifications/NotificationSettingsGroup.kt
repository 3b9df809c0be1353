/*
 * Gson-mapped notification settings group with a name, a sort order and sub-groups read from the
 * JSON key "groups"; groups sort by order alone.
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NotificationSettingsGroup(@SerializedName("name") var name: String = "",
                                     @SerializedName("order") var order: Int = 0,
                                     @SerializedName("groups") var subGroups: ArrayList<NotificationSettingsSubGroup> = ArrayList()): Comparable<NotificationSettingsGroup> {

    override fun compareTo(other: NotificationSettingsGroup): Int {
        // Names are ignored, so equal orders compare as 0.
        return order.compareTo(other.order)
    }
}
