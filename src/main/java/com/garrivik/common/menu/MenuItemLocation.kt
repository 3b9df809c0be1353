package com.garrivik.common.menu

import com.google.gson.annotations.SerializedName

/**
 * Where the shell shows a menu item: in its side menu (nav), in its bottom bar (footer), or both.
 */
data class MenuItemLocation(
    @SerializedName("nav")
    var nav: Boolean,
    @SerializedName("footer")
    var footer: Boolean
)
