package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * Event payload for group feed recent activity updation
 * @property post post object
 * @property isNeedToUpdateCount flag to update count or not
 */
data class OnGroupFeedRecentActivity(var post: Post, val isNeedToUpdateCount: Boolean)
