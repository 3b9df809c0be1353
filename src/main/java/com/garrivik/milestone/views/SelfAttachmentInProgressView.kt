/*
 * Renders the current user's own chat attachment card while it uploads or after it fails, with a
 * thumbnail, a status line, a progress bar, and retry and cancel controls. The constructor
 * inflates the binding, wires the two click targets, loads the thumbnail, picks the first state
 * through initialiseCard, then sizes and colours the container. Later refreshes come through
 * setUploadStatus, and both routes go through setRetryOrUpload into setCardValues and
 * setProgressOnPost. Cancelling passes through a confirmation dialog into onUploadCancelled, which
 * posts bus events, stops the upload service and deletes the chat off the main thread. The chat
 * field is shared by all of these and is replaced on each setUploadStatus call.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target

import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.GiphyChatPreviewImageRemoveEvent
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.VideoProgressCardChatBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The card reads only the first element of chat.attachments throughout, so a chat with an empty
 * attachment list makes construction throw. isRepeat picks the top margin and the background
 * shape.
 */
class SelfAttachmentInProgressView(context: Context, private var chat: Chats, isRepeat: Boolean) :
    RelativeLayout(context), View.OnClickListener {
    internal var mBinding: VideoProgressCardChatBinding
    /**
     * Usable width in pixels: display width minus 16dp on each side. For example, a 1080px display
     * where 16dp converts to 48px gives 1080 - 96 = 984, and the container later gets 984 * 3 / 4
     * = 738px.
     */
    private var deviceWidth = 0

    /**
     * The binding must be inflated before setThumbNailImage and initialiseCard, because both write
     * into its views.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        mBinding = VideoProgressCardChatBinding.inflate(layoutInflater, this, true)
        mBinding.videoProgressCard.tapRetry.setOnClickListener(this)
        mBinding.videoProgressCard.cancelVideo.setOnClickListener(this)

        setThumbNailImage()
        initialiseCard(chat)

        val displayUtils = DisplayUtils.getInstance()
        deviceWidth = displayUtils.getDisplayWidth() - displayUtils.convertDpToPixel(16f) * 2
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Both branches apply the same start and end margins and rules and differ only in the top
        // margin: 0dp for a repeated message, 12dp otherwise. marginStart and marginEnd are set as
        // well as left and right, so the 16dp and 8dp follow layout direction and swap sides in
        // right-to-left locales.
        if (isRepeat) {
            params.setMargins(
                    displayUtils.convertDpToPixel(16f),
                    displayUtils.convertDpToPixel(0f),
                    displayUtils.convertDpToPixel(8f),
                    displayUtils.convertDpToPixel(3f))
            params.marginStart = displayUtils.convertDpToPixel(16f)
            params.marginEnd = displayUtils.convertDpToPixel(8f)
            params.addRule(ALIGN_PARENT_END)
            params.addRule(BELOW, R.id.chat_timestamp)
            mBinding.flContainer.layoutParams = params
        } else {
            params.setMargins(
                    displayUtils.convertDpToPixel(16f),
                    displayUtils.convertDpToPixel(12f),
                    displayUtils.convertDpToPixel(8f),
                    displayUtils.convertDpToPixel(3f))
            params.marginStart = displayUtils.convertDpToPixel(16f)
            params.marginEnd = displayUtils.convertDpToPixel(8f)
            params.addRule(ALIGN_PARENT_END)
            params.addRule(BELOW, R.id.chat_timestamp)
            mBinding.flContainer.layoutParams = params
        }

        mBinding.videoProgressCard.rlContainer.background = ContextCompat.getDrawable(context, R.color.white)
        // The cast requires rlContainer to sit inside a FrameLayout, or it throws
        // ClassCastException. The same object is mutated in place, so no reassignment is needed.
        var params1 = mBinding.videoProgressCard.rlContainer.layoutParams as FrameLayout.LayoutParams
        params1.marginEnd = 0
        params1.marginStart = 0

        // A repeated message gets a bordered background with an 8dp radius, and a first message
        // gets the chat_self_norepeat shape. Both are tinted with the theme's secondary light
        // colour.
        if (isRepeat) {
            mBinding.flContainer.background = ContextCompat.getDrawable(context, R.drawable.edit_text_border_selected)
            ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),
                    mBinding.flContainer,
                    AppTheme.getInstance(context).secondaryLightColor,
                    AppTheme.getInstance(context).secondaryLightColor,
                    1)
        } else {
            mBinding.flContainer.background = ContextCompat.getDrawable(context, R.drawable.chat_self_norepeat)
            ColoriseUtil.coloriseShapeDrawable(mBinding.flContainer, AppTheme.getInstance(context).secondaryLightColor, AppTheme.getInstance(context).secondaryLightColor, 1)
        }

        // A selected chat is highlighted with the primary colour at 20% alpha, otherwise the
        // background is white. setUploadStatus repeats this so a refresh also updates the
        // highlight.
        if (chat.isSelected) {
            mBinding.attachmentProgress.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(mBinding.attachmentProgress.context).primaryColor, 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(mBinding.attachmentProgress, ContextCompat.getColor(mBinding.attachmentProgress.context, R.color.white))
        }

        mBinding.videoProgressCard.tvAttachmentCount.visibility = View.GONE
        // With the attachment count hidden, the guideline at 0.5 splits the card into equal
        // halves.
        mBinding.videoProgressCard.guideline.setGuidelinePercent(0.5f)

        val padding = displayUtils.convertDpToPixel(8f)
        mBinding.videoProgressCard.rlContainer.setPadding(0, padding, 0, padding)

        // The width is written into the existing layout params, which does not trigger a new
        // layout by itself, so requestLayout follows.
        mBinding.flContainer.layoutParams.width = deviceWidth * 3 / 4
        mBinding.flContainer.requestLayout()
    }

    /**
     * Views are matched by identity. After setRetryOrUpload clears tapRetry's listener, taps on it
     * no longer reach this method.
     */
    override fun onClick(v: View) {
        if (v === mBinding.videoProgressCard.cancelVideo) {
            showCancelPopUpConfirmation(chat)
        } else if (v === mBinding.videoProgressCard.tapRetry) {
            // Retry is attempted only with a connection. It marks the chat in progress and as a
            // retry, then posts ShowRetryUploadPost with the chat id. The card's own text and
            // progress are not changed here and change only when setUploadStatus is called.
            if (NetworkUtils.getInstance().isNetworkConnected) {
                chat.transcodeStatus = "INPROGRESS"
                chat.isRetryTranscode = true
                SCLogsManager.getSCLogger().logDebug("SelfAttachmentInProgress : Resuming upload | Retrying")
                BusProvider.getInstance().post(ShowRetryUploadPost(chat.id, false, AppHolder.getContext().getString(R.string.request_fail_upload)))
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Applies only to "image_preview" attachments and does nothing for any other type. It shows
     * the download spinner, the cancel control and a fixed "Downloading" label, and hides retry
     * and the progress bar.
     */
    fun setImagePreviewUploadUI() {
        val attachment = chat.attachments[0] as Attachment
        if (attachment.attachmentType == "image_preview") {
            mBinding.videoProgressCard.videoIcon.visibility = View.VISIBLE
            mBinding.videoProgressCard.imageDownloadProgressBar.visibility = View.VISIBLE
            mBinding.videoProgressCard.tvAttachmentCount.visibility = View.GONE
            mBinding.videoProgressCard.cancelVideo.visibility = View.VISIBLE
            mBinding.videoProgressCard.PostStatus.visibility = View.VISIBLE
            mBinding.videoProgressCard.tapRetry.visibility = View.GONE
            mBinding.videoProgressCard.progressVideo.visibility = View.GONE
            mBinding.videoProgressCard.PostStatus.text = "Downloading"

            // Tying both the top and bottom of PostStatus to the guideline centres the label
            // vertically on it. clone copies the current constraints, and applyTo writes the
            // edited set back onto rlContainer.
            val set = ConstraintSet()
            set.clone(mBinding.videoProgressCard.rlContainer)
            set.connect(R.id.PostStatus, ConstraintSet.TOP, R.id.guideline, ConstraintSet.TOP)
            set.connect(R.id.PostStatus, ConstraintSet.BOTTOM, R.id.guideline, ConstraintSet.BOTTOM)
            set.applyTo(mBinding.videoProgressCard.rlContainer)
        }
    }

    /**
     * The new chat replaces the field, so later clicks and cancels act on it. An unsynced chat, or
     * one in progress, goes through setRetryOrUpload. "FAILED" shows the failed card. Any other
     * synced status leaves the card as it was and only refreshes the selection background.
     */
    fun setUploadStatus(chat: Chats) {
        this.chat = chat
        if (!chat.isSynched) {
            setRetryOrUpload(chat)
        } else if (ObjectHelper.isSame(chat.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(chat)
        } else if (ObjectHelper.isSame(chat.transcodeStatus, "FAILED")) {
            val status = context.getString(R.string.upload_failed)
            setCardValues(status)
        }

        if (chat.isSelected) {
            mBinding.attachmentProgress.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(mBinding.attachmentProgress.context).primaryColor, 0.2f))
        } else {
            ColoriseUtil.coloriseBackgroundView(mBinding.attachmentProgress, ContextCompat.getColor(mBinding.attachmentProgress.context, R.color.white))
        }
    }

    /**
     * Chooses the thumbnail source by attachment type. "file" shows a document icon chosen by mime
     * type. "image_preview" loads nothing here. "image" uses attachmentUrl, which throws if null.
     * Every other type uses snapShotLoadingUrl. GIF URLs go to the GIF loader and others to the
     * bitmap loader, both at 66dp square with placeholder and error drawables.
     */
    private fun setThumbNailImage() {
        val attachment = chat.attachments[0] as Attachment
        if(ObjectHelper.isSame(attachment.attachmentType, "file")){
            val extension = attachment.mimeType
            FileUtils.instance.setDocumentIcon(mBinding.videoProgressCard.videoIcon, extension)

        }

        else{
            if (ObjectHelper.isSame(attachment.attachmentType, "image_preview")) {
                return
            }

            var urlToLoad = attachment.snapShotLoadingUrl
            if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                urlToLoad = attachment.attachmentUrl!!
            }

            val displayUtils = DisplayUtils.getInstance()
            if (FileUtils.instance.isGIFUrl(urlToLoad)) {
                GlideUtils.loadGifImage(urlToLoad,
                    displayUtils.convertDpToPixel(66f),
                    displayUtils.convertDpToPixel(66f),
                    R.drawable.imageplaceholder,
                    R.drawable.noimage,
                    object : GlideListener<GifDrawable>() {
                        // On failure, the load is tried once more from the attachment object. The
                        // retry listener does not override onLoadFailed, so this code starts no
                        // further attempt. Returning false keeps Glide's default failure handling,
                        // so the error drawable is shown until the retry succeeds.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Retry by loading from the attachment itself
                            CoroutineScope(Dispatchers.Main).launch {
                                // The retry is launched on the main dispatcher, where image loads
                                // into an ImageView and the listener's view changes have to run.
                                GlideUtils.loadGifImageNewApi(
                                    attachment,
                                    displayUtils.convertDpToPixel(66f),
                                    displayUtils.convertDpToPixel(66f),
                                    R.drawable.imageplaceholder,
                                    R.drawable.noimage,
                                    object : GlideListener<GifDrawable>() {
                                        override fun onResourceReady(
                                            resource: GifDrawable,
                                            model: Any?,
                                            target: Target<GifDrawable>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            super.onResourceReady(
                                                resource,
                                                model,
                                                target,
                                                dataSource,
                                                isFirstResource
                                            )
                                            // Clearing the current image resource removes the
                                            // placeholder, and CENTER_CROP fills the 66dp square.
                                            // Returning false lets Glide still place the resource
                                            // into the target.
                                            mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                            mBinding.videoProgressCard.videoIcon.scaleType =
                                                ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    },
                                    mBinding.videoProgressCard.videoIcon
                                )
                            }

                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any?,
                            target: Target<GifDrawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )
                            // Same success handling as the retry path: clear the placeholder,
                            // switch to CENTER_CROP, and return false so Glide sets the GIF
                            // itself.
                            mBinding.videoProgressCard.videoIcon.setImageResource(0)
                            mBinding.videoProgressCard.videoIcon.scaleType =
                                ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    },
                    mBinding.videoProgressCard.videoIcon
                )

            } else {
                GlideUtils.loadImage(urlToLoad,
                        displayUtils.convertDpToPixel(66f),
                        displayUtils.convertDpToPixel(66f),
                        R.drawable.imageplaceholder,
                        R.drawable.noimage,
                        object : GlideListener<Bitmap>() {
                            // Bitmap counterpart of the GIF fallback: a single retry through the
                            // attachment-based loader, with false returned so the error drawable
                            // appears in the meantime.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                // Retry by loading from the attachment itself
                                CoroutineScope(Dispatchers.Main).launch {
                                    GlideUtils.loadImageNewApi(attachment,
                                        displayUtils.convertDpToPixel(66f),
                                        displayUtils.convertDpToPixel(66f),
                                        R.drawable.imageplaceholder,
                                        R.drawable.noimage,
                                        object : GlideListener<Bitmap>() {
                                            override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                                mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                                mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                                return false
                                            }
                                        },
                                        mBinding.videoProgressCard.videoIcon
                                    )
                                }

                                return false
                            }

                            // On success the placeholder is cleared and the bitmap is
                            // centre-cropped. Returning false leaves display of the bitmap to
                            // Glide.
                            override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                return false
                            }
                        },
                        mBinding.videoProgressCard.videoIcon)
            }
        }

    }
    /**
     * Chooses the first state at construction. Unlike setUploadStatus, the failed status is
     * compared with the localized R.string.failed text. The failed card is shown only when the
     * current user id exactly matches the chat's newUser id, otherwise the card stays in its
     * inflated default state.
     */
    private fun initialiseCard(post: Chats) {
        if (!post.isSynched) {
            setRetryOrUpload(post)
        } else {
            if (ObjectHelper.isSame(post.transcodeStatus, "INPROGRESS")) {
                setRetryOrUpload(post)
            } else if (ObjectHelper.isSame(post.transcodeStatus, context.getString(R.string.failed))) {
                val currentUserId = UserRepository.instance.currentUserId
                val currentChatUserId = post.newUser?.id
                if (ObjectHelper.isExactlySame(currentUserId, currentChatUserId)) {
                    val status = context.getString(R.string.upload_failed)
                    setCardValues(status)
                }
            }
        }
    }

    /**
     * Conditions are checked in priority order: upload limit exceeded, unsupported extension,
     * paused, and otherwise sending. Only the sending branch sets progress.
     */
    private fun setRetryOrUpload(chat: Chats) {
        if (chat.isExceededUploadLimit) {
            val status = context.getString(R.string.upload_failed)
            setCardValues(status)
            // For the limit and extension cases, the retry label is replaced by the reason at 12sp
            // and its click listener is removed. Nothing in this class sets it again, so retry
            // stays disabled on this view even if a later refresh reaches the sending branch.
            mBinding.videoProgressCard.tapRetry.setText(R.string.message_max_upload_limit)
            mBinding.videoProgressCard.tapRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            mBinding.videoProgressCard.tapRetry.setOnClickListener(null)
        } else if (chat.isFileExtensionNotSupported) {
            val status = context.getString(R.string.upload_failed)
            setCardValues(status)
            mBinding.videoProgressCard.tapRetry.setText(R.string.unsupported_file_extension)
            mBinding.videoProgressCard.tapRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            mBinding.videoProgressCard.tapRetry.setOnClickListener(null)
        } else if (chat.isUploadPaused) {
            val status = context.getString(R.string.upload_failed)
            setCardValues(status)
        } else {
            val status = context.getString(R.string.sending)
            setCardValues(status)
            setProgressOnPost(chat)
        }
    }

    /**
     * The for-review check wins over the passed text: it hides progress and retry, shows
     * scan_failed, and tints the cancel icon. Otherwise text is matched against the localized
     * sending and upload_failed strings, and any other text changes nothing.
     */
    private fun setCardValues(text: String) {
        if (chat.isForReview) {
            mBinding.videoProgressCard.progressVideo.visibility = View.GONE
            mBinding.videoProgressCard.tapRetry.visibility = View.GONE
            mBinding.videoProgressCard.PostStatus.text = context.getString(R.string.scan_failed)
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context, R.color.belt4))
            mBinding.videoProgressCard.tapRetry.setTextColor(AppTheme.getInstance(context).primaryColor)
            // cancelVideo is cast to ImageView, so this line relies on the layout declaring it as
            // one.
            ColoriseUtil.coloriseImageView(mBinding.videoProgressCard.cancelVideo as ImageView, ContextCompat.getColor(context, R.color.belt4))
        } else if (ObjectHelper.isSame(text, context.getString(R.string.sending))) {
            mBinding.videoProgressCard.progressVideo.visibility = View.VISIBLE
            mBinding.videoProgressCard.tapRetry.visibility = View.GONE
            mBinding.videoProgressCard.PostStatus.text = text
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context, R.color.th_grey_text))
        } else if (ObjectHelper.isSame(text, context.getString(R.string.upload_failed))) {
            // The failed state swaps the progress bar for the retry control and colours the status
            // text belt4.
            mBinding.videoProgressCard.progressVideo.visibility = View.GONE
            mBinding.videoProgressCard.tapRetry.visibility = View.VISIBLE
            mBinding.videoProgressCard.PostStatus.text = text
            mBinding.videoProgressCard.PostStatus.setTextColor(ContextCompat.getColor(context, R.color.belt4))
            mBinding.videoProgressCard.tapRetry.setTextColor(AppTheme.getInstance(context).primaryColor)
        }
    }

    /**
     * Chooses between three displays. With uploadPercent 95 and isUploadedToBucket true, the bar
     * shows 90. With 95 but not in the bucket, it shows 95. With 3, the bar becomes indeterminate.
     * Any value from 5 up is shown as is unless the first branch caps it.
     */
    private fun setProgressOnPost(post: Chats) {
        if (post.uploadPercent >= 90 && post.isUploadedToBucket) {
            mBinding.videoProgressCard.progressVideo.isIndeterminate = false
            mBinding.videoProgressCard.progressVideo.progressDrawable.colorFilter = PorterDuffColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.progress = 90
        } else if (post.uploadPercent >= 5) {
            mBinding.videoProgressCard.progressVideo.isIndeterminate = false
            mBinding.videoProgressCard.progressVideo.progressDrawable.colorFilter = PorterDuffColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.progress = post.uploadPercent
        } else {
            // The tint is applied to the indeterminate drawable before indeterminate mode is
            // switched on.
            mBinding.videoProgressCard.progressVideo.indeterminateDrawable.colorFilter = PorterDuffColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            mBinding.videoProgressCard.progressVideo.isIndeterminate = true
        }
    }

    /**
     * Chats for review are cancelled at once with no dialog and no server event, and the null
     * dialog is tolerated by onUploadCancelled.
     */
    private fun showCancelPopUpConfirmation(chat: Chats) {
        if (chat.isForReview) {
            onUploadCancelled(null)
            return
        }

        // CancelUploadToServer(id, true) is posted before the dialog appears. Choosing No posts
        // the same event with false, except for image_preview attachments.
        BusProvider.getInstance().post(CancelUploadToServer(chat.id, true))
        val alertLayout = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null, false)
        val textView = alertLayout.findViewById<SCTextView>(R.id.tv_alert_title)
        val messageTextView = alertLayout.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(textView, AppTheme.getInstance(textView.context).darkTextColor)
        textView.setText(R.string.confirm)
        messageTextView.setText(R.string.sure_cancel)
        val alert = AlertDialog.Builder(context)
        alert.setView(alertLayout)
        // Yes hands the dialog to onUploadCancelled, which dismisses it only after its work is
        // done.
        alert.setPositiveButton(R.string.yes) { dialog, i -> run { onUploadCancelled(dialog)}}
        alert.setNegativeButton(R.string.no) { dialog, i ->
            run {
                dialog.dismiss()
                // The No handler reads the chat passed to this method, not the field, so it uses
                // the chat the dialog was opened for.
                val attachment = chat.attachments[0] as Attachment
                if (attachment.attachmentType == "image_preview") {
                    return@setNegativeButton
                }
                BusProvider.getInstance().post(CancelUploadToServer(chat.id, false))
            }
        }
        // Being non-cancelable stops back presses and outside taps from closing the dialog, so the
        // user has to pick Yes or No.
        alert.setCancelable(false)
        val dialog = alert.create()
        dialog.show()
        // getButton returns the buttons only after show() has created them, which is why tinting
        // comes after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.context).primaryColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.context).greyTextColor)
    }

    /**
     * An "image_preview" attachment is removed only through GiphyChatPreviewImageRemoveEvent, with
     * no service or database work. The double-bang throws if the first attachment is null.
     */
    private fun onUploadCancelled(dialog: DialogInterface?) {
        val attachment = chat.attachments[0] as Attachment?
        if (attachment!!.attachmentType == "image_preview") {
            BusProvider.getInstance().post(GiphyChatPreviewImageRemoveEvent(chat))
            dialog?.dismiss()
            return
        }
        // For uploads, the bus is told to delete the pending chat, and UploadAttachmentService
        // receives a stop action with the chat id as an extra.
        BusProvider.getInstance().post(DeleteChatToUpload(chat.id))
        val intent = Intent(context, UploadAttachmentService::class.java)
        intent.action = "action_stop_upload"
        intent.putExtra("com.evmemex.talk.extra_post_id", chat.id)
        context.startService(intent)
        // The database work runs on the IO dispatcher. The reads before and after deletion are
        // only logged. The chat row and its offline request are deleted in that order, and the
        // dialog is dismissed on the main thread once both finish.
        CoroutineScope(Dispatchers.IO).launch {
            val chatBeforeDelete = ChatRepository.instance.getChatFromDb(chat.id)
            Logger.d(chat.channel + " " + chat.sendersId + " " + chat.id)
            Logger.d("chat: $chatBeforeDelete")
            ChatRepository.instance.deleteCanceledChatfromdb(chat.channel, chat.sendersId, chat.id)
            val chatAfterDelete = ChatRepository.instance.getChatFromDb(chat.id)
            Logger.d("deleted chat: $chatAfterDelete")
            OfflineRequestRepository.instance
                    .deleteOfflineRequestByRequestResponseId(chat.id)
            withContext(Dispatchers.Main) {
                dialog?.dismiss()
            }
        }
    }
}
