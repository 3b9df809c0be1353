package com.garrivik.milestone.events

/**
 * Event payload when post upload is cancelled
 * @property postId post id which was getting uploaded
 */
class OnPostUploadCancelledEvent(val postId: String)
