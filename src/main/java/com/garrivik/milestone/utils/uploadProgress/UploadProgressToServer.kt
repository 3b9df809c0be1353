package com.garrivik.milestone.utils.uploadProgress

class UploadProgressToServer {

    /**
     * Reading feedId before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var feedId: String

    var percent: Int = 0
    var isUploadFinished: Boolean = false
    var attachmentId: String? = null

    // store the error msg while upload fails. To store the error message return from server

    var errorMessage: String? = null
}
