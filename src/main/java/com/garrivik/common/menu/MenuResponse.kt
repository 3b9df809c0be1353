/*
 * Wraps a module's top-level menu items with its operation name and turns the whole response,
 * nested items included, into JSON through the shared Gson instance.
 */
package com.garrivik.common.menu

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.SCLogsManager

data class MenuResponse(
    @SerializedName("moduleID")
    var moduleId: String,
    @SerializedName("moduleName")
    var moduleName: String,
    @SerializedName("operation")
    var operation: String,
    @SerializedName("menuItems")
    var menuItems: List<MenuItem>
) {
    fun toJsonString(): String {
        return try {
            JsonParseUtils.getGson().toJson(this)
        } catch (e: Exception) {
            // Any serialization failure is logged as a warning, and an empty string is returned
            // instead of throwing.
            SCLogsManager.getSCLogger().logWarn(e)
            ""
        }
    }
}
