/*
 * Carries a JSON moderation result: whether to warn, plus an optional warning message and an
 * optional signature.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

data class ContentModerationModel(

    @SerializedName("warning")
    var warning: Boolean,

    @SerializedName("warning_message")
    var warningMessage: String?,

    @SerializedName("signature")
    var signature: String?
)
