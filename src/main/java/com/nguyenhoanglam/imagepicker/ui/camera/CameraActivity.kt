/*
 * Launches a camera app for a photo, a video or either, and returns the result as a one-element
 * asset list under EXTRA_ASSETS. capture builds the intents and hands them to AppChooserDialog
 * with RC_CAPTURE. onActivityResult then turns the outcome into an asset through toAsset. The
 * photo's target file is kept in imageFile and saved across recreation, because the camera writes
 * to it while this activity may be destroyed.
 */
package com.nguyenhoanglam.imagepicker.ui.camera

import android.content.ContentUris
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.belvelor.common.R
import com.belvelor.common.databinding.ImagepickerActivityCameraBinding
import com.garrivik.base.videotrimmer.utils.RealPathUtil
import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.nguyenhoanglam.imagepicker.model.Config
import com.nguyenhoanglam.imagepicker.ui.AppChooserDialog
import com.nguyenhoanglam.imagepicker.util.isImageFile
import java.io.File

/**
 * Captures a photo (or, when videos are included, a video) with a camera app chosen through
 * [AppChooserDialog], and returns it as the picked asset.
 */
class CameraActivity : AppCompatActivity() {

    private lateinit var config: Config
    private lateinit var binding: ImagepickerActivityCameraBinding
    /**
     * Set by capture before the camera starts, or restored from saved state. It stays null when
     * only videos are captured.
     */
    private var imageFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        config = intent.getParcelableExtra(Config.EXTRA_CONFIG) ?: Config()
        binding = ImagepickerActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        imageFile = savedInstanceState?.getString(KEY_IMAGE_FILE)?.let { File(it) }
        // Only the first creation calls capture. Calling it again after recreation would replace
        // imageFile with a new, empty file.
        if (savedInstanceState == null) capture()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageFile?.let { outState.putString(KEY_IMAGE_FILE, it.absolutePath) }
    }

    private fun capture() {
        val intents = ArrayList<Intent>()
        if (!config.includeOnlyVideos) {
            // Photos go in the app's external Pictures directory, inside the folder named by
            // directoryName when that is set. mkdirs creates the folders when they are missing.
            val dir = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), config.directoryName ?: "").apply { mkdirs() }
            val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg").also { imageFile = it }
            // The camera gets a FileProvider content URI, not a path. The authority must match a
            // provider this app declares.
            val output = FileProvider.getUriForFile(this, "$packageName.provider", file)
            intents.add(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output))
        }
        if (config.includeVideos || config.includeOnlyVideos) {
            // No EXTRA_OUTPUT is given here, so the video's location comes back as the result's
            // data URI.
            intents.add(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        }
        // With no camera app there is nothing to choose from
        if (intents.none { packageManager.queryIntentActivities(it, 0).isNotEmpty() }) {
            binding.snackbar.show(getString(R.string.camera_permission_required), getString(R.string.ok)) { finish() }
            return
        }
        AppChooserDialog.show(this, intents, config.videoOrImagePickerTitle, RC_CAPTURE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != RC_CAPTURE) return
        val asset = if (resultCode == RESULT_OK) toAsset(data) else null
        if (asset == null) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(Config.EXTRA_ASSETS, arrayListOf(asset)))
        }
        finish()
    }

    private fun toAsset(data: Intent?): Asset? {
        // A photo lands in the file handed to the camera; a video comes back as a URI
        val file = imageFile
        if (file != null && file.exists() && file.length() > 0 && file.isImageFile()) {
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
            return Asset(0, file.name, file.absolutePath, uri)
        }
        // A missing or empty photo file, or any video, reaches this point. A missing data URI or
        // an unresolvable path gives null, which onActivityResult turns into RESULT_CANCELED.
        val uri: Uri = data?.data ?: return null
        val path = RealPathUtil.getRealPathFromUriAPI19(this, uri) ?: return null
        // parseId reads the URI's last path segment as a number and throws when it is not one, so
        // such URIs get id 0.
        val id = runCatching { ContentUris.parseId(uri) }.getOrDefault(0L)
        return Video(id, File(path).name, path, uri, videoDuration(uri))
    }

    private fun videoDuration(uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(this, uri)
            // Duration in milliseconds. Missing or non-numeric metadata, or a source that fails to
            // open, gives 0, and release runs in every case.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }

    companion object {
        private const val RC_CAPTURE = 2001
        private const val KEY_IMAGE_FILE = "image_file"
    }
}
