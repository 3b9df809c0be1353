/*
 * Coordinates a single pending upload: it shows its progress notification, polls a remote virus
 * scan for each attachment and, once every scan has finished, either sends the create or edit
 * request or reports a retry. Subclasses drive the upload itself through verifyAndResume, and init
 * must be called first so that notifications and completion callbacks have somewhere to go. Scan
 * results come in through onAttachmentScanResponseEvent, which updates the file states held in
 * fileUploaderModel. It then calls checkScanStatus, which decides between requestCreateOrEditPost
 * and showErrorNotification. Every exit path ends in removeNotification, which hands the outcome
 * to the OnHelperComplete callback.
 */
package com.garrivik.milestone.service.helper

import android.app.NotificationManager
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.os.HandlerCompat

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.attachment.AttachmentService
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnAttachmentScanFailResponseEvent
import com.garrivik.milestone.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.events.OnAttachmentScanSuccessResponseEvent
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper.isEmpty
import com.garrivik.milestone.utils.ObjectHelper.isExactlySame
import com.garrivik.milestone.utils.ObjectHelper.isNotEmpty
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadManager
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploadTypeFactory
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// File states: 0 = not required, 306 = scan in progress, 307 = scan success, 308 = scan failed
@ExcludeGenerated
abstract class UploadHelper(val fileUploaderModel: FileUploaderModel,
                            @field:LogField
                            val notificationId: Int,
                            val scope: CoroutineScope,
                            val scLogger: SCLogsManager) {

  companion object {
    const val PROCESS_CANCELLED = "Process cancelled"
    /**
     * Not read anywhere in this class; FIVE_SECONDS is the delay between scan status polls.
     */
    const val MAX_SIZE = 400 * 1024 * 1024 // 400MB
    private const val FIVE_SECONDS = 5000L
  }

  @LogField
  var groupChatId: String? = null

  @LogField
  var channelId: String? = null

  @LogField
  var postType: String? = null

  @LogField
  var isRunning = false

  @LogField
  var abortProcess = false

  @LogField
  var errored = false

  /**
   * Stays null until init runs; the ?. calls below then quietly skip the notification work.
   */
  protected var manager: NotificationManager? = null

  protected var builder: NotificationCompat.Builder? = null

  /**
   * Called from removeNotification on every finish path, whether success, error or cancel.
   */
  private var onHelperComplete: OnHelperComplete? = null

  /**
   * Set once requestCreateOrEditPost has started, so later scan responses cannot send the post a
   * second time.
   */
  private var isRequestSent = false
  /**
   * Built on the main looper, so delayed scan polls run on the main thread. Each one is tagged
   * with its bucket key, which lets a single bucket's pending poll be cancelled.
   */
  private val timerHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
  }

  /**
   * Supplied by the subclass to carry on the actual upload; it is entered only through
   * resumeProcess.
   */
  abstract fun verifyAndResume()

  /**
   * Sets the notification manager, builder and completion callback
   */
  fun init(manager: NotificationManager, builder: NotificationCompat.Builder, onHelperComplete: OnHelperComplete) {
    // Must happen before any notification method; otherwise manager and builder are null and
    // notify or cancel does nothing.
    this.manager = manager
    this.builder = builder
    this.onHelperComplete = onHelperComplete
    scLogger.logInfo("initialization done")
  }

  /**
   * resume upload
   */
  fun resumeProcess() {
    scLogger.logInfo("resuming process... isRunning $isRunning")
    // Keeps a second resume from starting a parallel run. showErrorNotification clears isRunning,
    // so a failed helper can be resumed again.
    if (!isRunning) {
      isRunning = true
      verifyAndResume()
    }
  }

  /**
   * re-check attachments whose scan is still in progress
   */
  fun checkScanProcess() {
    scLogger.logInfo("check scan process... isRunning $isRunning")
    checkScanAndResume()
  }

  /**
   * Marks the process as cancelled
   */
  fun cancelProcess() {
    scLogger.logDebug("cancel order received")
    // Only read by requestCreateOrEditPost, showProgressNotification and showErrorNotification,
    // which then just remove the notification.
    abortProcess = true
  }

  /**
   * mark resource as errored
   */
  private fun setErrorProcess() {
    scLogger.logDebug("helper is having error")
    errored = true
  }

  private fun checkScanAndResume() {
    // Gathers the main file buckets that are still waiting on a scan and sends them in one batched
    // request. Thumbnails are not re-polled here, and a null fileNameBucket on such an entry
    // throws.
    if (isNotEmpty(fileUploaderModel.imageFilePathsList)) {
      val scanIds = ArrayList<String>()
      fileUploaderModel.imageFilePathsList?.forEach { imageFilePaths ->
        if (imageFilePaths.fileState == IAttachmentState.IS_SCAN_REQ_SENT) {
          scLogger.logDebug("${imageFilePaths.attachment?.fileName} scan req was sent. status still in progrees. checking again")
          scanIds.add(imageFilePaths.fileNameBucket!!)
        }
      }
      if (isNotEmpty(scanIds)) {
        sendMultipleScanRequest(scanIds)
      }
    }
  }

  fun onAttachmentScanResponseEvent(event: OnAttachmentScanSuccessResponseEvent) {
    if (!isEmpty(event.responses)) {
      event.responses.forEach { bucket ->
        // handle success response
        scLogger.logDebug("received: success ${bucket.status}")
        fileUploaderModel.imageFilePathsList?.takeIf { it.isNotEmpty() }?.let { imageFilePathsList ->
          //check thumbnail
          imageFilePathsList.firstOrNull { it.thumbnailFileNameBucket == bucket.key }?.apply {
            // An unknown status leaves the states unchanged, but the snapshot URL below is still
            // overwritten with bucket.url.
            when (bucket.status) {
              "SCAN_COMPLETE" -> {
                thumbnailFileState = IAttachmentState.IS_SCANNED_SUCCESS
                attachment?.thumbnailFileState = IAttachmentState.IS_SCANNED_SUCCESS
                // when scan is success remove pending request
                thumbnailFileNameBucket?.let { timerHandler.removeCallbacksAndMessages(it) }
              }
              "IN_PROGRESS", "PENDING" -> {
                thumbnailFileState = IAttachmentState.IS_SCAN_REQ_SENT
                attachment?.thumbnailFileState = IAttachmentState.IS_SCAN_REQ_SENT
                // status still in progress so call send request again after 5 secs
                scheduleSendScanRequest(thumbnailFileNameBucket!!)
              }
              "FAILED" -> {
                thumbnailFileState = IAttachmentState.IS_SCANNED_FAILED
                attachment?.thumbnailFileState = IAttachmentState.IS_SCANNED_FAILED
              }
              else -> {}
            }
            attachment?.snapshotUrl = bucket.url
          }
          //check original media
          imageFilePathsList.firstOrNull { it.fileNameBucket == bucket.key }?.apply {
            when (bucket.status) {
              "SCAN_COMPLETE" -> {
                attachment?.fileState = IAttachmentState.IS_SCANNED_SUCCESS
                fileState = IAttachmentState.IS_SCANNED_SUCCESS
                // scan is finished, let's remove from pref
                PreferenceManager.removeFromScanPostIds(fileUploaderModel.uniqueId)
              }
              "IN_PROGRESS", "PENDING" -> {
                // status still in progress so call send request again after 5 secs
                scheduleSendScanRequest(fileNameBucket!!)
                fileState = IAttachmentState.IS_SCAN_REQ_SENT
                attachment?.fileState = IAttachmentState.IS_SCAN_REQ_SENT
                // scan is still pending, let's store in pref for later reference
                PreferenceManager.addToScanPostIds(fileUploaderModel.uniqueId)
              }
              "FAILED" -> {
                attachment?.fileState = IAttachmentState.IS_SCANNED_FAILED
                fileState = IAttachmentState.IS_SCANNED_FAILED
                // scan is finished, let's remove from pref
                PreferenceManager.removeFromScanPostIds(fileUploaderModel.uniqueId)
              }
              else -> {}
            }
            attachment?.attachmentUrl = bucket.url
            // Expects the attachment, its attachmentUrl and its snapshotUrl to be non-null at this
            // point; a null in any of them throws NullPointerException.
            BusProvider.getInstance().post(OnAttachmentScanStatusUpdateEvent(fileUploaderModel.uniqueId,
              (attachment)!!.id, fileState, thumbnailFileState, attachment?.attachmentUrl!!, (attachment?.snapshotUrl)!!))
          }
        }
      }
      // Runs once after all buckets in the event are applied, and only when the event held at
      // least one response.
      checkScanStatus()
    }
  }

  fun checkScanStatus() {
    // An errored helper, or one that has already sent its request, ignores further scan results.
    if(!errored && !isRequestSent){
      if(areAllScanResponseReceived()){
        scLogger.logDebug("all attachment are scanned")
        // For example, an image scanned successfully together with a video whose main file passed
        // but whose thumbnail failed counts as all received but not all successful. That leads to
        // the retry event and the error notification.
        if(areAllAttachmentScannedSuccessfully()){
          scLogger.logDebug("inside areAllAttachmentScannedSuccessfully all attachment are successful")
          isRequestSent = true
          requestCreateOrEditPost()
        } else { // if any file is problematic
          scLogger.logDebug("inside NOT equal areAllAttachmentScannedSuccessfully there is atleast one attachment whose scan is failed")
          BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true,
            AppHolder.getContext().getString(R.string.scan_error)))
          showErrorNotification()
        }
      }
    }
  }

  @Subscribe
  fun onAttachmentScanFailResponse(onAttachmentScanFailResponseEvent: OnAttachmentScanFailResponseEvent) {
    // Failure events are only logged; no file state changes here.
    scLogger.logDebug("received: fail ")
  }

  /**
   * for video it has two attachments to scan
   *
   */
  protected fun sendScanRequest(imageFilePath: ImageFilePaths) {
    // A video with a thumbnail gets two separate scan calls, the thumbnail first. Both states are
    // set to scan-requested right after each call, before any reply arrives.
    if(isNotEmpty(imageFilePath.thumbnailFileNameBucket)){
      AttachmentService.getInstance().hitScanRequest(mutableListOf(imageFilePath.thumbnailFileNameBucket!!))
      imageFilePath.thumbnailFileState = IAttachmentState.IS_SCAN_REQ_SENT
      imageFilePath.attachment?.thumbnailFileState = IAttachmentState.IS_SCAN_REQ_SENT
    }
    AttachmentService.getInstance().hitScanRequest(mutableListOf(imageFilePath.fileNameBucket!!))
    imageFilePath.fileState = IAttachmentState.IS_SCAN_REQ_SENT
    imageFilePath.attachment?.fileState = IAttachmentState.IS_SCAN_REQ_SENT
  }

  /**
   * Only re-queries the status; the file states are left alone until the response event arrives.
   */
  protected fun sendPollScanRequest(path: String) {
    AttachmentService.getInstance().hitScanRequest(mutableListOf(path))
  }

  private fun scheduleSendScanRequest(fileNameBucket: String) {
    // The fileNameBucket token is what lets removeCallbacksAndMessages(thumbnailFileNameBucket)
    // cancel this poll.
    HandlerCompat.postDelayed(timerHandler, object : Runnable {
      override fun run() {
        sendPollScanRequest(fileNameBucket)
        timerHandler.removeCallbacksAndMessages(this)
      }
    }, fileNameBucket, FIVE_SECONDS)
  }

  private fun sendMultipleScanRequest(fileArray: List<String>) {
    AttachmentService.getInstance().hitScanRequest(fileArray)
  }

  /**
   * Attachments whose fileState is 0 are skipped. A video's thumbnail counts only when its
   * compression succeeded. An empty or null list returns true.
   */
  private fun areAllAttachmentScannedSuccessfully():Boolean {
    var isAllAttachmentSuccess = true
    if(isNotEmpty(fileUploaderModel.imageFilePathsList)) {
      val imageFilePathsList = fileUploaderModel.imageFilePathsList
      imageFilePathsList?.forEach {
        if (it.fileState != 0) {
          isAllAttachmentSuccess = isAllAttachmentSuccess && it.fileState == IAttachmentState.IS_SCANNED_SUCCESS
          if (isExactlySame(it.attachment?.attachmentType, "video") && it.isCompressSuccess) {
            isAllAttachmentSuccess = isAllAttachmentSuccess && (it.thumbnailFileState == IAttachmentState.IS_SCANNED_SUCCESS)
          }
        }
      }
    }
    return isAllAttachmentSuccess
  }

  /**
   * Unlike the success check, the video thumbnail test here runs even when fileState is 0. An
   * empty list returns true, so checkScanStatus proceeds straight to the request.
   */
  private fun areAllScanResponseReceived():Boolean {
    var isAllResponseReceived = true
    if(isNotEmpty(fileUploaderModel.imageFilePathsList)) {
      val imageFilePathsList = fileUploaderModel.imageFilePathsList
      imageFilePathsList?.forEach {
        if (it.fileState != 0) {
          isAllResponseReceived = isAllResponseReceived && (it.fileState == IAttachmentState.IS_SCANNED_SUCCESS || it.fileState == IAttachmentState.IS_SCANNED_FAILED)
        }
        if (isExactlySame(it.attachment?.attachmentType, "video") && it.isCompressSuccess) {
          isAllResponseReceived = isAllResponseReceived && (it.thumbnailFileState == IAttachmentState.IS_SCANNED_SUCCESS || it.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED)
        }
      }
    }
    return isAllResponseReceived
  }

  /**
   * True when every attachment with a non-zero fileState has either a signed URL or is already
   * uploaded. An empty list also gives true.
   */
  protected fun areAllSignedUrlObtained():Boolean{
    var allSignedUrlObtained = true
    if(isNotEmpty(fileUploaderModel.imageFilePathsList)) {
      val imageFilePathsList = fileUploaderModel.imageFilePathsList
      imageFilePathsList?.forEach {
        if (it.fileState != 0) {
          allSignedUrlObtained = allSignedUrlObtained && (isNotEmpty(it.signedUrl) || it.isUploaded)
        }
      }
    }
    return allSignedUrlObtained
  }

  /**
   * request edit or create post
   */
  private fun requestCreateOrEditPost() {
    if (abortProcess) {
      scLogger.logDebug(PROCESS_CANCELLED)
      removeNotification()
      return
    }
    // The database lookups run on an IO dispatcher, and the notification and bus work that follows
    // switches back to Main.
    CoroutineScope(Dispatchers.IO).launch {
      var post: Post? = null
      var chat: Chats? = null
      var shouldSendRequestOnSocket = true
      // upload types 2 and 5 need no post or chat entry in the db
      if (fileUploaderModel.fileUploadType != 2 && fileUploaderModel.fileUploadType != 5) {
        // Looks for a post with the upload's uniqueId first and falls back to a chat only when no
        // post exists.
        post = ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance).getPostFromDb(fileUploaderModel.uniqueId)
        if (post == null) {
          chat = ChatRepository.instance.getChatFromDb(fileUploaderModel.uniqueId)
        }
        if (post == null && chat == null) {
          shouldSendRequestOnSocket = false
          scLogger.logDebug("0setting shouldSendRequestOnSocket as $shouldSendRequestOnSocket")
        }
      }
      withContext(Dispatchers.Main) {
        // Repeats the earlier check on Main, where it can branch on connectivity. While offline,
        // every queued upload request is cleared, not just this one.
        if (post == null && chat == null && fileUploaderModel.fileUploadType != 5 && fileUploaderModel.fileUploadType != 2) {
          shouldSendRequestOnSocket = false
          scLogger.logDebug("2setting shouldSendRequestOnSocket as $shouldSendRequestOnSocket")
          if (NetworkUtils.getInstance().isNetworkConnected) {
            scLogger.logInfo("failed to upload image - object info $fileUploaderModel")
          } else {
            FileUploadUtils.getInstance().clearAllRequest()
          }
        }
        // Releases the manager's reference for this id before either branch runs, so it happens on
        // both success and failure.
        FileUploadManager.getInstance().nullifyReferenceForId(fileUploaderModel.uniqueId)
        scLogger.logDebug("value of shouldSendRequestOnSocket is $shouldSendRequestOnSocket")
        if(shouldSendRequestOnSocket) {
          // Tells listeners the upload can no longer be cancelled before the request goes out. The
          // notification is then removed with isComplete true.
          BusProvider.getInstance().post(DisableCancelUpload(fileUploaderModel.uniqueId))
          try {
            scLogger.logDebug("send create post request")
            removeNotification(true);
            //object must not be null at this point
            FileUploadTypeFactory.getInstance()
              .getFileUploadType(fileUploaderModel.fileUploadType)
              .sendRequest(fileUploaderModel)
          } catch (e: Exception) {
            scLogger.logError(e)
            showErrorNotification()
          }
        } else {
          scLogger.logWarn("Few files din't upload due to some error, do retry")
          // Drops the stored request for this id and asks the UI to offer a retry with a failure
          // message.
          FileUploadUtils.getInstance().removeRequest(fileUploaderModel.uniqueId)
          scLogger.logDebug("Upload : Pausing upload | Unable to process")
          BusProvider.getInstance().post(ShowRetryUploadPost(fileUploaderModel.uniqueId, true,  AppHolder.getContext().getString(R.string.request_fail_upload)))
          showErrorNotification()
        }
      }
    }
  }

  /**
   * Does nothing when offline or cancelled. An empty title keeps the previous one, while an empty
   * text clears it. For example, showProgressNotification("Uploading", 100, 40) shows a 40 of 100
   * bar and no content text.
   */
  fun showProgressNotification(contentTitle: String, total: Int = 0, progress: Int = 0, contentText: String? = "", indeterminate: Boolean = false) {
    if (abortProcess) {
      scLogger.logDebug(PROCESS_CANCELLED)
      removeNotification()
      return
    }
    if (!NetworkUtils.getInstance().isNetworkConnected) return

    builder?.apply {
      setProgress(total, progress, indeterminate)
    }
    if (!isEmpty(contentTitle)) {
      builder?.apply {
        setContentTitle(contentTitle)
      }
    }
    if (!isEmpty(contentText)) {
      builder?.apply {
        setContentText(contentText)
      }
    } else {
      builder?.apply {
        setContentText(null)
      }
    }
    manager?.notify(notificationId, builder?.build())
  }

  /**
   * Clears isRunning and marks the helper errored, which stops checkScanStatus from acting again.
   * When internetAvailable is true, the real connectivity is passed to the callback in its place;
   * false is passed through as it is.
   */
  fun showErrorNotification(contentTitle: String = "Some error occurred", internetAvailable: Boolean = true) {
    isRunning = false
    setErrorProcess()
    scLogger.logDebug("Failed with message: $contentTitle")
    if (abortProcess) {
      scLogger.logDebug(PROCESS_CANCELLED)
      removeNotification()
      return
    }
    removeNotification(internetAvailable = if (internetAvailable) NetworkUtils.getInstance().isNetworkConnected else internetAvailable)
  }

  /**
   * Always cancels the notification and reports to the callback, with isComplete true only on the
   * path that sends the request.
   */
  fun removeNotification(isComplete: Boolean = false, internetAvailable: Boolean = true) {
    scLogger.logDebug("manager: $manager notification id: $notificationId")
    manager?.cancel(notificationId)
    scLogger.logDebug("i m cancelled $notificationId")
    onHelperComplete?.onComplete(notificationId, isComplete, internetAvailable)
  }
}
