package com.garrivik.milestone.events

/**
 * [RefreshPinnedPostsEvent] is used for refreshing pinned posts
 */
class RefreshPinnedPostsEvent
