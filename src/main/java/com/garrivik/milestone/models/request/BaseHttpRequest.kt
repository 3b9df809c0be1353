/*
 * Open base for request bodies, so that subclasses inherit the user_agent and isGroupReq fields.
 */
package com.garrivik.milestone.models.request

import com.google.gson.annotations.SerializedName
import com.garrivik.milestone.core.user.models.UserAgent
import com.garrivik.milestone.utils.SCDeviceUtil

open class BaseHttpRequest {
    /**
     * Filled from SCDeviceUtil each time an instance is constructed.
     */
    @SerializedName("user_agent") var userAgent: UserAgent? = SCDeviceUtil.getUserData()
    @SerializedName("isGroupReq") var isGroupReq: Boolean = true
}
