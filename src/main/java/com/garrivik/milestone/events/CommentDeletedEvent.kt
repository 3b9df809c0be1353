package com.garrivik.milestone.events

/**
 * An event class used to tell that a comment has been deleted
 */
data class CommentDeletedEvent(var message: String, var path: String)
