package com.garrivik.milestone.utils.uploadProgress

/**
 * This is the emitter, that will be used to emit upload failed
 */
class UploadSizeExceedEvent(val feedId: String)
