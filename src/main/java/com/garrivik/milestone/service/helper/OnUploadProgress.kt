package com.garrivik.milestone.service.helper

import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer

/**
 * Progress reporting and cancellation polling shared by all upload callbacks.
 */
interface OnUploadProgress {

    /**
     * Reports the progress of the file upload
     * */
    fun uploadProgress(uploadProgressToServer: UploadProgressToServer)

    /**
     * True once the upload should stop; AttachmentUploaderHelper returns abortProcess.
     */
    fun isCancelled(): Boolean
}
