package com.garrivik.milestone.alert.model

import com.google.gson.annotations.SerializedName

// Holds the action feed of an alert
class AlertActionFeed {
    /**
     * Defaults to empty when the payload carries no caseId.
     */
    @SerializedName("caseId")
    var caseId: String = ""
}
