/*
 * Carries one attachment's scan result, whose status string can be matched against the companion's
 * state constants; key and status are tagged with LogField.
 */
package com.garrivik.milestone.models

import com.garrivik.milestone.logger.LogField

class AttachmentScanResponse(

    @LogField
    var key: String,

    var fileFileName: String,

    var url: String,

    @LogField
    var status: String,
) {

    /**
     * Scan states that the status field can be compared against.
     */
    companion object {
        const val FAILED = "FAILED"
        const val PENDING = "PENDING"
        const val IN_PROGRESS = "IN_PROGRESS"
        const val SCAN_COMPLETE = "SCAN_COMPLETE"
    }
}
