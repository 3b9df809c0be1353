/*
 * Runs as a started, unbound Android service that takes intents for either video compression or
 * image upload and hands the work to VideoCompressor or ImageUploader. For each request it creates
 * a low-importance notification channel on API 26 and above. It then posts an ongoing,
 * indeterminate progress notification whose tap opens the configured intent handler activity. The
 * NotificationManager and notification id go to the worker, which later cancels that notification.
 * Requests without a file path cancel it at once. The action names and extra keys in the companion
 * object are the contract callers must use when building intents.
 */
package com.garrivik.milestone.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.garrivik.milestone.BaseApplication
import com.garrivik.milestone.core.attachment.AttachmentService
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.service.helper.VideoCompressor
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.belvelor.common.R

class WebAttachmentService : Service()
{

    /**
     * Set to the service itself in onCreate and passed to VideoCompressor, so it must not be read
     * before onCreate runs.
     */
    private lateinit var mContext: Context

    override fun onCreate()
    {
        super.onCreate()
        mContext = this
    }

    /**
     * Because START_STICKY is returned, the system may restart a killed service and deliver a null
     * intent, which the safe call ignores. Unknown actions are ignored as well.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        Logger.d("Service started with action: ${intent?.action}")
        intent?.let {
            when (it.action)
            {
                ACTION_COMPRESS_VIDEO ->
                {
                    startVideoCompress(it)
                }

                ACTION_UPLOAD_IMAGE ->
                {
                    startImageUpload(it)
                }
            }
        }

        return Service.START_STICKY
    }


    /**
     * Reads the video path, an optional asset id and the duration from the intent; a missing
     * duration defaults to 0.
     */
    private fun startVideoCompress(intent: Intent)
    {
        // Each kind of job has its own channel, whose id is the application id plus ".compress" or
        // ".upload".
        val channelId = BaseApplication.configDetails.applicationId + ".compress"
        // The millisecond clock is truncated to its low 32 bits. Requests started in different
        // milliseconds usually get different ids and show side by side, and the id may be
        // negative.
        val notificationId = System.currentTimeMillis().toInt()
        val manager = createNotificationChannel(channelId, "Compress")
        val intentToOpen = Intent(this, BaseApplication.configDetails.intentHandler)
        intentToOpen.addCategory("android.intent.category.LAUNCHER")
        intentToOpen.addCategory("android.intent.category.DEFAULT")

        // Request code 0 with the same target intent makes every notification reuse one
        // PendingIntent, and FLAG_IMMUTABLE is required on Android 12 and above.
        val contentIntent = PendingIntent.getActivity(this, 0, intentToOpen,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = createNotification(channelId,
                contentIntent)

        builder.setContentTitle(getString(R.string.state_video_processing))

        val videoFilePath = intent.getStringExtra(EXTRA_VIDEO_PATH)
        val assetId = intent.getStringExtra(EXTRA_ASSET_ID)
        val duration = intent.getIntExtra(EXTRA_VIDEO_DURATION, 0)
        builder.setSortKey(notificationId.toString())
        // Ongoing keeps the user from swiping the notification away, so it stays until a cancel
        // call removes it.
        builder.setOngoing(true)

        // The notification is posted before the path is checked, so for an empty path it appears
        // briefly and is then cancelled.
        manager?.notify(notificationId, builder.build())

        // check if local file is present
        if (ObjectHelper.isNotEmpty(videoFilePath))
        {
            SCLogsManager.getSCLogger().logDebug("video file present")
            videoFilePath?.let {
                startVideoProcess(manager, it, assetId, notificationId, duration)
            }
        } else
        {
            SCLogsManager.getSCLogger().logDebug("video file absent")
            manager?.cancel(notificationId)
        }


    }

    /**
     * Follows the same flow as startVideoCompress, but on the upload channel, and only the image
     * path is taken from the intent.
     */
    private fun startImageUpload(intent: Intent)
    {
        val channelId = BaseApplication.configDetails.applicationId + ".upload"
        val notificationId = System.currentTimeMillis().toInt()
        val manager = createNotificationChannel(channelId, "Upload")
        val intentToOpen = Intent(this, BaseApplication.configDetails.intentHandler)
        intentToOpen.addCategory("android.intent.category.LAUNCHER")
        intentToOpen.addCategory("android.intent.category.DEFAULT")
        val contentIntent = PendingIntent.getActivity(this, 0, intentToOpen,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = createNotification(channelId, contentIntent)
        builder.setContentTitle(getString(R.string.state_uploading_image))
        val filePath = intent.getStringExtra(EXTRA_IMAGE_PATH)
        builder.setSortKey(notificationId.toString())
        builder.setOngoing(true)

        manager?.notify(notificationId, builder.build())

        // check if local file is present
        if (ObjectHelper.isNotEmpty(filePath))
        {
            SCLogsManager.getSCLogger().logDebug("image file present")
            filePath?.let { startImageProcess(manager, it, notificationId) }
        } else
        {
            SCLogsManager.getSCLogger().logDebug("image file absent")
            manager?.cancel(notificationId)
        }
    }

    /**
     * Returns the manager even below API 26, where no channel is created and the channel id is
     * ignored. Creating a channel again with an existing id does not reset settings the user has
     * changed.
     */
    private fun createNotificationChannel(channelId: String, channelName: String): NotificationManager?
    {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?

        if (BuildUtils.getInstance().is26AndAbove())
        {
            // IMPORTANCE_LOW shows the notification without sound; lights, a badge and public
            // lockscreen visibility are requested on the channel.
            val chan = NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW)
            chan.enableLights(true)
            chan.lightColor = Color.GREEN
            chan.setShowBadge(true)
            chan.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager?.createNotificationChannel(chan)
        }
        return manager
    }

    /**
     * setProgress(100, 0, true) makes the bar indeterminate, so the max and current values have no
     * visible effect. setSound(null) matters only below API 26, where no channel decides the
     * sound.
     */
    private fun createNotification(channelId: String, contentIntent: PendingIntent): NotificationCompat.Builder
    {
        val builder = NotificationCompat.Builder(applicationContext, channelId)
                .setChannelId(channelId)
                .setSound(null)
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentIntent(contentIntent)
                .setSmallIcon(BaseApplication.configDetails.notificationIcon)
                .setProgress(100, 0, true)

        return builder
    }


    private fun startVideoProcess(
            notificationManager: NotificationManager?,
            path: String,
            assetId: String?,
            notificationId: Int,
            duration: Int
    )
    {
        // Nothing starts when no NotificationManager was obtained, since the worker's init needs
        // one; in that case no notification was posted either.
        notificationManager?.let {
            val videoCompressor = VideoCompressor(notificationId,
                    DateTimeUtils.getInstance(),
                    SCLogsManager.getSCLogger(),
                    mContext,
                    BuildUtils.getInstance(),
                    AttachmentService.getInstance()
            )

            videoCompressor.init(it)
            videoCompressor.startCompressing(path, assetId, duration)
        }

    }

    private fun startImageProcess(
            notificationManager: NotificationManager?,
            path: String,
            notificationId: Int
    )
    {
        // ImageUploader runs the upload on its own background task, so this returns without
        // waiting for the result.
        notificationManager?.let {
            val imageUploader = ImageUploader(notificationId)
            imageUploader.init(it)
            imageUploader.start(path)
        }
    }

    /**
     * Binding is not supported: callers start the service with an intent carrying one of the
     * actions below.
     */
    override fun onBind(intent: Intent?): IBinder?
    {
        return null
    }

    companion object
    {
        const val ACTION_COMPRESS_VIDEO = "action_compress_video"
        const val ACTION_UPLOAD_IMAGE = "action_upload_image"
        const val EXTRA_VIDEO_PATH = "extra_video_path"
        const val EXTRA_VIDEO_DURATION = "extra_video_duration"
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_ASSET_ID = "extra_asset_id"
    }
}
