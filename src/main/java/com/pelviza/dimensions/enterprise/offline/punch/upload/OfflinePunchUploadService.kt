package com.pelviza.dimensions.enterprise.offline.punch.upload

/**
 * Uploads offline punches in the background once the network is back, if the user allows it.
 */
interface OfflinePunchUploadService {
    fun getAutoUploadEnabled(): Boolean

    fun setAutoUploadEnabled(autoUploadEnabled: Boolean)

    /** Schedules the upload of the session user's punches. */
    fun scheduleUpload()

    /** Cancels the pending upload of the session user's punches. */
    fun cancelUpload()
}
