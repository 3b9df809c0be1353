/*
 * Gson model of the members awaiting approval. count is nullable despite its 0 default, so an
 * explicit JSON null clears it.
 */
package com.garrivik.milestone.home.groups.models

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class PendingApprovalMembersResponse {
    @SerializedName("data")
    var data: List<ApprovalMember>? = null

    @SerializedName("count")
    var count: Int? = 0
}
