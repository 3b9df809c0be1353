package com.garrivik.milestone.scanner

import android.app.Activity
import android.content.Intent

/**
 * Helpers of the scanner screens.
 */
object ScannerUtils {

    const val REQUEST_CODE_PHOTO_LIBRARY = 1

    /**
     * Lets the user pick an image to scan instead of using the camera.
     */
    @JvmStatic
    fun openImagePicker(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_LIBRARY)
    }
}
