package com.garrivik.milestone.utils.uploadProgress

/**
 * this is emitted to show retry icons if upload is not created for attachment
 * @param feedId feed to show retry for
 * @param isUploadPaused to highlight feed when upload is paused
 * @param msg toast msg to display
 */
class ShowRetryUploadPost(var feedId: String, var isUploadPaused: Boolean, var msg: String?) {
    /**
     * Defaults to true; attachmentId starts equal to feedId but can be reassigned separately.
     */
    var isCreateNewRequest = true

    //this is the same feed id at this moment for post or comment upload
    var attachmentId: String = feedId
}
