/*
 * Uploads one local image as a multipart POST on a heavy-weight background thread and reports the
 * outcome to the file listener held by SCHelperDelegate. start rejects empty paths, and
 * uploadFileToServer rejects network uris and oversized files. It then sends the file with the
 * user and spot ids and parses the response into an upload model. On a good model the image's
 * pixel size is read locally, written into the returned attachment and passed to success as JSON;
 * every failure goes through handleError. Call init before start so the notification named by
 * notificationId can be cancelled.
 */
package com.garrivik.milestone.service

import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.net.Uri
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.plugins.SCHelperDelegate
import org.bson.types.ObjectId
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection

class ImageUploader(val notificationId: Int)
{
    /**
     * This stays null until init is called; while it is null, cancelling the notification is
     * skipped but the listener callbacks still fire.
     */
    private var manager: NotificationManager? = null

    fun init(manager: NotificationManager)
    {
        this.manager = manager
        SCLogsManager.getSCLogger().logInfo("initialization done")
    }

    /**
     * An empty path fails at once on the caller's thread; otherwise the upload, with all its
     * network and file I/O, runs as a background task and the listener is called from that thread.
     */
    fun start(filePath: String)
    {
        if (ObjectHelper.isEmpty(filePath))
        {
            handleError("Unable to process image. File path is empty")
            return
        }
        GarriVikBackgroundThread.runHeavyWeightTask { uploadFileToServer(filePath) }
    }

    /**
     * Returns true only after success has been sent to the listener. Each false result is preceded
     * by a failure callback, except when an exception other than IOException escapes.
     */
    private fun uploadFileToServer(filePath: String): Boolean
    {
        SCLogsManager.getSCLogger().logDebug("Uploading $filePath")

        var isSuccess = false
        // Skip network uris, they are already uploaded. There is no local image to make an
        // attachment from, so the listener is told of a failure.
        val isNetworkUri: Boolean = NetworkUtils.getInstance().isNetworkUri(Uri.parse(filePath))

        if (isNetworkUri)
        {
            SCLogsManager.getSCLogger().logDebug("Skipping network uri upload")
            handleError("Unable to process image. File path is not a local file")
            return isSuccess
        }
        val fileToUpload = File(filePath)

        //Check if the file size upload limit is exceeded
        if (!isFileSizeValid(filePath))
        {
            return isSuccess
        }

        val uploadUtils = FileUploadUtils.getInstance()
        val multipart = MultipartUtility()

        try
        {
            // The request is opened with UTF-8 as the charset. The form fields then carry
            // compress=false, the current user id and the spot id cached in
            // SpotHomeUtilsMemoryCache.
            multipart.multipartPostUtility("https://uploads.example/v2/upload", "UTF-8")
            multipart.addFormField("compress", "false")
            val spotId = SpotHomeUtilsMemoryCache.getInstance()
                    .currentSpotId
            multipart.addFormField("userId", UserRepository.instance.currentUserId)
            multipart.addFormField("channelId", spotId)
            // The part's file name is a freshly generated ObjectId, so each upload gets a new name
            // unrelated to the local file name.
            multipart.addFilePart("fileUpload", fileToUpload, ObjectId().toString(), 1, 1, null, null)
            // Any status other than 200, for example 201 or 413, counts as a failure: the
            // connection is dropped and the code is put in the message, as in "Error code 413".
            val responseCode = multipart.uploadResponseCode
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                multipart.killConnectionOnInvalidResponse()
                handleError("Error while uploading. Error code $responseCode")
                return isSuccess
            }
            // The options are filled as a side effect of the decode below, and only outHeight and
            // outWidth are read later. The attachment's size therefore comes from whichever decode
            // fills them.
            val bmpFactoryOptions = BitmapFactory.Options()
            var responseFromServer = multipart.responseMessage
            val imageUploadModel = uploadUtils.getFileUploadModelFromResponse(responseFromServer)
            // The branches are checked in order. A successful model with an attachment wins, then
            // a model carrying an error, and anything else, such as an empty model, falls to the
            // last branch.
            when
            {
                ObjectHelper.isNotEmpty(imageUploadModel)
                        && imageUploadModel.success
                        && imageUploadModel.attachment != null ->
                {

                    try
                    {
                        // The whole file is decoded only to learn its dimensions. If reading by
                        // path throws, the image is decoded again through a read-only descriptor
                        // from the content resolver. A null uri or descriptor leaves the size
                        // unset.
                        BitmapFactory.decodeFile(filePath, bmpFactoryOptions)
                    } catch (exception: Exception)
                    {
                        // Fall back to reading the image bounds through a content uri
                        val fileFromPath = File(filePath)
                        val fileUri = FileUtils.instance.getFileUri(fileFromPath, null)
                        if (fileUri != null)
                        {
                            val fileDescriptor = AppHolder.getContext().contentResolver.openFileDescriptor(fileUri, "r")
                            // use closes the descriptor after decoding, even when decoding throws.
                            fileDescriptor.use { descriptor ->
                                if (descriptor != null)
                                {
                                    BitmapFactory.decodeFileDescriptor(
                                            descriptor.fileDescriptor, null, bmpFactoryOptions
                                    )
                                }
                            }
                        }
                    }
                    val attachment = imageUploadModel.attachment

                    attachment?.let {
                        // Width and height are stored as strings: a 1920 by 1080 image gives
                        // height "1080" and width "1920".
                        attachment.setHeight(bmpFactoryOptions.outHeight.toString())
                        attachment.setWidth(bmpFactoryOptions.outWidth.toString())
                        attachment.attachmentType = "image"
                        SCLogsManager.getSCLogger().logInfo("Attachment uploaded", attachment)
                        // Success also needs a non-empty attachmentUrl. Only then is success
                        // reported to the listener and isSuccess set.
                        if (!ObjectHelper.isEmpty(attachment) && !ObjectHelper.isEmpty(attachment.attachmentUrl))
                        {
                            val attachmentJson = JsonParseUtils.getGson().toJson(attachment)

                            // The progress notification is cancelled before success is reported,
                            // the same order handleError uses for failures.
                            manager?.cancel(notificationId)
                            SCHelperDelegate.getFileListener?.success(attachmentJson)
                            isSuccess = true
                        }
                        else
                        {
                            handleError("Error while uploading. Attachment url is empty")
                        }
                    }
                }

                // This branch is reached when the model is non-empty but unsuccessful or without
                // an attachment, and it carries an error. A null error message is joined into the
                // text as "null".
                ObjectHelper.isNotEmpty(imageUploadModel) && imageUploadModel.error != null ->
                {
                    val error = imageUploadModel.error
                    error?.let {
                        handleError("Error while uploading " + error.message)
                    }
                    return isSuccess
                }

                else ->
                {
                    // The raw server response is both logged and passed to the listener as the
                    // failure message.
                    SCLogsManager.getSCLogger()
                            .logInfo("Image upload is success but attachment is null. responseFromServer $responseFromServer")
                    handleError("Response from server $responseFromServer")
                    return isSuccess
                }
            }
        } catch (exception: IOException)
        {
            // Only IOException is caught here. Its message may be null, and it then appears as
            // "null" in the text passed on.
            SCLogsManager.getSCLogger().logWarn(exception)
            handleError("Error while uploading: " + exception.message)
        }
        return isSuccess
    }

    /**
     * File.length() returns 0 for a file that does not exist, so only existing files over the
     * limit are rejected here. A file of exactly MAX_SIZE bytes is still allowed.
     */
    private fun isFileSizeValid(filePath: String): Boolean
    {
        //Checking the file upload size limit
        val fileSize = File(filePath).length()
        if (fileSize > MAX_SIZE)
        {
            SCLogsManager.getSCLogger().logDebug("Stopping upload for $fileSize bytes allowed size $MAX_SIZE")
            handleError("Error while uploading, Maximum 400MB allowed")
            return false
        }
        return true
    }

    /**
     * Cancels the notification when init supplied a manager, then sends the failure to the
     * listener if one is registered. A null message is replaced by the default text.
     */
    private fun handleError(errorMessage: String?)
    {
        manager?.cancel(notificationId)
        SCHelperDelegate.getFileListener?.failure(errorMessage ?: "Error while processing video")
    }

    /**
     * MAX_SIZE is 50 * 1024 * 1024 * 8 = 419,430,400 bytes, which is 400 MiB, and the product fits
     * within Int's maximum of about 2.1 billion.
     */
    companion object
    {
        // 400MB limit for upload
        const val MAX_SIZE =
                50 * 1024 * 1024 * 8
    }
}
