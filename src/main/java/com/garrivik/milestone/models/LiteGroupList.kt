/*
 * Wraps a JSON array of groups; groups stays null when the key is missing.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

class LiteGroupList {

    @SerializedName("groups")
    var groups : List<LiteGroup>? = null
}
