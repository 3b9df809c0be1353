package com.garrivik.milestone.models.request

import com.google.gson.annotations.SerializedName

/**
 * Body of the requests that make a group member an admin or remove the role.
 */
data class MakeRemoveAdminRequest(
    @SerializedName("_group")
    var group: String? = null,
    @SerializedName("_targetUser")
    var targetUser: String? = null,
    @SerializedName("_user")
    var user: String? = null,
    @SerializedName("_channel")
    var channel: String? = null,
    var token: String? = null
)
