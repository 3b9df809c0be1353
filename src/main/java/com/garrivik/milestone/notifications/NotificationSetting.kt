/*
 * Describes one notification preference toggle parsed from JSON. Its natural ordering uses only
 * the order field, so sorting a list arranges settings by that number.
 */
package com.garrivik.milestone.notifications

import com.google.gson.annotations.SerializedName

data class NotificationSetting(
        @SerializedName("keyName")
        var keyName: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("order")
        var order: Int = 0,
        @SerializedName("value")
        var value: Boolean = false) : Comparable<NotificationSetting> {

    /**
     * Settings with the same order compare as 0 even when their keys differ.
     */
    override fun compareTo(other: NotificationSetting): Int {
        return order.compareTo(other.order)
    }
}
