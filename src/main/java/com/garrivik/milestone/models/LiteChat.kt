/*
 * Gson maps a chat JSON object onto these fields, and any key that is absent leaves its field at
 * its default.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName
import java.util.Date

class LiteChat {
    @SerializedName("_user")
    var user : LiteUser? = null

    @SerializedName("isGroupChat")
    var isGroupChat = false

    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null
}
