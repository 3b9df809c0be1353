/*
 * Gson model of the build manifest that both manifest calls fetch and store as JSON. version is
 * compared as a string against the saved version, and bridgeVersion as an integer against the
 * saved bridge version. Fields absent from the JSON keep these defaults.
 */
package com.garrivik.milestone.core.webapps.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Modal class specifically for app manifest data for deployed web apps
 *
 */
class BundleManifestResponse : Serializable {

    @SerializedName("bridgeVersion")
    var bridgeVersion: Int = 0

    @SerializedName("version")
    var version: String = ""

    @SerializedName("deployedAt")
    var deployedAt: String = ""

    @SerializedName("apps")
    var apps: MutableList<WebAppResponse> = ArrayList()

    @SerializedName("dependentFolders")
    var dependentFolders: MutableList<DependentAppsResponse> = mutableListOf()
}
