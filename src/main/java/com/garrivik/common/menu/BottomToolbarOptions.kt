package com.garrivik.common.menu

import com.google.gson.annotations.SerializedName

/**
 * Bottom toolbar configuration for a menu item.
 */
data class BottomToolbarOptions(
    @SerializedName("hasBadge")
    var hasBadge: Boolean,
    @SerializedName("badgeValue")
    var badgeValue: Int?,
)
