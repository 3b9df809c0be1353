/*
 * Holds user-management tallies from JSON. Each count defaults to 0 when its key is missing, and
 * the JSON keys differ from the property names.
 */
package com.garrivik.milestone.models

import com.google.gson.annotations.SerializedName

class ManageUserCount {

    @SerializedName("users")
    var totalUserCount: Int = 0

    @SerializedName("pendingVerification")
    var pendingVerificationCount: Int = 0

    @SerializedName("pendingApprovals")
    var pendingApprovalCount: Int = 0

    @SerializedName("openInvitations")
    var openInvitationCount: Int = 0

    @SerializedName("blockedUsers")
    var blockedUserCount: Int = 0

}
