package com.garrivik.milestone.utils.uploadProgress

/**
 * This is emitted only when to remove cancel upload icon from recycler view
 */
class DisableCancelUpload(var feedId: String)
