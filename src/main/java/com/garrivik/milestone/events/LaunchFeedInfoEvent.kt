/*
 * Holds a post-or-comment id and a selection string, both required and non-null.
 */
package com.garrivik.milestone.events

data class LaunchFeedInfoEvent(val postOrCommentId: String, val selection: String)
