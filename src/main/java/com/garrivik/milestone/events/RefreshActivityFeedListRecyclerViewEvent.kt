package com.garrivik.milestone.events

/**
 * [RefreshActivityFeedListRecyclerViewEvent] is used for refreshing activity feed list.
 *
 */
object RefreshActivityFeedListRecyclerViewEvent
