/*
 * Data class with mutable message and path, which change its equality and hash code.
 */
package com.garrivik.milestone.events

data class LikeCommentDisabledEvent(var message: String, var path: String)
