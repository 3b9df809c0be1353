package com.garrivik.milestone.models.request

/**
 * A reason a post or comment may be reported for, from /spamtypes.
 */
data class SpamTypeResponse(
    var _id: String = "",
    var name: String = ""
)
