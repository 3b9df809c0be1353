/*
 * Gson model of one failed approve or reject entry, with the error text taken from the JSON key
 * err.
 */
package com.garrivik.milestone.home.groups.models

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
class ApproveRejectFailureResponse {

    @SerializedName("err")
    var errorMsg: String = ""

    @SerializedName("userId")
    var userId: String = ""
}
