package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

/**
 * Carries a post whose reactions changed in a user's post list.
 */
data class UserListLikeEvent(val post: Post?)
