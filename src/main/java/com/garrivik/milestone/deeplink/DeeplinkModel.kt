package com.garrivik.milestone.deeplink

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * This model will hold all the fields required to build deeplink
 */
@Parcelize
data class DeeplinkModel(
    @SerializedName("feature")
    var feature: String = "",
    @SerializedName("launchedBy")
    var launchedBy: String = "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("statusMsg")
    var statusMsg: String? = null,
    @SerializedName("tenantId")
    var tenantId: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("vanityUrl")
    var vanityUrl: String? = null,
    @SerializedName("redirectUrl")
    var redirectUrl: String? = null,
    @SerializedName("channelId")
    var channelId: String? = null,
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("appUrl")
    var appUrl: String? = null,
    @SerializedName("appId")
    var appId: String? = null,
    @SerializedName("postId")
    var postId: String? = null
) : Parcelable
