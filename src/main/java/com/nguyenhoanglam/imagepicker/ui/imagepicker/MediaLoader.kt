package com.nguyenhoanglam.imagepicker.ui.imagepicker

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.nguyenhoanglam.imagepicker.model.Config

/**
 * Reads the device's images and videos from the media store, newest first, each with its folder.
 */
internal object MediaLoader {

    class Entry(val asset: Asset, val folder: String)

    @Suppress("DEPRECATION")
    fun load(context: Context, config: Config): List<Entry> {
        val types = mutableListOf<Int>()
        if (!config.includeOnlyVideos) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
        if (config.includeVideos || config.includeOnlyVideos) types.add(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        val selection = types.joinToString(" OR ") { "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" }
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
        )
        val entries = mutableListOf<Entry>()
        context.contentResolver.query(
            MediaStore.Files.getContentUri("external"), projection, selection,
            types.map { it.toString() }.toTypedArray(), "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val name = cursor.getString(1) ?: ""
                val path = cursor.getString(2) ?: ""
                val folder = cursor.getString(5) ?: ""
                val asset = if (cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Video(id, name, path, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id), cursor.getLong(4))
                } else {
                    Asset(id, name, path, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))
                }
                entries.add(Entry(asset, folder))
            }
        }
        return entries
    }
}
