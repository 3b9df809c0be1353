/*
 * Wraps a mutable list of attachment scan results in one response.
 */
package com.garrivik.milestone.models

class AttachmentScanListResponse(
    var attachmentScanResponses: MutableList<AttachmentScanResponse>,
)
