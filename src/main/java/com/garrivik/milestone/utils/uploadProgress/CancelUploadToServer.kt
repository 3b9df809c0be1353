package com.garrivik.milestone.utils.uploadProgress

/**
 * To cancel the upload to server
 * @param postId
 */
class CancelUploadToServer(var postId: String, var isPauseUpload: Boolean) {

    //to cancel upload from server
    var isCancelUpload = false

    /**
     * postId is wrapped in single quotes, e.g. CancelUploadToServer{postId='p1',
     * isPauseUpload=false, cancelUpload=false}.
     */
    override fun toString(): String {
        return "CancelUploadToServer{" +
                "postId='" + postId + '\''.toString() +
                ", isPauseUpload=" + isPauseUpload +
                ", cancelUpload=" + isCancelUpload +
                '}'.toString()
    }
}
