/*
 * Builds a feed card for a post whose attachments are still being uploaded, updated or scanned. It
 * shows a thumbnail of the first attachment, a count of the other attachments, the post text and a
 * status strip with either a progress bar or a tap action. The constructor inflates the binding
 * first, then fills the header and text through setMerchantCard, and then picks the status through
 * initialiseCard. setRetryOrUpload chooses the case, and setCardValues and setProgressOnPost draw
 * it. A tap on the strip reaches onClick, which either opens the edit screen for a post under
 * review or restarts the upload through the list state managers and UploadAttachmentService.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.feed.create.FeedCreateFragment
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.service.UploadAttachmentService
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView
import com.belvelor.common.R
import com.belvelor.common.databinding.AttachmentPostEditViewBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Card for one post. Its constructor does all the setup, so a new instance is needed to show a
 * different post, or setMerchantCard and initialiseCard must be called again in the same order as
 * the constructor calls them.
 */
class AttachmentPostEditView(
        context: Context,
        post: Post,
        isGroupFeed: Boolean
) : BasePostCardView(context), View.OnClickListener {

    lateinit var mBinding: AttachmentPostEditViewBinding

    init {
        // Must come first because every later step reads views through mBinding.
        initView(initialiseView(), context)
        setPostInfo(post)
        val tvAttachmentCount = mBinding.videoProgressCard.tvAttachmentCount
        val guideline = mBinding.videoProgressCard.guideline

        if (!ObjectHelper.isEmpty(post.attachments)) {
            // setThumbNailImage reads the card's post field, not this constructor parameter, and
            // looks only at the first attachment.
            setThumbNailImage()
        }
        val rlContainer = mBinding.videoProgressCard.rlContainer

        // Worked example: 3 attachments show the n_more text with 2, move the guideline to 45% and
        // drop the container padding. 0 or 1 attachments hide the count, keep the guideline at 50%
        // and add 8dp of vertical padding.
        val size = ObjectHelper.getSize(post.attachments)
        if (size > 1) {
            ColoriseUtil.coloriseText(tvAttachmentCount, appTheme.greyTextColor)
            tvAttachmentCount.text = context.getString(R.string.n_more, size - 1)
            tvAttachmentCount.visibility = View.VISIBLE
            guideline.setGuidelinePercent(0.45f)
            rlContainer.setPadding(0, 0, 0, 0)
        } else {
            tvAttachmentCount.visibility = View.GONE
            guideline.setGuidelinePercent(0.5f)
            val padding = DisplayUtils.getInstance().convertDpToPixel(8f)
            rlContainer.setPadding(0, padding, 0, padding)
        }

        feedHeaderView = FeedHeaderView(context)
        feedHeaderView!!.initHeaderView(mBinding.root)
        // With the NAVIGATE behavior, the expand callback opens the post detail view at position
        // 0. Both lambda arguments are ignored.
        mBinding.subHead.behavior = ExpandableTextView.NAVIGATE
        mBinding.subHead.setOnExpandStateChangeListener { textView, isExpanded ->
            loadFeedDetailView(
                post,
                0
            )
        }
        setThumbNailImage()

        setMerchantCard(post, isGroupFeed)
        initialiseCard(post)
        // The cancel control is never shown on this card. tapRetry routes to onClick unless
        // setRetryOrUpload later clears its listener.
        mBinding.videoProgressCard.cancelVideo.setVisibility(View.GONE)
        mBinding.videoProgressCard.tapRetry.setOnClickListener(this)

    }

    //Inflate the card layout
    private fun initialiseView(): View {
        mBinding = AttachmentPostEditViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        return mBinding.getRoot()
    }


    //Set the thumbnail image for the card
    private fun setThumbNailImage() {
        val attachmentList = post?.attachments
        if (!ObjectHelper.isEmpty(attachmentList)) {
            val att = attachmentList!![0]
            if (ObjectHelper.isSame(
                    att.attachmentType,
                    "file"
                )
            ) {
                val docType = att.mimeType
                FileUtils.instance.setDocumentIcon(
                    mBinding.videoProgressCard.videoIcon,
                    docType
                )
            } else {
                var url = att.snapShotLoadingUrl
                if (ObjectHelper.isSame(
                        att.attachmentType, "image"
                    )
                ) {
                    url = att.attachmentUrl!!
                }
                val size: Int
                size = DisplayUtils.getInstance().convertDpToPixel(66f)
                GlideUtils.loadImage(
                    url,
                    size,
                    size,
                    R.drawable.imageplaceholder,
                    R.drawable.noimage,
                    object : GlideListener<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide still hand the bitmap to the target. This
                            // override only clears the image resource set beforehand and switches
                            // to center-crop.
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                            mBinding.videoProgressCard.videoIcon.setImageResource(0)
                            mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {

                            // On a failed load, a second attempt runs through loadImageNewApi on
                            // the main dispatcher. It gets the same attachment, URL, size,
                            // drawables and view, and its success listener does the same cleanup
                            // as the first one.
                            CoroutineScope(Dispatchers.Main).launch {
                                GlideUtils.loadImageNewApi(
                                    att,
                                    url,
                                    size,
                                    size,
                                    R.drawable.imageplaceholder,
                                    R.drawable.noimage,
                                    object : GlideListener<Bitmap>() {
                                        override fun onResourceReady(
                                            resource: Bitmap?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                                            mBinding.videoProgressCard.videoIcon.setImageResource(0)
                                            mBinding.videoProgressCard.videoIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                                            return false
                                        }
                                    },
                                    mBinding.videoProgressCard.videoIcon
                                )
                            }

                            // Returning false leaves the failure handling, such as showing the
                            // error drawable, to Glide's target.
                            return false
                        }
                    },
                    mBinding.videoProgressCard.videoIcon
                )
            }
        }
    }

    //Set the merchant Card details
    fun setMerchantCard(post: Post, isGroupFeed: Boolean) {
        try {
            this.post = post
            setPostInfo(post)
            inflatingCommentInteractionLayout(post, isGroupFeed)
            feedHeaderView?.setPostValue(post)
            feedHeaderView?.initialiseBadgeValue()
            feedHeaderView?.setHeaderValues()
            // The report control in the header is disabled while the post is in this state.
            feedHeaderView?.reportCue?.isEnabled = false
            mBinding.subHead.text = feedUtils.getSpannablePostText(post.text)
            mBinding.subHead.setTextColor(appTheme.greyTextColor)
            if (!ObjectHelper.isEmpty(mBinding.subHead.text)) {
                mBinding.subHead.visibility = View.VISIBLE
            }

            // If translationLayout is null, the cast throws. The catch below logs it, and the
            // remaining layout steps are skipped.
            val translationLayoutParams = translationLayout?.layoutParams as RelativeLayout.LayoutParams
            translationLayoutParams.addRule(RelativeLayout.BELOW, R.id.post_image_container)
            translationLayout?.requestLayout()

            // When a comment view exists, it is placed below the view with id more, and the text
            // is placed below the header. Both sets of params are assigned back so the rules take
            // effect.
            if (feedCommentView != null) {
                val params = feedCommentView?.layoutParams as RelativeLayout.LayoutParams
                params.addRule(RelativeLayout.BELOW, R.id.more)
                feedCommentView?.requestLayout()
                val subHeadLayoutParam = mBinding.subHead.layoutParams as RelativeLayout.LayoutParams
                subHeadLayoutParam.addRule(RelativeLayout.BELOW, feedHeaderView!!.feedHeader!!.id)
                mBinding.subHead.layoutParams = subHeadLayoutParam
                feedCommentView?.layoutParams = params
            }

            // This check decides the final visibility. Trimming removes every character up to a
            // space, including control characters, so text of only spaces or newlines hides the
            // view.
            if (mBinding.subHead.text!!.toString().trim { it <= ' ' }.length > 0) {
                mBinding.subHead.visibility = View.VISIBLE
            } else {
                mBinding.subHead.visibility = View.GONE
            }

        } catch (ex: Exception) {
            Logger.e(ex)
            SCLogsManager.getSCLogger().logError(ex)
        }
    }

    //Init method to initialise the card
    fun initialiseCard(post: Post) {
        if (post.isInSync) {
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(
                post.transcodeStatus,
                "INPROGRESS"
            )
        ) {
            setRetryOrUpload(post)
        } else if (ObjectHelper.isSame(
                post.transcodeStatus, context.getString(R.string.failed)
            )
        ) {
            val currentUserId = UserRepository.instance.currentUserId
            if (ObjectHelper.isExactlySame(currentUserId, post.user?.id)) {
                setCardValues(context.getString(R.string.upload_failed))
            }
        }
    }

    //Click method
    override fun onClick(v: View) {
        if (v == mBinding.videoProgressCard.tapRetry) {
            if (post!!.isForReview) {
                // Counted before the coroutine starts, so the toast reflects the attachment states
                // at the moment of the tap.
                val count = failedAttachmentCount()
                Toast.makeText(
                    context, resources.getQuantityString(
                        R.plurals.infected_files_msg, count, count
                    ), Toast.LENGTH_LONG
                ).show()
                // Runs on the IO dispatcher because fetching the non-translated post may block.
                // The fragment switch then moves back to Main, since fragment transactions need
                // the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    FireBaseUtil.getInstance().triggerEvent("self_post_edit")

                    var updatedPost = post
                    // When the post is shown translated, the edit screen gets the
                    // original-language version, so edits do not start from translated text. lang
                    // must be set in that case.
                    if (post?.isTranslated == true) {
                        updatedPost = TranslateRepository.getInstance().getNonTranslatedPost(
                            post!!,
                            post!!.lang!!
                        )
                    }

                    withContext(Dispatchers.Main) {
                        // The presence of a group list state manager decides between the group
                        // create screen, which also gets the group id, and the general create
                        // screen. In both cases the screen opens in edit and review mode with the
                        // post id and the post.
                        val groupPostListStateManager2 = GroupPostListStateManager.getInstance()
                        if (groupPostListStateManager2 != null) {
                            val bundle = Bundle()
                            bundle.putBoolean("is_review", true)
                            bundle.putBoolean("is_edit", true)
                            bundle.putString("postId", post?.id)
                            bundle.putParcelable("post", updatedPost)
                            bundle.putString(
                                    "extra_group_id",
                                    post?.groupId
                            )
                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(
                                        context as Activity?,
                                        GroupFeedCreateFragment::class.java,
                                        bundle,
                                        true,
                                        true
                                )
                            }
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("is_review", true)
                            bundle.putBoolean("is_edit", true)
                            bundle.putString("postId", post?.id)
                            bundle.putParcelable("post", updatedPost)
                            val currentFragment = fragmentUtils.getCurrentFragment(context as FragmentActivity?)
                            // Tells the create screen whether the tap came from the pinned-posts
                            // list.
                            val isFromPinPostList = currentFragment is PinPostsFeedListFragment
                            bundle.putBoolean(
                                    "from_pin_feed_list",
                                    isFromPinPostList
                            )
                            if (context != null) {
                                fragmentUtils.loadFragmentWithTagForAdd(
                                        context as Activity?,
                                        FeedCreateFragment::class.java,
                                        bundle,
                                        true,
                                        true
                                )
                            }
                        }
                    }
                }
            } else {
                // Offline taps only show a toast and change no state. Online, each list state
                // manager that exists is told to retry, so both can be called for the same post
                // id.
                if (NetworkUtils.getInstance().isNetworkConnected) {
                    if (postListStateManager != null) {
                        postListStateManager?.retryUploadOfPost(post?.id!!)
                    }
                    if (groupPostListStateManager != null) {
                        groupPostListStateManager?.retryUploadOfPost(post?.id!!)
                    }
                    // Resumes the upload in the background service. The extras carry the post id,
                    // the uploader model built from the post, and a post type chosen by whether a
                    // feed list state manager exists.
                    val createPostService = Intent(context, UploadAttachmentService::class.java)
                    createPostService.action = "action_resume_upload"
                    createPostService.putExtra("com.evmemex.talk.extra_post_id", post?.id)
                    createPostService.putExtra(
                        "com.evmemex.talk.extra_post_create_request",
                        post?.let { getFileUploaderModel(it) } as Parcelable?
                    )
                    if (postListStateManager != null) {
                        createPostService.putExtra("com.evmemex.talk.extra_post_type", "post_activity")
                    } else {
                        createPostService.putExtra("com.evmemex.talk.extra_post_type", "post_group")
                    }
                    context.startService(createPostService)

                } else {
                    Toast.makeText(
                        context, context.getString(R.string.no_internet_conn), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            super.onClick(v)
        }
    }

    /**
     * Counts attachments whose file or thumbnail is in the IS_SCANNED_FAILED state. Each
     * attachment counts at most once. Example: three attachments, one with a failed file and one
     * with a failed thumbnail, give 2. A null post or an empty list gives 0.
     */
    private fun failedAttachmentCount(): Int {
        var mutableList: List<Attachment>? = null
        if (ObjectHelper.isNotEmpty(post) && ObjectHelper.isNotEmpty(post?.attachments)) {
            mutableList = post?.attachments
        }
        var failedAttachmentCount = 0
        if (mutableList != null) {
            for (attachment in mutableList) {
                // 308: scan reported the file as malicious
                if (attachment.fileState == IAttachmentState.IS_SCANNED_FAILED || attachment.thumbnailFileState == IAttachmentState.IS_SCANNED_FAILED) {
                    failedAttachmentCount += 1
                }
            }
        }
        return failedAttachmentCount
    }

    /**
     * The upload-limit check leads the chain below, so no later branch replaces its status text
     * and retry label. When the extension is unsupported, that message wins over the limit
     * message.
     */
    private fun setRetryOrUpload(post: Post) {
        // setCardValues first sets the retry text to tap_to_retry. The setText call on the next
        // line must come after it to replace that text. Clearing the listener makes the strip
        // inert, so onClick is never reached from it.
        if (post.isUploadLimitExceeded && !post.isFileExtensionNotSupported) {
            setCardValues(context.getString(R.string.upload_failed))
            mBinding.videoProgressCard.tapRetry.setText(R.string.message_max_upload_limit)
            mBinding.videoProgressCard.tapRetry.setOnClickListener(null)
        } else if (post.isFileExtensionNotSupported) {
            setCardValues(context.getString(R.string.upload_failed))
            mBinding.videoProgressCard.tapRetry.setText(R.string.unsupported_file_extension)
            mBinding.videoProgressCard.tapRetry.setOnClickListener(null)
        } else if (post.isForReview && post.attachments?.let {
                areAllScanResponseReceived(
                    it
                )
            }!!) {
            setCardValues(context.getString(R.string.scan_failed))
        } else if (post.isUploadPaused) {
            setCardValues(context.getString(R.string.upload_failed))
        } else if (post.isEdit) {
            setCardValues(context.getString(R.string.updating_post))
            setProgressOnPost(post)
        } else {
            setCardValues(context.getString(R.string.create_post))
            setProgressOnPost(post)
        }
    }

    /**
     * Maps upload progress to the bar in three bands. At 90 percent or more, once the post is on
     * the server, the bar is fixed at 90. From 5 percent up, the actual percent is shown, so 95
     * percent not yet on the server shows 95. Below 5 percent, the bar is indeterminate. Example:
     * 3 percent shows the animated bar.
     */
    private fun setProgressOnPost(post: Post) {
        if (post.uploadPercent >= 90 && post.isUploadedToServer) {
            mBinding.videoProgressCard.progressVideo.setIndeterminate(false)
            // The theme color is applied to the drawable that is visible in each band: the
            // progress drawable here and the indeterminate drawable in the last band.
            mBinding.videoProgressCard.progressVideo.getProgressDrawable()
                .setColorFilter(PorterDuffColorFilter(appTheme.primaryColor, PorterDuff.Mode.SRC_IN))
            mBinding.videoProgressCard.progressVideo.setProgress(90)

        } else if (post.uploadPercent >= 5) {
            mBinding.videoProgressCard.progressVideo.setIndeterminate(false)
            mBinding.videoProgressCard.progressVideo.getProgressDrawable()
                .setColorFilter(PorterDuffColorFilter(appTheme.primaryColor, PorterDuff.Mode.SRC_IN))
            mBinding.videoProgressCard.progressVideo.setProgress(post.uploadPercent)
        } else {
            mBinding.videoProgressCard.progressVideo.getIndeterminateDrawable().setColorFilter(
                PorterDuffColorFilter(
                    appTheme.primaryColor, PorterDuff.Mode.SRC_IN
                )
            )
            mBinding.videoProgressCard.progressVideo.setIndeterminate(true)

        } //end of else
    }

    /**
     * Picks the layout by comparing status with localized resource strings, so callers must pass
     * exactly one of those strings. Any other text, including an empty string, changes nothing.
     */
    private fun setCardValues(status: String) {
        if (ObjectHelper.isSame(
                status, context.getString(R.string.create_post)
            ) || ObjectHelper.isSame(
                status,
                context.getString(R.string.updating_post)
            )
        ) {
            // The progress states show the bar, hide the tap action and use grey status text.
            mBinding.videoProgressCard.progressVideo.setVisibility(View.VISIBLE)
            mBinding.videoProgressCard.tapRetry.setVisibility(View.GONE)
            mBinding.videoProgressCard.PostStatus.text = status
            mBinding.videoProgressCard.PostStatus.setTextColor(
                ContextCompat.getColor(context, R.color.th_grey_text)
            )
        } else if (ObjectHelper.isSame(
                status, context.getString(R.string.upload_failed)
            )
        ) {
            // The failed state hides the bar and shows a tap-to-retry action in the theme's
            // primary color. The status text uses the belt4 color.
            mBinding.videoProgressCard.progressVideo.setVisibility(View.GONE)
            mBinding.videoProgressCard.tapRetry.setText(
                context.getString(R.string.tap_to_retry)
            )
            mBinding.videoProgressCard.tapRetry.setVisibility(View.VISIBLE)
            mBinding.videoProgressCard.PostStatus.setText(status)
            mBinding.videoProgressCard.PostStatus.setTextColor(
                ContextCompat.getColor(
                    context, R.color.belt4
                )
            )
            mBinding.videoProgressCard.tapRetry.setTextColor(appTheme.primaryColor)
        } else if (ObjectHelper.isSame(
                status, context.getString(R.string.scan_failed)
            )
        ) {
            // The scan-failed state matches the failed layout, except the action text asks the
            // user to review. onClick then takes its review branch when the post is under review.
            mBinding.videoProgressCard.progressVideo.setVisibility(View.GONE)
            mBinding.videoProgressCard.tapRetry.setText(
                context.getString(R.string.tap_review)
            )

            mBinding.videoProgressCard.tapRetry.setVisibility(View.VISIBLE)
            mBinding.videoProgressCard.PostStatus.setText(status)
            mBinding.videoProgressCard.PostStatus.setTextColor(
                ContextCompat.getColor(
                    context, R.color.belt4
                )
            )
            mBinding.videoProgressCard.tapRetry.setTextColor(appTheme.primaryColor)
        }
    }

    /**
     * Returns true for an empty list. An attachment with fileState 0 is skipped, and one in the
     * IS_SCANNED_SUCCESS or IS_SCANNED_FAILED state counts as answered. Any other state makes the
     * result false. Example: states 0, success and failed give true, while success followed by any
     * other state gives false.
     */
    private fun areAllScanResponseReceived(attachments: List<Attachment>): Boolean {
        if (attachments.isEmpty()) {
            return true
        }
        var allResponseReceived = true
        for (attachment in attachments) {
            val fileState = attachment.fileState
            if (fileState == 0) {
                continue
            }
            // 307 / 308: scan failed (unknown / malicious)
            if (allResponseReceived && (fileState == IAttachmentState.IS_SCANNED_SUCCESS || fileState == IAttachmentState.IS_SCANNED_FAILED)) {
                continue
            }
            allResponseReceived = false
        }
        return allResponseReceived
    }

}
