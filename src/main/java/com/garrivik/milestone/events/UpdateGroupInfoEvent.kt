package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

/**
 * Carries a group after it was edited.
 */
data class UpdateGroupInfoEvent(val group: Groups)
