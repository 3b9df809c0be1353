package com.garrivik.milestone.events

/**
 * Posted when a member's group admin role has been removed.
 */
data class OnRemoveGroupAdminSuccessEvent(val userId: String?)
