/*
 * Moves a video through its upload job. verifyAndResume reads each entry's fileState and resumes
 * at the matching step. startVideoTrimming cuts the clip with MediaExtractor and MediaMuxer, then
 * startCompressing asks LiTr whether rescaling the longer side to 640 pixels is worth it.
 * onTransforCompletion marks the video entries as needing signed URLs and requests one per entry,
 * plain or no-transcode depending on whether compression succeeded. The two callback objects store
 * the returned URLs; once areAllSignedUrlObtained is true they call verifyAndResume again, which
 * uploads each file (plus a thumbnail on the no-transcode route) and sends scan requests. All
 * stages check abortProcess and share state through the ImageFilePaths entries of
 * fileUploaderModel.
 */
package com.garrivik.milestone.service.helper

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import com.linkedin.android.litr.MediaTransformer
import com.linkedin.android.litr.TransformationOptions
import com.linkedin.android.litr.analytics.TrackTransformationInfo
import com.linkedin.android.litr.exception.MediaSourceException
import com.linkedin.android.litr.io.MediaExtractorMediaSource
import com.linkedin.android.litr.io.MediaSource
import com.linkedin.android.litr.utils.TranscoderUtils
import com.garrivik.milestone.core.attachment.AttachmentService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.core.extensions.getSizeInB
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.SignedUrl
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
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer
import com.garrivik.milestone.utils.uploadProgress.UploadSizeExceedEvent
import com.belvelor.common.R
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Class for handling the video upload.
 */
@ExcludeGenerated
class VideoUploaderHelper(
    fileUploaderModel: FileUploaderModel,
    notificationId: Int,
    scope: CoroutineScope,
    val mContext: Context,
    scLogger: SCLogsManager,
    val dateTimeUtils: DateTimeUtils,
    val buildUtils: BuildUtils,
    val fileUtils: FileUtils
) : UploadHelper(fileUploaderModel, notificationId, scope, scLogger) {

    /**
     * Callbacks for the plain signed URL route, used for entries whose isCompressSuccess is false,
     * and the progress sink for uploadFileToSignedV2.
     */
    @ExcludeGenerated
    private var onApiHelper: OnApiHelper = object : OnApiHelper {
        // Exposes the shared abortProcess flag, so cancelling the job is visible to whoever holds
        // this callback.
        override fun isCancelled(): Boolean {
            return abortProcess
        }

        // Finds the entry whose attachment id equals reqId, stores the upload (put) URL and key on
        // it and the download (get) URL on its attachment, then moves it to IS_NOT_UPLOADED.
        override fun onSignedUrl(signedUrl: SignedUrl, reqId: String) {
            Logger.d("received: $signedUrl ")

            val fileUploaderList = fileUploaderModel.imageFilePathsList
            if (!ObjectHelper.isEmpty(fileUploaderList)) {
                // single() throws when no entry or more than one entry matches, so attachment ids
                // must be unique within imageFilePathsList.
                val filePaths = fileUploaderList!!.filter { it.attachment?.id == reqId }.single()
                scLogger.logInfo("mapping: ${signedUrl.key} : ${filePaths.url}")
                filePaths.signedUrl = signedUrl.putSignedUrl
                filePaths.fileNameBucket = signedUrl.key

                // Only entries that were not compressed locally record the key as transcodeKey.
                if (!filePaths.isCompressSuccess) {
                    filePaths.attachment?.transcodeKey = signedUrl.key
                }
                filePaths.attachment?.attachmentUrl = signedUrl.getSignedUrl
                // IS_NOT_UPLOADED is the state that makes the next verifyAndResume pass upload
                // this entry.
                filePaths.fileState = IAttachmentState.IS_NOT_UPLOADED
                filePaths.attachment?.fileState = IAttachmentState.IS_NOT_UPLOADED
            }
            // Resumes only when areAllSignedUrlObtained is true, so a callback that arrives while
            // other requests are outstanding only records its URL.
            if (areAllSignedUrlObtained()) {
                verifyAndResume()
            }
        }

        // Shows the reported percent against a maximum of 100 in the upload notification.
        override fun uploadProgress(uploadProgressToServer: UploadProgressToServer) {
            showProgressNotification(
                mContext.getString(R.string.state_video_uploading),
                100,
                uploadProgressToServer.percent
            )
        }
    }

    /**
     * Callbacks for the no-transcode route, used for entries whose isCompressSuccess is true; they
     * carry a thumbnail URL pair as well as the video URL pair.
     */
    @ExcludeGenerated
    private var onNoTranscodeVideoApiHelper: OnNoTranscodeVideoApiHelper =
        object : OnNoTranscodeVideoApiHelper {
            override fun isCancelled(): Boolean {
                return abortProcess
            }

            override fun onSignedNoTranscodeUrl(
                videoSignedNoTranscodeUrl: VideoSignedNoTranscodeUrl,
                reqId: String
            ) {
                Logger.d("received: $videoSignedNoTranscodeUrl")

                val fileUploaderList = fileUploaderModel.imageFilePathsList
                if (!ObjectHelper.isEmpty(fileUploaderList)) {
                    // Same lookup as onSignedUrl: exactly one entry must carry reqId, or single()
                    // throws.
                    val filePaths = fileUploaderList!!.filter { it.attachment?.id == reqId }.single()
                    scLogger.logInfo("mapping: ${videoSignedNoTranscodeUrl.key} : ${filePaths.url}")
                    filePaths.signedUrl = videoSignedNoTranscodeUrl.putVideoSignedUrl
                    filePaths.fileNameBucket = videoSignedNoTranscodeUrl.key
                    // The get URLs go onto the attachment and the put URLs and keys onto the
                    // entry, for the video and the thumbnail alike.
                    filePaths.attachment?.attachmentUrl = videoSignedNoTranscodeUrl.videoSignedUrl
                    filePaths.attachment?.snapshotUrl = videoSignedNoTranscodeUrl.thumbnailSignedUrl
                    filePaths.thumbnailSignedUrl = videoSignedNoTranscodeUrl.putThumbnailSignedUrl
                    filePaths.thumbnailFileNameBucket = videoSignedNoTranscodeUrl.thumbnailKey
                    // Video and thumbnail states are both reset, because uploadFileToSignedV3
                    // uploads both files.
                    filePaths.fileState = IAttachmentState.IS_NOT_UPLOADED
                    filePaths.attachment?.fileState = IAttachmentState.IS_NOT_UPLOADED
                    filePaths.thumbnailFileState = IAttachmentState.IS_NOT_UPLOADED
                    filePaths.attachment?.thumbnailFileState = IAttachmentState.IS_NOT_UPLOADED
                }
                if (areAllSignedUrlObtained()) {
                    verifyAndResume()
                }
            }

            override fun uploadProgress(uploadProgressToServer: UploadProgressToServer) {
                showProgressNotification(
                    mContext.getString(R.string.state_video_uploading),
                    100,
                    uploadProgressToServer.percent
                )
            }
        }

    /**
     * Runs one pass over the entries on scope and dispatches each by fileState: upload then scan,
     * scan only, trim, or fetch missing signed URLs. The signed URL callbacks call it again, so it
     * is the re-entry point for every round.
     */
    override fun verifyAndResume() {
        scope.launch {
            if (ObjectHelper.isNotEmpty(fileUploaderModel.imageFilePathsList)) {
                // sequenceNum is the 1-based position passed to the upload; with three entries the
                // calls see positions 1, 2 and 3, each with size 3.
                var sequenceNum = 0
                val itr = fileUploaderModel.imageFilePathsList!!.iterator()
                while (itr.hasNext()) {
                    val filePaths = itr.next()
                    sequenceNum++
                    when (filePaths.fileState) {
                        // Signed url obtained, file not uploaded yet
                        IAttachmentState.IS_NOT_UPLOADED -> {
                            scLogger.logDebug("${filePaths.attachment?.fileName} is not uploaded")
                            // The upload runs on this coroutine's thread, and a scan request
                            // follows only when it returns true.
                            if (uploadFileToBucket(
                                    filePaths,
                                    fileUploaderModel.imageFilePathsList!!.size,
                                    sequenceNum
                                )
                            ) {
                                scLogger.logDebug("${filePaths.attachment?.fileName} is uploaded")
                                sendScanRequest(filePaths)
                            }
                        }
                        // File uploaded, scan pending
                        IAttachmentState.IS_SCAN_REQ_SENT -> {
                            scLogger.logDebug("${filePaths.attachment?.fileName} scan req sent")
                            sendScanRequest(filePaths)
                        }
                        // Trimming not done yet
                        IAttachmentState.IS_TRIM_NOT_COMPLETED -> {
                            scLogger.logDebug("${filePaths.attachment?.fileName} is trim not completed")
                                // String?.equals returns false for a null attachment or type, so
                                // only video attachments are trimmed.
                                if (filePaths.attachment?.attachmentType.equals("video")) {
                                    // Trimming continues into compression and signed URL requests,
                                    // and startCompressing may block this thread in Looper.loop.
                                    startVideoTrimming(filePaths.attachment!!)
                                }
                        }
                        // Trimming done, signed url missing
                        IAttachmentState.IS_NOT_HAVING_SIGNED_URL -> {
                            scLogger.logDebug("${filePaths.attachment?.fileName} is not having signed url")
                            // Scans the whole list again, not just the current entry, so one entry
                            // in this state triggers URL requests for every entry still lacking
                            // one.
                            val it = fileUploaderModel.imageFilePathsList!!.iterator()
                            while (it.hasNext()) {
                                val path = it.next()
                                // Picks entries that have no signed URL and whose fileState is
                                // nonzero.
                                if (ObjectHelper.isEmpty(path.signedUrl) &&
                                    path.fileState != 0) {

                                    // An entry already uploaded is not sent again; it is marked
                                    // scanned on both file and thumbnail, and checkScanStatus is
                                    // called.
                                    if (path.isUploaded) {
                                        scLogger.logDebug(
                                            "${filePaths.attachment?.fileName} is already uploaded. No " +
                                                    "need to upload again"
                                        )
                                        path.fileState = IAttachmentState.IS_SCANNED_SUCCESS
                                        path.attachment?.fileState = IAttachmentState.IS_SCANNED_SUCCESS
                                        path.thumbnailFileState = IAttachmentState.IS_SCANNED_SUCCESS
                                        path.attachment?.thumbnailFileState = IAttachmentState.IS_SCANNED_SUCCESS
                                        checkScanStatus()
                                    } else {
                                        // Otherwise a URL is requested; the callbacks call
                                        // verifyAndResume once all URLs are in.
                                        getSignedUrlForAttachment(path)
                                    }
                                }
                            }
                            // Ends this pass, because the inner loop already handled every entry
                            // lacking a URL; the remaining outer entries wait for the next pass.
                            return@launch
                        }
                        else -> {
                            // Any other state is only logged.
                            scLogger.logDebug("${filePaths.attachment?.fileName} invalid")
                        }
                    }
                }
            }
        }
    }

    /**
     * Trims the video using the muxer unless trimming is skipped, then starts the video compression.
     *
     */
    fun startVideoTrimming(videoAttachment: Attachment) {
        // Returns before the try, so a cancelled job never reaches the compression in finally.
        if (abortProcess) {
            scLogger.logDebug("Process cancelled")
            removeNotification()
            return
        }
        try {
            val startTime: Int = videoAttachment.videoTrimStartTime
            val endTime = videoAttachment.videoTrimEndTime
            scLogger.logDebug("trim start: $startTime trim end: $endTime")
            val shouldSkipVideoTrim = videoAttachment.isSkipVideoTrim
            scLogger.logInfo("Skip trimming: " + shouldSkipVideoTrim)
            // A return inside try still runs finally, so a skipped trim goes straight to
            // compressing the untrimmed attachmentUrl.
            if (shouldSkipVideoTrim) {
                return
            }
            // The trimmed copy is written as a new temp file in the app cache directory.
            val tempFile = getTempFile(dateTimeUtils.getCurrentDateTime(), mContext.cacheDir)
            val dst = tempFile.absolutePath
            // Both the audio and video tracks are kept; the times are in milliseconds.
            genVideoUsingMuxer(videoAttachment.attachmentUrl,
                videoAttachment.assetId, dst, startTime, endTime, true, true)
            scLogger.logInfo("Trim completed")
            // The attachment is switched to the trimmed copy only after the muxer finished, so
            // finally compresses that copy.
            videoAttachment.attachmentUrl = dst
        } catch (e: Exception) {
            scLogger.logWarn(e)
            // Toast must be shown on the main thread, and this method can run on a background
            // thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.trim_message),
                    Toast.LENGTH_LONG
                )
                    .show()
            }
            scLogger.logInfo("since trim failed. just try to compress the entire video.")
        } finally {
            // Runs after a successful, skipped or failed trim, so compression always follows once
            // abortProcess was false at entry; a null attachmentUrl throws here.
            startCompressing(videoAttachment.attachmentUrl!!, videoAttachment.assetId)
        }
    }

    @Throws(IOException::class)
    @ExcludeGenerated
    fun getTempFile(timeStamp: String, outputDir: File): File {
        return File.createTempFile("trim_video" + timeStamp, ".mp4", outputDir)
    }

    /**
     * Trim using MediaMuxer
     *
     * @param srcPath   Video source path
     * @param assetId   assetId of the file
     * @param dstPath   Video destination path
     * @param startMs   start time
     * @param endMs     end time
     * @param useAudio  true if keep audio track
     * @param useVideo  true if keep video track
     * @throws FileNotFoundException
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun genVideoUsingMuxer(
        srcPath: String?,
        assetId: String?,
        dstPath: String?,
        startMs: Int,
        endMs: Int,
        useAudio: Boolean,
        useVideo: Boolean
    ) {
        // Set up MediaExtractor to read from the source.
        val extractor: MediaExtractor = getExtractor()
        // On API 29 and above this opens the asset through MediaStore and must stay open while the
        // extractor reads; finally closes it.
        val fiExtractor = getFileInputStream(assetId, extractor, srcPath)
        val trackCount = extractor.trackCount
        // Set up MediaMuxer for the destination.
        val muxer = getMuxer(dstPath)
        val mmr = getMediaMetadataRetriever()
        var fi: FileInputStream? = null
        try {
        // Set up the tracks and retrieve the max buffer size for selected
        // tracks.
        val indexMap = HashMap<Int, Int>(trackCount)
        // -1 marks "no size seen"; the loop keeps the largest KEY_MAX_INPUT_SIZE among selected
        // tracks, so one buffer fits every track's samples.
        var bufferSize = -1
        // Selects every audio and video track, adds it to the muxer and remembers the
        // source-to-muxer index mapping; tracks without a MIME type or of other kinds are skipped.
        for (i in 0 until trackCount) {
            val format = extractor.getTrackFormat(i)
            val mime = format.getString(MediaFormat.KEY_MIME)
            var selectCurrentTrack = false
            if (mime != null) {
                if (mime.startsWith("audio/") && useAudio) {
                    selectCurrentTrack = true
                } else if (mime.startsWith("video/") && useVideo) {
                    selectCurrentTrack = true
                }
            }
            if (selectCurrentTrack) {
                extractor.selectTrack(i)
                // indexMap[source track] = muxer track; setSampleData needs it because the two
                // numberings can differ.
                val dstIndex = muxer.addTrack(format)
                indexMap[i] = dstIndex
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    val newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
                    if (newSize > bufferSize) {
                        bufferSize = newSize
                    }
                }
            }
        }
        // Falls back to DEFAULT_BUFFER_SIZE (1 MiB) when no selected track declares a maximum
        // input size.
        if (bufferSize < 0) {
            bufferSize = DEFAULT_BUFFER_SIZE
        }
        // The retriever gets its own stream on API 29 and above; below that, fi is fiExtractor,
        // which is null there.
        fi = getFileInputStream(assetId, fiExtractor, mmr, srcPath)
        val degreesString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        if (degreesString != null) {
            // toInt throws NumberFormatException on a non-numeric value; the exception propagates
            // to startVideoTrimming's catch.
            val degrees = degreesString.toInt()
            if (degrees >= 0) {
                // MediaMuxer accepts setOrientationHint only before start(), so rotation is copied
                // here to keep the source's playback orientation; negative values are ignored.
                muxer.setOrientationHint(degrees)
            }
        }
        if (startMs > 0) {
            // Converts milliseconds to microseconds: startMs 2500 seeks to 2,500,000 µs.
            // SEEK_TO_CLOSEST_SYNC lands on the nearest sync frame, which can be slightly before
            // or after the requested start.
            extractor.seekTo(startMs * 1000.toLong(), MediaExtractor.SEEK_TO_CLOSEST_SYNC)
        }
        // Copy the samples from MediaExtractor to MediaMuxer. We will loop
        // for copying each sample and stop when we get to the end of the source
        // file or exceed the end time of the trimming.
        muxer.start()
        setSampleData(extractor, bufferSize, endMs, muxer, indexMap)
        // stop() finishes the MP4 file; if copying throws, it is skipped and the exception reaches
        // the caller after finally.
        muxer.stop()
        } finally {
        // Releases run on success and on failure; the exception itself still propagates.
        muxer.release()
        extractor.release()
        mmr.release()
        try {
            fi?.close()
            fiExtractor?.close()
        } catch (e: Exception) {
            scLogger.logWarn(e)
        }
        }
    }

    /**
     * Setting the trimmed sample data
     */
    @ExcludeGenerated
    fun setSampleData(
        extractor: MediaExtractor,
        bufferSize: Int,
        endMs: Int,
        muxer: MediaMuxer,
        indexMap: HashMap<Int, Int>
    ) {
        // One buffer is reused for every sample, so its size must cover the largest sample of any
        // selected track.
        val dstBuf = ByteBuffer.allocate(bufferSize)
        val bufferInfo = MediaCodec.BufferInfo()
        while (true) {
            bufferInfo.offset = 0
            // readSampleData returns a negative size once no samples are left.
            bufferInfo.size = extractor.readSampleData(dstBuf, 0)
            if (bufferInfo.size < 0) {
                scLogger.logDebug("Saw input EOS.")
                bufferInfo.size = 0
                break
            } else {
                bufferInfo.presentationTimeUs = extractor.sampleTime
                // endMs of 0 or less copies to the end. With endMs 5000, the loop stops at the
                // first sample whose time exceeds 5,000,000 µs; samples interleave across tracks,
                // so that one sample ends all tracks.
                if (endMs > 0 && bufferInfo.presentationTimeUs > endMs * 1000L) {
                    scLogger.logDebug("The current sample is over the trim end time.")
                    break
                } else {
                    bufferInfo.flags = extractor.sampleFlags
                    val trackIndex = extractor.sampleTrackIndex
                    // The extractor returns samples only from selected tracks, each of which was
                    // put into indexMap.
                    muxer.writeSampleData(indexMap[trackIndex]!!, dstBuf, bufferInfo)
                    // Moves to the next sample in time order across the selected tracks.
                    extractor.advance()
                }
            }
        }
    }

    @Throws(IOException::class)
    @ExcludeGenerated
    fun getMuxer(dstPath: String?): MediaMuxer {
        // Writes an MPEG-4 container; a null dstPath throws here.
        return MediaMuxer(dstPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    }

    @ExcludeGenerated
    fun getMediaMetadataRetriever(): MediaMetadataRetriever {
        return MediaMetadataRetriever()
    }

    @Throws(IOException::class)
    @ExcludeGenerated
    fun getFileInputStream(
        assetId: String?,
        fis: FileInputStream?,
        retrieverSrc: MediaMetadataRetriever,
        srcPath: String?
    ): FileInputStream? {
        // On API 29 and above the fis argument is replaced by a new stream; below that it is
        // returned unchanged.
        var inputStream = fis
        if (buildUtils.is29AndAbove()) {
            val assetUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                assetId
            )
            // The cast throws ClassCastException if the resolver returns another stream type;
            // startVideoTrimming catches it.
            inputStream = mContext.contentResolver.openInputStream(assetUri) as FileInputStream
            retrieverSrc.setDataSource(inputStream.fd)
        } else {
            // Below API 29 the retriever reads the file path directly and no stream is opened.
            retrieverSrc.setDataSource(srcPath)
        }
        return inputStream
    }

    @Throws(IOException::class)
    @ExcludeGenerated
    fun getFileInputStream(assetId: String?,
                           extractor: MediaExtractor,
                           srcPath: String?
    ): FileInputStream? {
        // Returns the stream opened on API 29 and above so the caller can close it after the
        // extractor is released; below that it returns null.
        var fis: FileInputStream? = null;
        if (buildUtils.is29AndAbove()) {
            val assetUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                assetId
            )
            fis = mContext.contentResolver.openInputStream(assetUri) as FileInputStream
            extractor.setDataSource(fis.fd)
        } else {
            extractor.setDataSource(srcPath!!)
        }

        return fis
    }

    /**
     * Factory methods like this one and getMuxer isolate construction of the Android media
     * objects.
     */
    @ExcludeGenerated
    fun getExtractor(): MediaExtractor {
        return MediaExtractor()
    }

    /**
     * Get the [MediaFormat] from video source URI.
     *
     * @param contentUri   The source video's content URI.
     * @return The MediaFormat for the transcoder. Null if there is no video track or no transcoding is needed.
     */
    @Throws(MediaSourceException::class)
    fun getVideoOutputFormat(contentUri: Uri): MediaFormat? {
        // Stays null when no track has a video MIME type.
        var outputVideoTrackFormat: MediaFormat? = null

        val mediaSource: MediaSource = MediaExtractorMediaSource(mContext, contentUri)
        // Only the first video track is considered, because the loop breaks after it.
        for (trackNumber in 0 until mediaSource.trackCount) {
            val currentTrackMediaFormat = mediaSource.getTrackFormat(trackNumber)

            val mimeType: String? = if (currentTrackMediaFormat.containsKey(MediaFormat.KEY_MIME)) {
                currentTrackMediaFormat.getString(MediaFormat.KEY_MIME)
            } else {
                null
            }

            // Tracks without a MIME type are skipped rather than failing the lookup.
            if (mimeType == null) {
                scLogger.logDebug("Mime type is null for track $trackNumber")
                continue
            }

            if (mimeType.startsWith("video")) {
                // The estimated source bitrate is passed on so the output never asks for more than
                // the source carries.
                outputVideoTrackFormat = createVideoOutputFormat(
                    currentTrackMediaFormat,
                    TranscoderUtils.estimateVideoTrackBitrate(mediaSource, trackNumber)
                )
                break
            }
        }

        // The source is released before returning.
        mediaSource.release()
        return outputVideoTrackFormat
    }

    /**
     * Create the [MediaFormat] for the transcoder.
     *
     * @param inputMediaFormat   The video track format of the source video.
     * @param bitrate            The required video bitrate of the transcoding result.
     * @return The MediaFormat for the transcoder. Null if the video is small enough to pass through.
     */
    fun createVideoOutputFormat(
        inputMediaFormat: MediaFormat,
        bitrate: Int
    ): MediaFormat? {
        // The longer input side is scaled to LONGER_LENGTH and the shorter side scaled by the same
        // ratio with integer division. The shorter input side decides pass-through.
        val inWidth = inputMediaFormat.getInteger(MediaFormat.KEY_WIDTH)
        val inHeight = inputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)

        // Output
        val inLength: Int
        val outWidth: Int
        val outHeight: Int
        var outLength: Int
        // Landscape or square: 1920x1080 gives 640 x (640*1080/1920) = 640x360; 1000x563 gives
        // 640x360 after truncating 360.32.
        if (inWidth >= inHeight) {
            outLength = LONGER_LENGTH
            inLength = inHeight
            outHeight = outLength * inHeight / inWidth
            outWidth = outLength
        } else {
            outLength = LONGER_LENGTH
            inLength = inWidth
            outWidth = outLength * inWidth / inHeight
            outHeight = outLength
        }

        // A shorter side of 480 or less passes through: 854x480 and 640x480 both return null and
        // are uploaded uncompressed.
        if (inLength <= SHORTER_LENGTH) {
            scLogger.logInfo("This video is less or equal to ${outLength}p, pass-through. (${inWidth}x${inHeight})")
            return null
        }

        val format = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight)
        // Bitrate is capped at 2,000,000 bit/s: an estimate of 8,000,000 becomes 2,000,000, while
        // 1,200,000 is kept.
        if (bitrate < 2000000) {
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        } else {
            format.setInteger(MediaFormat.KEY_BIT_RATE, 2000000)
        }

        // A key frame every 3 seconds at 30 frames per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        return format
    }


    /**
     * Compresses the video at the given path into the cache directory and continues with the upload
     *
     * @param path
     * @param assetId
     */
    private fun startCompressing(path: String, assetId: String?) {
        // A cancelled job stops here before any file is read or any URL requested.
        if (abortProcess) {
            scLogger.logDebug("Process cancelled")
            removeNotification()
            return
        }
        val cacheDir = mContext.cacheDir
        // mkdirs returns false both when the directory exists and when it could not be made; both
        // cases are logged as existing.
        val dirPath = cacheDir.mkdirs()
        if (dirPath) {
            scLogger.logInfo("Directory created: $cacheDir")
        } else {
            scLogger.logInfo("Directory already exists: $cacheDir")
        }
        // Output name from the current date-time, in the cache directory.
        val videoName = "VID-" + dateTimeUtils.getCurrentDateTime() + ".mp4"
        val destPath =  cacheDir.path + File.separator + videoName;


        val inputUri: Uri;
        // On API 29 and above, files outside the cache are read through a MediaStore content URI;
        // below that, a file URI is used.
        if (buildUtils.is29AndAbove()) {

            // Cache files, such as the trimmed copy from startVideoTrimming, are read through a
            // file URI.
            if (fileUtils.isCacheFile(File(path))) {
                inputUri = Uri.fromFile(File(path));
            } else if (assetId == null) {
                // If no content URI is found for the path, the file at path is uploaded
                // uncompressed.
                inputUri = getVideoContentUri(mContext, File(path)) ?: run {
                    // No content URI was found, so the original file is uploaded uncompressed with
                    // its own size.
                    onTransforCompletion(path, false, File(path).getSizeInB())
                    return
                }
            } else {
                // The asset id selects the row in MediaStore's external video table.
                inputUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    assetId
                )
            }
        } else {
            inputUri = Uri.fromFile(File(path));

        }
        // Size of the original file, used for the comparison below and for every uncompressed
        // fallback.
        val fileSize = File(path).getSizeInB();

        val mediaTransformer = MediaTransformer(mContext)
        try {
            // Progress granularity of 100 and no video filters.
            val transformationOptions: TransformationOptions = TransformationOptions.Builder()
                .setGranularity(100)
                .setVideoFilters(null)
                .build()
            val targetFormat = getVideoOutputFormat(inputUri)
            val requestId = fileUploaderModel.uniqueId
            // The listener receives this state object carrying the job's uniqueId as request id.
            val transformationState = TransformationState()
            transformationState.requestId = requestId
            // An estimate is made only when a target format exists, so null here means no video
            // track or a pass-through size.
            val fileSizeAfterCompression =
                targetFormat?.let { mediaTransformer.getEstimatedTargetVideoSize(inputUri, it,
                    null
                ) }
            scLogger.logInfo("size of result $fileSizeAfterCompression")
            // Without an estimate the original is uploaded uncompressed.
            if (fileSizeAfterCompression == null) {
                onTransforCompletion(path, false, fileSize)
                return;
            }
            // Example: original 10,000,000 bytes, estimate 9,700,000, difference 300,000 <
            // 524,288, so compression is skipped. Any gap of at least half a MiB, in either
            // direction, goes on to transform.
            val compressionRate: Long = fileSizeAfterCompression - fileSize;
            val isCompressed: Boolean = kotlin.math.abs(compressionRate) < HALF_MB;
            if (isCompressed) {
                onTransforCompletion(path, false, fileSize)
                return;
            }
            if (targetFormat != null) {
                    // Gives this thread a message loop for the transform. Looper.prepare throws if
                    // the thread already has one, which lands in the catch and uploads the
                    // original.
                    Looper.prepare()
                    mediaTransformer.transform(requestId, inputUri, destPath, targetFormat, null,
                        object : MediaTransformationListener(mContext, requestId, transformationState) {
                            override fun onCompleted(id: String, trackTransformationInfos: List<TrackTransformationInfo>?) {
                                super.onCompleted(id, trackTransformationInfos)
                                // The compressed file is uploaded; the size passed on is the
                                // estimate, not the measured output.
                                onTransforCompletion(destPath, true, fileSizeAfterCompression)
                                mediaTransformer.release()
                            }

                            override fun onError(id: String, cause: Throwable?, trackTransformationInfos: List<TrackTransformationInfo>?) {
                                super.onError(id, cause, trackTransformationInfos);
                                // A failed transform falls back to uploading the original file.
                                onTransforCompletion(path, false, fileSize)
                                mediaTransformer.release()
                            }
                        }, transformationOptions);
                    // Blocks this thread in the message loop; the finally block below runs only
                    // after the loop returns.
                    Looper.loop();
            } else {
                onTransforCompletion(path, false, fileSize)
                return;
            }

        } catch (e: Exception) {
            scLogger.logWarn(e)
            // Any exception, including from Looper.prepare or the estimate, falls back to
            // uploading the original.
            onTransforCompletion(path, false, fileSize)
            return;
        } finally {
            // Runs on every exit, including after a callback already released the transformer.
            mediaTransformer.release()
        }
    }

    /**
     * On compression completion call. Updates the video entries and requests their signed urls
     *
     * @param targetVideoPath   new path of file
     * @param isCompressSuccess true if compression success, false otherwise
     * @param fileSize          size of the file to upload in bytes
     */
    @ExcludeGenerated
    private fun onTransforCompletion(
        targetVideoPath: String,
        isCompressSuccess: Boolean, fileSize: Long) {

        // 419,430,400 bytes is 400 x 1024 x 1024. A larger file ends the job with an error
        // notification and UploadSizeExceedEvent, and nothing is uploaded.
        if (fileSize > 419430400L) {
            scLogger.logDebug("Stopping upload for $fileSize bytes allowed size 419430400");
            showErrorNotification("Error while uploading");
            BusProvider.getInstance().post(UploadSizeExceedEvent(fileUploaderModel.uniqueId));
            return;
        }

        // List updates and URL requests run as a heavyweight background task, off the thread that
        // finished compression.
        GarriVikBackgroundThread.runHeavyWeightTask {
            val fileUploaderList = fileUploaderModel.imageFilePathsList
            val totalTasks = ObjectHelper.getSize(fileUploaderList)
            if (totalTasks > 0) {
                for (progress in 0 until totalTasks) {
                    val filePaths = fileUploaderList!![progress]
                    if (filePaths.attachment != null) {
                        // Every video entry in the list gets the same targetVideoPath; other
                        // entries keep their path.
                        if (ObjectHelper.isExactlySame(
                                filePaths.attachment!!.attachmentType,
                                "video"
                            )
                        ) {
                            filePaths.url = targetVideoPath
                            // IS_NOT_HAVING_SIGNED_URL lets a later verifyAndResume pass request
                            // the URL again if this round is interrupted.
                            filePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                            filePaths.attachment!!.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                            filePaths.isCompressSuccess = isCompressSuccess
                            filePaths.isTrimCompleted = true
                        }
                    }

                    // A progress notification is shown only when manager is non-null.
                    if (manager != null) {
                        showProgressNotification(
                            mContext.getString(R.string.state_completed)
                        );
                    }

                    // A signed URL is requested for every entry, video or not, unless the job was
                    // cancelled.
                    if (!abortProcess) {
                        getSignedUrlForAttachment(filePaths)
                    }

                }
            }
        }
    }

    /**
     * After success full transcoding, new request will be sent to get signed url for the file
     *
     * @param imageFilePath File which need to be uploaded
     */
    private fun getSignedUrlForAttachment(imageFilePath: ImageFilePaths) {

        // Cancellation removes the notification and requests nothing.
        if (abortProcess) {
            scLogger.logDebug("Process cancelled")
            removeNotification();
            return
        }
        scLogger.logInfo("Signed url not present, getting signed url")
        // Offline: posts a retry event and an error notification and returns, leaving the entry's
        // state unchanged for a later retry.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            scLogger.logDebug("Attachment : Pausing upload | No Network")
            BusProvider.getInstance().post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId, true,
                    null
                )
            )
            showErrorNotification("Network disconnected", false)
            return
        }
        // The same isCompressSuccess flag later picks the upload method, so each entry is uploaded
        // to the URL kind it received: plain for uncompressed, no-transcode with a thumbnail for
        // compressed.
        if (!imageFilePath.isCompressSuccess) {
            // Only the file name, not the full path, is sent with the attachment id, which the
            // callback uses to find the entry.
            AttachmentService.getInstance().fetchSignedUrl(
                File(imageFilePath.url).name,
                imageFilePath.attachment?.id,
                onApiHelper
            )
        } else {
            AttachmentService.getInstance().fetchNoTranscodeSignedUrl(
                File(imageFilePath.url).name,
                imageFilePath.attachment?.id,
                onNoTranscodeVideoApiHelper
            )
        }
        // The "getting info" notification is shown after the request has been issued.
        showProgressNotification(
            mContext.getString(R.string.state_getting_info),
            100,
            0, null, true
        )
    }

    /**
     * Uploads the file to its signed url
     *
     * @param imageFilePaths model which contains the data
     * @param imageFilePathsListSize total tasks size
     * @param position position of current task
     * @return true if upload success, false otherwise
     */
    private fun uploadFileToBucket(imageFilePaths: ImageFilePaths,
                                   imageFilePathsListSize: Int,
                                   position: Int): Boolean {
        // A cancelled job returns false, so verifyAndResume sends no scan request.
        if (abortProcess) {
            scLogger.logDebug("Process cancelled");
            removeNotification();
            return false;
        }
        // Uncompressed files go through the plain signed URL route; compressed ones through the
        // no-transcode route with a thumbnail.
        return if (!imageFilePaths.isCompressSuccess) {
            uploadFileToSignedV2(imageFilePaths, imageFilePathsListSize, position)
        } else {
            uploadFileToSignedV3(imageFilePaths, imageFilePathsListSize, position)
        }
    }

    /**
     * Marks the file as uploaded and adds its attachment to the model, or kills the connection on failure
     */
    @ExcludeGenerated
    private fun onFileUploadSuccess(
        isFileUploadSuccess: Boolean,
        imageFilePaths: ImageFilePaths,
        multipartUtility: MultipartUtility) {

        // On success both file and thumbnail states become IS_UPLOADED, on the entry and on its
        // attachment.
        if (isFileUploadSuccess) {
            imageFilePaths.fileState = IAttachmentState.IS_UPLOADED
            imageFilePaths.thumbnailFileState = IAttachmentState.IS_UPLOADED
            imageFilePaths.attachment?.fileState = IAttachmentState.IS_UPLOADED
            imageFilePaths.attachment?.thumbnailFileState = IAttachmentState.IS_UPLOADED
            showProgressNotification(mContext.getString(R.string.state_creating_post));
            // isUploaded lets verifyAndResume mark the entry scanned instead of uploading it
            // again.
            imageFilePaths.isUploaded = true
            try {
                if (imageFilePaths.attachment != null) {
                    val attachment = imageFilePaths.attachment
                    attachment!!.attachmentType = imageFilePaths.attachment!!.attachmentType
                    // A null list is replaced by a new one. Every successful call appends, with no
                    // check for an attachment already in the list.
                    var attachmentList: MutableList<Attachment>? =
                        fileUploaderModel.attachmentList as MutableList<Attachment>?;
                    if (attachmentList == null) {
                        attachmentList = ArrayList<Attachment>();
                    }
                    attachmentList.add(attachment);
                    fileUploaderModel.attachmentList = attachmentList;
                }
            } catch (e: java.lang.Exception) {
                // Failures while adding to the list, such as a failed cast, are logged and do not
                // change the returned result.
                scLogger.logError(e)
            }
        } else {
            scLogger.logInfo("killing connection on invalid response")
            // On a failed upload the connection is closed and the entry keeps its previous state.
            multipartUtility.killConnectionOnInvalidResponse()
        }
    }

    /**
     * After success full signed url generation, task will be called from here with the signed url and video path
     *
     * @param imageFilePaths model which contains the data
     * @param imageFilePathsListSize total tasks size
     * @param position position of current task
     * @return true if upload success, false otherwise
     */
    @ExcludeGenerated
    private fun uploadFileToSignedV2(imageFilePaths: ImageFilePaths, imageFilePathsListSize: Int, position: Int): Boolean {
        try {
            // Uploads only the video file to its put URL, with onApiHelper passed in for progress
            // and cancellation.
            val multipart = MultipartUtility()
            scLogger.logInfo("uploading to : " + imageFilePaths.signedUrl)
            scLogger.logInfo("uploading file : " + imageFilePaths.url)
            showProgressNotification(
                mContext.getString(R.string.state_video_uploading),
                100
            )
            // The returned flag decides both the state update in onFileUploadSuccess and whether
            // verifyAndResume sends a scan request.
            val isFileUploadSuccess =
                multipart.multipartPutUtility(imageFilePaths.signedUrl, File(imageFilePaths.url),
                    fileUploaderModel.uniqueId, imageFilePathsListSize,
                    position, onApiHelper, imageFilePaths)
            scLogger.logInfo("isFileUploadSuccess: $isFileUploadSuccess")
            onFileUploadSuccess(isFileUploadSuccess, imageFilePaths, multipart)
            return isFileUploadSuccess
        } catch (exp: IOException) {
            // An IOException pauses the job: a retry event and an error notification are posted,
            // and false prevents the scan request. Other exceptions propagate.
            scLogger.logDebug("Upload : Pausing upload | Exception occurred " + exp.message)
            BusProvider.getInstance().post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId, true,
                    mContext.getString(R.string.request_fail_upload)
                )
            )
            scLogger.logError(exp)
            showErrorNotification()
            return false
        }
    }

    /**
     * With no transcode
     *
     * @param imageFilePaths model which contains the data
     * @param imageFilePathsListSize total tasks size
     * @param position position of current task
     * @return true if upload success, false otherwise
     */
    @ExcludeGenerated
    private fun uploadFileToSignedV3(
        imageFilePaths: ImageFilePaths,
        imageFilePathsListSize: Int,
        position: Int): Boolean {
        try {
                // Uploads a thumbnail, then the video, each to its own put URL.
                val multipart = MultipartUtility()
                scLogger.logInfo("uploading to : " + imageFilePaths.signedUrl)
                scLogger.logInfo("uploading thumbnail to : " + imageFilePaths.thumbnailSignedUrl)
                scLogger.logInfo("uploading file : " + imageFilePaths.url)
                showProgressNotification(
                    mContext.getString(R.string.state_video_uploading),
                    100
                )
                val thumbnailPath: String?;
                // The thumbnail is taken from the MediaStore content URI string on API 29 and
                // above, and from the file path below that.
                if (buildUtils.is29AndAbove()) {
                    val assetId = MediaStore
                        .Video
                        .Media
                        .EXTERNAL_CONTENT_URI.let {
                            Uri.withAppendedPath(
                                it, imageFilePaths.attachment?.assetId
                            )
                        }
                        .toString();
                    thumbnailPath = fileUtils.getThumbnailForVideo(assetId);
                } else {
                    thumbnailPath = fileUtils.getThumbnailForVideo(imageFilePaths.url!!);
                }
                // The thumbnail upload's result is not read; only the video upload below decides
                // the returned value.
                multipart.multipartPutUtilityWithNoProgress(imageFilePaths.thumbnailSignedUrl, File(thumbnailPath),
                    fileUploaderModel.uniqueId, imageFilePathsListSize,
                    position, onNoTranscodeVideoApiHelper, imageFilePaths)
                // The video upload reports through onNoTranscodeVideoApiHelper, the same callback
                // that supplied its URLs.
                val isFileUploadSuccess =
                    multipart.multipartPutUtility(imageFilePaths.signedUrl, File(imageFilePaths.url!!),
                        fileUploaderModel.uniqueId, imageFilePathsListSize,
                        position, onNoTranscodeVideoApiHelper, imageFilePaths)
                scLogger.logInfo("isFileUploadSuccess: $isFileUploadSuccess")
                onFileUploadSuccess(isFileUploadSuccess, imageFilePaths, multipart)
                return isFileUploadSuccess
        } catch (exp: IOException) {
            // Same pause handling as uploadFileToSignedV2: retry event, error notification, and
            // false.
            scLogger.logDebug("Upload : Pausing upload | Exception occurred " + exp.message)
            BusProvider.getInstance().post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId, true,
                    mContext.getString(R.string.request_fail_upload)
                )
            )
            scLogger.logError(exp)
            showErrorNotification()
            return false
        }
    }

    /**
     * Target length in pixels for the longer side of a transcoded video.
     */
    private val LONGER_LENGTH = 640
    /**
     * Videos whose shorter side is at or below this many pixels pass through without transcoding.
     */
    private val SHORTER_LENGTH = 480
    /**
     * 1,048,576 bytes, used when no selected track reports a maximum input size.
     */
    private val DEFAULT_BUFFER_SIZE = 1 * 1024 * 1024
    /**
     * 524,288 bytes; estimated savings smaller than this skip compression.
     */
    private val HALF_MB: Double = (1024 * 512).toDouble()
}
