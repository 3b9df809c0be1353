/*
 * Receives activity results from a bottom sheet, with an optional image file path.
 */
package com.garrivik.milestone.callbacks

import android.content.Intent

interface BottomSheetCustomCallbacks {

    fun onActivityResultFromBottomSheet(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        imageFilePath: String?
    )

}
