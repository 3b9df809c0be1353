package com.garrivik.milestone.events

/**
 * Posted when a member has been made a group admin.
 */
data class OnMakeGroupAdminSuccessEvent(val userId: String?)
