/*
 * Saves bitmaps to storage and registers existing media files with the Android MediaStore,
 * choosing the route by OS level. On API 29 and above, each routine inserts a pending MediaStore
 * row, streams bytes into it through the content resolver, and then clears IS_PENDING so the item
 * becomes visible. Below 29, saved images go to an app-private directory, and existing files are
 * registered by their DATA path. saveImageAsset returns a GalleryAsset describing the result. The
 * two content-uri lookups first query for an existing row by absolute path and return null when
 * nothing could be found or created.
 */
package com.garrivik.milestone.utils.file

import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.ImageColumns

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.withContext

private const val IMAGE_EXTENSION_JPG = "jpg"
private const val IMAGE_EXTENSION_PNG = "png"
/**
 * Passed to every Bitmap.compress call here; 100 is the top of the 0–100 range, and lossless PNG
 * ignores it.
 */
private const val QUALITY = 100

/**
 * Runs entirely on the provider's io context and returns a GalleryAsset whose fields depend on the
 * branch: on API 29+ the uri path, the last uri segment and the uri itself; below 29 only the
 * absolute file path, or an empty string on failure.
 */
suspend fun Context.saveImageAsset(bitmap: Bitmap, format: Bitmap.CompressFormat,
                                   coroutineContext: ICoroutineContextProvider): GalleryAsset {
    val context = this
    return withContext(coroutineContext.io) {
        if (BuildUtils.getInstance().is29AndAbove()) {
            val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            // Relative path under the shared Pictures folder, with the flavor name passed through
            // upperCaseFirstLetter; a trailing separator is added when it is stored as
            // RELATIVE_PATH.
            val myDir = File(Environment.DIRECTORY_PICTURES, BaseApplication.configDetails.flavorApp
                .upperCaseFirstLetter())
            // Seconds since the epoch; this value names the file and feeds DATE_ADDED, which is in
            // seconds, while DATE_TAKEN multiplies it back by 1000 because that column is in
            // milliseconds. For 12345678 ms this gives 12345 and a name like 12345.jpg.
            val currentTime = System.currentTimeMillis() / 1000
            val extension = getImageExtension(format)
            val fileName = "$currentTime.$extension"
            val file = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
                put(MediaStore.Images.Media.DATE_ADDED, currentTime)
                put(MediaStore.Images.Media.DATE_TAKEN, currentTime * 1000)
                put(MediaStore.Images.Media.SIZE, bitmap.byteCount)
                put(MediaStore.Images.Media.WIDTH, bitmap.width)
                put(MediaStore.Images.Media.HEIGHT, bitmap.height)
                put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "$myDir${File.separator}")
                // IS_PENDING = 1 keeps the row hidden from other apps until the bytes are written;
                // it is cleared after the stream closes.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val uri = context.contentResolver.insert(collection, file)
            // A null insert result makes uri!! throw here, and the exception leaves withContext to
            // reach the caller; a null output stream skips the compress step.
            context.contentResolver.openOutputStream(uri!!, "w")?.use {
                bitmap.compress(format, QUALITY, it)
            }
            // The values are cleared so the update sends only IS_PENDING = 0 and does not rewrite
            // the other columns.
            file.clear()
            file.put(MediaStore.Images.Media.IS_PENDING, 0)
            context.contentResolver.update(uri, file, null, null)
            val path = uri.toString()
            // The name is the last path segment of the uri string; for a uri ending in /media/42
            // it is 42. split always yields at least one element, so lastIndex is never negative.
            val listPath = path.split("/")
            val lastIndex = listPath.size - 1
            var name: String? = null
            if (ObjectHelper.isNotEmpty(listPath)) {
                name = listPath[lastIndex]
            }
            return@withContext GalleryAsset(uri.path, name, uri)
        } else {
            // Store image in the app's private profile directory
            val path = ContextWrapper(context).getDir("profile", Context.MODE_PRIVATE)
            if (!path.exists()) {
                path.mkdir()
            }
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(Date())
            // The name is IMG_<yyyyMMdd_HHmmss>_profilePic.<extension>, so two saves in the same second
            // write to the same file.
            val file = File("$path${File.separator}" + "IMG_" + timeStamp + "_" +
                    "${"profilePic"}.${getImageExtension(format)}")
            // Any exception during writing is logged and turns the path into an empty string
            // instead of failing the call.
            val bitmapUris =
                    try {
                        val stream = FileOutputStream(file)
                        bitmap.compress(format, QUALITY, stream)
                        stream.close()
                        file.absolutePath
                    } catch (e: Exception) {
                        SCLogsManager.getSCLogger().logError(e)
                        ""
                    }
            return@withContext GalleryAsset(bitmapUris, null, null)
        }
    }
}

/**
 * Get the video uri, its required to play video in Video Player.
 *
 * @param context active instance of the context
 * @param videoFile for which getting the uri
 * @return uri of the file passed
 */
fun getVideoContentUri(context: Context, videoFile: File): Uri? {
    // Stays null unless a row is found or created; every exception inside the try is swallowed, so
    // failures also return null.
    var uri: Uri? = null
    try {
        val filePath = videoFile.absolutePath
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID),
            MediaStore.Video.Media.DATA + "=? ", arrayOf(filePath), null)
        // An existing MediaStore row whose DATA column equals the file's absolute path is reused
        // by building its uri from the _ID.
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
            if (videoFile.exists()) {
                // On API 29+ the file is copied into a new pending row under Movies/ plus the
                // app_name string, keeping its own file name; no MIME type is set for videos.
                if (BuildUtils.getInstance().is29AndAbove()) {
                    val resolver = context.contentResolver
                    val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    val myDir = File(Environment.DIRECTORY_MOVIES, context.getString(R.string.app_name))
                    val file = ContentValues().apply {
                        put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.name)
                        put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "$myDir${File.separator}")
                        put(MediaStore.Video.Media.IS_PENDING, 1)
                    }
                    uri = resolver.insert(collection, file)
                    // If insert returns null, the copy and the IS_PENDING update are skipped and
                    // null is returned.
                    uri?.let { target ->
                        resolver.openOutputStream(target, "w")?.use { output ->
                            videoFile.inputStream().use { input -> input.copyTo(output) }
                        }
                    }
                    file.clear()
                    file.put(MediaStore.Video.Media.IS_PENDING, 0)
                    uri?.let { resolver.update(it, file, null, null) }
                } else {
                    // Below 29 no bytes are copied; the new row points at the file through its
                    // DATA path.
                    val values = ContentValues()
                    values.put(MediaStore.Video.Media.DATA, filePath)
                    uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            values)
                }
            }
        }
    } catch (ignored: Exception) {
    }
    return uri
}

/**
 * Get the image uri of the given file.
 *
 * @param context active instance of the context
 * @param imageFile for which getting the uri
 * @return uri of the file passed
 */
fun getImageContentUri(context: Context, imageFile: File): Uri? {
    // Same lookup-then-create flow as getVideoContentUri, but against the Images collection and
    // the Pictures directory.
    var uri: Uri? = null
    try {
        val filePath = imageFile.absolutePath
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(ImageColumns._ID), "${ImageColumns.DATA}=? ", arrayOf(filePath), null)
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(ImageColumns._ID))
            cursor.close()
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
            if (imageFile.exists()) {
                if (BuildUtils.getInstance().is29AndAbove()) {
                    val resolver = context.contentResolver
                    val collection =
                            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    val outputDirectory = File(Environment.DIRECTORY_PICTURES,
                            context.getString(R.string.app_name))
                    val file = ContentValues().apply {
                        put(ImageColumns.DISPLAY_NAME, imageFile.name)
                        // The MIME type is image/jpg for every file, whatever its real format.
                        put(ImageColumns.MIME_TYPE, "image/jpg")
                        put(ImageColumns.RELATIVE_PATH, "$outputDirectory${File.separator}")
                        put(ImageColumns.IS_PENDING, 1)
                    }
                    uri = resolver.insert(collection, file)
                    uri?.let { target ->
                        resolver.openOutputStream(target, "w")?.use { output ->
                            imageFile.inputStream().use { input -> input.copyTo(output) }
                        }
                    }
                    file.clear()
                    file.put(ImageColumns.IS_PENDING, 0)
                    uri?.let { resolver.update(it, file, null, null) }
                } else {
                    val values = ContentValues()
                    values.put(ImageColumns.DATA, filePath)
                    uri =
                            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values)
                }
            }
        }
    } catch (ignored: Exception) {
    }
    return uri
}

/**
 * Only PNG maps to png; every other format, such as JPEG or WEBP, maps to jpg, and saveImageAsset
 * also puts that extension into the MIME type.
 */
fun getImageExtension(format: Bitmap.CompressFormat) = when (format) {
    Bitmap.CompressFormat.PNG -> IMAGE_EXTENSION_PNG
    else -> IMAGE_EXTENSION_JPG
}
