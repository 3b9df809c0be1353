/*
 * Gson model of one member awaiting approval. Each field is read from the JSON key named in its
 * annotation and keeps its default when that key is missing.
 */
package com.garrivik.milestone.home.groups.models

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class ApprovalMember {
    @SerializedName("_user")
    var _user: SpotUser? = null

    @SerializedName("_id")
    var _id: String = ""

    @SerializedName("token")
    var token: String = ""

    @SerializedName("status")
    var status: String = " "
}
