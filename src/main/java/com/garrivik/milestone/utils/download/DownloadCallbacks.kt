package com.garrivik.milestone.utils.download

/**
 * Reports the progress and the end of a [DownloadFileFromURL] download.
 */
interface DownloadCallbacks {
    fun downloadProgress(percentage: Int)

    fun downloadSuccess(message: String, savedUrl: String)

    fun downloadFailed(message: String)
}
