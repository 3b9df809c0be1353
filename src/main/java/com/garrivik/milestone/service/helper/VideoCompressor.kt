/*
 * Shrinks a video to a smaller H.264 copy when that pays off, then uploads the chosen file and a
 * thumbnail to pre-signed URLs and hands the attachment JSON to the plugin listener.
 * startCompressing resolves an input URI, asks LiTr's MediaTransformer for an output format and a
 * size estimate, and either transcodes into the cache directory or keeps the source path. Every
 * branch ends in onTransforCompletion. That method checks the size cap and requests signed URLs
 * through AttachmentService, whose callback object builds an ImageFilePaths and runs the upload.
 * assetId, videoDuration, videoContentUri and videoFilePathToUpload are overwritten on each call
 * and read later by the callback, so only one video should be in flight per instance.
 */
package com.garrivik.milestone.service.helper

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaFormat
import android.net.Uri
import android.provider.MediaStore
import com.linkedin.android.litr.MediaTransformer
import com.linkedin.android.litr.TransformationOptions
import com.linkedin.android.litr.analytics.TrackTransformationInfo
import com.linkedin.android.litr.io.MediaExtractorMediaSource
import com.linkedin.android.litr.io.MediaSource
import com.linkedin.android.litr.utils.TranscoderUtils
import com.garrivik.milestone.core.attachment.AttachmentService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.core.extensions.getSizeInB
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.plugins.SCHelperDelegate
import java.io.File
import java.io.IOException
import kotlin.math.abs
import org.bson.types.ObjectId

/**
 * notificationId names the notification that is cancelled on success, on error and after the
 * signed-URL request. It has no effect until init has supplied a manager.
 */
@ExcludeGenerated
class VideoCompressor(
    val notificationId: Int,
    val dateTimeUtils: DateTimeUtils,
    val scLogsManager: SCLogsManager,
    val mContext: Context,
    val buildUtils: BuildUtils,
    val attachmentService: AttachmentService
) {

    /**
     * This is the MediaStore id of the picked video. On API 29+ it builds the content URI, and the
     * thumbnail code uses it as a fallback when videoContentUri is null.
     */
    private var assetId: String? = null
    private var manager: NotificationManager? = null
    /**
     * The duration is passed through unchanged into attachment.duration. It is not read from the
     * file.
     */
    private var videoDuration: Int = 0

    /**
     * Set only in onTransforCompletion, it holds either the transcoded cache file or the original
     * path. The callback uploads whichever one it holds.
     */
    private var videoFilePathToUpload: String? = null

    /**
     * Reset at the start of each call and assigned once an input URI is resolved. If the early
     * return for a missing content URI happens, it stays null and the thumbnail code falls back to
     * the assetId URI.
     */
    private var videoContentUri: Uri? = null

    /**
     * This one object is passed to fetchNoTranscodeSignedUrl and to both multipart uploads.
     * isCancelled always returns false, so this helper never signals cancellation.
     */
    private val onNoTranscodeVideoApiHelper = object : OnNoTranscodeVideoApiHelper {
        override fun isCancelled(): Boolean {
            return false
        }

        override fun onSignedNoTranscodeUrl(
            videoSignedNoTranscodeUrl: VideoSignedNoTranscodeUrl,
            reqId: String
        ) {
            Logger.d("received: $videoSignedNoTranscodeUrl")

            // url is the local file to send, and signedUrl and thumbnailSignedUrl are the PUT
            // targets. The attachment holds the read URLs and metadata that are later serialized
            // for the plugin.
            val imageFilePaths = ImageFilePaths()
            imageFilePaths.url = videoFilePathToUpload
            imageFilePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            imageFilePaths.fileNameBucket = videoSignedNoTranscodeUrl.key
            imageFilePaths.signedUrl = videoSignedNoTranscodeUrl.putVideoSignedUrl
            imageFilePaths.thumbnailSignedUrl = videoSignedNoTranscodeUrl.putThumbnailSignedUrl
            imageFilePaths.attachment = Attachment()
            imageFilePaths.attachment!!.attachmentUrl = videoSignedNoTranscodeUrl.videoSignedUrl
            imageFilePaths.attachment!!.attachmentType = "video"
            imageFilePaths.attachment!!.snapshotUrl =
                videoSignedNoTranscodeUrl.thumbnailSignedUrl
            imageFilePaths.attachment!!.duration = videoDuration

            // The thumbnail source matches the upload code below: a content URI string on API 29+
            // and the local file path on older versions. Its decoded size becomes the attachment's
            // width and height.
            val bmOptions = BitmapFactory.Options()
            val thumbnail: String
            if (buildUtils.is29AndAbove()) {
                val imageUri = (videoContentUri ?: Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    assetId
                )).toString()
                thumbnail = FileUtils.instance.getThumbnailForVideo(imageUri)
            } else {
                thumbnail = FileUtils.instance.getThumbnailForVideo(imageFilePaths.url!!)
            }
            // only the bounds are read into bmOptions
            BitmapFactory.decodeFile(thumbnail, bmOptions)
            imageFilePaths.attachment?.setWidth((bmOptions.outWidth).toString())
            imageFilePaths.attachment?.setHeight((bmOptions.outHeight).toString())

            // Only a response that ObjectHelper considers non-empty triggers the upload. Otherwise
            // the callback ends without calling handleError.
            if (ObjectHelper.isNotEmpty(videoSignedNoTranscodeUrl)) {
                uploadFileToS3NoTranscode(imageFilePaths)
            }
        }

        // Progress updates are ignored, so no progress reaches the notification or the plugin.
        override fun uploadProgress(uploadProgressToServer: UploadProgressToServer) {

        }
    }

    fun init(manager: NotificationManager) {
        this.manager = manager
        scLogsManager.logInfo("initialization done")
    }

    /**
     * path is the local file. assetId, if given, is preferred on API 29+ to build the input URI.
     * duration is only forwarded to the attachment.
     */
    fun startCompressing(path: String, assetId: String?, duration: Int) {
        this.assetId = assetId
        this.videoDuration = duration
        // Cleared so that thumbnails for this video never use the previous call's URI.
        this.videoContentUri = null

        // The cache directory usually exists already, so mkdirs returns false and the "already
        // exists" message is logged; only the log differs.
        val destinationDirectory =
            mContext.cacheDir
        if (destinationDirectory.mkdirs()) {
            scLogsManager.logInfo("Directory created: $destinationDirectory")
        } else {
            scLogsManager.logInfo("Directory already exists: $destinationDirectory")
        }
        // This gives a name like VID-<current date time>.mp4 inside cacheDir. Uniqueness relies
        // entirely on getCurrentDateTime.
        val targetVideoFilePath =
            destinationDirectory.path + File.separator + "VID" + "-" + dateTimeUtils.getCurrentDateTime() + ".mp4"


        //input video uri
        val uri = if (buildUtils.is29AndAbove()) {
            // If no content URI is found for the path, the original file is uploaded untouched.
            if (assetId == null) {
                getVideoContentUri(mContext, File(path)) ?: run {
                    onTransforCompletion(path, File(path).getSizeInB())
                    return
                }
            } else {
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, assetId)
            }
        } else {
            Uri.fromFile(File(path))
        }


        // Stored so the thumbnail code reads from the same source that was transcoded.
        videoContentUri = uri
        val filePath = File(path)
        // The source size in bytes serves as the fallback size and as the baseline for the half-MB
        // comparison.
        val sizeSource = filePath.getSizeInB()
        // Declared outside the try so the catch block can release a transformer that was created
        // before the failure.
        var transformer: MediaTransformer? = null
        try {
            val mediaTransformer: MediaTransformer = MediaTransformer(mContext)
            transformer = mediaTransformer

            // LiTr reports progress in 100 steps, and no video filters are applied.
            val transformationOptions =
                TransformationOptions.Builder()
                    .setGranularity(100)
                    .setVideoFilters(null)
                    .build()

            // A null result means there is no video track or the shorter side is 480 px or less.
            // Either case leads to uploading the original.
            val outputMediaFormat = getVideoOutputFormat(uri)
            val requestId = ObjectId().toString()
            val transformationState = TransformationState()
            transformationState.requestId = requestId

            // The size estimate is in bytes. It is also what gets passed on after a successful
            // transform, so the 400 MB cap is checked against the estimate rather than the written
            // file's length.
            val size: Long? = if (outputMediaFormat != null) {
                mediaTransformer.getEstimatedTargetVideoSize(
                    uri,
                    outputMediaFormat,
                    null
                )
            } else {
                null
            }
            scLogsManager.logInfo("size of result $size")
            if (size == null) {
                mediaTransformer.release()
                onTransforCompletion(path, sizeSource)
                return
            } else {
                // Example: a source of 10,000,000 bytes with an estimate of 9,700,000 gives a
                // difference of 300,000, which is below 524,288, so the original is uploaded.
                // Because of abs, an estimate larger than the source by more than half a MB still
                // transcodes.
                val sizeOfFiles = abs(size - sizeSource)
                if (sizeOfFiles < HALF_MB) {
                    mediaTransformer.release()
                    onTransforCompletion(path, sizeSource)
                    return
                }
            }

            if (outputMediaFormat != null) {
                // The transform runs asynchronously. Each listener callback releases the
                // transformer itself and then hands a path to onTransforCompletion.
                mediaTransformer.transform(requestId,
                    uri,
                    targetVideoFilePath,
                    outputMediaFormat,
                    null,
                    object : MediaTransformationListener(mContext, requestId, transformationState) {
                        override fun onCompleted(
                            id: String,
                            trackTransformationInfos: MutableList<TrackTransformationInfo>?
                        ) {
                            super.onCompleted(id, trackTransformationInfos)
                            mediaTransformer.release()

                            onTransforCompletion(targetVideoFilePath, size)
                        }

                        override fun onError(
                            id: String,
                            cause: Throwable?,
                            trackTransformationInfos: MutableList<TrackTransformationInfo>?
                        ) {
                            super.onError(id, cause, trackTransformationInfos)
                            mediaTransformer.release()
                            // If transcoding fails, the untouched source is uploaded with its
                            // original size.
                            onTransforCompletion(path, sizeSource)
                        }

                    },
                    transformationOptions
                )
            } else {
                mediaTransformer.release()
                onTransforCompletion(path, sizeSource)
            }
        } catch (exception: Exception) {
            // Any exception from format probing, estimation or starting the transform falls back
            // to uploading the original.
            transformer?.release()
            scLogsManager.logWarn(exception)
            onTransforCompletion(path, sizeSource)
        }
    }


    /**
     * Only the first track whose MIME type starts with "video" is used. Its bitrate comes from
     * TranscoderUtils, and audio and other tracks are skipped. The source is released before
     * returning.
     */
    private fun getVideoOutputFormat(contentUri: Uri): MediaFormat? {
        var outputMediaFormat: MediaFormat? = null

        val mediaSource: MediaSource = MediaExtractorMediaSource(mContext, contentUri)
        val trackCount = mediaSource.trackCount
        for (index in 0 until trackCount) {
            val format = mediaSource.getTrackFormat(index)
            val mime = if (format.containsKey(MediaFormat.KEY_MIME)) {
                format.getString(MediaFormat.KEY_MIME)
            } else {
                null
            }

            if (mime == null) {
                scLogsManager.logDebug("Mime type is null for track $index")
                continue
            }

            if (mime.startsWith("video")) {
                val outputBitrate = TranscoderUtils.estimateVideoTrackBitrate(mediaSource, index)
                outputMediaFormat = createVideoOutputFormat(format, outputBitrate)
                break
            }
        }

        mediaSource.release()

        return outputMediaFormat
    }


    /**
     * Example: 1920x1080 becomes 640 x (640*1080/1920) = 640x360, and portrait 1080x1920 becomes
     * 360x640. Integer division truncates, so 1280x721 gives a height of 360.
     */
    private fun createVideoOutputFormat(inputMediaFormat: MediaFormat, bitrate: Int): MediaFormat? {
        val inputWidth = inputMediaFormat.getInteger(MediaFormat.KEY_WIDTH)
        val inputHeight = inputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)
        val outWidth: Int
        val outHeight: Int
        val shorterLength: Int

        if (inputWidth >= inputHeight) {
            outWidth = LONGER_LENGTH
            outHeight = LONGER_LENGTH * inputHeight / inputWidth
            shorterLength = inputHeight
        } else {
            outWidth = LONGER_LENGTH * inputWidth / inputHeight
            outHeight = LONGER_LENGTH
            shorterLength = inputWidth
        }


        // Example: 854x480 has a shorter side of 480, which is not above SHORTER_LENGTH. It
        // returns null and is passed through as is.
        if (shorterLength <= SHORTER_LENGTH) {
            scLogsManager.logInfo(
                "This video is less or equal to 640p, pass-through. ("
                        + inputWidth
                        + "x"
                        + inputHeight
                        + ")"
            )
            return null
        }

        val mediaFormat =
            MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                outWidth,
                outHeight
            )

        // The bitrate is capped at 2,000,000 bps. An 8 Mbps estimate becomes 2 Mbps, while a 1.5
        // Mbps estimate is kept.
        if (bitrate < 2000000) {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        } else {
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2000000)
        }


        // Requests a keyframe every 3 seconds at 30 fps.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)

        return mediaFormat
    }


    /**
     * All outcomes of startCompressing end here. A 500 MB file (524,288,000 bytes) is over
     * MAX_SIZE (419,430,400) and fails with the 400MB message. Any other non-empty path is queued
     * for a signed URL, after which the notification is cancelled.
     */
    fun onTransforCompletion(filePath: String, fileSize: Long) {
        if (fileSize > MAX_SIZE) {
            scLogsManager.logDebug("Stopping upload for $fileSize bytes allowed size $MAX_SIZE")
            handleError("Error while uploading, Maximum 400MB allowed")
        } else if (ObjectHelper.isNotEmpty(filePath)) {
            videoFilePathToUpload = filePath
            getNoTranscodeSignedUrlForVideo(filePath)
            manager?.cancel(notificationId)
        } else {
            handleError("File path is empty")
        }
    }

    /**********************video no transcode s3 upload code starts here****************************/
    private fun getNoTranscodeSignedUrlForVideo(data: String) {
        // The file's name is sent as the object name, and the shared callback receives the signed
        // URLs.
        scLogsManager.logInfo("Processing video upload $data")
        try {
            scLogsManager.logInfo("Getting signed url")
            // Connectivity is checked before any request. Both the offline case and thrown
            // exceptions are reported through handleError.
            if (!NetworkUtils.getInstance().isNetworkConnected) {
                scLogsManager.logDebug("Network disconnected")
                handleError("Network disconnected")
            } else {
                attachmentService.fetchNoTranscodeSignedUrl(
                    File(data).name, "id", onNoTranscodeVideoApiHelper
                )
            }
        } catch (e: Exception) {
            scLogsManager.logError(e)
            handleError(e.message)
        }
    }

    /**
     * The thumbnail is generated again here rather than reused from the callback. Both uploads
     * share one requestId.
     */
    private fun uploadFileToS3NoTranscode(imageFilePaths: ImageFilePaths) {
        try {
            val multipart = MultipartUtility()
            scLogsManager.logInfo("uploading to : " + imageFilePaths.signedUrl)
            scLogsManager.logInfo("uploading thumbnail to : " + imageFilePaths.thumbnailSignedUrl)
            scLogsManager.logInfo("uploading file : " + imageFilePaths.url)

            //create thumbnail for video file
            val thumbPath: String
            if (buildUtils.is29AndAbove()) {
                val imageUri = (videoContentUri ?: Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    assetId
                )).toString()
                thumbPath = FileUtils.instance.getThumbnailForVideo(imageUri)
            } else {
                thumbPath = FileUtils.instance.getThumbnailForVideo(imageFilePaths.url!!)
            }

            val requestId = ObjectId().toString()

            // The thumbnail goes first and its result is not checked. Only the video upload
            // decides success or failure.
            multipart.multipartPutUtilityWithNoProgress(
                imageFilePaths.thumbnailSignedUrl,
                File(thumbPath),
                requestId,
                1,
                1,
                onNoTranscodeVideoApiHelper,
                imageFilePaths
            )

            val isFileUploadSuccess =
                multipart.multipartPutUtility(
                    imageFilePaths.signedUrl,
                    File(imageFilePaths.url),
                    requestId,
                    1,
                    1,
                    onNoTranscodeVideoApiHelper,
                    imageFilePaths
                )
            scLogsManager.logInfo("isFileUploadSuccess: $isFileUploadSuccess")
            // On success the attachment is serialized with Gson and delivered to the plugin's
            // success listener.
            if (isFileUploadSuccess) {
                scLogsManager.logInfo("sending request to create post with video attachment")
                val attachmentData =
                    JsonParseUtils.getGson().toJson(imageFilePaths.attachment)
                //send callback to plugin
                SCHelperDelegate.getFileListener?.success(attachmentData)
                manager?.cancel(notificationId)
            } else {
                scLogsManager.logInfo("killing connection on invalid response")
                multipart.killConnectionOnInvalidResponse()
                handleError("Upload failed")
            }
        } catch (e: IOException) {
            scLogsManager.logDebug("Upload : Pausing upload | Exception occurred " + e.message)
            scLogsManager.logWarn(e)
            handleError(e.message)
        }
    }

    /**********************video no transcode s3 upload code ends here****************************/
    private fun handleError(errorMessage: String?) {
        // The notification is cancelled before reporting. A null message is replaced with a
        // generic text so the listener always receives a string.
        manager?.cancel(notificationId)
        SCHelperDelegate.getFileListener
            ?.failure(errorMessage ?: "Error while processing video")
    }

    /**
     * LONGER_LENGTH is the target long edge, and SHORTER_LENGTH is the threshold at or below which
     * no transcode happens. MAX_SIZE is 419,430,400 bytes. HALF_MB is the Double 524,288.0, and
     * the Long size difference is compared against it.
     */
    companion object {
        const val LONGER_LENGTH = 640
        const val SHORTER_LENGTH = 480
        const val MAX_SIZE = 400 * 1024 * 1024
        const val HALF_MB = 1024.0 * 512
    }

}
