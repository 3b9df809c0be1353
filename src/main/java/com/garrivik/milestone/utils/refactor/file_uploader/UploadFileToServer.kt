/*
 * Uploads or deletes the files listed in one FileUploaderModel and, when every upload works, hands
 * the model on to send its follow-up request. Construction registers the instance on the Otto bus
 * and starts init on a background thread. init picks a path by fileUploadType: type 3 uploads each
 * file with a bearer token to its own uploadUrl, type 4 deletes each file, and any other type
 * posts each file as a multipart form and collects the returned attachments into the model. The
 * isRunning flag lets only one pass run at a time. Socket-connected and InitUploadEvent bus events
 * call init again, and a new pass resumes from the files not yet marked uploaded.
 */
package com.garrivik.milestone.utils.refactor.file_uploader

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.InitUploadEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploadTypeFactory
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadFileToServer(fileUploaderModel: FileUploaderModel) {
    /**
     * Works as the progress record. Each ImageFilePaths entry and attachmentList are changed in
     * place during a pass, and saveOfflineRequest writes the whole model back to storage.
     */
    var fileUploaderModel: FileUploaderModel = fileUploaderModel
    /**
     * Like post and chat, this is refreshed from the database after each file on the default path,
     * except for type 2. chat is looked up only when no post is found.
     */
    private var originalPost: Post? = null
    private var post: Post? = null
    private var chat: Chats? = null
    /**
     * Starts as null, so the first connected event does not rerun init. Only a connect that
     * follows a disconnect, or another non-connect action, does.
     */
    private var prevSocketStatus: String? = null
    /**
     * Set by init's compareAndSet and cleared in a finally block on every path, so a failing pass
     * still releases it.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * Fetched from BusProvider on each access rather than stored.
     */
    val busProvider: Bus
        get() = BusProvider.getInstance()

    /**
     * Registration comes before the first pass starts, so socket and init events posted during
     * that pass already reach this instance.
     */
    init {
        registerBusEvent()
        runOnBackground { init() }
    }

    fun init() {
        // If a pass is already running, the call returns at once. A restart request that arrives
        // mid-pass is dropped, not queued.
        if (!isRunning.compareAndSet(false, true)) return
        Logger.d("fileUploaderModel: " + this.fileUploaderModel)
        when (fileUploaderModel.fileUploadType) {
            // Types 3 and 4 run synchronously on the calling thread. The flag is cleared when they
            // return or throw.
            3 -> try { uploadPendingZendeskFiles() } finally { isRunning.set(false) }
            4 -> try { deleteZendeskFiles() } finally { isRunning.set(false) }
            else -> {
                SCLogsManager.getSCLogger().logInfo("non-video contents only")
                // The default path returns from init as soon as the coroutine is launched. The
                // flag stays set until uploadPendingFiles finishes on the IO dispatcher, so new
                // passes are blocked until then.
                CoroutineScope(Dispatchers.IO).launch {
                    try { uploadPendingFiles() } finally { isRunning.set(false) }
                }
            }
        }
    }

    private fun runOnBackground(runnable: Runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable)
    }

    /**
     * Uploads each pending file in list order, checks after each file that its owner still exists,
     * and persists progress. Then it either sends the follow-up request or posts a retry event.
     */
    @ExcludeGenerated
    suspend fun uploadPendingFiles() {
        // Stays true only while no file fails; a later success does not reset it
        var isFileUploadSuccess = true
        Logger.d("uploadPendingFiles")
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        // A null or empty list unregisters and returns. No reference is cleared and no event is
        // posted.
        if (imageFilePathsList.isNullOrEmpty()) {
            unRegisterBusEvent()
            return
        }
        val imageFilePathsListSize = imageFilePathsList.size
        for (i in 0 until imageFilePathsListSize) {
            val imageFilePaths = imageFilePathsList[i]
            // Files already marked are skipped on a resumed pass, but position still counts from
            // the full list. For example, the third of five files is sent as position 3 even when
            // the first two are skipped.
            if (imageFilePaths.isUploaded) {
                continue
            }
            val isUploaded = uploadFileToServer(imageFilePaths, imageFilePathsListSize, i + 1)
            SCLogsManager.getSCLogger().logInfo("isFileUploadSuccess: $isUploaded")
            val requestId = fileUploaderModel.uniqueId
            // For every type except 2, the pass looks up the owning post or chat by uniqueId after
            // each upload. If the owner is gone, the pass stops.
            if (fileUploaderModel.fileUploadType != 2) {
                val activityPostsRepository = ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance)
                post = activityPostsRepository.getPostFromDb(requestId)
                originalPost = activityPostsRepository.getPostFromOriginalPostDb(requestId)
                // When both the post and the original post exist, the loop stops only if no
                // offline request is stored under the post's id.
                if (originalPost != null && post != null) {
                    val offlineRequest = OfflineRequestRepository.instance.getOfflineRequestByRequestId(post!!.id)
                    if (offlineRequest == null
                            && OfflineRequestRepository.instance.getOfflineRequestByRequestId(post!!.id) == null) {
                        isFileUploadSuccess = false
                        break
                    }
                } else {
                    if (post == null) {
                        chat = ChatRepository.instance.getChatFromDb(requestId)
                    }
                    if (post == null && chat == null) {
                        // Neither the post nor the chat exists locally any more
                        isFileUploadSuccess = false
                        break
                    }
                }
            }

            // A file is marked uploaded and the model re-saved only when the upload returned true
            // and a post or chat is known, or when the type is 2.
            if (isUploaded && (post != null || chat != null || fileUploaderModel.fileUploadType == 2)) {
                imageFilePaths.isUploaded = true
                saveOfflineRequest()
            } else {
                // With the network up, a failed file only marks the pass as failed and the loop
                // moves to the next file. With the network down, every request is cleared and the
                // method returns, so the bus registration and the FileUploadManager reference are
                // left in place and no retry event is posted.
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    SCLogsManager.getSCLogger().logInfo("failed to upload image - object info $fileUploaderModel")
                    isFileUploadSuccess = false
                }
                else{
                    FileUploadUtils.getInstance().clearAllRequest()
                    return
                }
            }
        }
        // Reached after the loop completes or breaks early, whatever the outcome.
        FileUploadManager.getInstance().nullifyReferenceForId(fileUploaderModel.uniqueId)
        if (isFileUploadSuccess) {
            busProvider.post(DisableCancelUpload(fileUploaderModel.uniqueId))
            try {
                // Every attachment must have the IS_SCANNED_SUCCESS state before the follow-up
                // request is sent. If getSize gives 0, the loop is skipped and the request is
                // sent.
                val size = ObjectHelper.getSize(fileUploaderModel.attachmentList)
                var allFileState = true
                for (index in 0 until size) {
                    val attachment = fileUploaderModel.attachmentList!![index]
                    if (attachment.fileState != IAttachmentState.IS_SCANNED_SUCCESS) {
                        allFileState = false
                        break
                    }
                }
                if (allFileState) {
                    SCLogsManager.getSCLogger().logInfo("Creating post create request for post type: " + fileUploaderModel.fileUploadType)
                    // The factory chooses the request sender by the same fileUploadType that chose
                    // the path in init.
                    FileUploadTypeFactory.getInstance().getFileUploadType(fileUploaderModel.fileUploadType).sendRequest(fileUploaderModel)
                } else {
                    SCLogsManager.getSCLogger().logInfo("File state all scan not complete, not sending post create")
                }
            } catch (e: Exception) {
                SCLogsManager.getSCLogger().logError(e)
            }
        } else {
            // Any failed or abandoned file ends here. The request is removed and
            // ShowRetryUploadPost is posted with true, which is the same flag the disconnect
            // handler sends when it pauses.
            SCLogsManager.getSCLogger().logWarn("Few files din't upload due to some error, do retry")
            FileUploadUtils.getInstance().removeRequest(fileUploaderModel.uniqueId)
            SCLogsManager.getSCLogger().logDebug("UploadFileToServer : Pausing upload | Some error")
            busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
        }

        unRegisterBusEvent()
    }

    /**
     * Sends one file as a multipart form and returns true only for status 200 with a success
     * response carrying an attachment. On that path the attachment is appended to the model and
     * the ImageFilePaths entry is pointed at it.
     */
    @ExcludeGenerated
    fun uploadFileToServer(imageFilePaths: ImageFilePaths, imageFilePathsListSize: Int, position: Int): Boolean {
        SCLogsManager.getSCLogger().logDebug("Uploading " + imageFilePaths.url)
        val uploadFile = File(imageFilePaths.url!!)
        val fileUploadUtils = FileUploadUtils.getInstance()
        // The getter builds a new MultipartUtility on each access, so each file gets its own
        // instance.
        val multipart: MultipartUtility = multipartUtility
        try {
            multipart.multipartPostUtility("https://uploads.example/v2/upload", "UTF-8")

            // Images are sent with compress false and videos with compress true. A file that is
            // neither gets no compress field.
            if (FileUtils.instance.isValidImageFile(imageFilePaths.url)) {
                multipart.addFormField("compress", "false")
            }
            else if (FileUtils.instance.isValidVideoFile(imageFilePaths.url)) {
                multipart.addFormField("compress", "true" )

            }
            val channelId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            multipart.addFormField("userId", UserRepository.instance.currentUserId)
            multipart.addFormField("channelId", channelId)
            multipart.addFilePart("fileUpload", uploadFile, fileUploaderModel.uniqueId, imageFilePathsListSize, position, null, imageFilePaths)
            if (multipart.uploadResponseCode == 200) {
                val responseFromServer = multipart.getResponseMessage()
                val fileUploadResponseModel = fileUploadUtils.getFileUploadModelFromResponse(responseFromServer)
                if (ObjectHelper.isNotEmpty(fileUploadResponseModel) && fileUploadResponseModel.success && fileUploadResponseModel.attachment != null) {
                    val attachment: Attachment? = fileUploadResponseModel.attachment
                    if (attachment != null) {
                        attachment.uploadFileType = imageFilePaths.uploadFileType
                        SCLogsManager.getSCLogger().logInfo("Attachment uploaded", attachment)
                        // A null list is replaced by a new one, and the result is stored back on
                        // the model.
                        var attachmentList = fileUploaderModel.attachmentList as MutableList<Attachment>?
                        if (attachmentList == null) {
                            attachmentList = ArrayList()
                        }
                        // A missing height or width becomes an empty string. attachmentType below
                        // is handled the same way.
                        attachment.setHeight((if (imageFilePaths.height != null) imageFilePaths.height else "").toString())
                        attachment.setWidth((if (imageFilePaths.width != null) imageFilePaths.width else "").toString())
                        attachment.attachmentType = (if (imageFilePaths.attachment?.attachmentType != null
                                ) imageFilePaths.attachment?.attachmentType else "").toString()
                        attachmentList.add(attachment)
                        fileUploaderModel.attachmentList = attachmentList
                        // After this, url holds the server's attachment URL instead of the local
                        // path, and fileState records that the entry has no signed URL yet.
                        imageFilePaths.url = attachment.attachmentUrl
                        imageFilePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
                        imageFilePaths.attachment = attachment
                        return true
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("Image upload is success but attachment is null. responseFromServer $responseFromServer")
                }
            } else {
                // A non-200 status returns false after the connection is killed.
                multipart.killConnectionOnInvalidResponse()
            }
        } catch (e: IOException) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
        return false
    }

    /**
     * A failure is logged and swallowed, so registering never throws out of the constructor.
     */
    private fun registerBusEvent() {
        try {
            busProvider.register(this)
            Logger.d("register bus success")
        } catch (e: Exception) {
            Logger.d("register bus failed")
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Failures are swallowed here too, so repeated unregistering only logs a warning.
     */
    private fun unRegisterBusEvent() {
        try {
            busProvider.unregister(this)
            Logger.d("unregister bus success")
        } catch (e: Exception) {
            Logger.d("unregister bus failed")
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Connected posts ShowRetryUploadPost with false and may restart the pass. Disconnected or any
     * other action marks the socket NOT_CONNECTED and, for disconnect, posts the event with true.
     */
    @Subscribe
    fun onSocketStatus(socketConnectionEvent: SocketConnectionEvent) {
        println(socketConnectionEvent.action)
        when (socketConnectionEvent.action) {
            SocketConnectionEvent.ACTION_SOCKET_CONNECTED -> {
                Logger.d("on connected $prevSocketStatus")
                SCLogsManager.getSCLogger().logDebug("UploadFileToServer : Resuming upload | Socket connected")
                busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, false, null))
                runOnBackground {
                    // prevSocketStatus becomes CONNECTED only after init returns, which on the
                    // default path happens right after the coroutine is launched.
                    if (ObjectHelper.isSame(prevSocketStatus, NOT_CONNECTED)) {
                        init()
                        prevSocketStatus = CONNECTED
                    }
                }
            }
            SocketConnectionEvent.ACTION_SOCKET_DISCONNECTED -> {
                prevSocketStatus = NOT_CONNECTED
                SCLogsManager.getSCLogger().logDebug("UploadFileToServer : Pausing upload | Socket disconnected")
                busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
            }
            else -> prevSocketStatus = NOT_CONNECTED
        }
    }

    /**
     * The event's content is ignored and it may be null. If a pass is already running, isRunning
     * drops this call.
     */
    @Subscribe
    fun onInitFired(event: InitUploadEvent?) {
        GarriVikBackgroundThread.runHeavyWeightTask { init() }
    }

    /**
     * Read from preferences on each access and used as the bearer token for the type 3 and type 4
     * calls.
     */
    @get:ExcludeGenerated
    val appToken: String
        get() = PreferenceManager.getAppToken()

    @get:ExcludeGenerated
    val multipartUtility: MultipartUtility
        get() = MultipartUtility()

    /**
     * Replaces the stored request body with the model's current JSON, which keeps uploaded marks
     * and the attachment list across restarts. If no offline request exists for uniqueId, nothing
     * is saved.
     */
    @ExcludeGenerated
    suspend fun saveOfflineRequest() {
        val recordUUID = fileUploaderModel.uniqueId
        val offlineRequest = OfflineRequestRepository.instance.getOfflineRequestByRequestId(recordUUID)
        if (offlineRequest != null) {
            offlineRequest.request = JsonParseUtils.gsonBuilder.toJson(fileUploaderModel)
            OfflineRequestRepository.instance.storeOfflineRequest(offlineRequest)
        } else {
            SCLogsManager.getSCLogger().logDebug("Offline request does not exists for id $recordUUID")
        }
    }

    /**
     * Returns the file's isUploaded flag rather than the raw call result. If deleting the offline
     * request throws after a successful upload, the flag is already true, so true is still
     * returned and no retry is posted.
     */
    private fun uploadFileToZendesk(imageFilePaths: ImageFilePaths, imageFilePathsListSize: Int, index: Int): Boolean {
        var isFileUploadSuccess = false
        try {
            var multipart: MultipartUtility = multipartUtility
            SCLogsManager.getSCLogger().logInfo("uploading to : " + imageFilePaths.uploadUrl)
            SCLogsManager.getSCLogger().logInfo("uploading file : " + imageFilePaths.url)
            isFileUploadSuccess = performMultipartPostUtilitywithAuthorisation(multipart, imageFilePaths, imageFilePathsListSize, index, "Bearer " + appToken)
            SCLogsManager.getSCLogger().logInfo("isFileUploadSuccess: $isFileUploadSuccess")
            if (isFileUploadSuccess) {
                imageFilePaths.isUploaded = true
                OfflineRequestRepository.instance.deleteOfflineRequest(fileUploaderModel.uniqueId)
            } else {
                SCLogsManager.getSCLogger().logInfo("killing connection on invalid response")
                imageFilePaths.isUploaded = false
                multipart.killConnectionOnInvalidResponse()
                // A failed file unregisters this instance, so later socket or init events no
                // longer reach it.
                unRegisterBusEvent()
            }
            if (!imageFilePaths.isUploaded) {
                SCLogsManager.getSCLogger().logDebug("UploadFileToServer : Pausing upload | Some error")
                busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
            }
            isFileUploadSuccess = imageFilePaths.isUploaded
        } catch (e: Exception) {
            Logger.e(e)
            SCLogsManager.getSCLogger().logError(e)
            if (!imageFilePaths.isUploaded) {
                SCLogsManager.getSCLogger().logDebug("UploadFileToServer : Pausing upload | Some error")
                busProvider.post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true, null))
            }
            isFileUploadSuccess = imageFilePaths.isUploaded
        }
        return isFileUploadSuccess
    }

    @ExcludeGenerated
    @Throws(IOException::class)
    fun performMultipartPostUtilitywithAuthorisation(multipart: MultipartUtility, imageFilePaths: ImageFilePaths, imageFilePathsListSize: Int, position: Int, header: String): Boolean {
        // Sends the local file at url to the entry's own uploadUrl with its uploadKey and the
        // given Authorization header value.
        return multipart.multipartPostUtilitywithAuthorisation(imageFilePaths.uploadUrl, File(imageFilePaths.url!!), fileUploaderModel.uniqueId, imageFilePathsListSize, position, header, imageFilePaths.uploadKey, imageFilePaths)
    }

    /**
     * Runs on the caller's thread through init. A failed file does not stop the loop, so later
     * files are still tried. Each success removes the request and offline record under the same
     * uniqueId.
     */
    private fun uploadPendingZendeskFiles() {
        Logger.d("uploadPendingZendeskFiles")
        var isFileUploadSuccess: Boolean
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (ObjectHelper.isNotEmpty(imageFilePathsList)) {
            val imageFilePathsListSize = imageFilePathsList!!.size
            var imageFilePaths: ImageFilePaths
            for (i in 0 until imageFilePathsListSize) {
                imageFilePaths = imageFilePathsList[i]
                if (!imageFilePaths.isUploaded) {
                    isFileUploadSuccess = uploadFileToZendesk(imageFilePaths, imageFilePathsListSize, i + 1)
                    if (isFileUploadSuccess) {
                        FileUploadUtils.getInstance().removeRequest(fileUploaderModel.uniqueId)
                        OfflineRequestRepository.instance.deleteOfflineRequest(fileUploaderModel.uniqueId)
                        SCLogsManager.getSCLogger().logInfo(imageFilePaths.url + " isFileUploadSuccess: " + true)
                    }
                }
            }
        }
        // A file left unsent keeps this instance registered, so the user's retry can restart it.
        if (imageFilePathsList.orEmpty().all { it.isUploaded }) unRegisterBusEvent()
    }

    /**
     * One MultipartUtility and one header serve every delete. Entries already marked isDeleted are
     * skipped, but nothing here sets that mark.
     */
    private fun deleteZendeskFiles() {
        Logger.d("deleteZendeskFiles")
        val multipart: MultipartUtility = multipartUtility
        val header: String = "Bearer " + appToken
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        if (imageFilePathsList != null && !imageFilePathsList.isEmpty()) {
            val imageFilePathsListSize = imageFilePathsList.size
            for (i in 0 until imageFilePathsListSize) {
                val imageFilePaths = imageFilePathsList[i]
                if (imageFilePaths.isDeleted) {
                    continue
                }
                // An IOException for one file is logged and the loop goes on to the next file. The
                // bus is unregistered whatever the outcome.
                try {
                    val isFileDeleteSuccess = performMulpartDelete(multipart, imageFilePaths, header)
                    if (isFileDeleteSuccess) {
                        FileUploadUtils.getInstance().removeRequest(fileUploaderModel.uniqueId)
                        OfflineRequestRepository.instance.deleteOfflineRequest(fileUploaderModel.uniqueId)
                        Logger.d(imageFilePaths.url + " isFileDeleteSuccess: " + true)
                        SCLogsManager.getSCLogger().logInfo(imageFilePaths.url + " isFileDeleteSuccess: " + true)
                    }
                } catch (e: IOException) {
                    SCLogsManager.getSCLogger().logError(imageFilePaths.url + " isFileDeleteSuccess: errored" + e.message)
                    Logger.e(imageFilePaths.url + " isFileDeleteSuccess: errored" + e.message)
                }
            }
        }
        unRegisterBusEvent()
    }

    @ExcludeGenerated
    @Throws(IOException::class)
    fun performMulpartDelete(multipart: MultipartUtility, imageFilePaths: ImageFilePaths, header: String): Boolean {
        // Sends the entry's deleteUrl and serverResponseData along with the header and uniqueId.
        return multipart.multipartDeleteUtility(imageFilePaths.deleteUrl, imageFilePaths.serverResponseData, header, fileUploaderModel.uniqueId)
    }

    /**
     * The socket status values that onSocketStatus stores and compares with ObjectHelper.isSame.
     */
    companion object {
        private const val CONNECTED = "CONNECTED"
        private const val NOT_CONNECTED = "NOT_CONNECTED"
    }
}
