/*
 * Gson model of one successful approve or reject entry. The user, channel, group and approver
 * references arrive as plain strings, not as nested objects.
 */
package com.garrivik.milestone.home.groups.models

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.utils.ExcludeGenerated

import java.util.Date

@ExcludeGenerated
class ApproveRejectSuccessResponse {
    @SerializedName("deleted")
    var deleted: Boolean = false

    @SerializedName("modifiedAt")
    var modifiedAt: Date? = null

    @SerializedName("__v")
    var v: Long? = null

    @SerializedName("_id")
    var id: String = ""

    @SerializedName("token")
    var token: String = ""

    /**
     * Unlike ApprovalMember, _user is read here as a string rather than a SpotUser.
     */
    @SerializedName("_user")
    var user: String = ""

    @SerializedName("_channel")
    var channel: String = ""

    @SerializedName("_group")
    var group: String = ""

    @SerializedName("_approvedBy")
    var approvedBy: String = ""

    @SerializedName("status")
    var status: String = ""
}
