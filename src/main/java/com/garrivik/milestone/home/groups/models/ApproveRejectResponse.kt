/*
 * Gson model of an approve or reject reply, split into failure and success lists. Either list
 * stays null when its key is missing.
 */
package com.garrivik.milestone.home.groups.models

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class ApproveRejectResponse {

    @SerializedName("failureResult")
    var failureResult: List<ApproveRejectFailureResponse>? = null

    @SerializedName("successResult")
    var successResult: List<ApproveRejectSuccessResponse>? = null
}
