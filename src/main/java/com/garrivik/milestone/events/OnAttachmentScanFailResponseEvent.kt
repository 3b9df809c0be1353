/*
 * Wraps a list of AttachmentScanResponse values; as a plain class, equality is by identity.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.AttachmentScanResponse

class OnAttachmentScanFailResponseEvent(
        val responses: List<AttachmentScanResponse>)
