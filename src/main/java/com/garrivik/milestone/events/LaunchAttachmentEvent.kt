/*
 * Holds an attachment list and an integer position, with no check that the position lies in range.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.Attachment

data class LaunchAttachmentEvent(val attachmentList: ArrayList<Attachment>, val position: Int)
