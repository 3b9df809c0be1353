/*
 * Runs attachment and video uploads as a started service. Each ACTION_START_UPLOAD intent posts a
 * progress notification, stores an offline request, and wraps the FileUploaderModel in an
 * AttachmentUploaderHelper or VideoUploaderHelper kept in uploadHelpers. That list is the state
 * every path shares. Stop, resume and scan-check intents find a helper by the model's uniqueId,
 * while cancel broadcasts and helper completion callbacks find it by notification id and go
 * through stopUpload. Network and socket events from the bus show every helper as paused, and scan
 * results are passed to each helper. When stopUpload leaves the list empty the service stops
 * itself; otherwise it resumes the first helper that has not errored.
 */
package com.garrivik.milestone.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.IBinder
import android.os.Parcelable

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnAttachmentScanSuccessResponseEvent
import com.garrivik.milestone.events.OnPostUploadCancelledEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.repository.GroupPostsRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.service.helper.AttachmentUploaderHelper
import com.garrivik.milestone.service.helper.OnHelperComplete
import com.garrivik.milestone.service.helper.UploadHelper
import com.garrivik.milestone.service.helper.VideoUploaderHelper
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.squareup.otto.Subscribe
import com.belvelor.common.R

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UploadAttachmentService : Service() {
    /**
     * Created in onCreate for ACTION_UPLOAD_SERVICE local broadcasts and kept so onDestroy can
     * unregister the same instance.
     */
    private var cancelActionReceiver: BroadcastReceiver? = null

    /**
     * A SupervisorJob, so a failing child coroutine does not cancel its siblings in scope;
     * onDestroy cancels it, which cancels everything launched through scope.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Assigned in onCreate and passed to VideoUploaderHelper; Android runs onCreate before any
     * onStartCommand, so it is set by the time startVideoUpload reads it.
     */
    private lateinit var mContext: Context

    /**
     * IO scope handed to every helper and tied to job. The coroutines in startUpload and
     * handleUploadCancel use their own CoroutineScope(Dispatchers.IO) instances instead, so
     * job.cancel() does not cancel them.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Ordered queue of active uploads. Resume and scan-check move the chosen helper to index 0,
     * and the start and resume-next loops pick the first entry that has not errored.
     * CopyOnWriteArrayList iterators work on a snapshot, so bus callbacks and background work can
     * loop over it while other paths add or remove entries; a helper removed mid-loop is still
     * visited.
     */
    private val uploadHelpers: MutableList<UploadHelper> = CopyOnWriteArrayList()

    /**
     * Started-only service; returning null means clients cannot bind to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Dispatches on intent.action. A null intent, which the system can deliver when it restarts a
     * sticky service, an empty action, or an unknown action does nothing but return START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SCLogsManager.getSCLogger().logDebug("intent: $intent : flags : $flags : startId : $startId")
        if (intent != null && !ObjectHelper.isEmpty(intent.action)) {
            SCLogsManager.getSCLogger().logDebug("action: " + intent.action)
            when (intent.action) {
                ACTION_START_UPLOAD -> startUpload(intent)
                ACTION_STOP_UPLOAD -> {
                    val postId = intent.getStringExtra(EXTRA_POST_ID)
                    // Size is read once; the loop returns on its first match, so the list is not
                    // changed under it before that point.
                    val maxHelpers = uploadHelpers.size
                    SCLogsManager.getSCLogger().logDebug("Active upload helpers: $maxHelpers")
                    for (i in 0 until maxHelpers) {
                        val videoUploaderHelper = uploadHelpers[i]
                        // Matches on the model's uniqueId, the same value startUpload puts in the
                        // cancel intent's EXTRA_POST_ID and uses as the offline request id.
                        if (ObjectHelper.isExactlySame(
                                videoUploaderHelper.fileUploaderModel!!.uniqueId,
                                postId
                            )
                        ) {
                            // Service should be stopped only if there are no further active upload tasks remaining
                            stopUpload(
                                videoUploaderHelper.notificationId,
                                true,
                                false,
                                true
                            )
                            // Returns early, so the empty-list check below is skipped; stopUpload
                            // has already decided whether the service stops.
                            return Service.START_STICKY
                        }
                    }
                    // No helper holds this post id, so the service stops itself if no uploads remain.
                    if (ObjectHelper.isEmpty(uploadHelpers)) {
                        stopSelf()
                    }
                }

                // Moves the matching helper to the front of the queue and clears its errored flag
                // before it re-checks the scan state, so the "first non-errored" loops treat it as
                // next in line. If no helper matches, nothing happens.
                ACTION_CHECK_SCAN_UPLOAD -> {
                    val id = intent.getStringExtra(EXTRA_POST_ID)
                    if(!ObjectHelper.isEmpty(uploadHelpers)) {
                        SCLogsManager.getSCLogger()
                            .logDebug("Active upload helpers with in progress scan: " + uploadHelpers.size)
                        for (i in 0 until uploadHelpers.size) {
                            val videoUploaderHelper = uploadHelpers[i]
                            if (ObjectHelper.isExactlySame(
                                    videoUploaderHelper.fileUploaderModel!!.uniqueId,
                                    id
                                )
                            ) {
                                // Calling remove and then add(0, …) moves the helper to the head.
                                // The break right after means the loop never reads indices that
                                // have shifted.
                                uploadHelpers.remove(videoUploaderHelper)
                                videoUploaderHelper.errored = false
                                uploadHelpers.add(0, videoUploaderHelper)
                                checkScanningStatusProcess(videoUploaderHelper)
                                break
                            }
                        }
                    }
                }
                // Same reordering as the scan branch, then resumeProcess(UploadHelper) shows the
                // post as unpaused and resumes it on a background thread.
                ACTION_RESUME_UPLOAD -> {
                    val postId = intent.getStringExtra(EXTRA_POST_ID)
                    // resume current upload
                    if (!ObjectHelper.isEmpty(uploadHelpers)) {
                        SCLogsManager.getSCLogger()
                            .logDebug("Active upload helpers: " + uploadHelpers.size)
                        for (i in 0 until uploadHelpers.size) {
                            val videoUploaderHelper = uploadHelpers[i]
                            if (ObjectHelper.isExactlySame(
                                    videoUploaderHelper.fileUploaderModel!!.uniqueId,
                                    postId
                                )
                            ) {
                                uploadHelpers.remove(videoUploaderHelper)
                                videoUploaderHelper.errored = false
                                uploadHelpers.add(0, videoUploaderHelper)
                                resumeProcess(videoUploaderHelper)
                                break
                            }
                        }
                    }
                }
            }
        }
        // service will be identified at system as sticky which will make
        // it run until explicitly stopped
        return Service.START_STICKY
    }

    /**
     * Registers on the bus first so network, socket and scan events reach this instance, then
     * registers the local cancel receiver; onDestroy undoes both.
     */
    override fun onCreate() {
        super.onCreate()

        registerBusEvent()
        mContext = this

        // receive intents mainly for cancel actions
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        cancelActionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A missing extra gives 0. Unless some helper's id is 0, stopUpload then finds no
                // match and only runs its empty-queue or resume-next step.
                val notificationId = intent.getIntExtra(UploadCancelReceiver.getExtraNotificationId(), 0)
                SCLogsManager.getSCLogger().logDebug("notification id: $notificationId")
                // Cancel is true, isComplete is false and internet is true. The matching helper is
                // cancelled and removed, and if others remain, the first non-errored one is
                // resumed.
                stopUpload(notificationId, true, false, true)
            }
        }
        SCLogsManager.getSCLogger().logDebug("onCreate: registering receiver")
        localBroadcastManager.registerReceiver(cancelActionReceiver!!, IntentFilter(ACTION_UPLOAD_SERVICE));
    }

    /**
     * On ACTION_NO_NETWORK every queued helper is shown as paused and gets an error notification.
     * This method removes and cancels nothing, so a later ACTION_RESUME_UPLOAD can still find each
     * helper by uniqueId.
     */
    @Subscribe
    fun onNetworkStatus(networkConnectionEvent: NetworkConnectionEvent) {
        Logger.e("NETWORK", "network status" + networkConnectionEvent.networkStatus)
        // Pause the upload
        if (networkConnectionEvent.networkStatus == NetworkConnectionEvent.ACTION_NO_NETWORK && !ObjectHelper.isEmpty(uploadHelpers)) {
            for (videoUploaderHelper in uploadHelpers) {
                SCLogsManager.getSCLogger().logDebug("Video : Pausing upload | No Network")
                BusProvider.getInstance().post(
                    ShowRetryUploadPost(
                        videoUploaderHelper.fileUploaderModel!!.uniqueId,
                        true,
                        null
                    )
                )
                videoUploaderHelper.showErrorNotification("Network disconnected", false)
            }
        }
    }

    /**
     * Every helper receives the same event and no matching by id happens here, so any filtering is
     * left to each helper's onAttachmentScanResponseEvent.
     */
    @Subscribe
    fun onAttachmentScanResponse(onAttachmentScanSuccessResponseEvent: OnAttachmentScanSuccessResponseEvent) {
        Logger.d("onAttachmentScanResponse")
        if (!ObjectHelper.isEmpty(uploadHelpers)) {
            for (videoUploaderHelper in uploadHelpers) {
                videoUploaderHelper?.onAttachmentScanResponseEvent(
                    onAttachmentScanSuccessResponseEvent
                )
            }
        }
    }

    /**
     * Any socket action other than connected, reconnected or reconnecting is handled like lost
     * network, with the same pause handling as onNetworkStatus.
     */
    @Subscribe
    fun onSocketStatus(onSocketStatus: SocketConnectionEvent) {
        if (onSocketStatus.action != SocketConnectionEvent.ACTION_SOCKET_CONNECTED && onSocketStatus.action != SocketConnectionEvent.ACTION_SOCKET_RECONNECTED && onSocketStatus.action != SocketConnectionEvent.ACTION_SOCKET_RECONNECTING) {
            if (!ObjectHelper.isEmpty(uploadHelpers)) {
                for (videoUploaderHelper in uploadHelpers) {
                    SCLogsManager.getSCLogger().logDebug("Video : Pausing upload | No Network")
                    BusProvider.getInstance().post(
                        ShowRetryUploadPost(
                            videoUploaderHelper.fileUploaderModel!!.uniqueId,
                            true,
                            null
                        )
                    )
                    videoUploaderHelper.showErrorNotification("Network disconnected", false)
                }
            }
        }
    }

    /**
     * The bus is unregistered before anything else, so no event is handled during teardown.
     * job.cancel() then ends the coroutines in scope, the scope the helpers were given.
     */
    override fun onDestroy() {
        unRegisterBusEvent()
        super.onDestroy()
        job.cancel()
        val localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext)
        if (cancelActionReceiver != null) {
            // unregistering receiver
            SCLogsManager.getSCLogger().logDebug("onDestroy:  unregistering receiver")
            localBroadcastManager.unregisterReceiver(cancelActionReceiver!!)
        }
    }

    /**
     * Start upload based on the current post and its type.
     *
     * @param intent The intent calling for uploading the post.
     */
    private fun startUpload(intent: Intent) {
        // Every upload uses the same channel id, so all upload notifications share one channel,
        // which createNotificationChannel sets up again on each start.
        val channelId = BaseApplication.configDetails.applicationId + ".upload"
        // This value links the helper, its notification and the cancel path; stopUpload finds
        // helpers by it. toInt keeps only the low 32 bits of the millisecond time, so the id can
        // be negative.
        val notificationId = System.currentTimeMillis().toInt()
        val notificationManager = createNotificationChannel(channelId)
        val notificationIntent = Intent(
            this,
            BaseApplication.configDetails.intentHandler
        )
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // Request code 0 with FLAG_UPDATE_CURRENT gives every upload notification the same
        // PendingIntent, which opens the configured launcher entry. Android 12 and later require
        // FLAG_IMMUTABLE or FLAG_MUTABLE on PendingIntents.
        val contentIntent =
            PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        // Precondition: the start intent carries the model under EXTRA_POST_CREATE_REQUEST. The
        // non-null cast leaves no fallback when it is missing.
        val fileUploaderModel = intent.getParcelableExtra<Parcelable>(EXTRA_POST_CREATE_REQUEST) as FileUploaderModel
        Logger.d("fileUploaderModel: $fileUploaderModel")
        SCLogsManager.getSCLogger().logDebug("fileUploaderModel: ", fileUploaderModel)
        // A single attachment of type "video" anywhere in the model sends the whole upload to the
        // video helper and sets the video title; otherwise the attachment helper is used.
        val videoAttachment = getVideoAttachment(fileUploaderModel)

        // setting cancel action intent
        val cancelUploadIntent = Intent(this, UploadCancelReceiver::class.java)
        cancelUploadIntent.putExtra(UploadCancelReceiver.getExtraNotificationId(), notificationId)
        cancelUploadIntent.putExtra(EXTRA_POST_ID, fileUploaderModel.uniqueId)
        val notificationBuilder = createNotification(channelId, contentIntent)

        //set the notification title according to attachment or video upload
        if (videoAttachment == null)
            notificationBuilder.setContentTitle(getString(R.string.state_attachment_processing))
        else
            notificationBuilder.setContentTitle(getString(R.string.state_video_processing))

        notificationBuilder.setSortKey(notificationId.toString())
        val notification = notificationBuilder.build()
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away; stopUpload removes
        // it with notificationManager.cancel(notificationId).
        notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT

        // notify notification manager about the notification
        notificationManager.notify(notificationId, notification)

        // store an offline request for this upload if none exists yet
        CoroutineScope(Dispatchers.IO).launch {
            // Runs in its own IO coroutine, so the helper below may start before this insert
            // finishes. A repeated start with the same uniqueId keeps the first stored request,
            // and the serialized model is not refreshed.
            val dao = TalkDatabase.getInstance().offlineRequestDao()
            val existingRequest = dao.getOfflineRequestByRequestId(fileUploaderModel.uniqueId)
            // The post id comes from the intent, not the model; when it is absent, the stored
            // request keeps its default postId.
            val postId = intent.getStringExtra(EXTRA_POST_ID)
            if (existingRequest == null) {
                val offlineRequest = OfflineRequest()
                offlineRequest.requestId = fileUploaderModel.uniqueId
                offlineRequest.request = JsonParseUtils.gsonBuilder.toJson(fileUploaderModel)
                if (postId != null) {
                    offlineRequest.postId = postId
                }
                dao.insertOfflineRequest(offlineRequest)
            }
        }
        if (videoAttachment == null) {
            SCLogsManager.getSCLogger().logDebug("non video attachment found")
            startAttachmentUpload(intent, notificationManager, notificationBuilder, fileUploaderModel, notificationId)
        } else {
            SCLogsManager.getSCLogger().logDebug("video attachment found")
            startVideoUpload(intent, notificationManager, notificationBuilder, fileUploaderModel, notificationId)
        }
    }

    /**
     * Start an Attachment upload process.
     *
     * @param notificationId The notification id of the upload
     * @param intent The intent calling for uploading the post.
     * @param notificationManager The notification manager where to show the notification.
     * @param notificationBuilder The notification builder to display notification.
     */
    private fun startAttachmentUpload(
        intent: Intent,
        notificationManager: NotificationManager?,
        notificationBuilder: NotificationCompat.Builder,
        fileUploaderModel: FileUploaderModel,
        notificationId: Int
    ) {
        // createNotificationChannel returns a non-null NotificationManager, so when this is called
        // from startUpload the check always passes.
        if (notificationManager != null) {
            // all set, start uploading the attachment to the server
            val attachmentUploaderHelper = AttachmentUploaderHelper(
                fileUploaderModel,
                notificationId,
                scope,
                SCLogsManager.getSCLogger()
            )
            // postType is stored for every upload, but channel and group chat ids only for chat
            // uploads; handleUploadCancel uses postType to choose between chat and post cleanup.
            val postType = intent.getStringExtra(EXTRA_POST_TYPE)
            attachmentUploaderHelper.postType = postType
            if (ObjectHelper.isExactlySame(postType, TYPE_CHAT)) {
                attachmentUploaderHelper.channelId = intent.getStringExtra(EXTRA_CHANNEL_ID)
                attachmentUploaderHelper.groupChatId = intent.getStringExtra(EXTRA_GROUP_CHAT_ID)
            }

            // init runs before the helper joins the queue, so the helper already has its
            // notification objects and callback when the loop below or a later stopUpload starts
            // it.
            attachmentUploaderHelper.init(notificationManager, notificationBuilder, onHelperComplete)
            // Add this upload helper to the list and start the first one that has not errored
            Logger.d("adding attachment upload helper: $attachmentUploaderHelper")
            uploadHelpers.add(attachmentUploaderHelper)
            // Scans the whole queue rather than only the new helper, so the first non-errored
            // AttachmentUploaderHelper starts, which may be an older entry. Example: with queue
            // [attachment A (errored), video V, attachment B (new)], B starts and V is skipped by
            // this loop.
            for (videoUploaderHelper in uploadHelpers) {
                if (videoUploaderHelper is AttachmentUploaderHelper) {
                    if (!videoUploaderHelper.errored) {
                        videoUploaderHelper.isRunning = true
                        videoUploaderHelper.verifyAndResume()
                        break
                    }
                }
            }
        }
    }
    /**
     * One callback shared by all helpers, passed to stopUpload as a non-cancel. isComplete decides
     * whether the helper is removed or shown as paused, and isInternetAvailable decides whether
     * the next job is resumed.
     */
    private val onHelperComplete: OnHelperComplete = object : OnHelperComplete {
        override fun onComplete(
            notificationId: Int,
            isComplete: Boolean,
            isInternetAvailable: Boolean
        ) {
            stopUpload(notificationId, false, isComplete, isInternetAvailable)
        }
    }

    /**
     * Start video upload process.
     *
     * @param notificationId The notification id of the upload
     * @param intent The intent calling for uploading the video.
     * @param notificationManager The notification manager where to show the notification.
     * @param notificationBuilder The notification builder to display notification.
     */
    private fun startVideoUpload(
        intent: Intent,
        notificationManager: NotificationManager?,
        notificationBuilder: NotificationCompat.Builder,
        fileUploaderModel: FileUploaderModel,
        notificationId: Int
    ) {
        // As in startAttachmentUpload, the manager from createNotificationChannel is non-null, so
        // this always passes when reached from startUpload.
        if (notificationManager != null) {
            // all set, start uploading the video to the server
            val videoUploaderHelper = VideoUploaderHelper(
                fileUploaderModel,
                notificationId,
                scope,
                mContext,
                SCLogsManager.getSCLogger(),
                DateTimeUtils.getInstance(),
                BuildUtils.getInstance(), FileUtils.instance
            )
            val postType = intent.getStringExtra(EXTRA_POST_TYPE)
            videoUploaderHelper.postType = postType
            if (ObjectHelper.isExactlySame(postType, TYPE_CHAT)) {
                videoUploaderHelper.channelId = intent.getStringExtra(EXTRA_CHANNEL_ID)
                videoUploaderHelper.groupChatId = intent.getStringExtra(EXTRA_GROUP_CHAT_ID)
            }

            videoUploaderHelper.init(notificationManager, notificationBuilder, onHelperComplete)
            // Add this video upload helper to the list and start the first one that has not errored
            Logger.d("adding video upload helper$videoUploaderHelper")
            uploadHelpers.add(videoUploaderHelper)
            // Same loop as the attachment case but limited to VideoUploaderHelper, so starting a
            // video never starts a waiting attachment helper, and starting an attachment never
            // starts a waiting video helper.
            for (videoUploaderHelper in uploadHelpers) {
                if (videoUploaderHelper is VideoUploaderHelper) {
                    if (!videoUploaderHelper.errored) {
                        videoUploaderHelper.isRunning = true
                        videoUploaderHelper.verifyAndResume()
                        break
                    }
                }
            }
        }
    }

    /**
     * Creates a notification configuration and a builder to show on the notification panel.
     *
     * @param channelId     the unique channel id.
     * @param contentIntent the intent corresponding to the activity
     * that will executed when the notification is clicked
     * @return the builder.
     */
    private fun createNotification(
        channelId: String,
        contentIntent: PendingIntent
    ): NotificationCompat.Builder {
        // setProgress(100, 0, true) shows an indeterminate bar until a helper updates it;
        // setSound(null) asks for no sound on this notification.
        val builder =
            NotificationCompat.Builder(applicationContext, channelId)
                .setChannelId(channelId)
                .setSound(null)
                .setCategory(Notification.CATEGORY_PROGRESS)
                .setContentIntent(contentIntent)
                .setSmallIcon(BaseApplication.configDetails.notificationIcon)
                .setProgress(100, 0, true)
        return builder
    }

    /**
     * This method returns the notification manager. This also creates a notification channel
     * and binds it to the notification manager if there is no notification channel existing
     * for the application.
     *
     * @param channelId   The id of the notification channel to bind to the notification manager.
     * @return            The notification manager which handles the notification display lifecycle
     * of the notifications.
     */
    private fun createNotificationChannel(channelId: String): NotificationManager {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only on API 26 and above. Creating a channel whose id already exists does
        // not reset the importance the user chose for it, so this can run on every start.
        if (BuildUtils.getInstance().is26AndAbove()) {
            val channel =
                NotificationChannel(channelId, "Upload", NotificationManager.IMPORTANCE_LOW)
            channel.enableLights(true)
            channel.lightColor = Color.YELLOW
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }
        return notificationManager
    }

    /**
     * Posts the post as not paused before the resume, then runs the helper's own resumeProcess on
     * a heavyweight background thread.
     */
    private fun resumeProcess(uploadHelper: UploadHelper) {
        SCLogsManager.getSCLogger().logDebug("Upload : Resuming upload")
        BusProvider.getInstance()
            .post(
            ShowRetryUploadPost(
                uploadHelper.fileUploaderModel!!.uniqueId,
                false,
                null
            )
        )
        GarriVikBackgroundThread.runHeavyWeightTask { uploadHelper.resumeProcess() }
    }

    /**
     * Unlike resumeProcess, this posts no ShowRetryUploadPost; only the helper's scan check runs
     * in the background.
     */
    private fun checkScanningStatusProcess(uploadHelper: UploadHelper?) {
        SCLogsManager.getSCLogger().logDebug("check scan : Resuming upload")
        GarriVikBackgroundThread.runHeavyWeightTask {
            uploadHelper?.checkScanProcess()
        }
    }

    /**
     * Stop the upload process and remove the notification.
     *
     * @param notificationId The notification id for the upload.
     * @param uploadCancelled True to cancel upload completely else pause the upload.
     */
    private fun stopUpload(
        notificationId: Int,
        uploadCancelled: Boolean,
        isComplete: Boolean,
        isInternetAvailable: Boolean
    ) {
        SCLogsManager.getSCLogger().logDebug("${notificationId}isComplete : $isComplete")
        SCLogsManager.getSCLogger().logDebug("$notificationId : $uploadCancelled")
        SCLogsManager.getSCLogger().logDebug(ObjectHelper.getSize(uploadHelpers).toString() + " helper: ", uploadHelpers)
        // Finds the first helper with this notification id. Cancelled: handleUploadCancel runs and
        // the helper is removed. Not cancelled and not complete: the helper stays queued and is
        // shown as paused. Complete: the helper is removed. With no match, only the final queue
        // check runs.
        var videoHelper: UploadHelper? = null
        if (!ObjectHelper.isEmpty(uploadHelpers)) {
            for (videoUploaderHelper in uploadHelpers) {
                SCLogsManager.getSCLogger().logDebug("videoHelper notification id " + videoUploaderHelper.notificationId + " and notificationId for stop is " + notificationId)
                Logger.d("comparing notification id with: " + videoUploaderHelper.notificationId)
                if (videoUploaderHelper.notificationId == notificationId) {
                    videoHelper = videoUploaderHelper
                    break
                }
            }
            if (videoHelper != null) {
                val videoUploaderHelper = videoHelper
                // A cancel calls isComplete false: the helper is cancelled and removed here, and
                // no paused ShowRetryUploadPost is posted for it.
                if (uploadCancelled) {
                    handleUploadCancel(videoUploaderHelper)
                    // Remove the upload from the list
                    uploadHelpers.remove(videoUploaderHelper)
                }
                // The notification is removed for cancel, pause and completion alike.
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(notificationId)

                // Example: onHelperComplete(id, false, false) keeps the helper, shows it as
                // paused, and starts no other job because internet is unavailable.
                // onHelperComplete(id, true, true) removes it and resumes the next non-errored
                // helper.
                if (!isComplete && !uploadCancelled) {
                    SCLogsManager.getSCLogger().logDebug("Upload : Pausing upload | uploadCancelled: $uploadCancelled")

                        // Pause upload in case of internet errors and without any cancellation
                    BusProvider.getInstance().post(
                        ShowRetryUploadPost(
                            videoUploaderHelper.fileUploaderModel!!.uniqueId,
                            true,
                            null
                        )
                    )
                } else {
                    // remove the upload helper from the list.
                    uploadHelpers.remove(videoUploaderHelper)
                }
            }
        }

        // stop service if upload list is empty
        if (ObjectHelper.isEmpty(uploadHelpers)) {
            SCLogsManager.getSCLogger().logDebug("Stopping foreground and removing self")
            stopForeground(true)
            stopSelf()
        } else if (isInternetAvailable) {
            SCLogsManager.getSCLogger().logDebug("Resuming next job")
            // Only one helper is resumed; others start on later stopUpload calls. A helper just
            // shown as paused stays queued, so with isInternetAvailable true it can be picked
            // again here if its errored flag is false. If every remaining helper has errored,
            // nothing resumes and the service keeps running.
            for (videoUploaderHelper in uploadHelpers) {
                if (!videoUploaderHelper.errored) {
                    SCLogsManager.getSCLogger().logDebug("Next upload " + videoUploaderHelper.toString())
                    SCLogsManager.getSCLogger().logDebug("UploadAttachmentService : Starting next attachment upload")
                    val showRetryUploadPost = ShowRetryUploadPost(
                        videoUploaderHelper.fileUploaderModel!!.uniqueId,
                        false,
                        null
                    )
                    // Unlike resumeProcess(UploadHelper), this event is posted with
                    // isCreateNewRequest set to false.
                    showRetryUploadPost.isCreateNewRequest = false
                    BusProvider.getInstance().post(showRetryUploadPost)
                    GarriVikBackgroundThread.runHeavyWeightTask { videoUploaderHelper.resumeProcess() }
                    break
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("helpers: ", uploadHelpers)
    }

    /**
     * Cancels the helper, posts the cancel on the bus, then cleans up local data in an IO
     * coroutine. Chat uploads are deleted only if their chat row exists. For posts, the offline
     * request is deleted at once, the local post is removed, any post found in the original-post
     * lookup is stored back, and the server is asked to delete the post.
     */
    private fun handleUploadCancel(uploadHelper: UploadHelper) {
        uploadHelper.cancelProcess()
        val currentUploadId = uploadHelper.fileUploaderModel!!.uniqueId
        SCLogsManager.getSCLogger().logDebug("handling upload cancel for " + uploadHelper.postType)

        // broadcast the upload cancel
        val cancelUploadToServer = CancelUploadToServer(currentUploadId,true)
        cancelUploadToServer.isCancelUpload = true
        BusProvider.getInstance().post(cancelUploadToServer)
        if (ObjectHelper.isExactlySame(uploadHelper.postType, TYPE_CHAT)) {
            SCLogsManager.getSCLogger()
                .logDebug("Deleting channel: " + uploadHelper.channelId + " | group chat: " + uploadHelper.groupChatId + " | id: " + currentUploadId)
            // When the chat row is missing, the early return leaves everything in place, including
            // the offline request stored by startUpload.
            CoroutineScope(Dispatchers.IO).launch {
                val forDelete =
                    ChatRepository.instance.getChatFromDb(currentUploadId)
                Logger.d("to be deleted $forDelete")
                if (forDelete == null) {
                    SCLogsManager.getSCLogger().logDebug("nothing to delete")
                    return@launch
                }
                ChatRepository.instance.deleteCanceledChatfromdb(
                    uploadHelper.channelId,
                    uploadHelper.groupChatId,
                    currentUploadId
                )
                OfflineRequestRepository.instance
                    .deleteOfflineRequestByRequestResponseId(currentUploadId)
                BusProvider.getInstance().post(DeleteChatToUpload(currentUploadId))
                // Read again only for the log line below.
                val deleted =
                    ChatRepository.instance.getChatFromDb(currentUploadId)
                // get chat with unique ID
                SCLogsManager.getSCLogger().logDebug("after delete $deleted")
            }
        } else {
            // This deletion runs right away on the calling thread. Inside the coroutine, the
            // request-response id is also deleted when no original post is found.
            OfflineRequestRepository.instance.deleteOfflineRequest(currentUploadId)
            CoroutineScope(Dispatchers.IO).launch {
                // Always looked up through the activity repository, whatever the post type; a post
                // found here is stored back through postsRepository after the delete.
                val postAgainstLocalId =
                    ActivityPostsRepository.getInstance(
                        TalkDatabase.getInstance(),
                        OfflineRequestRepository.instance
                    ).getPostFromOriginalPostDb(currentUploadId)

                // TYPE_POST_ACTIVITY selects the activity repository; any other value, including
                // TYPE_POST_GROUP or null, selects the group repository.
                val postsRepository = if (ObjectHelper.isExactlySame(
                        uploadHelper.postType,
                        TYPE_POST_ACTIVITY
                    )
                ) ActivityPostsRepository.getInstance(
                    TalkDatabase.getInstance(),
                    OfflineRequestRepository.instance
                ) else GroupPostsRepository.getInstance(
                    TalkDatabase.getInstance(),
                    OfflineRequestRepository.instance
                )
                SCLogsManager.getSCLogger().logDebug("deleting unique id: $currentUploadId")
                val forDelete =
                    postsRepository.getPostFromDb(currentUploadId)
                Logger.d("trying to delete: $forDelete")
                postsRepository.deletePostFromDb(currentUploadId)
                val deleted =
                    postsRepository.getPostFromDb(currentUploadId)
                SCLogsManager.getSCLogger().logDebug("After delete operation: $deleted")
                if (postAgainstLocalId != null)
                    postsRepository.storePostInDb(postAgainstLocalId)
                else
                    OfflineRequestRepository.instance
                        .deleteOfflineRequestByRequestResponseId(currentUploadId)
                // The server-side delete uses the spot id cached when the cancel happens, not one
                // saved with the upload.
                FeedApiService.getInstance().deletePost(
                    SpotHomeUtilsMemoryCache.getInstance().currentSpotId,
                    currentUploadId
                )
                // Posted after all the deletions above have been issued.
                BusProvider.getInstance().post(OnPostUploadCancelledEvent(currentUploadId))
            }
        }
    }

    /**
     * Returns the first attachment whose type equals "video". Entries without an attachment are
     * skipped, and a list of size 0 gives null, which sends the upload to the attachment helper.
     */
    private fun getVideoAttachment(fileUploaderModel: FileUploaderModel): Attachment? {
        val imageFilePathsList = fileUploaderModel.imageFilePathsList
        val imageFilePathsListMaxSize = ObjectHelper.getSize(imageFilePathsList)
        if (imageFilePathsListMaxSize > 0) {
            for (imageFilePaths in 0 until imageFilePathsListMaxSize) {
                // get the current upload content type
                val filePaths = imageFilePathsList!![imageFilePaths]
                if (filePaths.attachment != null) {
                    val attachment: Attachment? = filePaths.attachment
                    if (ObjectHelper.isExactlySame(
                            attachment?.attachmentType,
                            "video"
                        )
                    ) {
                        return filePaths.attachment
                    }
                }
            }
        }
        return null
    }

    /**
     * Register with the event bus.
     */
    private fun registerBusEvent() {
        // A registration failure is only logged, so onCreate still finishes and the receiver is
        // registered.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Unregister from the event bus.
     */
    private fun unRegisterBusEvent() {
        // Unregister failures are logged and swallowed so onDestroy can go on to cancel the job
        // and unregister the receiver.
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    companion object {
        /**
         * Action values that onStartCommand dispatches on; startService intents must set one of
         * them as the action.
         */
        const val ACTION_START_UPLOAD = "action_start_upload"
        const val ACTION_STOP_UPLOAD = "action_stop_upload"
        const val ACTION_RESUME_UPLOAD = "action_resume_upload"
        const val ACTION_CHECK_SCAN_UPLOAD = "action_check_scan_upload"

        /**
         * Holds the model's uniqueId for stop, resume and scan-check matching, and at start an
         * optional post id for the offline request.
         */
        const val EXTRA_POST_ID =
            "com.evmemex.talk.extra_post_id"
        const val EXTRA_POST_TYPE =
            "com.evmemex.talk.extra_post_type"
        const val EXTRA_IS_UPLOAD_CANCELABLE =
            "com.evmemex.talk.extra_is_upload_cancelable"
        const val EXTRA_CHANNEL_ID =
            "com.evmemex.talk.extra_channel_id"
        const val EXTRA_GROUP_CHAT_ID =
            "com.evmemex.talk.extra_group_chat_id"
        const val EXTRA_POST_CREATE_REQUEST =
            "com.evmemex.talk.extra_post_create_request"

        /**
         * postType values compared in startAttachmentUpload, startVideoUpload and
         * handleUploadCancel.
         */
        const val TYPE_POST_ACTIVITY = "post_activity"
        const val TYPE_POST_GROUP = "post_group"
        const val TYPE_CHAT = "chat"

        /**
         * Action the cancel receiver filters on; these local broadcasts carry the notification id,
         * not the post id.
         */
        const val ACTION_UPLOAD_SERVICE =
            "com.evmemex.talk.upload.service"
        const val appId = "com.evmemex.talk"
    }

}
