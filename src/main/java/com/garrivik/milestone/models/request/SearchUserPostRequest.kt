/*
 * Request body whose four fields Gson serializes under the given JSON keys, so channel and user go
 * out as _channel and _user.
 */
package com.garrivik.milestone.models.request

import com.google.gson.annotations.SerializedName

data class SearchUserPostRequest(@SerializedName("options")
                                 var options: FeedOptionRequest,
                                 @SerializedName("_channel")
                                 var channel: String,
                                 @SerializedName("_user")
                                 var user: String,
                                 @SerializedName("userId")
                                 var userId: String)
