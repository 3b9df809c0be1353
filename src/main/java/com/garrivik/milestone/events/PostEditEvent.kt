/*
 * Carries one non-null post; equality relies on the post's own equals.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class PostEditEvent(val post: Post)
