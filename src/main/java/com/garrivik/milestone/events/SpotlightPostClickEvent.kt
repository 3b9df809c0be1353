package com.garrivik.milestone.events

/**
 * Posted when a spotlight post is tapped. Opening it hides the spotlight sheet; closing it marks
 * the post read.
 */
data class SpotlightPostClickEvent(val postId: String, val hideBottomSheet: Boolean, val markAsRead: Boolean)
