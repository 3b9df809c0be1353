package com.garrivik.milestone.quick_action.model

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.webapps.model.WebAppInfo

/**
 * One action of the spot's web apps, as /channel/apps/actions lists it: its name, the page that
 * runs it, and the web app it belongs to (always sent with the action).
 */
class QuickActions {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("app")
    lateinit var app: WebAppInfo
}
