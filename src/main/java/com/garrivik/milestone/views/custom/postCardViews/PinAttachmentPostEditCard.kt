/*
 * Builds the feed card for an attachment post that is being created, edited or retried. The
 * constructor inflates the layout, finds its views, hides the cancel button and whitens the
 * background, then fills the card in a fixed order: it stores the post and spot id, draws the
 * thumbnail and extra-attachment count, sets the border and finally shows the upload state. That
 * state is either a progress bar with a creating or updating label, or a failed label with a retry
 * link. Tapping retry marks the post for retry in whichever post list state managers exist and
 * starts UploadAttachmentService to resume the upload.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PinAttachmentPostEditCard : PinBasePostCardView, View.OnClickListener {
    // Attachment post create UI.
    private val progressContainer: ConstraintLayout
    private val progressBar: ProgressBar
    private val tapToRetry: SCTextView
    private val postUploadStatus: SCTextView
    private val attachmentThumbnail: ImageView
    private val attachmentCount: SCTextView
    private val guideline: Guideline
    private val cancelUpload: ImageView

    /**
     * initialiseData must run before setData, because setData and setThumbNailImage read the post
     * field that it assigns.
     */
    constructor(context: Context, post: Post) : super(context, null) {
        val view = LayoutInflater.from(context).inflate(R.layout.pin_attachment_post_edit_view, this)
        progressContainer = view.findViewById<ConstraintLayout>(R.id.rl_container)
        progressBar = view.findViewById<ProgressBar>(R.id.progressVideo)
        tapToRetry = view.findViewById<SCTextView>(R.id.tap_retry)
        postUploadStatus = view.findViewById<SCTextView>(R.id.PostStatus)
        attachmentThumbnail = view.findViewById<ImageView>(R.id.video_icon)
        attachmentCount = view.findViewById<SCTextView>(R.id.tv_attachment_count)
        guideline = view.findViewById<Guideline>(R.id.guideline)
        cancelUpload = view.findViewById<ImageView>(R.id.cancel_video)
        cancelUpload?.setVisibility(View.GONE)
        ColoriseUtil.coloriseBackgroundView(progressContainer, ContextCompat.getColor(getContext(), android.R.color.white))
        registerListeners()
        initialiseData(post)
        setData()
        setMerchantCard(post)
        initialiseCard(post)
    }

    private fun registerListeners() {
        if (tapToRetry != null) {
            tapToRetry.setOnClickListener(this)
        }
    }

    /**
     * The card's channelId is the spot id currently held in SpotHomeUtilsMemoryCache, not a value
     * taken from the post.
     */
    private fun initialiseData(post: Post?) {
        //Set spot id.
        channelId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        this.post = post
    }

    private fun setData() {
        //Thumbnail view.
        setThumbNailImage()
        // Example: 3 attachments show the n_more text formatted with 2, move the guideline to 45%
        // and remove the padding. With 0 or 1 attachment the count is hidden, the guideline sits
        // at 50% and 8dp of vertical padding is added.
        val size = ObjectHelper.getSize(post?.attachments)
        if (size > 1) {
            // Set attachment count.
            ColoriseUtil.coloriseText(attachmentCount, AppTheme.getInstance(attachmentCount.context).greyTextColor)
            attachmentCount?.setText(context.getString(R.string.n_more, size - 1))
            attachmentCount?.setVisibility(View.VISIBLE)
            guideline!!.setGuidelinePercent(0.45f)
            progressContainer!!.setPadding(0, 0, 0, 0)
        } else {
            attachmentCount?.setVisibility(View.GONE)
            guideline!!.setGuidelinePercent(0.5f)
            val padding = DisplayUtils.getInstance()!!.convertDpToPixel(8f)
            progressContainer!!.setPadding(0, padding, 0, padding)
        }
    }

    /**
     *  Set thumbnail image.
     */
    private fun setThumbNailImage() {
        //Set attachment thumbnail.
        val attachments = post?.attachments
        // With no post or no attachments the thumbnail view is left as the layout set it, and only
        // the first attachment is ever used.
        if (null == post || attachments == null || ObjectHelper.isEmpty(attachments)) {
            return
        }
        val attachment = attachments.get(0)
        // File attachments get a document icon chosen from the mime type, and no image is loaded
        // for them.
        if (ObjectHelper.isSame(attachment.attachmentType, "file")) {
            // Set document icon using the mime type
            val extension = attachment.mimeType
            FileUtils.instance!!.setDocumentIcon(attachmentThumbnail, extension)
        } else {
            // Other types load the snapshot URL, except image attachments, which load the full
            // attachment URL.
            var url = attachment.snapShotLoadingUrl
            if (ObjectHelper.isSame(attachment.attachmentType, "image")) {
                //We take the image url instead of snapshot url.
                url = attachment.attachmentUrl!!
            }

            // Loads a 66dp square bitmap with placeholder and error drawables. If the load fails,
            // the listener tries once more through loadImageNewApi.
            GlideUtils.loadImage(url,
                    DisplayUtils.getInstance()!!.convertDpToPixel(66f),
                    DisplayUtils.getInstance()!!.convertDpToPixel(66f), R.drawable.imageplaceholder, R.drawable.noimage, object : GlideListener<Bitmap?>() {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                    // The retry is launched in a new coroutine on the main dispatcher, so it runs
                    // after this failure callback has returned.
                    CoroutineScope(Dispatchers.Main).launch {
                        GlideUtils.loadImageNewApi(attachment, url,
                                DisplayUtils.getInstance()!!.convertDpToPixel(66f),
                                DisplayUtils.getInstance()!!.convertDpToPixel(66f), R.drawable.imageplaceholder, R.drawable.noimage, object : GlideListener<Bitmap?>() {
                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                // Clears any drawable resource on the view and switches to centre
                                // crop; returning false lets the loaded bitmap be applied to the
                                // target as usual.
                                attachmentThumbnail!!.setImageResource(0)
                                attachmentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                                return false
                            }
                        }, attachmentThumbnail)
                    }

                    // Returning false leaves Glide's normal failure handling, including the error
                    // drawable, in place while the retry runs.
                    return false
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    attachmentThumbnail!!.setImageResource(0)
                    attachmentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
                    return false
                }
            }, attachmentThumbnail)
        }
    }

    fun setMerchantCard(post: Post?) {
        if (post == null) {
            return
        }
        try {
            this.post = post
            // The merchant view is resized with updateHeight before the border is chosen.
            val merchantView: View = findViewById<View>(R.id.pin_standard_feed_post_card)
            updateHeight(merchantView)
            // Both branches set the same border, so a post gets it if it has a user or its type is
            // SPONSORED in any letter case; a non-sponsored post with no user keeps its current
            // background.
            if (null != post.user && !post.type.equals("SPONSORED", ignoreCase = true)) {
                rootView.setBackgroundResource(R.drawable.sponsored_feed_border)
            } else if (post.type.equals("SPONSORED", ignoreCase = true)) {
                //Add a border to card background for sponsored post.
                rootView.setBackgroundResource(R.drawable.sponsored_feed_border)
            }
        } catch (e: Exception) {
            // Any exception here is logged and swallowed, so the rest of the constructor still
            // runs.
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    fun initialiseCard(post: Post?) {
        if (post == null) {
            return
        }
        // Set upload status.
        if (post.isInSync) {
            // Check uses is uploading pr pausing the upload.
            setRetryOrUpload(post)
        } else {
            // INPROGRESS is compared as a literal, while the failed status is compared with a
            // localized string resource.
            if (ObjectHelper.isSame(post.transcodeStatus, "INPROGRESS")) {
                // Show progress.
                setRetryOrUpload(post)
            } else if (ObjectHelper.isSame(post.transcodeStatus, context.getString(R.string.failed))) {
                val userId = UserRepository.instance.currentUserId
                val user = post.user
                // Only the post's own author sees the failed state and retry link; for anyone else
                // the card keeps the layout's default status views.
                if (ObjectHelper.isExactlySame(userId, user?.id)) {
                    val retry = context.getString(R.string.upload_failed)
                    setCardValues(retry)
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v == tapToRetry) {
            // Check for internet.
            if (NetworkUtils.getInstance()!!.isNetworkConnected) {
                // Show as uploading attachment.
                val stateManager: PostListStateManager? = getPostListStateManager()
                if (stateManager != null) {
                    stateManager.retryUploadOfPost(post?.id!!)
                }
                val groupStateManager: PostListStateManager? = getGroupPostListStateManager()
                if (groupStateManager != null) {
                    groupStateManager.retryUploadOfPost(post?.id!!)
                }

                //Start upload service.
                val intent = Intent(context, UploadAttachmentService::class.java)
                intent.action = "action_resume_upload"
                intent.putExtra("com.evmemex.talk.extra_post_id", post?.id)
                // The upload request model comes from getFileUploaderModel and is put in the
                // intent as an extra.
                intent.putExtra("com.evmemex.talk.extra_post_create_request", if (post != null) getFileUploaderModel(post!!) else null)
                // The post type is post_activity when a post list state manager exists and
                // post_group otherwise, including when neither manager exists.
                if (getPostListStateManager() != null) {
                    intent.putExtra("com.evmemex.talk.extra_post_type", "post_activity")
                } else {
                    intent.putExtra("com.evmemex.talk.extra_post_type", "post_group")
                }
                context.startService(intent)
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onClick(v)
        }
    }

    private fun setRetryOrUpload(post: Post) {
        // A paused upload is shown as failed, so the user can resume it with tap to retry.
        if (post.isUploadPaused) {
            val retry = context.getString(R.string.upload_failed)
            setCardValues(retry)
        } else {
            var status: String
            // Edited posts read as updating and new posts as creating; setCardValues relies on
            // these exact strings to show the progress bar.
            if (post.isEdit) {
                status = context.getString(R.string.updating_post)
            } else {
                status = context.getString(R.string.create_post)
            }
            setCardValues(status)
            setProgressOnPost(post)
        }
    }

    private fun setProgressOnPost(post: Post) {
        // Example: 95% uploaded and already on the server fixes the bar at 90. 95% not yet on the
        // server shows 95. 3% shows an indeterminate bar.
        if (post.uploadPercent >= 90 && post.isUploadedToServer) {
            progressBar!!.isIndeterminate = false
            progressBar.getProgressDrawable().colorFilter = PorterDuffColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            progressBar.setProgress(90)
        } else if (post.uploadPercent >= 5) {
            progressBar!!.isIndeterminate = false
            progressBar.getProgressDrawable().colorFilter = PorterDuffColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN)
            progressBar.setProgress(post.uploadPercent)
        } else {
            // The indeterminate drawable is tinted before indeterminate mode is switched on, so
            // the spinner appears in the theme's primary colour.
            progressBar?.getIndeterminateDrawable()?.setColorFilter(PorterDuffColorFilter(AppTheme.getInstance(context).primaryColor, PorterDuff.Mode.SRC_IN))
            progressBar!!.isIndeterminate = true
        }
    }

    private fun setCardValues(value: String) {
        // The state is chosen by comparing the text with resource strings, so any string other
        // than create, updating or failed leaves the views unchanged.
        if (ObjectHelper.isSame(value, context.getString(R.string.create_post)) || ObjectHelper.isSame(value, context.getString(R.string.updating_post))) {
            progressBar?.setVisibility(View.VISIBLE)
            tapToRetry?.setVisibility(View.GONE)
            postUploadStatus?.setText(value)
            postUploadStatus?.setTextColor(ContextCompat.getColor(context, R.color.th_grey_text))
        } else if (ObjectHelper.isSame(value, context.getString(R.string.upload_failed))) {
            // The failed state swaps the progress bar for the retry link and shows the status in
            // the belt4 colour.
            progressBar?.setVisibility(View.GONE)
            tapToRetry?.setVisibility(View.VISIBLE)
            postUploadStatus?.setText(value)
            postUploadStatus?.setTextColor(ContextCompat.getColor(context, R.color.belt4))
            tapToRetry?.setTextColor(AppTheme.getInstance(context).primaryColor)
        }
    }
}
