/*
 * Builds a Config through a fluent Builder and starts a picker activity with it for result.
 * with(activity) or with(fragment) fixes which of the two receives the result. Each setter changes
 * the builder's one Config and returns the builder for chaining. start opens CameraActivity for
 * camera-only configs and ImagePickerActivity otherwise.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.nguyenhoanglam.imagepicker.model.Asset
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.ui.camera.CameraActivity

/**
 * Entry point of the picker. The picked assets come back to the caller's onActivityResult with
 * request code 201, as an ArrayList of [Asset] under "ImagePickerAssets".
 */
object AssetPicker {

    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity, null)

    @JvmStatic
    fun with(fragment: Fragment): Builder = Builder(null, fragment)

    /**
     * The two with functions always pass exactly one non-null host, which start relies on when it
     * uses !!.
     */
    class Builder internal constructor(private val activity: Activity?, private val fragment: Fragment?) {
        private val config = Config()

        fun setFolderMode(folderMode: Boolean) = apply { config.folderMode = folderMode }
        fun setMultipleMode(multipleMode: Boolean) = apply { config.multipleMode = multipleMode }
        fun setCameraOnly(cameraOnly: Boolean) = apply { config.cameraOnly = cameraOnly }
        fun setShowCamera(showCamera: Boolean) = apply { config.showCamera = showCamera }
        fun setIncludeVideos(includeVideos: Boolean) = apply { config.includeVideos = includeVideos }
        fun setIncludeOnlyVideos(includeOnlyVideos: Boolean) = apply { config.includeOnlyVideos = includeOnlyVideos }
        fun setMaxSize(maxSize: Int) = apply { config.maxSize = maxSize }
        fun setToolbarColor(toolbarColor: String) = apply { config.toolbarColor = toolbarColor }
        fun setFolderTitle(folderTitle: String) = apply { config.folderTitle = folderTitle }
        fun setVideoOrImagePickerTitle(title: String) = apply { config.videoOrImagePickerTitle = title }
        fun setDirectoryName(directoryName: String) = apply { config.directoryName = directoryName }
        fun setLimitMessage(limitMessage: String) = apply { config.limitMessage = limitMessage }
        // Stores the caller's list itself in the config, not a copy.
        fun setSelectedAssets(selectedAssets: ArrayList<Asset>) = apply { config.selectedAssets = selectedAssets }

        fun start() {
            // requireContext throws IllegalStateException when the fragment is not attached.
            val context: Context = activity ?: fragment!!.requireContext()
            // Camera-only pickers go straight to capturing; the others open the gallery
            val target = if (config.cameraOnly) CameraActivity::class.java else ImagePickerActivity::class.java
            // The Builder has no setter for requestCode, so every launch uses the Config default.
            // Calling start again sends the same Config, including any setter calls made since.
            val intent = Intent(context, target).putExtra(Config.EXTRA_CONFIG, config)
            if (fragment != null) {
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(intent, config.requestCode)
            } else {
                activity!!.startActivityForResult(intent, config.requestCode)
            }
        }
    }
}
