/*
 * Holds one menu entry as JSON-mapped data; its menuItems list holds further MenuItem values, so
 * entries can nest into a tree, and icon, location and toolbar options may be absent.
 */
package com.garrivik.common.menu

import com.google.gson.annotations.SerializedName

/**
 * Only type and showFloatingActionButton have defaults; every other property must be supplied.
 */
data class MenuItem(
    @SerializedName("id")
    var id: String,
    @SerializedName("label")
    var label: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("type")
    var type: String = "NATIVE",
    @SerializedName("showFloatingActionButton")
    var showFloatingActionButton: Boolean = false,
    @SerializedName("menuItems")
    var menuItems: List<MenuItem>?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("location")
    var location: MenuItemLocation?,
    @SerializedName("bottomToolbarOptions")
    var bottomToolbarOptions: BottomToolbarOptions?
)
