package com.garrivik.milestone.service.helper

import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl

/**
 * Callback for a no-transcode video signed URL, matched by reqId.
 */
interface OnNoTranscodeVideoApiHelper : OnUploadProgress {

    /**
     * To receive url from backend in success case
     * */
    fun onSignedNoTranscodeUrl(videoSignedNoTranscodeUrl: VideoSignedNoTranscodeUrl, reqId: String)
}
