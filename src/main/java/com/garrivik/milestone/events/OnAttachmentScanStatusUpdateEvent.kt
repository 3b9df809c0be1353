/*
 * Holds post and attachment ids, integer states for file and thumbnail, and both URLs.
 */
package com.garrivik.milestone.events

class OnAttachmentScanStatusUpdateEvent(
        val postId: String,
        val attachmentId: String,
        val fileState: Int,
        val thumbnailFileState: Int,
        val attachmentUrl: String,
        val snapshotUrl: String
)
