/*
 * Holds one Post in a mutable property; as a data class it gets value equality and copy.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Post

data class CreateGroupPostEvent(
    var post: Post
)
