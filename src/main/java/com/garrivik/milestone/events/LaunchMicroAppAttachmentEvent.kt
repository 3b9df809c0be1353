/*
 * Data class holding an attachment list, a position and a download-disabled flag that defaults to
 * false.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Attachment

import java.util.ArrayList

data class LaunchMicroAppAttachmentEvent(
    val attachmentList: ArrayList<Attachment>,
    val position: Int,
    val downloadDisabled: Boolean = false
)
