/*
 * Gathers the app's file helpers behind one lazily created shared instance. The helpers copy
 * content from Uris or files into app storage, classify files by MIME type or extension, pick
 * document icons, fill view intents, and resolve names, sizes, Uris and real paths. Image work
 * follows one chain: decode with a power-of-two sample size, turn the bitmap upright from its EXIF
 * orientation, and write it back as JPEG. Below Android 10 that write goes over a path; from
 * Android 10 on it goes through the content Uri. Many methods branch on BuildUtils.is29AndAbove()
 * and log failures through SCLogsManager, returning null, false or an empty string instead of
 * throwing.
 */
package com.garrivik.milestone.utils

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Size
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface

import com.nguyenhoanglam.Videopicker.model.Video
import com.nguyenhoanglam.imagepicker.model.Asset
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.GalleryAsset
import com.garrivik.milestone.utils.file.getImageContentUri
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.views.custom.cropImage.BitmapUtils
import com.belvelor.common.R

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic
import kotlin.math.max

/**
 * The private constructor leaves the companion's instance as the only way to get one, and the
 * class declares no state of its own.
 */
class FileUtils private constructor() : BaseUtils(), RetainClass {

    /**
     * Copies the content behind contentUri into the root of the app's external files directory
     * under its display name, replacing any earlier file of that name. It returns the copy's
     * absolute path, or null when no usable name is found or the copy produced no file. A Uri
     * named "report.pdf" ends up as report.pdf in that directory.
     */
    fun getFilePathFromURI(contentUri: Uri): String? {
        //copy file and send new file path
        val fileName = getFileName(contentUri)?.let { File(it).name }
        val wallpaperDirectory =
            context.getExternalFilesDir(null)
        // Wrapping the name in File(...).name keeps only its last segment, and the "." and ".."
        // checks stop the target from resolving to the directory itself or its parent.
        if (ObjectHelper.isNotEmpty(fileName) && fileName != "." && fileName != "..") {
            val copyFile = getFileObj(wallpaperDirectory.toString() + File.separator + fileName)
            copy(contentUri, copyFile)
            // copy deletes the target on an IOException and creates nothing when no stream opens,
            // so existence here tells a finished copy from a failed one.
            return if (copyFile.exists()) copyFile.absolutePath else null
        }
        return null
    }

    @ExcludeGenerated
    fun getFileName(uri: Uri): String? {
        var result: String? =
            null
        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, null, null, null, null)
                    .use { cursor ->
                        var columnIndex = -1
                        // columnIndex stays -1 when the cursor is null or empty, which skips the
                        // read below.
                        if (cursor != null && cursor.moveToFirst()) {
                            columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        }
                        if (columnIndex > -1) {
                            result = cursor?.getString(columnIndex)
                        }
                    }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        }
        if (result == null) {
            result = uri.path
            val path = result
            if (path != null) {
                val cut = path.lastIndexOf('/')
                if (cut != -1) {
                    result = path.substring(cut + 1)
                }
            }
        }
        return result
    }

    /**
     * Builds a File for pathName; the path-based helpers below create their File objects through
     * here.
     */
    @ExcludeGenerated
    fun getFileObj(pathName: String): File {
        return File(pathName)
    }

    //copy the content of the uri into the given file
    @ExcludeGenerated
    fun copy(srcUri: Uri, dstFile: File) {
        // Only IOException is caught: it is logged and the partly written dstFile is deleted,
        // while other exceptions reach the caller. When the resolver returns no stream, nothing is
        // written and dstFile is left as it was.
        try {
            context.contentResolver.openInputStream(srcUri).use { inputStream: InputStream? ->
                if (inputStream != null) {
                    val outputStream: OutputStream = FileOutputStream(dstFile)
                    copy(
                        inputStream,
                        outputStream
                    )
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            SCLogsManager.getSCLogger().logWarn(e)
            dstFile.delete()
        }
    }

    /**
     * Pumps input into output through 2048-byte buffers and returns the number of bytes copied. A
     * 5000-byte stream may arrive as reads of 2048, 2048 and 904 bytes before read returns -1.
     * Both streams are closed in finally whatever happens, and an IOException during the copy is
     * logged and rethrown so the caller can clean up.
     */
    @ExcludeGenerated
    private fun copy(input: InputStream, output: OutputStream): Int {
        var count = 0
        val buffer = ByteArray(BUFFER_SIZE)
        val `in` = BufferedInputStream(input, BUFFER_SIZE)
        val out = BufferedOutputStream(output, BUFFER_SIZE)
        try {
            var n = 0
            while (`in`.read(buffer, 0, BUFFER_SIZE).also { n = it } != -1) {
                out.write(buffer, 0, n)
                count += n
            }
            // Flushing inside the try makes a flush failure surface as the rethrown IOException
            // instead of only being logged when close runs.
            out.flush()
        } catch (ex: IOException) {
            SCLogsManager.getSCLogger().logError(ex)
            throw ex
        } finally {
            try {
                out.close()
            } catch (ex: IOException) {
                SCLogsManager.getSCLogger().logError(ex)
            }
            try {
                `in`.close()
            } catch (ex: IOException) {
                SCLogsManager.getSCLogger().logError(ex)
            }
        }
        return count
    }

    /**
     * True when mimeType names a PowerPoint, RTF, Word, plain text, XML, CSV or spreadsheet type;
     * PDF, zip, image, audio, video and null give false. Matching uses contains after lowercasing,
     * so "text/plain; charset=utf-8" still matches, and the OpenXML constants are prefixes, so
     * "...wordprocessingml.document" matches MIME_OPEN_OFFICE_WORD.
     */
    fun checkForMimeType(mimeType: String?): Boolean {
        val type = mimeType?.lowercase()
        return type?.contains(MIME_MS_PPT) == true
                || type?.contains(MIME_TEXT_RTF) == true
                || type?.contains(MIME_APP_RTF) == true
                || type?.contains(MIME_OPEN_OFFICE_WORD) == true
                || type?.contains(MIME_MS_WORD) == true || type?.contains(
            MIME_TEXT_PLAIN
        ) == true || type?.contains(MIME_XML) == true || type?.contains(MIME_TEXT_CSV) == true ||
                type?.contains(MIME_OPEN_OFFICE_SHEET) == true
                || type?.contains(MIME_MS_EXCEL) == true
                || type?.contains(MIME_OPEN_OFFICE_PPT) == true
    }

    /**
     * isVideo, isMp4 and isAudio are substring tests on the lowercased type that return false for
     * null; "video/mp4" satisfies both isVideo and isMp4.
     */
    fun isVideo(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains("video") == true
    }

    fun isMp4(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains("mp4") == true
    }

    fun isAudio(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains("audio") == true
    }

    /**
     * Matches images by subtype keyword only: "image/jpeg", "image/png" and "image/gif" give true,
     * while "image/webp" or "image/heic" give false.
     */
    fun isImage(mimeType: String?): Boolean {
        val type = mimeType?.lowercase()
        return type?.contains("jpg") == true || type?.contains("jpeg") == true || type?.contains(
            "png"
        ) == true || type?.contains("gif") == true
    }

    /**
     * Checks the lowercased path ending; ".jpg" is matched with its dot and the other three as
     * bare endings, so "photo.JPEG" and "x.png" both give true.
     */
    fun isImagePath(attachmentPath: String?): Boolean {
        val type = attachmentPath?.lowercase()
        return type?.endsWith(".jpg") == true || type?.endsWith("jpeg") == true || type?.endsWith("png") ==
                true || type?.endsWith("gif") == true
    }

    /**
     * The checks from here to isPowerPoint each look for companion constants in the lowercased
     * type with contains and give false for null; setDocumentIcon, addDataAndType and
     * isValidMimeType build on them.
     */
    fun isXls(mimeType: String?): Boolean {
        val type = mimeType?.lowercase()
        return type?.contains(MIME_OPEN_OFFICE_SHEET) == true || type?.contains(
            MIME_MS_EXCEL
        ) == true
    }

    /**
     * Both "text/csv" and the older "text/comma-separated-values" spelling count as CSV.
     */
    fun isCsv(mimeType: String?): Boolean {
        val type = mimeType?.lowercase()
        return type?.contains(MIME_TEXT_CSV) == true || type?.contains(MIME_CSV) == true
    }

    fun isXml(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_XML) == true
    }

    fun isZipFile(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_ZIP) == true
    }

    fun isPdf(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_PDF) == true
    }

    fun isPlainFile(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_TEXT_PLAIN) == true
    }

    fun isWordFile(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_OPEN_OFFICE_WORD) == true ||
                mimeType?.lowercase(
                    Locale.ROOT
                )?.contains(MIME_MS_WORD) == true
    }

    fun isRtf(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_APP_RTF) == true || mimeType?.lowercase(
            Locale.ROOT
        )?.contains(MIME_TEXT_RTF) == true
    }

    fun isPowerPoint(mimeType: String?): Boolean {
        return mimeType?.lowercase(Locale.ROOT)?.contains(MIME_MS_PPT) == true || mimeType?.lowercase(
            Locale.ROOT
        )?.contains(
            MIME_OPEN_OFFICE_PPT
        ) == true
    }

    /**
     * Accepts a type when any listed check matches, and null or empty gives false before any check
     * runs. Videos pass only as mp4, so "video/mp4" is accepted and "video/3gpp" rejected, while
     * any type containing "audio" is accepted.
     */
    fun isValidMimeType(mimeType: String?): Boolean {
        var isValidFile = false
        if (!mimeType.isNullOrEmpty()) {
            isValidFile =
                (isImage(mimeType) ||
                        isMp4(mimeType) ||
                        isPdf(mimeType) ||
                        isPowerPoint(mimeType) ||
                        isRtf(mimeType) ||
                        isWordFile(mimeType) ||
                        isPlainFile(mimeType) || isZipFile(mimeType) || isXml(mimeType) || isCsv(
                    mimeType
                ) ||
                        isXls(mimeType) || isAudio(mimeType))
        }
        return isValidFile
    }

    /**
     * Maps each picker Asset to its path, keeping the input order.
     */
    fun getUrlsFromAssets(assets: ArrayList<Asset>): ArrayList<String> {
        val urlArrayList = arrayListOf<String>()
        assets.forEach {
            urlArrayList.add(it.path)
        }
        return urlArrayList
    }

    /**
     * Wraps each Asset as a GalleryAsset of its path, its id as text and its Uri, in the same
     * order.
     */
    fun getGalleryAssetsFromAssets(assets: ArrayList<Asset>): ArrayList<GalleryAsset> {
        val galleryAssetArrayList = arrayListOf<GalleryAsset>()
        assets.forEach {
            galleryAssetArrayList.add(GalleryAsset(it.path, it.id.toString(), it.uri))
        }
        return galleryAssetArrayList
    }

    /**
     * True when any element is a Video. The return@forEach ends only the current lambda call, so
     * the loop still visits every element; the flag cannot be reset once set.
     */
    fun isVideoAsset(assets: ArrayList<Asset>): Boolean {
        var isVideo = false
        assets.forEach {
            if (it is Video) {
                isVideo = true
                return@forEach
            }
        }
        return isVideo
    }

    /**
     * Copies the whole of fileInputStream into outFile through FileChannel.transferTo, creating or
     * truncating outFile. A null stream gives false at once, and any exception while opening or
     * transferring is turned into false instead of being thrown; both channels are closed by use.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    fun copyFile(fileInputStream: FileInputStream?, outFile: File): Boolean {
        fileInputStream ?: return false
        try {
            fileInputStream.channel.use { inChannel ->
                FileOutputStream(outFile).channel.use { outChannel ->
                    inChannel.transferTo(
                        0,
                        inChannel.size(),
                        outChannel
                    )
                    inChannel.close()
                }
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    /**
     * True only for an existing file whose absolute path starts with the app cache directory path,
     * so files in its subfolders count too.
     */
    @ExcludeGenerated
    fun isCacheFile(f: File): Boolean {
        return f.exists() && f.absolutePath.startsWith(context.cacheDir.absolutePath)
    }

    /**
     * Resolves the color resource id through ContextCompat and fills drawable with it.
     */
    @ExcludeGenerated
    fun colorDrawable(drawable: GradientDrawable, id: Int) {
        val color = ContextCompat.getColor(context, id)
        drawable.setColor(color)
    }

    /**
     * Picks the icon and background color for an attachment from attachmentType: "image" and
     * "video" map straight to their icons, and "file" walks the MIME checks in order. Any other
     * attachmentType, including null, leaves imageView and drawable unchanged.
     */
    fun setDocumentIcon(imageView: ImageView, attachment: Attachment, drawable: GradientDrawable) {
        val type = attachment.mimeType
        when (attachment.attachmentType) {
            "file" -> {
                // The first matching check wins, so a "file" with "application/vnd.ms-powerpoint"
                // stops at isPowerPoint; types matching none get icon_unknown on the xmlBack
                // color.
                when {
                    isPdf(type) -> {
                        imageView.setImageResource(R.drawable.icon_pdf)
                        colorDrawable(drawable, R.color.pdfBack)
                    }
                    isPowerPoint(type) -> {
                        imageView.setImageResource(R.drawable.icon_ppt)
                        colorDrawable(drawable, R.color.pptBack)
                    }
                    isRtf(type) -> {
                        imageView.setImageResource(R.drawable.icon_rtf)
                        colorDrawable(drawable, R.color.rtfBack)
                    }
                    isWordFile(type) -> {
                        imageView.setImageResource(R.drawable.icon_word)
                        colorDrawable(drawable, R.color.wordBack)
                    }
                    isPlainFile(type) -> {
                        imageView.setImageResource(R.drawable.icon_text)
                        colorDrawable(drawable, R.color.textBack)
                    }
                    isZipFile(type) -> {
                        imageView.setImageResource(R.drawable.icon_zip)
                        colorDrawable(drawable, R.color.zipBack)
                    }
                    isXml(type) -> {
                        imageView.setImageResource(R.drawable.icon_xml)
                        colorDrawable(drawable, R.color.xmlBack)
                    }
                    isCsv(type) -> {
                        imageView.setImageResource(R.drawable.icon_csv)
                        colorDrawable(drawable, R.color.csvBack)
                    }
                    isXls(type) -> {
                        imageView.setImageResource(R.drawable.icon_xls)
                        colorDrawable(drawable, R.color.xlsBack)
                    }
                    isImage(type) -> {
                        imageView.setImageResource(R.drawable.image_icon)
                        colorDrawable(drawable, R.color.image)
                    }
                    isMp4(type) -> {
                        imageView.setImageResource(R.drawable.video_icn)
                        colorDrawable(drawable, R.color.video)
                    }
                    isAudio(type) -> {
                        imageView.setImageResource(R.drawable.icon_audio)
                        colorDrawable(drawable, R.color.audio)
                    }
                    else -> {
                        imageView.setImageResource(R.drawable.icon_unknown)
                        colorDrawable(drawable, R.color.xmlBack)
                    }
                }
            }
            "image" -> {
                imageView.setImageResource(R.drawable.image_icon)
                colorDrawable(drawable, R.color.image)
            }
            "video" -> {
                imageView.setImageResource(R.drawable.video_icn)
                colorDrawable(drawable, R.color.video)
            }
        }
    }

    /**
     * Same MIME-to-icon order as the attachment overload, without touching any background;
     * unmatched types get icon_unknown.
     */
    fun setDocumentIcon(imageView: ImageView, mimeType: String) {
        when {
            isPdf(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_pdf)
            }
            isPowerPoint(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_ppt)
            }
            isRtf(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_rtf)
            }
            isWordFile(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_word)
            }
            isPlainFile(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_text)
            }
            isZipFile(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_zip)
            }
            isXml(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_xml)
            }
            isCsv(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_csv)
            }
            isXls(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_xls)
            }
            isImage(mimeType) -> {
                imageView.setImageResource(R.drawable.image_icon)
            }
            isMp4(mimeType) -> {
                imageView.setImageResource(R.drawable.video_icn)
            }
            isAudio(mimeType) -> {
                imageView.setImageResource(R.drawable.icon_audio)
            }
            else -> imageView.setImageResource(R.drawable.icon_unknown)
        }
    }

    /**
     * Decodes an image with the caller's options. From Android 10 on, when a Uri is given, it
     * reads through a read-only file descriptor from the resolver. An IOException there falls back
     * to decoding imageUrl as a path, while any other exception leaves the result null. Below
     * Android 10, or without a Uri, it decodes imageUrl directly. With options.inJustDecodeBounds
     * set, BitmapFactory only fills in the dimensions and returns null.
     */
    @ExcludeGenerated
    fun getImageOptions(
        options: BitmapFactory.Options,
        imageUri: Uri?,
        imageUrl: String
    ): Bitmap? {
        var bitmap: Bitmap? = null
        if (BuildUtils.getInstance().is29AndAbove() && imageUri != null) {
            try {
                context.contentResolver?.openFileDescriptor(imageUri, "r")
                    .use { parcelFileDescriptor ->
                        if (parcelFileDescriptor != null) {
                            bitmap = BitmapFactory.decodeFileDescriptor(
                                parcelFileDescriptor.fileDescriptor,
                                null,
                                options
                            )
                        }
                    }
            } catch (e: IOException) {
                SCLogsManager.getSCLogger().logError(e.message.toString())
                bitmap = BitmapFactory.decodeFile(imageUrl, options)
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e.message.toString())
            }
        } else {
            bitmap = BitmapFactory.decodeFile(imageUrl, options)
        }
        return bitmap
    }

    /**
     * The decoded bitmap is dropped, so only what BitmapFactory writes into options, such as
     * outWidth and outHeight, reaches the caller. From Android 10 on a Uri must come from
     * getFileUri; when none resolves, the cannot_create_post toast is shown and nothing is
     * decoded. A null attachmentUrl does nothing.
     */
    @ExcludeGenerated
    fun getImageOptions(options: BitmapFactory.Options, baseGalleryAttachment: Attachment) {
        baseGalleryAttachment.attachmentUrl?.let { attachmentUrl ->
            var imageUri: Uri? = null
            if (BuildUtils.getInstance().is29AndAbove()) {
                imageUri = getFileUri(File(attachmentUrl), baseGalleryAttachment)
                if (ObjectHelper.isEmpty(imageUri)) {
                    Toast.makeText(
                        context,
                        R.string.cannot_create_post,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            getImageOptions(options, imageUri, attachmentUrl)
        }
    }

    /**
     * Burns text onto the bottom of a gallery image and saves it. The steps are: decode the asset,
     * rotate it upright from EXIF, copy it into a mutable bitmap, draw a translucent black band,
     * draw the wrapped white text on it, then store the result as JPEG. Returns the stored path,
     * or null when decoding, rotating or storing fails. galleryAsset.url must be non-null, since
     * the !! runs before any decoding.
     */
    @ExcludeGenerated
    fun drawMultilineTextToBitmap(
        galleryAsset: GalleryAsset,
        text: String?
    ): String? {
        val options = BitmapFactory.Options()
        val cameraBitmap = getImageOptions(options, galleryAsset.uri, galleryAsset.url!!)
            ?: return null
        // Bitmap.config can be null for formats with no public config, so ARGB_8888 is the
        // fallback for the editable copy.
        val bitmapConfig: Bitmap.Config = cameraBitmap.config ?: Bitmap.Config.ARGB_8888
        // rotateBitmap recycles cameraBitmap whenever it produces a different bitmap, so only
        // rotatedBitmap is used from here on.
        val rotatedBitmap = rotateBitmap(cameraBitmap, galleryAsset) ?: return null
        // Canvas needs a mutable bitmap, so the rotated image is copied with isMutable set to
        // true.
        val mutableBitmap: Bitmap = rotatedBitmap.copy(bitmapConfig, true)
        val canvas = Canvas(mutableBitmap)
        val tf: Typeface = Typeface.create("Sans-Serif", Typeface.NORMAL)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.typeface = tf
        // Sizes are in dp converted through convertToPixels; at density 3.0 the 56 dp text becomes
        // 168.5 px.
        textPaint.textSize = convertToPixels(56)

        // The text wraps within the canvas width minus one 64 dp inset, clamped to zero for narrow
        // images. On a 1080 px wide image at density 3.0 that is 1080 - 192 = 888 px, since 192.5
        // is truncated.
        val textWidth: Int = (canvas.width - convertToPixels(64).toInt()).coerceAtLeast(0)
        val textLayout = StaticLayout(text, textPaint, textWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f, 0.0f, false
        )

        val textHeight = textLayout.height
        val xPos: Float =
            convertToPixels(64)
        // The text block sits 28 dp above the bottom edge. With a 2000 px tall image, a 300 px
        // layout and density 3.0, yPos = 2000 - 300 - 84.5 = 1615.5.
        val yPos: Float =
            mutableBitmap.height - textHeight - convertToPixels(
                28
            )

        // The band spans the full width from 28 dp above the text top down to the bottom edge,
        // framing the text with 28 dp above and below; in the example above its top is 1531.
        val scrimRect = Rect()
        scrimRect.left = 0
        scrimRect.top = (yPos - convertToPixels(28)).toInt()
        scrimRect.right = canvas.width
        scrimRect.bottom = canvas.height

        val scrimPaint = Paint()
        scrimPaint.color = ContextCompat.getColor(context, R.color.black_translucent)

        canvas.drawRect(scrimRect, scrimPaint)

        // Translating lets the layout draw at its own origin, and save and restore undo the
        // translation once the text is drawn.
        canvas.save()
        canvas.translate(xPos, yPos)
        textLayout.draw(canvas)
        canvas.restore()

        // The annotated bitmap replaces the file at galleryAsset.url when that file can be
        // written.
        return storeImage(mutableBitmap, galleryAsset)

    }

    /**
     * Writes image as a full-quality JPEG over the file at gAsset.url and returns that path. If
     * that write fails and the asset has a Uri, the Uri's content is copied into a new cache temp
     * file, which is then overwritten with the compressed bitmap, and the temp path is returned.
     * An empty url with a non-empty Uri returns null at once; an empty url with no Uri ends in
     * null through the failed write.
     */
    @ExcludeGenerated
    private fun storeImage(image: Bitmap, gAsset: GalleryAsset): String? {
        val pictureFile: String = gAsset.url ?: ""
        val pictureUri: Uri? = gAsset.uri
        if (ObjectHelper.isEmpty(pictureFile) && ObjectHelper.isNotEmpty(pictureUri)) {
            return null
        }
        val file = File(pictureFile)
        return try {
            FileOutputStream(file).use { outputStream ->
                image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                file.absolutePath
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logDebug("Store Image exception occurred")
            if (pictureUri == null) {
                return null
            }
            try {
                // The cast needs the resolver to hand back a FileInputStream; any other stream
                // type throws ClassCastException, which the outer catch turns into null.
                val inputStream = context.contentResolver.openInputStream(pictureUri) as FileInputStream
                val outFile = File.createTempFile(
                    System.currentTimeMillis().toString(),
                    ".jpg",
                    context.cacheDir
                )
                if (copyFile(inputStream, outFile)) {
                    SCLogsManager.getSCLogger().logDebug("Store Image Copy File Success")
                }
                try {
                    val os: OutputStream = FileOutputStream(outFile)
                    os.use { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    outFile.absolutePath
                } catch (ex: Exception) {
                    SCLogsManager.getSCLogger().logError(ex)
                    null
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logError(ex)
                null
            }
        }
    }

    /**
     * Returns input rotated by the EXIF orientation of the asset, or null when the asset lacks a
     * url or a Uri. EXIF is read from the url path first. If that throws, the Uri content is
     * copied into a cache file and EXIF is read from the copy.
     */
    @ExcludeGenerated
    private fun rotateBitmap(input: Bitmap, galleryAsset: GalleryAsset): Bitmap? {
        val picturePath: String? = galleryAsset.url
        val pictureUri: Uri? = galleryAsset.uri
        if (picturePath == null || ObjectHelper.isEmpty(picturePath) || pictureUri == null || ObjectHelper.isEmpty(pictureUri)) {
            return null
        }
        var rotatedBitmap: Bitmap? = null
        val imageFile = File(picturePath)
        try {
            try {
                val ei = ExifInterface(imageFile.absolutePath)
                val orientation =
                    ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                // Only the plain 90, 180 and 270 degree orientations rotate; mirrored and unknown
                // values use 0 degrees and still yield a bitmap.
                val rotationAngle: Float = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
                val rotationMatrix = Matrix()
                rotationMatrix.postRotate(rotationAngle)
                // For a 90 or 270 degree turn the width and height swap, so a 4000x3000 input
                // becomes 3000x4000.
                rotatedBitmap = Bitmap.createBitmap(
                    input,
                    0,
                    0,
                    input.width,
                    input.height,
                    rotationMatrix,
                    true
                )
            } catch (e: Exception) {
                // read the orientation from a cached copy of the content uri instead
                try {
                    val inputStream = context.contentResolver.openInputStream(pictureUri) as FileInputStream
                    // The cache copy is named by the current millisecond time and has no
                    // extension.
                    val file = File(context.cacheDir.path, System.currentTimeMillis().toString())
                    if (copyFile(inputStream, file)) {
                        SCLogsManager.getSCLogger()
                            .logDebug("Encode Base 64 exception Copy File Success")
                    }
                    try {
                        val ei = ExifInterface(file.absolutePath)
                        val orientation = ei.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        val rotationAngle: Float = when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                            else -> 0f
                        }
                        val rotationMatrix = Matrix()
                        rotationMatrix.postRotate(rotationAngle)
                        rotatedBitmap = Bitmap.createBitmap(
                            input,
                            0,
                            0,
                            input.width,
                            input.height,
                            rotationMatrix,
                            true
                        )
                    } catch (ex: Exception) {
                        SCLogsManager.getSCLogger().logWarn(ex)
                    }

                } catch (ex: Exception) {
                    SCLogsManager.getSCLogger().logError(ex)
                }
            }
        } finally {
            // input is recycled whenever a different bitmap came out, including when both attempts
            // failed and rotatedBitmap is null. It is kept only when createBitmap returned the
            // same object, which it can do for an unrotated immutable source.
            if (rotatedBitmap != input) {
                input.recycle()
            }
        }
        return rotatedBitmap
    }

    /**
     * Converts dp to pixels with the display density and adds 0.5 so that callers truncating with
     * toInt round to nearest; 28 dp at density 2.75 gives 77.5.
     */
    @ExcludeGenerated
    private fun convertToPixels(nDP: Int): Float {
        val conversionScale: Float = context.resources.displayMetrics.density
        return (nDP * conversionScale + 0.5f)
    }

    /**
     * Reads the whole file at imagePath into memory and returns it Base64.DEFAULT-encoded behind a
     * JPEG data URI prefix, whatever the file type. A null path or a read failure gives null. The
     * array is sized from File.length, so the file must fit in an Int-sized array.
     */
    @ExcludeGenerated
    fun encodeFileToBase64Binary(imagePath: String?): String? {
        var encodImage: String? = null
        val bm = imagePath ?: return null
        val imageFile = File(bm)
        try {
            FileInputStream(imageFile).use { fileInputStreamReader ->
                val encodedfile = ByteArray(imageFile.length().toInt())
                fileInputStreamReader.read(encodedfile)
                val base64 = Base64.encodeToString(encodedfile, Base64.DEFAULT)
                encodImage = "data:image/jpeg;base64," + base64
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        return encodImage
    }

    /**
     * Builds a path in the app's gif folder named IMG_ plus the current epoch milliseconds plus
     * fileExtension, creating the folder if needed but not the file. With ".gif" this gives
     * <filesDir>/gif/IMG_<millis>.gif, and any exception gives an empty string.
     */
    fun getApplicationGifDirectory(fileExtension: String): String {
        val currentDateAndTime = Date().time.toString()
        return try {
            val wallpaperdirectory: File = gifDirectory()
            if (!wallpaperdirectory.exists()) {
                wallpaperdirectory.mkdir()
            }
            wallpaperdirectory.absolutePath + "/" +
                    "IMG_" + currentDateAndTime + fileExtension
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            ""
        }
    }

    /**
     * Points at the gif folder under internal files storage without creating it.
     */
    @ExcludeGenerated
    fun gifDirectory(): File{
        return File(
            context.applicationContext.filesDir.absolutePath,
            "gif"
        )
    }

    /**
     * Maps a bare extension to a MIME type for the listed cases only. The match is exact, so
     * "JPG", ".jpg", an unknown extension or null give an empty string. woff, eot and ttf share
     * application/x-font-opentype.
     */
    fun getMimeType(fileExtension: String?): String {
        var mimeType = ""
        if (fileExtension != null) {
            when (fileExtension) {
                "jpg" -> {
                    mimeType = JPEG_MIME
                }
                "woff" -> {
                    mimeType = "application/x-font-opentype"
                }
                "js" -> {
                    mimeType = "text/javascript"
                }
                "png" -> {
                    mimeType = PNG_MIME
                }
                "css" -> {
                    mimeType = "text/css"
                }
                "eot" -> {
                    mimeType = "application/x-font-opentype"
                }
                "ico" -> {
                    mimeType = "image/x-icon"
                }
                "ttf" -> {
                    mimeType = "application/x-font-opentype"
                }
                "woff2" -> {
                    mimeType = "font/woff2"
                }
            }
        }
        return mimeType
    }

    /**
     * Content Uris ask the resolver for their type; other Uris take the extension from their
     * string form and look it up in MimeTypeMap. An unknown type comes back as an empty string
     * instead of null.
     */
    fun getMimeType(uri: Uri): String {
        val mimeType: String? = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.getType(uri)
        } else {
            // When no extension is found this is empty, the lookup returns null, and the result is
            // the empty string.
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault()))
        }
        return mimeType ?: ""
    }

    /**
     * Prefers the attachment's own fileName, then the last segment of attachmentUrl; when neither
     * is set, the result is the empty string it started with.
     */
    fun getFileName(attachment: Attachment): String? {
        var fileName: String? = ""
        if (ObjectHelper.isNotEmpty(attachment.fileName)) {
            fileName = attachment.fileName
        } else if (ObjectHelper.isNotEmpty(attachment.attachmentUrl)) {
            fileName = getFileName(attachment.attachmentUrl!!)
        }
        return fileName
    }

    /**
     * Returns the text after the last slash: "a/b/c.pdf" gives "c.pdf", a string without slashes
     * comes back whole, and a trailing slash gives an empty string.
     */
    fun getFileName(fileUrl: String): String {
        val strings = fileUrl.split("/")
        return strings[strings.size - 1]
    }
    /**
     * Opening file with intent
     */
    fun openFile(uri: Uri?,intent: Intent) {
        // The read grant flag is added before the type lookup, so a Uri the resolver cannot type
        // leaves the flag set while data and type stay untouched. The lowercased MIME type is then
        // normalized by addDataAndType.
        if (uri == null) return
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val mime = context.contentResolver.getType(uri) ?: return
        addDataAndType(mime.lowercase(Locale.ROOT), uri, intent)

    }

    /**
     * The Uri comes from getFileUri, and the bare file extension, such as "docx", is passed as the
     * type. When no Uri resolves, the intent only gains the read flag.
     */
    fun openFile(url: File, intent: Intent) {
        val uri: Uri? = getFileUri(url, null)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (uri != null)
            addDataAndType(url.extension, uri, intent)
    }

    /**
     * Turns a MIME type or bare extension into the type set on the intent by ordered substring
     * checks, where the first match wins. For example,
     * "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" contains "doc" only
     * inside "officedocument", so the first clause skips it. It then matches the spreadsheet
     * clause and goes out as application/vnd.ms-excel.
     */
    private fun addDataAndType(type: String, uri: Uri, intent: Intent) {
        // The "officedocument" exclusion keeps OpenXML sheet and presentation types from being
        // caught as Word, while a Word OpenXML type still matches through MIME_OPEN_OFFICE_WORD.
        when {
            (type.contains("doc") && !type.contains("officedocument")) || type.contains("docx") || type.contains(MIME_OPEN_OFFICE_WORD) -> {
                // Word document
                intent.setDataAndType(uri, MIME_MS_WORD)
            }
            type.contains("pdf") -> {
                // PDF file
                intent.setDataAndType(uri, MIME_PDF)
            }
            type.contains("ppt") || type.contains("pptx") || type.contains(MIME_OPEN_OFFICE_PPT) -> {
                // Powerpoint file
                intent.setDataAndType(uri, MIME_MS_PPT)
            }
            type.contains("xls") || type.contains("xlsx") || type.contains(MIME_MS_EXCEL) || type.contains(MIME_OPEN_OFFICE_SHEET) -> {
                // Excel file
                intent.setDataAndType(uri, MIME_MS_EXCEL)
            }
            type.contains("zip") || type.contains("rar") -> {
                // Archive file
                intent.setDataAndType(uri, MIME_ZIP)
            }
            type.contains("rtf") -> {
                // RTF file
                intent.setDataAndType(uri, MIME_APP_RTF)
            }
            // Both wav and mp3 go out as audio/x-wav.
            type.contains("wav") || type.contains("mp3") -> {
                // WAV audio file
                intent.setDataAndType(uri, MIME_AUDIO)
            }
            type.contains("gif") -> {
                // GIF file
                intent.setDataAndType(uri, GIF_MIME)
            }
            // jpg, jpeg and png all go out as image/jpeg, and gif is checked first, so it keeps
            // image/gif.
            type.contains("jpg") || type.contains("jpeg") || type.contains("png") -> {
                // JPG file
                intent.setDataAndType(uri, JPEG_MIME)
            }
            // CSV comes before the generic text clause, so "text/csv" keeps its own type instead
            // of becoming text/plain.
            type.contains("csv") || type.contains(MIME_CSV) -> {
                // CSV file
                intent.setDataAndType(uri, MIME_TEXT_CSV)
            }
            type.contains("txt") || type.contains("text") -> {
                // Text file
                intent.setDataAndType(uri, MIME_TEXT_PLAIN)
            }
            type.contains("3gp") || type.contains("mpg") || type.contains("mpeg") || type.contains(
                "mpe"
            ) || type.contains("mp4") || type.contains("avi") -> {
                // Video files
                intent.setDataAndType(uri,
                    MIME_VIDEO_GENERIC
                )
            }
            else -> {
                intent.action = Intent.ACTION_GET_CONTENT
                intent.type = MIME_APPLICATION_GENERIC
            }
        }
    }

    // App specific local folder to store content
    @ExcludeGenerated
    fun getContentPath(): String{
        // Returned with a trailing slash so a file name can be appended directly, as
        // createScaledImagesPreQ does.
        return (context.applicationContext.filesDir.toString() + "/temp/")
    }

    /**
     * to get file extension
     * @param file
     * @return  : String
     */
    fun getFileExtension(file: File): String {
        // File.extension is the text after the last dot of the name, or empty when there is none:
        // "a.tar.gz" gives "gz".
        return file.extension
    }

    /**
     * to validate file for compression
     * @param file
     * @return : boolean
     */
    fun isValidImageFileForCompression(file: File): Boolean {
        // Case-insensitive match on jpg, png, jpeg and webp. gif is absent here, unlike in
        // matchImageExtension, so a GIF is copied rather than rescaled.
        val extension = getFileExtension(file)
        return (extension.equals("jpg", true)|| extension.equals("png", true)
                || extension.equals("jpeg", true)
                || extension.equals("webp", true))
    }

    /**
     * to validate file for compression
     * @param fileUri
     * @return : boolean
     */
    fun isValidImageUriForCompression(fileUri: Uri?): Boolean {
        // Looks for the same four keywords in the resolver's MIME type, so "image/jpeg" or
        // "image/webp" pass, while "image/gif", a null Uri or an untyped Uri do not.
        fileUri ?: return false
        val extension = context.contentResolver.getType(fileUri)?.lowercase(Locale.getDefault())
        if (extension != null && (extension.contains("jpg") || extension.contains("png")
            || extension.contains("jpeg")
            || extension.contains("webp"))) return true
        return false

    }

    /**
     * Copies source to dest in 1 KB chunks, creating or truncating dest; use closes both streams,
     * and IO errors propagate to the caller.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    private fun copyFileUsingStream(source: File, dest: File) {
       FileInputStream(source).use { `is` ->
            FileOutputStream(dest).use { os ->
                val buffer = ByteArray(1024)
                var length: Int
                while (`is`.read(buffer).also { length = it } > 0) {
                    os.write(buffer, 0, length)
                }
            }
        }
    }

    /**
     * Reads the raw EXIF orientation tag from the stream behind imageUri. A null Uri gives 0, and
     * a missing tag gives ORIENTATION_UNDEFINED. IO errors are declared rather than caught.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    fun getExifRotation(imageUri: Uri?):Int  {
        imageUri?:return 0
        context.contentResolver.openInputStream(imageUri).use {
            val exifInterface: ExifInterface = ExifInterface(it!!)
            val rotation: Int = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED)
            return rotation
        }
    }

    /**
     * Reads the EXIF orientation from a file path, giving 0 when the tag is missing or the file
     * cannot be read as EXIF.
     */
    @ExcludeGenerated
    private fun getExifOrientation(url: String?): Int {
        var ei: ExifInterface? = null
        try {
            ei = ExifInterface(url!!)
        } catch (ex: IOException) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
        return ei?.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) ?: 0
    }

    /**
     * Applies the EXIF orientation to bitmap, reading it from the Uri from Android 10 on and from
     * the path below that. Values 2 to 8 set a mirror, a rotation or both, and any other value
     * returns bitmap untouched. On success the source is recycled and the new bitmap returned,
     * while an OutOfMemoryError or IOException keeps the original.
     */
    @ExcludeGenerated
    private fun adjustImageOrientation(bitmap: Bitmap?, picturePath: String?, uri: Uri?): Bitmap? {

        try {
            val orientation = if(BuildUtils.getInstance().is29AndAbove()){
                getExifRotation(uri)
            }else{
                getExifOrientation(picturePath)
            }

            val m = Matrix()
            when (orientation) {
                // Following the EXIF convention, 2 mirrors horizontally and 4 is a vertical mirror
                // built as 180 degrees plus a mirror. 5 and 7 combine a quarter turn with a
                // mirror, and 3, 6 and 8 are pure rotations.
                2 -> m.setScale(-1f, 1f)
                3 -> m.setRotate(180f)
                4 -> {
                    m.setRotate(180f);
                    m.postScale(-1f, 1f)
                }
                5 -> {
                    m.setRotate(90f); m.postScale(-1f, 1f)
                }
                6 -> m.setRotate(90f)
                7 -> {
                    m.setRotate(-90f);
                    m.postScale(-1f, 1f)
                }
                8 -> m.setRotate(-90f)
                else -> return bitmap
            }
            val bitmapTmp =
                Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, m, true)
            bitmap.recycle()
            return bitmapTmp
        } catch (e: OutOfMemoryError) {
            // keep the original bitmap
        } catch (e: IOException) {
            // keep the original bitmap
        }
        return bitmap

    }


    /**
     * Decodes imageFile downscaled by a power of two so its longer side is at most MAXIMUM_SIZE,
     * orients it and writes it as full-quality JPEG to garrivikFilePath. The file is opened twice:
     * once with inJustDecodeBounds to read its size, then to decode with the sample size. Returns
     * the bitmap, or null after logging any exception.
     */
    @ExcludeGenerated
    fun decodeFile(imageFile: File, garrivikFilePath: String?): Bitmap? {
        try {
            //decode image size
            var outputBitmap: Bitmap? = null
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            var fis = imageFile.inputStream()
            fis.use { fileInputStream ->
                BitmapFactory.decodeStream(fileInputStream, null, options)
            }

            //find the correct scale value
            val maxValue = max(options.outWidth, options.outHeight)
            var scale = 1
            // The sample size doubles while the longer side divided by it, in integer division,
            // exceeds 2000. A 5000 px side gives 4 (5000, 2500, then 1250), and 2000 px or less
            // stays at 1.
            while (maxValue / scale > MAXIMUM_SIZE) scale *= 2

            //decode resized image
            options.inJustDecodeBounds = false
            options.inSampleSize = scale

            fis = imageFile.inputStream()
            fis.use { fileInputStream ->
                outputBitmap = BitmapFactory.decodeStream(fileInputStream, null, options)
            }

            // No Uri is passed, so from Android 10 on getExifRotation returns 0 and the bitmap
            // keeps its decoded orientation; below that the EXIF tag of imageFile is used.
            outputBitmap = adjustImageOrientation(outputBitmap, imageFile.path, null)

            // FileOutputStream creates or truncates the target. When the target is the source
            // path, the original is replaced only after both reads have finished.
            val stream: OutputStream = FileOutputStream(garrivikFilePath)
            stream.use {
                outputBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
            }
            return outputBitmap
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
        return null
    }

    /**
     * Below Android 10, fills the temp content folder with a copy of each asset's file, keeping
     * the source file names. Images that qualify for compression are scaled by decodeFile, and
     * others are copied byte for byte. Two assets with the same name therefore end up in one file,
     * and imagesList itself is not changed. Assets without a url, or whose url is not a regular
     * file, are skipped.
     */
    @ExcludeGenerated
    private fun createScaledImagesPreQ(imagesList: MutableList<GalleryAsset>) {
        val contentFolder = File(getContentPath())
        // mkdir creates only the last level, which suffices because the files directory exists.
        if (!contentFolder.exists()) {
            contentFolder.mkdir()
        }
        for (item in imagesList) {
            val strPath = item.url ?: continue
            val file = getFileObj(strPath)
            if (file.isFile) {
                if (!isValidImageFileForCompression(file)) {
                    SCLogsManager.getSCLogger().logInfo("CONTENT_SHARING_LOG_TAG", FILE_NOT_COMP, file.path)
                    try {
                        copyFileUsingStream(file, getFileObj(getContentPath() + file.name))
                    } catch (e: IOException) {
                        SCLogsManager.getSCLogger().logError(e)
                    }

                } else {
                    SCLogsManager.getSCLogger().logInfo("CONTENT_SHARING_LOG_TAG", FILE_COMP, file.path)
                    decodeFile(file, getContentPath() + file.name)
                }
            }
        }
    }

    /**
     * From Android 10 on, each asset is handled through its content Uri. Qualifying images are
     * scaled and written back to the same Uri by decodeFilePostQ, and the list entry is replaced
     * with one whose url is the MediaStore path, keeping assetId and Uri. Other assets are copied
     * into a cache file named by the current milliseconds, and their entries stay unchanged.
     */
    @ExcludeGenerated
    private fun createScaledImagesPostQ(assetsList: MutableList<GalleryAsset>) {
        for (i in assetsList.indices) {
            if (!isValidImageUriForCompression(assetsList[i].uri)) {
                SCLogsManager.getSCLogger()
                    .logInfo("CONTENT_SHARING_LOG_TAG", FILE_NOT_COMP, assetsList[i].uri)
                try {
                    context.contentResolver.openFileDescriptor(assetsList[i].uri!!, "r")
                        .use { parcelFileDescriptor ->
                            FileInputStream(
                                parcelFileDescriptor!!.fileDescriptor
                            ).use { inputStream ->
                                if (copyFile(
                                        inputStream,
                                        File(
                                            context.cacheDir.path,
                                            System.currentTimeMillis().toString()
                                        )
                                    )
                                ) {
                                    Logger.i("Copy File Success")
                                }
                            }
                        }
                } catch (ex: IOException) {
                    SCLogsManager.getSCLogger().logError(ex)
                }
            } else {
                SCLogsManager.getSCLogger()
                    .logInfo("CONTENT_SHARING_LOG_TAG", FILE_COMP, assetsList[i].uri)
                decodeFilePostQ(assetsList[i].uri)
                // The url becomes the MediaStore data path for the Uri, or the Uri's own string
                // when that lookup fails.
                assetsList[i] = GalleryAsset(
                    getRealPathFromURI(assetsList[i].uri),
                    assetsList[i].assetId, assetsList[i].uri
                )
            }
        }
    }

    /**
     * Scales the image behind uri with the same rule as decodeFile, but reads both passes through
     * one read-only file descriptor. It then orients the bitmap from the Uri's EXIF and writes it
     * back to that same Uri as a full-quality JPEG via BitmapUtils.writeBitmapToUri. A null Uri
     * gives null, and any exception is logged and gives null.
     */
    @ExcludeGenerated
    private fun decodeFilePostQ(uri: Uri?): Bitmap? {
        uri ?: return null
        try {
            //decode image size
            var outputBitmap: Bitmap? = null
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            context.contentResolver.openFileDescriptor(uri, "r").use { parcelFileDescriptor ->
                val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)

                //find the correct scale value
                val maxValue = max(options.outWidth, options.outHeight)
                var scale = 1
                // Same power-of-two rule as decodeFile: a 6000 px long side gives 4 (6000, 3000,
                // then 1500).
                while (maxValue / scale > MAXIMUM_SIZE) scale *= 2

                //decode resized image
                options.inJustDecodeBounds = false
                options.inSampleSize = scale
                outputBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            }
            // Orientation runs after the descriptor is closed, and getExifRotation opens a new
            // stream on the same Uri.
            outputBitmap = adjustImageOrientation(outputBitmap, null, uri)
            BitmapUtils.writeBitmapToUri(
                context,
                outputBitmap, uri, Bitmap.CompressFormat.JPEG, 100
            )
            return outputBitmap
        } catch (e: Exception) {

            SCLogsManager.getSCLogger().logError(e)
        }
        return null
    }

    /**
     * A null or empty list does nothing. The Android 10 branch may rewrite list entries; the older
     * branch writes copies into the temp folder instead.
     */
    @ExcludeGenerated
    fun createScaledImages(galleryAssetList: MutableList<GalleryAsset>?) {
        if (galleryAssetList.isNullOrEmpty())
            return
        if (BuildUtils.getInstance().is29AndAbove())
            createScaledImagesPostQ(galleryAssetList)
        else
            createScaledImagesPreQ(galleryAssetList)
    }

    /**
     * Scales camera images given as file paths, choosing the branch by Android version as
     * createScaledImages does.
     */
    @ExcludeGenerated
    fun createScaledImagesForCamera(imagesList: MutableList<String>) {
        if (BuildUtils.getInstance().is29AndAbove())
            createScaledImagesForCameraPostQ(imagesList)
        else
            createScaledImagesForCameraPreQ(imagesList)
    }

    /**
     * From Android 10 on, wraps each path in a file Uri. Qualifying images are scaled and written
     * back through that Uri, and the entry is then replaced by what getRealPathFromURI returns, or
     * an empty string for null. Other regular files are copied into a cache file named by the
     * current milliseconds, and paths that are not regular files are skipped.
     */
    @ExcludeGenerated
    private fun createScaledImagesForCameraPostQ(imagesList: MutableList<String>) {
        if (imagesList.isNullOrEmpty())
            return
        for (i in imagesList.indices) {
            val strPath = imagesList[i]
            val file = File(strPath)
            if (file.isFile) {
                if (!isValidImageFileForCompression(file)) {
                    SCLogsManager.getSCLogger().logInfo("CONTENT_SHARING_LOG_TAG", FILE_NOT_COMP, file.path)
                    try {
                        context.contentResolver.openFileDescriptor(Uri.fromFile(file), "r")
                            .use { parcelFileDescriptor ->
                                FileInputStream(
                                    parcelFileDescriptor!!.fileDescriptor
                                ).use { inputStream ->
                                    if (copyFile(
                                            inputStream,
                                            File(
                                                context.cacheDir.path,
                                                System.currentTimeMillis().toString()
                                            )
                                        )
                                    ) {
                                        Logger.i("Copy File Success")
                                    }
                                }
                            }
                    } catch (ex: IOException) {
                        SCLogsManager.getSCLogger().logError(ex)
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("CONTENT_SHARING_LOG_TAG", FILE_COMP, strPath)
                    decodeFilePostQ(Uri.fromFile(file))
                    // strPath.toUri() parses the raw path without a scheme; when the MediaStore
                    // query on it fails, getRealPathFromURI returns that Uri's string, which is
                    // the path again.
                    imagesList[i] = getRealPathFromURI(strPath.toUri()) ?: ""
                }
            }
        }
    }

    /**
     * Below Android 10, scales each camera file that has an image extension, leaving other files,
     * non-file paths and the list itself unchanged. isValidImageFile also accepts gif and webp
     * here, and decodeFile writes every accepted file as JPEG.
     */
    @ExcludeGenerated
    private fun createScaledImagesForCameraPreQ(imagesList: MutableList<String>) {
        val contentFolder = File(getContentPath())
        if (!contentFolder.exists()) {
            contentFolder.mkdir()
        }
        for (i in imagesList.indices) {
            val file = File(imagesList[i])
            if (file.isFile) {
                if (!isValidImageFile(imagesList[i])) {
                    continue
                } else {

                    // Scales the image over its own path, because the output path passed is the
                    // input path, so the list keeps that path.
                    decodeFile(file, imagesList[i])

                }
            }
        }
    }

    /**
     * Case-insensitive match of a bare extension or MIME subtype against jpg, png, jpeg, gif and
     * webp.
     */
    private fun matchImageExtension(extension: String): Boolean {

        return (extension.equals("jpg", true) || extension.equals("png", true)
                || extension.equals("jpeg", true)
                || extension.equals("gif", true) || extension.equals("webp", true))
    }

    /**
     * to check if the file path has an image extension
     * @param filePath
     * @return : boolean
     */
    fun isValidImageFile(filePath: String?): Boolean {
        // Null or empty paths give false; otherwise only the extension of the name matters, and
        // the file need not exist.
        if (filePath.isNullOrEmpty()) return false
        val file = getFileObj(filePath)
        val extension = getFileExtension(file)
        return matchImageExtension(extension)
    }

    /**
     * Treats the subtype of the resolver's MIME type as an extension: "image/png" gives "png" and
     * passes, "image/heic" fails, and an untyped Uri gives false.
     */
    fun isValidImageFile(uri: Uri): Boolean {
        val mimeType = context.contentResolver.getType(uri)
        return if (mimeType != null) {
            matchImageExtension(mimeType.substringAfter('/'))
        } else false

    }

    /**
     * True only for an existing regular file whose extension is mp4 in any case.
     */
    fun isValidVideoFile(filePath: String?): Boolean {
        filePath ?: return false
        val file = getFileObj(filePath)
        if (!file.isFile) return false
        return try {
            val extension = getFileExtension(file)
            extension.equals("mp4", true)
        } catch (e: Exception) {
            false
        }

    }

    /**
     * Parses str with Uri.parse, which does not validate its input.
     */
    @ExcludeGenerated
    fun parseUri(str: String): Uri{
        return Uri.parse(str)
    }

    /**
     * Builds an "image" attachment for each Uri string whose resolver type passes
     * isValidImageFile, skipping the rest. documentUri keeps the original string, and
     * attachmentUrl gets the MediaStore path, or the Uri string when that lookup fails. Null or
     * empty input gives an empty list.
     */
    fun getAttachmentListFromUrisPostQ(uris: List<String>?): List<Attachment> {
        val attachmentList = mutableListOf<Attachment>()
        if (!uris.isNullOrEmpty()) {

            for (i in uris) {
                val uri = parseUri(i)
                if (isValidImageFile(uri)) {
                    val attachment = Attachment()
                    attachment.attachmentUrl = getRealPathFromURI(uri)
                    attachment.documentUri = i
                    attachment.attachmentType = "image"
                    attachmentList.add(attachment)
                }
            }
        }
        return attachmentList
    }
    /**
     * Turns each picker asset into an "image" attachment with its path, id and formatted size.
     * mimeType is image/jpeg for every asset, and size is empty when the file is missing. A null
     * list gives an empty list.
     */
    fun getAttachmentListFromAssets(assets: ArrayList<Asset>?): List<Attachment> {
        val attachmentList = mutableListOf<Attachment>()
        assets?.let {
            for (i in it) {
                val attachment = Attachment()
                attachment.attachmentUrl = i.path
                attachment.mimeType = "image/jpeg"
                attachment.size = getFileSizeString(i.path)
                attachment.assetId = i.id.toString()
                attachment.attachmentType = "image"
                attachmentList.add(attachment)
            }
        }
        return attachmentList
    }

    /**
     * Decides from a formatted size such as "25 MB" whether it is at or above 20 MB. The text must
     * split on whitespace into exactly two parts. The units "B" and "KB" give false, "MB" in any
     * case compares the number with 20, and any other unit such as "GB" falls through to true.
     * "19.99 MB" gives false and "20 MB" true; an unparsable number is logged and gives false.
     */
    fun isGreaterThanMaxPreviewSize(size: String?): Boolean {
        size ?: return false
        try {
            val fileSize = size.split(Regex("\\s+"))
            if (fileSize.size != 2) {
                return false
            } else if ((ObjectHelper.isSame("B", fileSize[1]))
                || (ObjectHelper.isSame("KB", fileSize[1]))
            ) {
                return false
            } else if (fileSize[1].equals("MB", true))
                return fileSize[0].toFloat() >= 20
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
            return false
        }
        return true
    }

    /**
     * Gets a preview frame for a video. From Android 10 on it calls ContentResolver.loadThumbnail
     * on videoPath parsed as a Uri, with a 1000x1000 size hint. Below that it uses ThumbnailUtils
     * at MINI_KIND size. A null path gives null, and any exception is logged and rethrown as a
     * Throwable carrying the original message.
     */
    @ExcludeGenerated
    @Throws(Throwable::class)
    fun retrieveVideoFrameFromVideo(videoPath: String?): Bitmap? {
        videoPath ?: return null
        try {
            val file = File(videoPath)
            // The size is logged in whole kilobytes: 5,300,000 bytes log as 5175.
            val size: Int = (file.length() / 1024).toString().toInt()
            Logger.e("recorded video size $size")
            return if (BuildUtils.getInstance().is29AndAbove()) {
                context.contentResolver.loadThumbnail(
                    Uri.parse(videoPath),
                    Size(1000, 1000),
                    null
                )
            } else {
                ThumbnailUtils.createVideoThumbnail(
                    videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND
                )
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
            throw Throwable("Exception in retrieveVideoFrameFromVideo(String videoPath)" + e.message)
        }
    }

    /**
     * Saves the video's preview frame to thumbNailFile as PNG and returns it. Any Throwable,
     * including the one rethrown by retrieveVideoFrameFromVideo, is logged and gives null. A null
     * frame returns before anything is written.
     */
    @ExcludeGenerated
    private fun decodeVideoFile(thumbNailFile: File, videoFilePath: String?): Bitmap? {
        try {
            val outputBitmap: Bitmap = retrieveVideoFrameFromVideo(videoFilePath) ?: return null

            val stream: OutputStream = FileOutputStream(thumbNailFile.absolutePath)
            outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
            return outputBitmap
        } catch (e: Throwable) {
            SCLogsManager.getSCLogger().logWarn(e)
            return null
        }
    }

    /**
     * A substring test, so ".gif" anywhere in the url counts, including in a query string.
     */
    fun isGIFUrl(url: String?): Boolean {
        url ?: return false
        return url.contains(".gif")
    }

    /**
     * A null path or a missing file gives an empty string; otherwise the file length is formatted.
     */
    fun getFileSizeString(filePath: String?): String {
        filePath ?: return ""
        val file = getFileObj(filePath)
        if (!file.exists()) return ""
        return getFileSizeString(file.length())
    }

    /**
     * Formats a byte count as kilobytes, switching to megabytes above 1000 KB. Values keep up to
     * two decimals rounded down, and the unit text comes from resources. 1,500 bytes is 1.4648 KB,
     * shown as "1.46". 2,097,152 bytes is 2048 KB, over 1000, so it shows as "2". Between 1000 and
     * 1024 KB the megabyte value is below 1: 1010 KB shows as "0.98".
     */
    fun getFileSizeString(fileSize: Long): String {
        val convertToMBValue =
            (fileSize.toFloat() / 1024).toFloat()
        val fileSize = DecimalFormat("#.##").apply {
            roundingMode = RoundingMode.FLOOR
        }
        return if (convertToMBValue > 1000) {
            java.lang.String.format(
                "%s %s",
                fileSize.format(convertToMBValue / 1024),
                context.getString(R.string.megabyte)
            )
        } else {
            java.lang.String.format(
                "%s %s", fileSize.format(convertToMBValue),
                context.getString(R.string.kilobyte)
            )
        }
    }

    /**
     * Writes a PNG preview frame for the video at path into a new cache temp file and returns that
     * path. The path comes back even when decodeVideoFile wrote nothing, since that method signals
     * failure only through its return value. ERROR_IN_THUMBNAIL_CREATION is returned only when
     * creating the temp file throws.
     */
    fun getThumbnailForVideo(path: String): String {
        return try {
            val tFile = tempFile()
            decodeVideoFile(tFile, path)
            tFile.absolutePath
        } catch (e: Exception) {
            Logger.e(e)
            ERROR_IN_THUMBNAIL_CREATION
        }
    }

    /**
     * Creates an empty PNG in the cache directory whose prefix is "thumb" plus a yyyyMMdd_HHmmss
     * timestamp in US locale; createTempFile adds a unique part, so calls within the same second
     * do not collide.
     */
    @ExcludeGenerated
    @Throws(IOException::class)
    fun tempFile(): File{
        return File.createTempFile("thumb" +
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()),
            ".png",
            context.cacheDir
        )
    }

    /**
     * Finds a Uri for a file, first removing any "file:" marker from its path. From Android 10 on
     * it tries a MediaStore image Uri, then a video Uri, then the attachment's documentUri, and
     * may return null. Below Android 10 it asks FileProvider under the authority applicationId
     * plus ".provider", which throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    @ExcludeGenerated
    fun getFileUri(actualFile: File, attachment: Attachment?): Uri? {
        var file = actualFile
        if (file.path.contains("file:")) {
            val filePath = file.path.replace("file:", "")
            file = File(filePath)
        }
        return if (BuildUtils.getInstance().is29AndAbove()) {
            var contentUri = getImageContentUri(context.applicationContext, file)
            if (contentUri == null) {
                contentUri = getVideoContentUri(context.applicationContext, file)
            }
            if ((contentUri == null) && (attachment != null) && (ObjectHelper.isNotEmpty(attachment.documentUri))) {
                contentUri = attachment.documentUri?.toUri()
            }
            contentUri
        } else {
            FileProvider.getUriForFile(
                context.applicationContext,
                BaseApplication.configDetails.applicationId + ".provider",
                file
            )
        }
    }
    /**
     * Queries the MediaStore DATA column for contentUri and returns the first row's value. Any
     * failure is logged and gives the Uri's string form instead, and a null Uri gives null. The
     * cursor is closed in finally on every path.
     */
    @ExcludeGenerated
    fun getRealPathFromURI(contentUri: Uri?): String? {
        contentUri ?: return null
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri, proj, null, null, null)
            val column_index: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // An empty cursor makes getString throw, so that case also ends in the string
            // fallback.
            cursor.moveToFirst()
            cursor.getString(column_index)
        } catch (e: Exception) {
            Logger.e("getRealPathFromURI Exception : $e")
            contentUri.toString()
        } finally {
            cursor?.close()
        }
    }

    companion object {
        /**
         * Longest side, in pixels, that decodeFile and decodeFilePostQ aim for when choosing the
         * sample size.
         */
        private const val MAXIMUM_SIZE = 2000
        /**
         * Returned by getThumbnailForVideo instead of a path when the temp file cannot be made.
         */
        const val ERROR_IN_THUMBNAIL_CREATION = "error"
        private const val FILE_NOT_COMP = "File is not valid for compression"
        private const val FILE_COMP = "File is valid for compression"
        const val MIME_APPLICATION_GENERIC = "application/*"
        const val MIME_VIDEO_GENERIC = "video/*"
        const val MIME_APP_RTF = "application/rtf"
        const val MIME_TEXT_RTF = "text/rtf"
        const val MIME_PDF = "application/pdf"
        const val MIME_AUDIO = "audio/x-wav"
        const val GIF_MIME = "image/gif"
        const val JPEG_MIME = "image/jpeg"
        const val PNG_MIME = "image/png"
        const val MIME_TEXT_PLAIN = "text/plain"
        const val MIME_MS_WORD = "application/msword"
        const val MIME_MS_EXCEL = "application/vnd.ms-excel"
        const val MIME_MS_PPT = "application/vnd.ms-powerpoint"
        /**
         * The Word and spreadsheet OpenXML constants stop before the final subtype part, so
         * contains matches both ".wordprocessingml.document" and ".wordprocessingml.template"; the
         * presentation constant is a full type.
         */
        const val MIME_OPEN_OFFICE_WORD =
            "application/vnd.openxmlformats-officedocument.wordprocessingml"
        const val MIME_OPEN_OFFICE_PPT =
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        const val MIME_OPEN_OFFICE_SHEET = "application/vnd.openxmlformats-officedocument.spreadsheetml"
        const val MIME_ZIP = "application/zip"
        const val MIME_XML = "application/xml"
        const val MIME_CSV = "text/comma-separated-values"
        const val MIME_TEXT_CSV = "text/csv"
        const val JPG_MIME = "image/jpg"
        /**
         * Chunk size, in bytes, of the buffered streams and the read buffer in the stream copy.
         */
        private const val BUFFER_SIZE = 2048

        /**
         * The single shared FileUtils, built on first access under a lock, so concurrent first
         * calls create only one.
         */
        @JvmStatic
        val instance: FileUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FileUtils()
        }
    }
}
