/*
 * Carries a web app's download and version state as a Java-serializable object whose JSON keys are
 * pinned by @SerializedName.
 */
package com.garrivik.milestone.core.webapps.model

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.logger.LogField
import java.io.Serializable

/**
 * Contains the information to download a web app and check for its version, etc
 *
 */
class WebAppResponse : Serializable {
        @LogField @SerializedName("forceUpdate") var forceUpdate: Boolean = false
        @LogField @SerializedName("isDownloading") var isDownloading: Boolean = false
        @LogField @SerializedName("name") var name: String = ""
        @LogField @SerializedName("currentHash") var currentHash: String = ""
        @LogField @SerializedName("localHash") var localHash: String = ""
        @SerializedName("path") var path: String = ""
        @SerializedName("startHtmlPath") var startHtmlPath: String = ""
        @LogField @SerializedName("appUrl") var appUrl: String = ""
        /**
         * Both lists default to empty, so a newly constructed instance starts with empty lists
         * rather than null.
         */
        @LogField @SerializedName("dependentFolders") var dependentFolders: ArrayList<String> = ArrayList()
        @LogField @SerializedName("relatedApps") var relatedApps: ArrayList<String> = ArrayList()
}
