package com.garrivik.milestone.events

import com.garrivik.milestone.models.Comment

/**
 * Carries a new comment to a user's post list.
 */
data class UserPostListCommentUpdate(val comment: Comment)
