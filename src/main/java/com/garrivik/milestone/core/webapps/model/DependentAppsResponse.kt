/*
 * Gson model of one entry in a manifest's dependentFolders list, holding a name, a path, two hash
 * strings and a downloading flag. Four of the five fields carry @LogField; path does not.
 */
package com.garrivik.milestone.core.webapps.model

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField

import java.io.Serializable

/**
 * Model class representing dependent apps listed in a bundle manifest.
 *
 */
class DependentAppsResponse : Serializable {

    @LogField
    @SerializedName("isDownloading")
    var isDownloading: Boolean = false

    @LogField
    @SerializedName("name")
    var name: String = ""

    @LogField
    @SerializedName("currentHash")
    var currentHash: String = ""

    @LogField
    @SerializedName("localHash")
    var localHash: String = ""

    @SerializedName("path")
    var path: String = ""
}
