/*
 * Carries the picker settings as one mutable Parcelable, which @Parcelize serialises from the
 * constructor properties. EXTRA_ASSETS names the key for the result list, and RC_PICK_ASSETS is
 * the default request code.
 */
package com.nguyenhoanglam.imagepicker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the picker offers and how it looks, as set on [com.nguyenhoanglam.imagepicker.ui.imagepicker.AssetPicker.Builder].
 */
@Parcelize
data class Config(
    var folderMode: Boolean = false,
    var multipleMode: Boolean = true,
    var cameraOnly: Boolean = false,
    var showCamera: Boolean = false,
    var includeVideos: Boolean = false,
    var includeOnlyVideos: Boolean = false,
    var maxSize: Int = Int.MAX_VALUE,
    var toolbarColor: String? = null,
    var folderTitle: String? = null,
    var videoOrImagePickerTitle: String? = null,
    var directoryName: String? = null,
    var limitMessage: String? = null,
    var selectedAssets: ArrayList<Asset> = ArrayList(),
    var requestCode: Int = RC_PICK_ASSETS
) : Parcelable {
    companion object {
        /**
         * Key under which AssetPicker.start puts this object and CameraActivity.onCreate reads it
         * back.
         */
        const val EXTRA_CONFIG = "ImagePickerConfig"
        const val EXTRA_ASSETS = "ImagePickerAssets"
        const val RC_PICK_ASSETS = 201
    }
}
