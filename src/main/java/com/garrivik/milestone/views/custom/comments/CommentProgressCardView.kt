/*
 * Shows the upload state of one comment (progress, finishing, upload failed or scan failed) and
 * lets the user cancel the upload or retry it. The init block inflates and styles the card.
 * setData stores the comment and post and picks one display state through an ordered when. Clicks
 * on the remove icon go to a confirmation dialog that posts bus events, stops
 * UploadAttachmentService and deletes the offline request. Clicks on the retry text either open
 * the edit screen for scan-failed attachments or restart the service with a FileUploaderModel
 * rebuilt from the stored comment.
 */
package com.garrivik.milestone.views.custom.comments

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.EditCommentOnUiEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentCreateRequest
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Card for a single comment's upload. comment is lateinit, so setData must run before onClick,
 * totalFaildAttachment or the dialog handlers read it, otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
class CommentProgressCardView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), View.OnClickListener {
    private lateinit var comment: Comment
    /**
     * May be null. It is read only on the review path, where its id is copied into comment.postId.
     */
    private var post: Post? = null
    private lateinit var uploadFailedLayout: Group
    private lateinit var uploadFailedTV: SCTextView
    private lateinit var tapToRetryTV: SCTextView
    private lateinit var cancelUploadIV: ImageView
    private lateinit var uploadStatusTV: SCTextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressBarLayout: Group
    private lateinit var errorIV: ImageView

    init {
        // Inflated with attachToRoot false and then added by hand, so the inflated root becomes
        // this RelativeLayout's child and all the findViewById calls below search inside it.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.comment_progress_card, this, false)
        addView(layout)

        uploadFailedLayout = layout.findViewById(R.id.upload_failed_layout)
        uploadFailedTV = layout.findViewById(R.id.tv_upload_failed)
        tapToRetryTV = layout.findViewById(R.id.tv_tap_to_retry)
        cancelUploadIV = layout.findViewById(R.id.iv_remove)
        uploadStatusTV = layout.findViewById(R.id.tv_upload_status)
        progressBar = layout.findViewById(R.id.progress_bar)
        progressBarLayout = layout.findViewById(R.id.progress_bar_layout)
        errorIV = layout.findViewById(R.id.iv_error)

        // Only the remove icon and the retry label get this listener, and onClick tells them apart
        // by view id.
        cancelUploadIV.setOnClickListener(this)
        tapToRetryTV.setOnClickListener(this)

        // Style
        styleViews()
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and does nothing.
        when (v?.id) {
            R.id.iv_remove -> showCancelPopUpConfirmation(comment)
            R.id.tv_tap_to_retry -> {
                onTapToRetryClicked()
            }
        }
    }

    /**
     * Only the first matching branch runs, so the order sets priority. A review comment whose
     * scans have all answered shows scan failed even if it is also paused. A comment already
     * uploaded to the server matches no branch and keeps whatever the views last showed.
     */
    fun setData(comment: Comment, post: Post?) {
        this.comment = comment
        this.post = post
        when {
            // areAllScanResponseReceived returns true for an empty list, so a review comment with
            // no attachments also gets the scan failed view here.
            comment.isForReview && areAllScanResponseReceived(comment.attachments) -> {
                SCLogsManager.getSCLogger()
                    .logDebug("Comment Attachment Upload : Showing Scan Failed View")
                progressBarLayout.visibility = GONE
                uploadFailedLayout.visibility = VISIBLE
                uploadFailedTV.text = context.resources.getString(R.string.scan_failed)
                tapToRetryTV.text = context.resources.getString(R.string.tap_review)
            }
            comment.isFileExtensionNotSupported -> {
                SCLogsManager.getSCLogger()
                    .logDebug("Comment Attachment Upload : Showing Upload Failed View")
                progressBarLayout.visibility = GONE
                uploadFailedLayout.visibility = VISIBLE
                uploadFailedTV.text = context.resources.getString(R.string.upload_failed)
                // Here the retry label holds the unsupported-extension message, but it keeps its
                // click listener, so tapping it still runs onTapToRetryClicked.
                tapToRetryTV.text =
                    context.resources.getString(R.string.unsupported_file_extension)
            }
            comment.isUploadPaused -> {
                SCLogsManager.getSCLogger()
                    .logDebug("Comment Attachment Upload : Showing Upload Failed View")
                progressBarLayout.visibility = GONE
                uploadFailedLayout.visibility = VISIBLE
                uploadFailedTV.text = context.resources.getString(R.string.upload_failed)
                tapToRetryTV.text = context.resources.getString(R.string.tap_to_retry)
            }
            // Active upload. The determinate bar is shown and the failure group is hidden.
            comment.isUploading && !comment.isUploadedToServer -> {
                progressBarLayout.visibility = VISIBLE
                uploadFailedLayout.visibility = GONE

                // Edits hide the cancel icon while new comments and replies show it, and
                // onTapToRetryClicked uses the same isEdit flag for the cancelable extra. An empty
                // parentId picks the comment wording and any other value picks the reply wording.
                if (comment.isEdit) {
                    SCLogsManager.getSCLogger()
                        .logDebug("Comment Attachment Upload : Showing Editing Comment View")
                    if (ObjectHelper.isEmpty(comment.parentId)) {
                        uploadStatusTV.text =
                            context.resources.getString(R.string.txt_editing_comment)
                    } else {
                        uploadStatusTV.text =
                            context.resources.getString(R.string.txt_editing_reply)
                    }
                    cancelUploadIV.visibility = GONE
                } else {
                    SCLogsManager.getSCLogger()
                        .logDebug("Comment Attachment Upload : Showing Posting Comment View")
                    if (ObjectHelper.isEmpty(comment.parentId)) {
                        uploadStatusTV.text =
                            context.resources.getString(R.string.txt_posting_comment)
                    } else {
                        uploadStatusTV.text =
                            context.resources.getString(R.string.txt_posting_reply)
                    }
                    cancelUploadIV.visibility = VISIBLE
                }

                // ProgressBar clamps the value to its own range, so an out-of-range uploadPercent
                // shows as empty or full.
                progressBar.progress = comment.uploadPercent
                progressBar.isIndeterminate = false

                // BlendModeColorFilter needs API 29. Older devices get the PorterDuff equivalent,
                // and both tint with the theme primary colour using SRC_IN.
                if (BuildUtils.getInstance().is29AndAbove()) {
                    progressBar.progressDrawable.colorFilter =
                        BlendModeColorFilter(
                            AppTheme.getInstance(context).primaryColor,
                            BlendMode.SRC_IN
                        )
                } else {
                    progressBar.progressDrawable.colorFilter =
                        PorterDuffColorFilter(
                            AppTheme.getInstance(context).primaryColor,
                            PorterDuff.Mode.SRC_IN
                        )
                }
            }
            // The upload has stopped but the comment is not yet on the server, so an indeterminate
            // finishing bar is shown. Its indeterminate drawable is tinted here because styleViews
            // only tints the determinate one.
            !comment.isUploading && !comment.isUploadedToServer -> {
                SCLogsManager.getSCLogger().logDebug("Comment Attachment Upload : Showing Finishing View")
                progressBarLayout.visibility = VISIBLE
                uploadFailedLayout.visibility = GONE
                uploadStatusTV.text = context.resources.getString(R.string.finishing)
                progressBar.isIndeterminate = true
                if (BuildUtils.getInstance().is29AndAbove()) {
                    progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilter(
                        AppTheme.getInstance(context).primaryColor,
                        BlendMode.SRC_IN
                    )
                } else {
                    progressBar.indeterminateDrawable.colorFilter = PorterDuffColorFilter(
                        AppTheme.getInstance(context).primaryColor,
                        PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
    }

    /**
     * Runs once from init. It colours the fixed labels and the remove icon and tints the
     * determinate progress drawable. setData tints again per state.
     */
    private fun styleViews() {
        ColoriseUtil.coloriseImageView(
            cancelUploadIV,
            AppTheme.getInstance(context).greyTextColor
        )

        ColoriseUtil.coloriseText(uploadFailedTV, ContextCompat.getColor(context, R.color.belt4))
        ColoriseUtil.coloriseText(tapToRetryTV, AppTheme.getInstance(context).primaryColor)
        ColoriseUtil.coloriseText(uploadStatusTV, AppTheme.getInstance(context).greyTextColor)

        if (BuildUtils.getInstance().is29AndAbove()) {
            progressBar.progressDrawable.colorFilter =
                BlendModeColorFilter(
                    AppTheme.getInstance(context).primaryColor,
                    BlendMode.SRC_IN
                )
        } else {
            progressBar.progressDrawable.colorFilter =
                PorterDuffColorFilter(
                    AppTheme.getInstance(context).primaryColor,
                    PorterDuff.Mode.SRC_IN
                )
        }
    }

    private fun showCancelPopUpConfirmation(comment: Comment) {
        SCLogsManager.getSCLogger().logDebug("User Clicked on Cancel Comment Upload")
        // CancelUploadToServer with true is posted as soon as the icon is tapped, before the user
        // answers. Answering No posts it again with false.
        BusProvider.getInstance().post(CancelUploadToServer(comment.id, true))

        @SuppressLint("InflateParams") val inflater =
            LayoutInflater.from(context)
        // Inflated with a null parent because the AlertDialog supplies the container, which is why
        // the InflateParams lint check is suppressed.
        val confirmAlertDialogLayout: View = inflater.inflate(R.layout.layout_dialog, null, false)

        val titleTV =
            confirmAlertDialogLayout.findViewById<SCTextView>(R.id.tv_alert_title)
        val messageTV =
            confirmAlertDialogLayout.findViewById<SCTextView>(R.id.tv_alert_message)

        ColoriseUtil.coloriseText(titleTV, AppTheme.getInstance(titleTV.context).darkTextColor)

        titleTV.setText(R.string.confirm)
        messageTV.setText(R.string.sure_cancel)

        val dialog =
            AlertDialog.Builder(context)
        dialog.setView(confirmAlertDialogLayout)
        // Yes posts DeleteCommentUpload, sends action_stop_upload to UploadAttachmentService and
        // deletes the offline request. All three use comment.id as the key.
        dialog.setPositiveButton(
            R.string.yes
        ) { dialogInterface: DialogInterface, _: Int ->
            BusProvider.getInstance().post(DeleteCommentUpload(comment.id))

            val iProcessService = Intent(context, UploadAttachmentService::class.java)
            iProcessService.action = "action_stop_upload"
            iProcessService.putExtra("com.evmemex.talk.extra_post_id", comment.id)
            context.startService(iProcessService)

            SCLogsManager.getSCLogger().logDebug("User Clicked Yes to Cancel Comment Upload")
            OfflineRequestRepository.instance.deleteOfflineRequest(comment.id)
            dialogInterface.dismiss()
        }
        dialog.setNegativeButton(R.string.no) { dialogInterface: DialogInterface, _: Int ->
            SCLogsManager.getSCLogger().logDebug("User Clicked No to Cancel Comment Upload")
            BusProvider.getInstance().post(CancelUploadToServer(comment.id, false))
            dialogInterface.dismiss()
        }
        // Back presses and outside taps do not close the dialog, so only the Yes and No buttons
        // dismiss it.
        dialog.setCancelable(false)
        val alertDialog = dialog.create()
        alertDialog.show()
        // AlertDialog creates its buttons only once the dialog is built and shown, so the button
        // colours are set after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(AppTheme.getInstance(alertDialog.context).primaryColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(AppTheme.getInstance(alertDialog.context).greyTextColor)
    }

    /**
     * There are two paths. Review comments post EditCommentOnUiEvent and return without any
     * network check. Other comments restart the upload only while the network is connected, and
     * otherwise show a no-connection toast.
     */
    private fun onTapToRetryClicked() {
        if (comment.isForReview) {
            // User clicked on Review button for infected attachments
            val totalFaildAttachment = totalFaildAttachment
            // Show message
            Toast.makeText(
                context,
                resources.getQuantityString(
                    R.plurals.infected_files_msg,
                    totalFaildAttachment,
                    totalFaildAttachment
                ), Toast.LENGTH_LONG
            ).show()

            // Take user to Edit Comment view with Failed Attachments
            SCLogsManager.getSCLogger()
                .logDebug("User clicked on Tap to Review. Showing Edit Comment view with Failed Scan Attachments")
            if (post != null) {
                // The bound post's id, or an empty string if that id is null, overwrites
                // comment.postId before the comment goes out with the edit event.
                comment.postId = post?.id ?: ""
            }
            BusProvider.getInstance().post(EditCommentOnUiEvent(comment, true))
            return
        }

        // User has clicked on Tap to Retry, hence device should be connected to Internet
        if (NetworkUtils.getInstance().isNetworkConnected) {
            SCLogsManager.getSCLogger().logDebug("User clicked on Tap to Retry. Restarting the Upload")
            // Edits are started as not cancelable, which matches setData hiding the cancel icon
            // for edits.
            val cancelable = !comment.isEdit
            // The model is rebuilt from the stored comment, so any text, attachments or template
            // data on it at tap time are what gets uploaded.
            val fileUploaderModel =
                getFileUploaderModel(
                    comment
                )
            val context = context
            val processService = Intent(context, UploadAttachmentService::class.java)
            processService.action = "action_start_upload"
            processService.putExtra(
                "com.evmemex.talk.extra_post_create_request",
                fileUploaderModel
            )
            // The channel id comes from the in-memory current spot, the same value
            // getFileUploaderModel writes into request._channel.
            processService.putExtra(
                "com.evmemex.talk.extra_channel_id",
                SpotHomeUtilsMemoryCache.getInstance().currentSpotId
            )
            processService.putExtra(
                "com.evmemex.talk.extra_is_upload_cancelable",
                cancelable
            )
            processService.putExtra("com.evmemex.talk.extra_post_id", comment.postId)
            if (context != null) {
                SCLogsManager.getSCLogger()
                    .logDebug("Starting Service to Upload Attachments for Comments")
                context.startService(processService)
            } else {
                SCLogsManager.getSCLogger().logError("Unable to start upload service, getActivity() is null")
            }

            // Reset views
            BusProvider.getInstance().post(
                ShowRetryUploadPost(
                    comment.id,
                    false, null
                )
            )
        } else {
            SCLogsManager.getSCLogger()
                .logDebug("User clicked on Tap to Retry. Device is not connected to Internet")
            Toast.makeText(
                context,
                context.getString(R.string.no_internet_conn),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Number of attachments whose file state or thumbnail file state is 308
     */
    private val totalFaildAttachment: Int
        get() {
            // An attachment counts once if its file state or its thumbnail state is scan-failed,
            // because the two checks are joined with OR. Example: one attachment with both failed,
            // one with only the thumbnail failed and one clean gives 2. The count is both the
            // plural selector and the format argument of the toast.
            var failedFileCount = 0
            if (ObjectHelper.isNotEmpty(comment)) {
                if (ObjectHelper.isNotEmpty(comment.attachments)) {
                    for (i in comment.attachments.indices) {
                        if (comment.attachments[i].fileState == IAttachmentState.IS_SCANNED_FAILED || comment.attachments[i].thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED) {
                            failedFileCount++
                        }
                    }
                }
            }
            return failedFileCount
        }

    /**
     * Builds the upload model used to restart the comment upload
     */
    private fun getFileUploaderModel(comment: Comment): FileUploaderModel {
        // Rebuilds a CommentCreateRequest from the stored comment plus the current user and
        // current spot. It serialises the request to JSON with the shared Gson and wraps that JSON
        // with one ImageFilePaths per attachment.
        SCLogsManager.getSCLogger().logDebug("Creating FileUploaderModel for restarting Comment Upload")

        // Adding request
        val request = CommentCreateRequest()
        request._id = comment.id
        request._user = UserRepository.instance.currentUserId
        request._post = comment.postId
        request.user = UserRepository.instance.getCurrentUserName()
        request.text = comment.text
        request._channel = SpotHomeUtilsMemoryCache.getInstance().currentSpotId

        // A fresh list is used so that a null attachments field becomes an empty list. addAll
        // copies references, so the request shares the comment's Attachment objects.
        request.attachments = ArrayList()
        val attachments = comment.attachments
        if (attachments != null) {
            request.attachments.addAll(attachments)
        }
        request.isEdit = comment.isEdit

        // Set template data
        if (comment.templateData != null) {
            request.templateData = comment.templateData
        }

        // Adding ImageFilePaths for each attachment
        val mergedAttachments: MutableList<ImageFilePaths?> = ArrayList<ImageFilePaths?>()
        // Every entry is reset to not uploaded with state IS_NOT_HAVING_SIGNED_URL, whatever its
        // earlier state was. Its width, height and url are copied from the attachment, and the
        // attachment itself is attached too.
        for (attachment in request.attachments) {
            val imageFilePaths = ImageFilePaths()
            imageFilePaths.url = attachment.attachmentUrl
            imageFilePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            imageFilePaths.isUploaded = false
            imageFilePaths.width = attachment.width
            imageFilePaths.height = attachment.height
            imageFilePaths.attachment = attachment
            mergedAttachments.add(imageFilePaths)
        }

        // Serialisation happens after attachments, isEdit and templateData are set, so the JSON
        // includes them. The model also gets the comment id, the current time in milliseconds and
        // the list built above.
        val stringRequest = JsonParseUtils.getGson().toJson(request)
        return FileUploaderModel(
            request._id,
            System.currentTimeMillis(),
            mergedAttachments as List<ImageFilePaths>?,
            5,
            stringRequest
        )
    }

    /**
     * Helper method that checks all the attachments Response are received type or not
     *
     * @return true if all responses are received
     */
    private fun areAllScanResponseReceived(attachments: List<Attachment>): Boolean {
        // Starts as true and can only turn false. fileState 0 is skipped, scan success or scan
        // failed leaves it true, and any other state sets it false. Once it is false, the guard in
        // the second branch fails, so later attachments cannot turn it back. Example: states 0,
        // success, 0 give true, and success followed by any other state gives false. An empty list
        // returns true.
        var receivedAllResponse = true
        if (attachments.isNotEmpty()) {
            for (attachment in attachments) {
                if (attachment.fileState == 0) {
                    continue
                } else if (receivedAllResponse && (attachment.fileState == IAttachmentState.IS_SCANNED_SUCCESS || attachment.fileState == IAttachmentState.IS_SCANNED_FAILED)
                ) {
                    continue  //all the scan response received
                } else {
                    receivedAllResponse = false
                }
            }
        }
        return receivedAllResponse
    }
}
