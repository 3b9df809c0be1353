/*
 * Holds one group entry from the chat JSON; Gson leaves any missing key as an empty string.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

class LiteChatGroup {
    @SerializedName("icon")
    var icon : String = ""

    @SerializedName("_id")
    var id: String = ""

    @SerializedName("name")
    var name : String = ""

}
