package com.garrivik.milestone.events

/**
 * [RemoveStickyFeedsContainerEvent] is used to remove sticky feed container from Activity/MyFeed List
 */
data class RemoveStickyFeedsContainerEvent(val activityFeed: Boolean, val isGroupFeed: Boolean)
