/*
 * Uploads the attachment files of one FileUploaderModel, with each step chosen by each entry's
 * fileState. verifyAndResume walks imageFilePathsList inside a coroutine. Entries without a signed
 * URL cause URL requests through AttachmentService, with apiHelper as the callback. When the last
 * URL arrives, onAttachmentUrl calls verifyAndResume again, and that pass uploads each
 * IS_NOT_UPLOADED entry with MultipartUtility and then sends its scan request. The callback and
 * the coroutine both mutate the same model entries, and abortProcess is checked before requests
 * and uploads, while notifications and bus events report progress, errors and retries.
 */
package com.garrivik.milestone.service.helper

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.attachment.AttachmentService
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.FileExtensionNotSupported
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.AttachmentSignedUrl
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Joins a file name and a fresh UUID into a reqId in getSignedUrlForAttachment; onAttachmentUrl
 * cuts the reqId at the separator's first occurrence to get the file name back, so "a.png" plus
 * separator plus uuid gives "a.png".
 */
private const val UUID_SEPARATOR: String = "---...---"

@ExcludeGenerated
class AttachmentUploaderHelper(
    fileUploaderModel: FileUploaderModel,
    notificationId: Int,
    scope: CoroutineScope,
    scLogger: SCLogsManager
) : UploadHelper(fileUploaderModel, notificationId, scope, scLogger) {

    /**
     * One callback object is handed both to AttachmentService for signed-URL answers and to
     * MultipartUtility for progress and cancellation, so both paths read the same abortProcess
     * flag and write into the same fileUploaderModel entries.
     */
    private val apiHelper = object : OnAttachmentApiHelper {

        override fun isCancelled(): Boolean {
            // Lets the uploader poll for cancellation by reading the abortProcess flag inherited
            // from UploadHelper.
            return abortProcess
        }

        override fun uploadProgress(uploadProgressToServer: UploadProgressToServer) {
            // Progress is shown against a maximum of 100, so percent is expected to lie in 0..100.
            showProgressNotification(
                AppHolder.getContext().getString(com.belvelor.common.R.string.state_attachment_uploading),
                100,
                uploadProgressToServer.percent
            )
        }

        // Fills in the first entry whose file name matches the reqId prefix and that has no signed
        // URL yet. Two files with the same name therefore get URLs one at a time. Answers are parsed
        // on a thread pool, so one answer at a time fills its entry and checks the set.
        @Synchronized
        override fun onAttachmentUrl(signedUrl: AttachmentSignedUrl, reqId: String) {
            Logger.d("received: reqId: $reqId | url: ${signedUrl.signedUrl}")
            // Read before this answer fills its entry, so the check at the end can tell whether
            // this particular answer is the one that completes the set.
            val allObtainedBefore = areAllSignedUrlObtained()
            val imageFilePaths = fileUploaderModel.imageFilePathsList
            if (!ObjectHelper.isEmpty(imageFilePaths)) {
                val index = reqId.indexOf(UUID_SEPARATOR)
                val fileName = reqId.substring(0, index)
                // Matches on the bare file name rather than the full path, and skips entries that
                // already hold a URL.
                val imageData = imageFilePaths!!.find { path ->
                    File(path.url).name == fileName && ObjectHelper.isEmpty(path.signedUrl)
                }
                imageData?.let {
                    imageData.signedUrl = signedUrl.signedUrl
                    imageData.fileNameBucket = signedUrl.key
                    imageData.attachment?.attachmentUrl = signedUrl.url
                    imageData.attachment?.fileName = signedUrl.displayName!!
                    // Setting both the entry and its attachment to IS_NOT_UPLOADED is what makes
                    // the next verifyAndResume pass upload this file.
                    imageData.fileState = IAttachmentState.IS_NOT_UPLOADED
                    imageData.attachment?.fileState = IAttachmentState.IS_NOT_UPLOADED
                }
            }
            // Only the answer that completes the set resumes the flow; one that matched no entry or
            // came after the set was complete starts no second pass.
            if (!allObtainedBefore && areAllSignedUrlObtained()) {
                verifyAndResume()
            }
        }

        override fun onError(code: Int, message: String) {
            Logger.d("received: error: $message")
            showErrorNotification(message)
            // Every error shows the error notification; only this code additionally posts
            // FileExtensionNotSupported for the model's uniqueId.
            if (code == 11083) {
                BusProvider.getInstance().post(
                    FileExtensionNotSupported(fileUploaderModel.uniqueId)
                )
            }
        }
    }

    override fun verifyAndResume() {
        // The whole pass runs in one coroutine launched in the supplied scope, and entries are
        // handled one after another, so uploads happen in list order.
        scope.launch {
            if (ObjectHelper.isNotEmpty(fileUploaderModel.imageFilePathsList)) {
                // Counts from 1 because it is incremented before each entry is handled; with three
                // entries, the second is uploaded with size 3 and position 2.
                var filePosition = 0
                fileUploaderModel.imageFilePathsList!!.forEach { imageFilePaths ->
                    filePosition++
                    when (imageFilePaths.fileState) {
                        // At the first entry in this state, the pass requests URLs for every entry
                        // lacking one and then ends. Entries after it are not uploaded until
                        // onAttachmentUrl completes the set and calls verifyAndResume again.
                        IAttachmentState.IS_NOT_HAVING_SIGNED_URL -> {
                            scLogger.logDebug(imageFilePaths.attachment?.fileName + " is not having signed url")
                            fileUploaderModel.imageFilePathsList!!.forEach { innerPaths ->
                                if (ObjectHelper.isEmpty(innerPaths.signedUrl)
                                    && innerPaths.fileState != 0
                                ) {
                                    // Entries already flagged isUploaded get no URL request; they
                                    // are marked IS_SCANNED_SUCCESS directly, and checkScanStatus
                                    // is called once for each of them.
                                    if (innerPaths.isUploaded) {
                                        scLogger.logDebug("${imageFilePaths.attachment?.fileName} is a gif type image. No need to upload the Gif for Scan.")
                                        innerPaths.fileState = IAttachmentState.IS_SCANNED_SUCCESS
                                        innerPaths.attachment?.fileState = IAttachmentState.IS_SCANNED_SUCCESS
                                        checkScanStatus()
                                    } else {
                                        getSignedUrlForAttachment(innerPaths)
                                    }
                                }
                            }
                            // Ends the launched coroutine, not just the forEach lambda.
                            return@launch
                        }
                        IAttachmentState.IS_NOT_UPLOADED -> {
                            scLogger.logDebug(imageFilePaths.attachment?.fileName + " is not uploaded")
                            // A scan request follows only a successful upload; on false, no scan
                            // request is sent and the loop moves on to the next entry.
                            if (uploadFileToSignedV4(
                                    imageFilePaths, fileUploaderModel.imageFilePathsList!!.size, filePosition
                                )
                            ) {
                                scLogger.logDebug(imageFilePaths.attachment?.fileName + " is uploaded")
                                sendScanRequest(imageFilePaths)
                            }
                        }
                        IAttachmentState.IS_SCAN_REQ_SENT -> {
                            scLogger.logDebug(imageFilePaths.attachment?.fileName + " scan req sent")
                            // An entry whose scan request was sent earlier gets it sent again on
                            // every pass.
                            sendScanRequest(imageFilePaths)
                        }
                        else -> {
                            scLogger.logDebug(imageFilePaths.attachment?.fileName + " invalid")
                        }
                    }
                }
            }
        }
    }

    private fun getSignedUrlForAttachment(imageFilePath: ImageFilePaths) {
        // Checked before any network call, so a cancelled run removes the notification and
        // requests nothing.
        if (abortProcess) {
            scLogger.logDebug("Process cancelled")
            removeNotification()
            return
        }
        scLogger.logInfo("Signed url not present, getting signed url")
        // Without a connection no URL is requested; instead a retry event for this model's
        // uniqueId is posted and an error notification is shown.
        if (!NetworkUtils.getInstance().isNetworkConnected) {
            scLogger.logDebug("Attachment : Pausing upload | No Network")
            BusProvider.getInstance().post(
                ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null)
            )
            showErrorNotification("Network disconnected", false)
        } else {
            val imageFile = File(imageFilePath.url)
            AttachmentService.getInstance().fetchAttachmentSignedUrl(
                imageFile.name,
                imageFile.name + UUID_SEPARATOR + StringUtils.getInstance().uuid,
                apiHelper
            )
            // Shown once the request call returns; the answer arrives later through
            // apiHelper.onAttachmentUrl or onError.
            showProgressNotification(
                AppHolder.getContext().getString(com.belvelor.common.R.string.state_getting_info),
                100,
                0,
                null,
                true
            )
        }
    }

    /**
     * Returns true only when MultipartUtility reports success; cancellation, an unsuccessful
     * upload and an IOException all return false.
     */
    private fun uploadFileToSignedV4(
        imageFilePaths: ImageFilePaths,
        imageFilePathsListSize: Int,
        position: Int
    ): Boolean {
        if (abortProcess) {
            scLogger.logDebug("Process cancelled")
            removeNotification()
            return false
        }
        try {
            // A new MultipartUtility is created for each file, and killConnectionOnInvalidResponse
            // below is called on that same instance.
            val multipartUploadUtility = MultipartUtility()
            scLogger.logInfo("uploading to : ${imageFilePaths.signedUrl}")
            scLogger.logInfo("uploading file : ${imageFilePaths.url}")

            // Update Notification
            showProgressNotification(
                AppHolder.getContext().getString(com.belvelor.common.R.string.state_attachment_uploading),
                100
            )

            // While Uploading Files, this is a blocking call - will be returning when file is completely uploaded or failed to upload
            val isFileUploadSuccess = multipartUploadUtility.multipartPutUtility(
                imageFilePaths.signedUrl,
                File(imageFilePaths.url),
                fileUploaderModel.uniqueId,
                imageFilePathsListSize,
                position,
                apiHelper,
                imageFilePaths
            )

            scLogger.logInfo("isFileUploadSuccess: $isFileUploadSuccess")
            if (isFileUploadSuccess) {
                // Marks both the entry and its attachment, so a later verifyAndResume pass falls
                // into the else branch and only logs the file.
                imageFilePaths.fileState = IAttachmentState.IS_UPLOADED
                imageFilePaths.attachment?.fileState = IAttachmentState.IS_UPLOADED
                try {
                    imageFilePaths.attachment?.let {
                        it.attachmentType = imageFilePaths.attachment!!.attachmentType
                        // The stored list is cast to a mutable list, and a new ArrayList is used
                        // when it is null; each successful upload appends its attachment and
                        // writes the list back.
                        var attachments = fileUploaderModel.attachmentList as MutableList<Attachment>?
                        if (attachments == null) {
                            attachments = ArrayList()
                        }
                        attachments.add(it)
                        fileUploaderModel.attachmentList = attachments
                    }
                } catch (e: Exception) {
                    // A failure while recording the attachment is only logged; the upload still
                    // counts as successful.
                    scLogger.logError(e)
                }
            } else {
                scLogger.logInfo("killing connection on invalid response")
                multipartUploadUtility.killConnectionOnInvalidResponse()
            }
            return isFileUploadSuccess
        } catch (e: IOException) {
            scLogger.logDebug("Upload : Pausing upload | Exception occurred ${e.message}")
            BusProvider.getInstance().post(
                ShowRetryUploadPost(
                    fileUploaderModel.uniqueId,
                    true,
                    AppHolder.getContext().getString(com.belvelor.common.R.string.request_fail_upload)
                )
            )
            scLogger.logError(e)
            showErrorNotification()
        }
        return false
    }
}
