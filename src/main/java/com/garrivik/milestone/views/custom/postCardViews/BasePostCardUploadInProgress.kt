/*
 * Shows a feed card for a post whose attachments are still uploading, or whose upload, scan or
 * transcoding has failed. The card has a thumbnail of the first attachment, a status line, a
 * progress bar, a cancel button and a retry or review link. `post` must be set before the
 * protected `initView` binds the child views. After that, `initialiseCard` rebinds each post
 * update: it reloads the thumbnail only when its source changed, and it picks a status through
 * `setRetryOrUpload`, which `setCardValues` turns into visibility and colours. Taps reach
 * `onClick`, which either starts the cancel dialog, opens the editor for review, restarts
 * transcoding, or sends a resume intent built by `getFileUploaderModel` to
 * `UploadAttachmentService`.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.OnPostUploadCancelledEvent
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.home.feedslist.interfaces.IPostsRepository
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.home.feedslist.repository.GroupPostsRepository
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.views.custom.SCTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base class to show post as being uploaded
 */
@SuppressLint("ViewConstructor")
open class BasePostCardUploadInProgress constructor(context: Context): RelativeLayout(context), View.OnClickListener {
    /**
     * The post being shown. It must be non-null before `initView`, because `initView` and
     * `setThumbNailImage` dereference it with `!!`. `initialiseCard` replaces it on every rebind.
     */
    var post: Post? = null
    private var thumbnail: ImageView? = null
    /**
     * These lateinit views are assigned only in `initView`. Calling `initialiseCard` or
     * `setProgressOnPost` before `initView` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var cancelUpload: ImageView
    private lateinit var progressBar: ProgressBar
    private var tapToRetry: SCTextView? = null
    private var postStatus : SCTextView? = null
    /**
     * The source last handed to the thumbnail loader. For a "file" attachment it holds the MIME
     * type rather than a URL. `initialiseCard` compares it with `getThumbnailUrl()` to decide
     * whether the thumbnail must be reloaded.
     */
    private var thumbnailUrl: String? = null

    /**
     * The getter fetches the singleton on each access instead of storing it in a field.
     */
    @get:ExcludeGenerated
    val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    /**
     * Binds the child views by id and loads the thumbnail. It then lays out the attachment-count
     * badge. `post` must already be non-null here.
     */
    protected fun initView(rootView: View) {
        cancelUpload = rootView.findViewById(com.belvelor.common.R.id.cancel_video)
        progressBar = rootView.findViewById(com.belvelor.common.R.id.progressVideo)
        tapToRetry = rootView.findViewById(com.belvelor.common.R.id.tap_retry)
        thumbnail = rootView.findViewById(com.belvelor.common.R.id.video_icon)
        postStatus = rootView.findViewById(com.belvelor.common.R.id.PostStatus)
        val attachmentCount = rootView.findViewById<SCTextView>(com.belvelor.common.R.id.tv_attachment_count)
        val guideline = rootView.findViewById<Guideline>(com.belvelor.common.R.id.guideline)
        // The thumbnail is loaded only when attachments exist, because `setThumbNailImage` reads
        // index 0 without a bounds check.
        if(!ObjectHelper.isEmpty(post!!.attachments)) {
            setThumbNailImage()
        }
        val mainContainer = rootView.findViewById<ConstraintLayout>(com.belvelor.common.R.id.rl_container)
        val count = ObjectHelper.getSize(post!!.attachments)
        // With 3 attachments the badge shows the "n more" text with 2. The guideline moves to 0.45
        // to make room for the badge, and the container padding is cleared. With 0 or 1
        // attachments the badge is hidden, the guideline sits at 0.5 and 8dp of vertical padding
        // is added instead.
        if (count > 1) {
            ColoriseUtil.coloriseText(attachmentCount,
                AppTheme.getInstance(attachmentCount.context).getGreyTextColor())
            attachmentCount.text = context.getString(com.belvelor.common.R.string.n_more, count - 1)
            attachmentCount.visibility = View.VISIBLE
            guideline.setGuidelinePercent(0.45f)
            mainContainer.setPadding(0,0,0,0)
        } else {
            attachmentCount.visibility = View.GONE
            guideline.setGuidelinePercent(0.5f)
            val verticalPadding = DisplayUtils.getInstance().convertDpToPixel(8f)
            mainContainer.setPadding(0,verticalPadding,0,verticalPadding)
        }
        // Tints the cancel icon with the black_54 colour resource.
        cancelUpload.setColorFilter(ContextCompat.getColor(context, com.belvelor.common.R.color.black_54))
    }

    /**
     * Picks the thumbnail source from the first attachment. A "file" attachment gets a document
     * icon chosen by its MIME type. An "image" attachment uses `attachmentUrl`, and any other type
     * uses `snapShotLoadingUrl`. GIF sources go through the GIF loader and the rest through the
     * bitmap loader. Both request 66dp square with placeholder and error drawables. If the first
     * load fails, a second attempt is made with the "NewApi" loader, which is given the attachment
     * itself instead of the URL.
     */
    private fun setThumbNailImage() {
        val imageAttachment = post!!.attachments[0]
        if(ObjectHelper.isSame(imageAttachment.attachmentType, "file")) {
            // Stores the MIME type, so that the comparison in `initialiseCard` matches
            // `getThumbnailUrl`, which also returns the MIME type for file attachments.
            thumbnailUrl = imageAttachment.mimeType
            FileUtils.instance.setDocumentIcon(thumbnail!!, imageAttachment.mimeType)
        }else {
            thumbnailUrl = imageAttachment.snapShotLoadingUrl
            // For images the full attachment URL overrides the snapshot URL chosen just above.
            if (ObjectHelper.isSame(imageAttachment.attachmentType, "image")) {
                thumbnailUrl = imageAttachment.attachmentUrl
            }
            if (FileUtils.instance.isGIFUrl(thumbnailUrl)) {
                GlideUtils.loadGifImage(
                    thumbnailUrl,
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    com.belvelor.common.R.drawable.imageplaceholder,
                    com.belvelor.common.R.drawable.noimage,
                    object : GlideListener<GifDrawable>() {
                        // Returning false hands the failure back to Glide, so the error drawable
                        // is still shown. The fallback load is posted to the main looper, so it
                        // starts only after this callback has returned.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post(Runnable {
                                GlideUtils.loadGifImageNewApi(
                                    imageAttachment,
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    com.belvelor.common.R.drawable.imageplaceholder,
                                    com.belvelor.common.R.drawable.noimage,
                                    object : GlideListener<GifDrawable?>() {
                                        override fun onResourceReady(
                                            resource: GifDrawable?,
                                            model: Any?,
                                            target: Target<GifDrawable?>?,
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
                                            // Clears the view's current drawable and switches to
                                            // centre-crop. Returning false then lets Glide place
                                            // the loaded GIF into the target itself.
                                            thumbnail!!.setImageResource(0)
                                            thumbnail!!.scaleType = ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    },
                                    thumbnail
                                )
                            })
                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable?>?,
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
                            // Same handling as the fallback's success callback: clear the
                            // drawable, crop to fill, and let Glide set the resource.
                            thumbnail!!.setImageResource(0)
                            thumbnail!!.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    },
                    thumbnail
                )
            } else {
                GlideUtils.loadImage(
                    thumbnailUrl,
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    DisplayUtils.getInstance().convertDpToPixel(66f),
                    com.belvelor.common.R.drawable.imageplaceholder,
                    com.belvelor.common.R.drawable.noimage,
                    object : GlideListener<Bitmap>() {
                        // Bitmap counterpart of the GIF failure path. Glide shows the error
                        // drawable, and a posted retry goes through `loadImageNewApi` with the
                        // attachment.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val handler = Handler(Looper.getMainLooper())
                            handler.post(Runnable {
                                GlideUtils.loadImageNewApi(
                                    imageAttachment,
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    DisplayUtils.getInstance().convertDpToPixel(66f),
                                    com.belvelor.common.R.drawable.imageplaceholder,
                                    com.belvelor.common.R.drawable.noimage,
                                    object : GlideListener<Bitmap?>() {
                                        override fun onResourceReady(
                                            resource: Bitmap?,
                                            model: Any?,
                                            target: Target<Bitmap?>?,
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
                                            // Clearing the drawable and returning false leaves it
                                            // to Glide to place the bitmap. Centre-crop replaces
                                            // whatever scale type the placeholder used.
                                            thumbnail!!.setImageResource(0)
                                            thumbnail!!.scaleType = ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    },
                                    thumbnail
                                )
                            })
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap?>?,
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
                            // The primary bitmap load succeeded. The view is reset to centre-crop,
                            // and Glide draws the result because false is returned.
                            thumbnail!!.setImageResource(0)
                            thumbnail!!.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }
                    },
                    thumbnail
                )
            }
        }
    }

    /**
     * Mirrors the source selection of `setThumbNailImage` without loading anything, so the two can
     * be compared. It returns an empty string when the post has no attachments. An "image"
     * attachment whose `attachmentUrl` is null throws here because of the `!!`.
     */
    private fun getThumbnailUrl(): String {
        var thumbnailUrl = ""
        if (!ObjectHelper.isEmpty(post!!.attachments)) {
            val imageAttachment = post!!.attachments[0]
            if (ObjectHelper.isSame(imageAttachment.attachmentType, "file")) {
                thumbnailUrl = imageAttachment.mimeType
            } else{
                thumbnailUrl = imageAttachment.snapShotLoadingUrl
                if (ObjectHelper.isSame(imageAttachment.attachmentType, "image")) {
                    thumbnailUrl = imageAttachment.attachmentUrl!!
                }
            }
        }
        return  thumbnailUrl
    }

    /**
     * Maps `uploadPercent` to three bands. At 90 or more, the bar is indeterminate with progress
     * pinned at 90. From 5 to 89 the bar is determinate, so 42 shows 42. Below 5 the bar is
     * indeterminate. Every band tints the indeterminate drawable with the theme's primary colour.
     */
    private fun setProgressOnPost(post: Post?) {
        if (post!!.uploadPercent >= 90) {
            progressBar.isIndeterminate = true
            progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    AppTheme.getInstance(context).getPrimaryColor(),
                    BlendModeCompat.SRC_IN)
            // The bar is indeterminate here, so this value matters only if a later call turns
            // indeterminate mode off.
            progressBar.progress = 90
        } else if (post.uploadPercent >= 5) {
            progressBar.isIndeterminate = false
            progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    AppTheme.getInstance(context).getPrimaryColor(),
                    BlendModeCompat.SRC_IN)
            progressBar.progress = post.uploadPercent
        } else {
            progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    AppTheme.getInstance(context).getPrimaryColor(),
                    BlendModeCompat.SRC_IN)
            progressBar.isIndeterminate = true
        }
    }

    /**
     * Rebinds the card to a post update, in three steps: thumbnail check, click listeners, then
     * status. A post that is in sync, or whose transcoding is "INPROGRESS", goes through
     * `setRetryOrUpload`. A failed transcode shows the upload-failed state. Any other post leaves
     * the views as the previous binding left them.
     */
    fun initialiseCard(mPost: Post?) {
        post = mPost
        // Reloading only when the source differs keeps a rebind with the same attachment from
        // restarting the Glide request.
        if (!ObjectHelper.isSame(thumbnailUrl, getThumbnailUrl())) {
            SCLogsManager.getSCLogger().logDebug("Thumbnail is different from Image shown in UI. Changing the Thumbnail")
            setThumbNailImage()
        }
        // The click listeners are attached before the status is applied, so a status that offers
        // no retry can take the retry listener off again.
        tapToRetry!!.setOnClickListener(this)
        cancelUpload.setOnClickListener(this)
        if (post!!.isInSync) {
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(post!!.transcodeStatus, "INPROGRESS")) {
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(post!!.transcodeStatus, context.getString(com.belvelor.common.R.string.failed))) {
            val currentUserId = UserRepository.instance.currentUserId
            // Only the post's author sees the failed state. For other users, this branch leaves
            // the card unchanged.
            if (ObjectHelper.isExactlySame(currentUserId, post!!.user!!.id)) {
                setCardValues(context.getString(com.belvelor.common.R.string.upload_failed))
            }
        }
    }

    /**
     * The first matching branch wins. An edit at 95% shows "finishing" with an indeterminate bar.
     * A new post at 40% with no transcode status shows `create_post` with the bar at 40. A post
     * marked for review whose scans have all answered shows `scan_failed`, which `onClick` turns
     * into the review path.
     */
    private fun setRetryOrUpload(post: Post?) {
        // The upload-limit check leads the chain, so no later branch replaces its status and
        // retry label. An unsupported extension still wins over the limit message.
        if (post!!.isUploadLimitExceeded && !post.isFileExtensionNotSupported) {
            setCardValues(context.getString(com.belvelor.common.R.string.upload_failed))
            // This must come after `setCardValues`, which sets the retry text to `tap_to_retry`.
            // This call overwrites it with the limit message. Clearing the listener turns the
            // label into plain text.
            tapToRetry!!.setText(com.belvelor.common.R.string.message_max_upload_limit)
            tapToRetry!!.setOnClickListener(null)
        } else if (post.isFileExtensionNotSupported) {
            setCardValues(context.getString(com.belvelor.common.R.string.upload_failed))
            // Same overwrite-after-`setCardValues` order as above, using the unsupported-extension
            // message.
            tapToRetry!!.setText(com.belvelor.common.R.string.unsupported_file_extension)
            tapToRetry!!.setOnClickListener(null)
        }else if (post.isForReview && areAllScanResponseReceived(post.attachments)) {
            setCardValues(context.getString(com.belvelor.common.R.string.scan_failed))
        } else if (post.isUploadPaused) {
            setCardValues(context.getString(com.belvelor.common.R.string.upload_failed))
        } else if (post.isEdit) {
            // For edits, up to and including 90% reads "updating post", and from 91% on it reads
            // "finishing". At exactly 90 the label still says updating while `setProgressOnPost`
            // already shows an indeterminate bar.
            setCardValues(if(post.uploadPercent <= 90) context.getString(com.belvelor.common.R.string.updating_post) else context.getString(com.belvelor.common.R.string.finishing))
            setProgressOnPost(post)
        } else {
            // For a new post, "create post" is shown only under 90% and while transcoding is not
            // "INPROGRESS", compared case-insensitively. So 30% with status "inprogress" already
            // reads "finishing".
            setCardValues(if(post.uploadPercent < 90 && (post.transcodeStatus == null || (!post.transcodeStatus.equals("INPROGRESS", true) )))
                    context.getString(com.belvelor.common.R.string.create_post)
            else context.getString(com.belvelor.common.R.string.finishing))
            setProgressOnPost(post)
        }
    }

    /**
     * Chooses the layout by matching the status text against string resources. The three progress
     * labels show the bar and hide the link. `upload_failed` shows "tap to retry", and
     * `scan_failed` shows "tap review", both with the bar hidden. Any other string changes
     * nothing.
     */
    private fun setCardValues(status: String?) {
        if (ObjectHelper.isSame(status, context.getString(com.belvelor.common.R.string.create_post))
                || ObjectHelper.isSame(status, context.getString(com.belvelor.common.R.string.updating_post))
                || ObjectHelper.isSame(status, context.getString(com.belvelor.common.R.string.finishing))) {
            progressBar.visibility = View.VISIBLE
            tapToRetry!!.visibility = View.GONE
            postStatus!!.text = status
            // Progress states use grey status text. The failure branches below use the `belt4`
            // colour and give the link the primary colour.
            postStatus!!.setTextColor(ContextCompat.getColor(context, com.belvelor.common.R.color.th_grey_text))
        } else if (ObjectHelper.isSame(status, context.getString(com.belvelor.common.R.string.upload_failed))) {
            progressBar.visibility = View.GONE
            tapToRetry!!.text = context.getString(com.belvelor.common.R.string.tap_to_retry)
            tapToRetry!!.visibility = View.VISIBLE
            postStatus!!.text = status
            postStatus!!.setTextColor(ContextCompat.getColor(context, com.belvelor.common.R.color.belt4))
            tapToRetry!!.setTextColor(AppTheme.getInstance(context).getPrimaryColor())
        } else if (ObjectHelper.isSame(status, context.getString(com.belvelor.common.R.string.scan_failed))) {
            progressBar.visibility = View.GONE
            tapToRetry!!.text = context.getString(com.belvelor.common.R.string.tap_review)
            tapToRetry!!.visibility = View.VISIBLE
            postStatus!!.text = status
            postStatus!!.setTextColor(ContextCompat.getColor(context, com.belvelor.common.R.color.belt4))
            tapToRetry!!.setTextColor(AppTheme.getInstance(context).getPrimaryColor())
        }
    }

    /**
     * Counts attachments whose file or thumbnail failed scanning. An attachment where both failed
     * counts once. The result is 0 when `post` is null or has no attachments. It supplies the
     * number in the plural toast on the review path.
     */
    private fun failedAttachmentCount(): Int {
        var failCount = 0
        post?.let {
            if (ObjectHelper.isNotEmpty(it)
                    && ObjectHelper.isNotEmpty(it.attachments)) {
                for (attach in it.attachments) {
                    if (attach.fileState == IAttachmentState.IS_SCANNED_FAILED
                            || attach.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED) {
                        failCount++
                    }
                }
            }
        }
        return failCount
    }

    /**
     * Only the cancel icon and the retry label are handled. Clicks from other views fall through
     * with no effect.
     */
    override fun onClick(v: View) {
        if (v == cancelUpload) {
            showCancelPopUpConfirmation(post)
        } else if (v == tapToRetry) {
            // Review path: shows how many files failed scanning, then opens the post editor in
            // edit and review mode. The `return` keeps this path from also resuming the upload.
            if (post!!.isForReview) {
                val failedFilesCount = failedAttachmentCount()
                Toast.makeText(context, resources.getQuantityString(com.belvelor.common.R.plurals.infected_files_msg,
                        failedFilesCount, failedFilesCount), Toast.LENGTH_LONG).show()
                // The translation lookup runs on the IO dispatcher. The fragment transaction is
                // switched back to Main, because fragments must be added on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    FireBaseUtil.getInstance().triggerEvent("self_post_edit")
                    var nonTranslatedPost: Post? = post
                    // For a translated post, the bundle carries the post returned by
                    // `getNonTranslatedPost` for its `lang` instead of the displayed one. A
                    // translated post with a null `lang` throws here.
                    if(post?.isTranslated == true) {
                        nonTranslatedPost = TranslateRepository.getInstance().getNonTranslatedPost(
                            post!!, post!!.lang!!
                        )
                    }
                    withContext(Dispatchers.Main) {
                        // When a group list state manager exists, the group editor opens with the
                        // group id. Otherwise the activity editor opens, flagged when the current
                        // fragment is the pinned-posts list. That flag needs the context to be a
                        // `FragmentActivity`.
                        if (GroupPostListStateManager.getInstance() != null) {
                            val bundle = Bundle()
                            bundle.putBoolean("is_review", true)
                            bundle.putBoolean("is_edit", true)
                            bundle.putString("postId", post?.id)
                            bundle.putParcelable("post", nonTranslatedPost)
                            bundle.putString("extra_group_id", post?.groupId)
                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(context as Activity, GroupFeedCreateFragment::class.java, bundle, true, true)
                            }
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("is_review", true)
                            bundle.putBoolean("is_edit", true)
                            bundle.putString("postId", post?.id)
                            bundle.putParcelable("post", nonTranslatedPost)
                            bundle.putBoolean("from_pin_feed_list", fragmentUtils.getCurrentFragment(
                                context as FragmentActivity
                            ) is PinPostsFeedListFragment)
                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(context as Activity, FeedCreateFragment::class.java, bundle, true, true)
                            }
                        }
                    }
                }
                return
            }
            // Offline, the tap only shows a toast. Neither transcoding nor upload is touched.
            if (NetworkUtils.getInstance().isNetworkConnected) {
                if (ObjectHelper.isSame(post!!.transcodeStatus, context.getString(com.belvelor.common.R.string.failed))) {
                    // For a failed transcode, the status is set locally to "INPROGRESS" before the
                    // server retry is requested. The upload service is not started in this case.
                    post!!.transcodeStatus = "INPROGRESS"
                    FeedApiService.getInstance().retryVideoTranscode(post!!.transcodeId)
                } else {
                    // Resumes the upload through the service. The intent carries the post id, a
                    // serialised uploader model and a post type. The type is "post_activity" when
                    // an activity list state manager exists, and "post_group" otherwise.
                    val intent = Intent(context, UploadAttachmentService::class.java)
                    intent.action = "action_resume_upload"
                    intent.putExtra("com.evmemex.talk.extra_post_id", post!!.id)
                    intent.putExtra("com.evmemex.talk.extra_post_create_request", getFileUploaderModel(post!!) as Parcelable?)
                    if (ActivityPostListStateManager.getInstance() != null) {
                        intent.putExtra("com.evmemex.talk.extra_post_type", "post_activity")
                    } else {
                        intent.putExtra("com.evmemex.talk.extra_post_type", "post_group")
                    }
                    context.startService(intent)
                    // Each state manager that exists is told about the retry, so both are called
                    // when both are present.
                    if (ActivityPostListStateManager.getInstance() != null) {
                        ActivityPostListStateManager.getInstance()!!.retryUploadOfPost(post!!.id)
                    }
                    if (GroupPostListStateManager.getInstance() != null) {
                        GroupPostListStateManager.getInstance()!!.retryUploadOfPost(post!!.id)
                    }
                }
                SCLogsManager.getSCLogger().logDebug("BasePostCardUploadInProgress : Resuming upload | Tap to retry")
                // Posted after either kind of retry once the network check has passed.
                BusProvider.getInstance().post(ShowRetryUploadPost(post!!.id, false, null))
            } else {
                Toast.makeText(context, context.getString(com.belvelor.common.R.string.no_internet_conn), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Rebuilds the upload job from the post. A `PostCreateRequest` is serialised to JSON with
     * Gson, and one `ImageFilePaths` is built per attachment, carrying its URL, upload flag and
     * snapshot size. `post.user` and `post.createdAt` must be non-null, or the `!!` throws.
     */
    private fun getFileUploaderModel(post: Post): FileUploaderModel {
        val fileUploaderModel = FileUploaderModel(post.id)
        val request = PostCreateRequest()
        request.set_id(post.id)
        request.set_channel(post.spotId)
        // The group is set only for group posts, so an activity post's request has no group value.
        if (!ObjectHelper.isEmpty(post.groupId)) {
            request.set_group(post.groupId)
        }
        request.set_user(post.user!!.id)
        request.setUser(UserRepository.instance.getCurrentUserName())
        request.attachments = post.attachments
        request.isEdit = post.isEdit
        request.text = post.text
        request.type = post.type
        fileUploaderModel.request = JsonParseUtils.getGson().toJson(request)
        val imageFileUrls = ArrayList<ImageFilePaths>()
        for (i in 0 until ObjectHelper.getSize(post.attachments)) {
            val attachment = post.attachments[i]
            val fileUrls = ImageFilePaths()
            fileUrls.url = attachment.attachmentUrl
            // Every entry is reset to this state whatever it was before. Only `isUploaded` is
            // carried over from the attachment.
            fileUrls.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            fileUrls.isUploaded = attachment.isUploaded

            //getting the dimensions of snapshot
            val options = BitmapFactory.Options()
            // With this flag set, `decodeFile` reads only the image header and allocates no
            // pixels. If the snapshot file is missing or unreadable, the decode fails and the
            // sizes are stored as "-1".
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(attachment.snapshotUrl, options)
            val imageHeight = options.outHeight
            val imageWidth = options.outWidth
            fileUrls.height = imageHeight.toString()
            fileUrls.width = imageWidth.toString()
            fileUrls.attachment = attachment
            imageFileUrls.add(fileUrls)
        }
        fileUploaderModel.imageFilePathsList = imageFileUrls
        val createdAt = post.createdAt
        // The job's creation time is the post's `createdAt`, in epoch milliseconds.
        fileUploaderModel.requestCreatedTime = createdAt!!.time
        fileUploaderModel.fileUploadType = 0
        return fileUploaderModel
    }

    /**
     * Posts a `CancelUploadToServer` event before the dialog is shown. The same event object is
     * posted again with changed flags once the user answers. `setCancelable(false)` means the
     * dialog closes only through Yes or No.
     */
    private fun showCancelPopUpConfirmation(post: Post?) {
        val cancelUploadToServer = CancelUploadToServer(post!!.id, true)
        BusProvider.getInstance().post(cancelUploadToServer)
        val view = LayoutInflater.from(context).inflate(com.belvelor.common.R.layout.layout_dialog, null, false)
        val tvAlertTitle = view.findViewById<SCTextView>(com.belvelor.common.R.id.tv_alert_title)
        val tvMessage = view.findViewById<SCTextView>(com.belvelor.common.R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.context).getDarkTextColor())
        tvAlertTitle.setText(com.belvelor.common.R.string.confirm)
        tvMessage.setText(com.belvelor.common.R.string.sure_cancel)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        builder.setPositiveButton(com.belvelor.common.R.string.yes) { dialog: DialogInterface, which: Int ->
            cancelUploadToServer.isCancelUpload = true
            BusProvider.getInstance().post(cancelUploadToServer)
            val intent = Intent(context, UploadAttachmentService::class.java)
            intent.action = "action_stop_upload"
            intent.putExtra("com.evmemex.talk.extra_post_id", post.id)
            context.startService(intent)

            OfflineRequestRepository.instance.deleteOfflineRequest(post.id)
            CoroutineScope(Dispatchers.IO).launch {
                //get post from original posts
                val postFromOriginalDb = ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance)
                        .getPostFromOriginalPostDb(post.id)
                // An empty `groupId` selects the activity repository, and any other value selects
                // the group repository.
                val postsRepository: IPostsRepository = if (ObjectHelper.isEmpty(post.groupId))
                    ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance)
                else
                    GroupPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance)
                Logger.d("deleting post id: " + post.id)
                postsRepository.deletePostFromDb(post.id)
                val postAfterDelete = postsRepository.getPostFromDb(post.id)
                Logger.d("After delete operation: $postAfterDelete")
                //restore post if exists in original posts
                if (postFromOriginalDb != null) {
                    // When an original copy exists, as for an edit of an existing post, it is
                    // restored. Otherwise the offline request matched by response id is deleted.
                    postsRepository.storePostInDb(postFromOriginalDb)
                } else {
                    //no post in original posts
                    //so delete corresponding offline request
                    OfflineRequestRepository.instance
                            .deleteOfflineRequestByRequestResponseId(post.id)
                }
                // delete from server
                FeedApiService.getInstance().deletePost(SpotHomeUtilsMemoryCache.getInstance().currentSpotId, post.id)
                // Listeners hear that the upload was cancelled only after the database work and
                // the server delete call have run.
                BusProvider.getInstance().post(OnPostUploadCancelledEvent(post.id))
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(com.belvelor.common.R.string.no) { dialog: DialogInterface, which: Int ->
            cancelUploadToServer.isPauseUpload = false
            BusProvider.getInstance().post(cancelUploadToServer)
            dialog.dismiss()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The dialog buttons exist only once the dialog has been shown, so they are coloured after
        // `show()`.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.context).getPrimaryColor())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.context).getGreyTextColor())
    }

    /**
     * Returns false as soon as any attachment has a `fileState` that is neither 0 nor a scan
     * success or failure. Attachments in state 0 are skipped, so an empty list or an all-0 list
     * returns true. For example, [success, failed] returns true, while [success, any other
     * non-zero state] returns false.
     */
    private fun areAllScanResponseReceived(attachments: List<Attachment>): Boolean {
        var allScanCompleted = true

        //if all scan are completed return true
        for (attachment in attachments) {
            if (attachment.fileState != 0) {
                if (!allScanCompleted ||
                        attachment.fileState != IAttachmentState.IS_SCANNED_SUCCESS
                        && attachment.fileState != IAttachmentState.IS_SCANNED_FAILED) {
                    allScanCompleted = false
                }
            }
        }
        return allScanCompleted
    }

}
