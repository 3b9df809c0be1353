package com.garrivik.base.videotrimmer.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Resolves a content or file URI to a file-system path where one exists, or null.
 */
object RealPathUtil {

    private const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"
    private const val DOWNLOADS_AUTHORITY = "com.android.providers.downloads.documents"
    private const val MEDIA_AUTHORITY = "com.android.providers.media.documents"
    private const val PUBLIC_DOWNLOADS = "content://downloads/public_downloads"

    /**
     * Handles document URIs of the external storage, downloads and media providers as well as
     * plain content and file URIs.
     */
    @JvmStatic
    fun getRealPathFromUriAPI19(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            when (uri.authority) {
                EXTERNAL_STORAGE_AUTHORITY -> {
                    // "primary:DCIM/a.mp4" names a file on the primary external storage
                    val parts = docId.split(":")
                    if ("primary".equals(parts[0], ignoreCase = true) && parts.size > 1) {
                        return "${Environment.getExternalStorageDirectory()}/${parts[1]}"
                    }
                }
                DOWNLOADS_AUTHORITY -> {
                    // Newer providers give "raw:/path" ids, older ones a numeric id
                    if (docId.startsWith("raw:")) return docId.removePrefix("raw:")
                    val id = docId.toLongOrNull() ?: return null
                    return getDataColumn(context, ContentUris.withAppendedId(Uri.parse(PUBLIC_DOWNLOADS), id), null, null)
                }
                MEDIA_AUTHORITY -> {
                    val parts = docId.split(":")
                    val contentUri = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    return getDataColumn(context, contentUri, "${MediaStore.MediaColumns._ID}=?", arrayOf(parts.getOrElse(1) { "" }))
                }
            }
            return null
        }
        return getRealPathFromUri(context, uri)
    }

    /**
     * A file URI gives its path; a content URI the data column of its row.
     */
    @JvmStatic
    fun getRealPathFromUri(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        return when {
            "file".equals(uri.scheme, ignoreCase = true) -> uri.path
            "content".equals(uri.scheme, ignoreCase = true) -> getDataColumn(context, uri, null, null)
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? =
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
        } catch (e: Exception) {
            // Providers without a data column, or that refuse the query, have no path to give
            null
        }
}
