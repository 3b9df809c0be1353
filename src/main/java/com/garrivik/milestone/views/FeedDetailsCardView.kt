/*
 * Shows one comment or reply in a feed detail screen as a card, and handles every action on it:
 * reacting through a picker, replying, loading earlier replies, reporting, editing, deleting and
 * translating. A caller builds the card with one of two constructors, then calls initialise to
 * inflate the layout and wire the click listeners. It may then change the reply, reaction and
 * load-more flags before calling setCommentCard, which reads those flags and the app-wide caches
 * to decide what is shown. Clicks go through onClick, which hands work to the current
 * FeedDetailFragment, posts events on the shared bus, or updates the comment in place, in the list
 * state managers, on the server and in the local database. Whether a post is present decides the
 * mode: with a post, requests carry its channel and id; without one, they carry the case id and
 * the current spot id.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.DeleteCommentOnUiEvent
import com.garrivik.milestone.events.EditCommentOnUiEvent
import com.garrivik.milestone.events.ReportSpamCommentEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feed.detail.ReplyAdapter
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.CommentReplyPayload
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.DeleteCommentRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.reactions.PopupGravity
import com.garrivik.milestone.reactions.ReactionPopup
import com.garrivik.milestone.reactions.ReactionsConfigBuilder
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.DetailTextView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.CommentDetailFileView
import com.garrivik.milestone.views.custom.comments.CommentDetailImageView
import com.garrivik.milestone.views.custom.comments.CommentDetailLinkView
import com.garrivik.milestone.views.custom.comments.CommentDetailVideoView
import com.garrivik.milestone.views.custom.comments.CommentProgressCardView
import com.garrivik.milestone.viewslikes.CommentLikesViewFragment
import com.belvelor.common.R
import com.belvelor.common.databinding.FeedDetailCommentBinding
import com.belvelor.common.databinding.TranslationViewBinding
import com.evmemex.mobile.common.helper.ActivityHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every click handler reads the comment last stored in mComment, so a click acts on whatever
 * setCommentCard or updateCommentByPayload stored most recently.
 */
class FeedDetailsCardView : FrameLayout, View.OnClickListener {
    /**
     * Null in case mode. Its presence selects the reply adapter, the translation path, the shape
     * of the delete request and where reactions are sent.
     */
    private var mPost: Post? = null
    private var groups: Groups? = null
    /**
     * Set only by the first constructor, and used for translation and delete requests when no post
     * is present.
     */
    private var caseId: String? = null
    private var processId: String? = null
    /**
     * These flags are read by setCommentCard on each bind, so changes made through the update
     * methods take effect only on the next call to setCommentCard.
     */
    var enableReaction: Boolean = false
    var enableReply: Boolean = false
    var showLoadMore: Boolean = false
    private var mComment: Comment? = null
    private var replyPageNumber = 0
    private lateinit var binding: FeedDetailCommentBinding
    @ExcludeGenerated
    var replyAdapter: ReplyAdapter? = null
    /**
     * Rebuilt on each like tap that opens the picker, and dismissed when the view leaves its
     * window.
     */
    private var mReactionPopup: ReactionPopup? = null
    /**
     * Bound to the main looper, so the delayed re-enable of the like button touches the view on
     * the UI thread.
     */
    private val notLeakyHandler = Handler(Looper.getMainLooper())
    private val feedService = FeedApiService.getInstance()
    private val contextProvider: ICoroutineContextProvider


    /**
     * Used for comments that belong to a case or process rather than a post. The caller sets both
     * flags up front, and mPost stays null.
     */
    constructor(
        context: Context,
        caseId: String?,
        processId: String?,
        enableReply: Boolean,
        enableReaction: Boolean,
        contextProvider: ICoroutineContextProvider
    ) : super(context) {
        this.caseId = caseId
        this.processId = processId
        this.enableReply = enableReply
        this.enableReaction = enableReaction
        this.contextProvider = contextProvider
    }

    /**
     * Used for comments on a post. Reactions start enabled, while enableReply keeps its false
     * default until updateEnableReply is called.
     */
    constructor(
        context: Context,
        post: Post?,
        groups: Groups?,
        contextProvider: ICoroutineContextProvider
    ) : super(context) {
        enableReaction = true
        mPost = post
        this.groups = groups
        this.contextProvider = contextProvider
    }

    @ExcludeGenerated
    fun initBinding(): FeedDetailCommentBinding {
        // Inflates with this view as the parent, so the comment layout is attached as this
        // FrameLayout's child.
        return FeedDetailCommentBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Must run before any other member that reads a view, because every view getter goes through
     * the lateinit binding and would throw before it is set. Returns this so construction and
     * setup can be chained.
     */
    fun initialise(): FeedDetailsCardView {
        binding = initBinding()
        // Full width, with height wrapped to the content, so cards of different lengths stack in a
        // list.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        ivReportComment.isEnabled = true
        ivReportComment.setOnClickListener(this)
        cbLikeComment.setOnClickListener(this)
        cbLikeComment.isEnabled = true
        cbReplyComment.setOnClickListener(this)
        tvLoadMoreReply.setOnClickListener(this)
        // Both avatar views start hidden; setProfileImage reveals one or both once a user is
        // bound.
        ivUserImage.visibility = GONE
        tvUserInitial.visibility = GONE
        tvLikeCount.setOnClickListener(this)
        setUiThemeColor()
        // The adapter is built in the same mode as this card: it gets the post and groups, or else
        // the case, process and both flags.
        replyAdapter = if (null != mPost) {
            ReplyAdapter(mPost, groups, contextProvider)
        } else {
            ReplyAdapter(caseId, processId, enableReply, enableReaction, contextProvider)
        }
        rvReplies.layoutManager = LinearLayoutManager(context)
        rvReplies.adapter = replyAdapter
        initialiseTranslationView()
        return this
    }

    private fun initialiseTranslationView() {
        btnTranslate.setOnClickListener(this)
        // The label starts as the view-translation text; setCommentCard switches it to
        // show-original for comments that are already translated.
        btnTranslate.setText(R.string.view_translation)
        ColoriseUtil.coloriseText(btnTranslate, appTheme.primaryColor)
    }

    @ExcludeGenerated
    fun setUiThemeColor() {
        ColoriseUtil.coloriseText(tvUserName, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(tvTimeDiff, ContextCompat.getColor(context, R.color.grey))
        ColoriseUtil.coloriseImageView(ivReportComment, ContextCompat.getColor(context, R.color.three_dots_color))
        etvCommentText.setTextColor(appTheme.darkTextColor)
        // The reply icon is tinted with the theme's dark color through getTintedDrawable.
        cbReplyComment.icon = getTintedDrawable(R.drawable.ic_reply)
        ColoriseUtil.coloriseText(tvLoadMoreReply, appTheme.darkColor)
        ColoriseUtil.coloriseViewBackground(tvLoadMoreReply, appTheme.tertiaryLightColor)
    }

    @ExcludeGenerated
    fun getTintedDrawable(drawableId: Int): Drawable {
        return ColoriseUtil.getTintedDrawable(resources, drawableId, appTheme.darkColor)
    }

    /**
     * Only stores the flag; no view changes until setCommentCard runs again.
     */
    fun updateEnableReply(enableReply: Boolean) {
        this.enableReply = enableReply
    }
    fun updateEnableReaction(enableReaction: Boolean) {
        this.enableReaction = enableReaction
    }

    fun updateShowLoadMore(showLoadMore: Boolean) {
        this.showLoadMore = showLoadMore
    }

    /**
     * Binds a comment to every view on the card, and a null comment leaves the card unchanged.
     * handleUploadingLayout runs near the end and overrides the like and reply button visibility
     * set earlier, so that method has the final say.
     */
    fun setCommentCard(comment: Comment?) {
        if (comment == null) {
            return
        }
        mComment = comment
        // Like-button visibility is decided here only when the current spot has preferences;
        // otherwise the button keeps whatever state it had.
        val spotofSpotListResponse = spotHomeUtilsMemoryCache.currentSpotInfo

        if (null != spotofSpotListResponse?.preferences) {
            val likeEnabled = feedUtils.isLikeButtonEnabled(mPost, groups)

            Logger.d("likeButtonEnabled $likeEnabled | enableReaction $enableReaction")
            // An uploading comment never shows the like button here, even when reactions are
            // enabled.
            if (!comment.isUploading && likeEnabled && enableReaction) {
                cbLikeComment.visibility = View.VISIBLE
            } else {
                cbLikeComment.visibility = GONE
            }
        }

        // Base unit of 2dp in pixels. At a density of 2.0 this is 4px, so a top-level comment gets
        // a 20px start padding and 4px at top and bottom.
        val mPadding = displayUtils.convertDpToPixel(2.0f).toInt()
        val bgColor = appTheme.tertiaryLightColor
        // An empty parent id marks a top-level comment, which is indented and drawn with the full
        // tertiary light color.
        if (ObjectHelper.isEmpty(comment.parentId)) {
            clRoot.setPaddingRelative(
                mPadding * 5,
                mPadding,
                0,
                mPadding
            )
            setCommentBgColor(bgColor)
        } else {
            clRoot.setPaddingRelative(0, mPadding, 0, mPadding)
            // Replies reuse the same color with alpha 154 of 255, about 60 percent opaque, so they
            // read as lighter than their parent.
            setCommentBgColor(ColorUtils.setAlphaComponent(bgColor, 154))
        }
        // setReplyView runs first, so the reply list is sorted and shown before the count label is
        // decided.
        if (enableReply) {
            setReplyView()
            // set the comment reply count
            val replyCount = if (comment.commentsCount > 1) {
                2
            } else {
                comment.commentsCount.toInt()
            }
            // replyCount is capped at 2 but is only tested against zero. The label uses the full
            // commentsCount, so 5 replies give replyCount 2 and a label built from 5.
            if (replyCount == 0) {
                tvReplyCount.visibility = GONE
            } else {
                tvReplyCount.text = stringUtils.getPluralValue(R.plurals.reply, comment.commentsCount)
                tvReplyCount.visibility = View.VISIBLE
            }
            cbReplyComment.visibility = View.VISIBLE
        } else {
            tvReplyCount.visibility = GONE
            cbReplyComment.visibility = GONE
        }

        // When load-more is on and the loaded replies reach the comment's count, the button is
        // hidden and its text cleared; for example, 3 loaded of 3 hides it.
        if (showLoadMore && ObjectHelper.getSize(comment.replies) >= comment.commentsCount) {
            tvLoadMoreReply.setVisibility(View.GONE)
            tvLoadMoreReply.setText("")
        } else {
            tvLoadMoreReply.visibility = if (showLoadMore) View.VISIBLE else GONE
            val replyAdapterSize = if (null != replyAdapter) {
                replyAdapter!!.getItemCount()
            } else {
                0
            }
            if (showLoadMore && replyAdapter != null) {
                // Remaining replies are the total minus what the adapter already holds: with
                // commentsCount 7 and 2 adapter items, the label is built from 5.
                val moreReply = comment.commentsCount - replyAdapterSize
                tvLoadMoreReply.setText(
                    stringUtils.getPluralValue(
                        R.plurals.previous_replies,
                        moreReply
                    )
                )
            } else {
                tvLoadMoreReply.setText("")
            }
        }

        setLikeCount(comment)
        // A comment the user reacted to shows the colored icon for its stored reaction index;
        // otherwise the tinted outline icon is shown.
        if (comment.userReacted) {
            setUserReaction(comment.userReaction)
        } else {
            cbLikeComment.icon = getTintedDrawable(R.drawable.ic_like_unchecked)
        }

        val spotUser = comment.spotUser
        if (spotUser != null) {
            // The current user's own comments show the localized "you" label instead of their
            // name.
            if (currentUserId != spotUser.id) {
                // Trims leading and trailing characters at or below the space character, which
                // covers control characters as well as spaces.
                tvUserName.text = spotUser.name.trim { it <= ' ' }
            } else {
                tvUserName.setText(R.string.txt_you)
            }
            setProfileImage(spotUser)
        }

        // Set on every bind, and reads mComment when tapped, so it opens the profile of the
        // comment bound at click time.
        ivUserImage.setOnClickListener { view: View? ->
            displayUtils.hideKeyboard(view)
            val bundle = Bundle()
            bundle.putParcelable("extra_user_info", mComment?.spotUser)
            // Casts the context to an Activity, so this card must be hosted in an Activity
            // context.
            FragmentUtils.getInstance().loadUserProfile(context as Activity, bundle)
        }

        etvCommentText.text =
            feedUtils.getSpannablePostText(comment.text)
        tvTimeDiff.text = dateTimeUtils.getTimeDiffText(comment.createdAt?.time!!)
        // Re-enabled on each bind, so a card rebound during the like button's 500 ms lockout
        // becomes tappable again.
        cbLikeComment.setEnabled(true)
        ivReportComment.setEnabled(true)

        val attachments = mComment?.attachments
        // Only the first attachment's type chooses the view, but the file, image and video views
        // receive the whole attachments list.
        if (attachments != null && ObjectHelper.getSize(attachments) > 0) {
            attachmentLayout.visibility = View.VISIBLE
            // Cleared before adding, so a rebound card never stacks attachment views from an
            // earlier comment.
            attachmentLayout.removeAllViews()
            val fileAttachment = attachments[0]
            SCLogsManager.getSCLogger().logDebug("Comment has Attachments. Inflating Attachments Layout in Comment")
            // Template data with a type takes precedence over the attachment type and shows a link
            // card.
            if (ObjectHelper.isNotEmpty(comment.templateData) && ObjectHelper.isNotEmpty(comment.templateData?.type)) {
                SCLogsManager.getSCLogger().logDebug("Inflating Embedly Card View in Comment")
                // Each read of this property builds a fresh view, so every bind adds a new
                // instance.
                commentDetailLinkView.also { linkView ->
                    attachmentLayout.addView(linkView)
                    linkView.setData(comment)
                }
            } else if (ObjectHelper.isSame(fileAttachment.attachmentType, "file")) {
                SCLogsManager.getSCLogger().logDebug("Inflating File Attachment View in Comment")
                commentDetailFileView.also { fileView ->
                    fileView.setMaxWidth(ObjectHelper.isNotEmpty(comment.parentId))
                    attachmentLayout.addView(fileView)
                    fileView.setData(comment.attachments)
                }
            } else if (ObjectHelper.isSame(fileAttachment.attachmentType, "image")) {
                SCLogsManager.getSCLogger().logDebug("Inflating Image Attachment View in Comment")
                commentDetailImageView.also { imageView ->
                    attachmentLayout.addView(imageView)
                    imageView.setData(comment.attachments)
                }
            } else if (ObjectHelper.isSame(fileAttachment.attachmentType, "video")) {
                SCLogsManager.getSCLogger().logDebug("Inflating Video Attachment View in Comment")
                commentDetailVideoView.also { videoView ->
                    attachmentLayout.addView(videoView)
                    videoView.setData(comment.attachments)
                }
            } else {
                // Unknown types fall back to the same hidden state as a comment with no
                // attachments.
                SCLogsManager.getSCLogger().logDebug("Comment has Attachments. But this FileType View is not supported, so removing all Attachment related Views")
                attachmentLayout.removeAllViews()
                attachmentLayout.visibility = View.GONE
                // Manually triggering Layout available after changing the Visibility
                commentContentLayout.requestLayout()

            }
        } else {
            SCLogsManager.getSCLogger().logDebug("Comment doesn't contain Attachments. Removing all Attachment related Views")
            attachmentLayout.removeAllViews()
            attachmentLayout.visibility = View.GONE
            // Manually triggering Layout available after changing the Visibility
            commentContentLayout.requestLayout()
        }

        // Runs after the like and reply visibility above and overrides it, for uploading and
        // non-uploading comments alike.
        handleUploadingLayout(comment)
        // The translation row appears only in translation-enabled spots, and only when the cache
        // says this comment needs it.
        if (isTranslateEnabled() && spotHomeUtilsMemoryCache.needToShowTranslationViewForComment(
                comment
            )
        ) {
            translationLayout.visibility = View.VISIBLE
            // A translated comment offers to show the original and displays the translation
            // branding.
            if (comment.isTranslated) {
                btnTranslate.setText(R.string.show_original)
                translateBinding.visibility = View.VISIBLE
            } else {
                btnTranslate.setText(R.string.view_translation)
                translateBinding.visibility = View.GONE
            }
        } else {
            translationLayout.visibility = View.GONE
        }
    }

    @ExcludeGenerated
    fun isTranslateEnabled(): Boolean {
        return spotHomeUtilsMemoryCache.isTranslationSpot()
    }

    /**
     * Like the other attachment getters below, this builds a new view on every read instead of
     * caching one.
     */
    @ExcludeGenerated
    val commentDetailVideoView: CommentDetailVideoView
        get() = CommentDetailVideoView(
            context,
            null
        )

    @ExcludeGenerated
    val commentDetailImageView: CommentDetailImageView
        get() = CommentDetailImageView(
            context,
            null
        )

    @ExcludeGenerated
    val commentDetailFileView: CommentDetailFileView
        get() = CommentDetailFileView(
            context,
            null
        )

    @ExcludeGenerated
    val commentDetailLinkView: CommentDetailLinkView
        get() = CommentDetailLinkView(
            context,
            null
        )

    @ExcludeGenerated
    val translateBinding: ImageView
        get() = translateView.translateBranding

    @ExcludeGenerated
    val translationLayout: LinearLayout
        get() = translateView.translationLayout

    @ExcludeGenerated
    fun setCommentBgColor(color: Int) {
        // SRC_IN keeps the background drawable's shape and replaces its pixels with the given
        // color.
        commentContentLayout.background.colorFilter =
            PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Looked up by id on each read rather than through the binding.
     */
    @ExcludeGenerated
    val clRoot: View
        get() = findViewById(R.id.cl_root)

    @ExcludeGenerated
    val tvReplyCount: SCTextView
        get() = binding.tvReplyCount

    @ExcludeGenerated
    val commentContentLayout: ConstraintLayout
        get() = binding.commentContentLayout

    @ExcludeGenerated
    val attachmentLayout: RelativeLayout
        get() = binding.attachmentLayout

    @ExcludeGenerated
    val etvCommentText: DetailTextView
        get() = binding.etvCommentText

    @ExcludeGenerated
    val tvUserName: SCTextView
        get() = binding.tvUserName

    @ExcludeGenerated
    val rvReplies: RecyclerView
        get() = binding.rvReplies

    @ExcludeGenerated
    val tvUserInitial: SCTextView
        get() = binding.tvUserInitial

    @ExcludeGenerated
    val ivUserImage: ShapeableImageView
        get() = binding.ivUserImage

    @ExcludeGenerated
    val commentProgressView: RelativeLayout
        get() = binding.commentProgressView

    @ExcludeGenerated
    val tvTimeDiff: SCTextView
        get() = binding.tvTimeDiff

    @ExcludeGenerated
    private val translateView: TranslationViewBinding
        get() = binding.translateView

    @ExcludeGenerated
    val tvLikeCount: SCTextView
        get() = binding.tvLikeCount

    @ExcludeGenerated
    val tvLoadMoreReply: SCTextView
        get() = binding.tvLoadMoreReply

    @ExcludeGenerated
    val cbReplyComment: MaterialButton
        get() = binding.cbReplyComment

    @ExcludeGenerated
    val ivReportComment: ImageView
        get() = binding.ivReportComment

    @ExcludeGenerated
    val cbLikeComment: MaterialButton
        get() = binding.cbLikeComment

    /**
     * Sorts the comment's own replies list in place by creation date through
     * dateTimeUtils.compareDate, then hands that same list to the adapter and redraws it. An
     * absent or empty list hides the reply list.
     */
    private fun setReplyView() {
        val comments = mComment?.replies
        if (comments != null && ObjectHelper.isNotEmpty(comments)) {
            comments.sortWith { comment1: Comment, comment2: Comment ->
                dateTimeUtils.compareDate(
                    comment1.createdAt, comment2.createdAt
                )
            }
            replyAdapter?.replyList = comments
            // A full refresh is used because the list may have been reordered.
            replyAdapter?.notifyDataSetChanged()
            rvReplies.visibility = VISIBLE
        } else {
            rvReplies.visibility = GONE
        }
    }

    @ExcludeGenerated
    val dateTimeUtils: DateTimeUtils
        get() = DateTimeUtils.getInstance()

    /**
     * Partial update path for list payloads. It stores the comment, then either refreshes an
     * existing progress card or forwards a reply payload to the adapter, without rebuilding the
     * rest of the card.
     */
    fun updateCommentByPayload(comment: Comment?, payload: Any) {
        mComment = comment
        if (ObjectHelper.isNotEmpty(payload)) {
            Logger.d("payload: $payload")
            // The string payload only updates a progress card already added by
            // handleUploadingLayout; if none is present, nothing happens.
            if (payload == "UPLOAD_PROGRESS") {
                SCLogsManager.getSCLogger().logDebug("Updating Comment by Payload : $payload")
                if (commentProgressView.childCount > 0) {
                    if (commentProgressView.getChildAt(0) is CommentProgressCardView) {
                        val progressCardView =
                            commentProgressView.getChildAt(0) as CommentProgressCardView
                        if (comment != null) {
                            progressCardView
                                .setData(comment, mPost)
                        }
                    }
                }
            } else if (payload is CommentReplyPayload) {
                // Passes the payload along so the adapter can update just that reply row.
                replyAdapter?.notifyItemChanged(payload.replyIndex, payload)
            }
        }
    }

    /**
     * Pushes a reply's upload progress into this card's progress view, but only when a progress
     * card is already present there.
     */
    fun updateReplyUploadProgress(reply: Comment?) {
        if (reply == null) {
            return
        }

        if (commentProgressView.childCount > 0) {
            if (commentProgressView.getChildAt(0) is CommentProgressCardView) {
                val progressCardView =
                    commentProgressView.getChildAt(0) as CommentProgressCardView
                progressCardView.setData(reply, mPost)
            }
        }
    }

    /**
     * Shows the remote image when the user has one. Otherwise it shows the user's first letter
     * over the image view tinted with the secondary color. Any exception is logged and the avatar
     * is left as it was.
     */
    private fun setProfileImage(spotUser: SpotUser) {
        try {
            if (ObjectHelper.isNotEmpty(spotUser.profileImage)) {
                setProfileImage(spotUser.profileImage!!)
            } else {
                tvUserInitial.visibility = VISIBLE
                tvUserInitial.text = spotUser.name.firstLetterOnly()
                ColoriseUtil.coloriseText(tvUserInitial, appTheme.primaryDarkColor)
                ivUserImage.visibility = VISIBLE
                ivUserImage.setColorFilter(appTheme.secondaryColor)
                ivUserImage.background = null
            }
            // Both branches end with the same rounded-corner treatment on the image view.
            displayUtils.addRoundedCorner(ivUserImage, R.dimen.dimen_16)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    /**
     * Clears the tint set by the initial-letter path, which would otherwise color over the loaded
     * photo, and hides the initial.
     */
    private fun setProfileImage(profileImage: String) {
        ivUserImage.visibility = VISIBLE
        ivUserImage.clearColorFilter()
        tvUserInitial.visibility = GONE
        // The placeholder shows until the image loads.
        GlideUtils.loadImage(profileImage, R.drawable.group_placeholder, ivUserImage)
    }

    /**
     * Progress views are removed first, so at most one progress card exists. While uploading, all
     * actions are hidden; once done, they are restored under the same rules as a fresh bind.
     */
    private fun handleUploadingLayout(comment: Comment) {
        commentProgressView.removeAllViews()
        if (comment.isUploading) {
            SCLogsManager.getSCLogger().logDebug("Comment is Uploading. Adding CommentProgressCardView to the layout")
            cbLikeComment.visibility = GONE
            cbReplyComment.visibility = GONE
            // INVISIBLE rather than GONE keeps the count's space in the layout while uploading.
            tvLikeCount.visibility = View.INVISIBLE
            ivReportComment.visibility = GONE
            tvTimeDiff.visibility = GONE
            commentProgressView.visibility = VISIBLE
            commentProgressCardView.also { progressCardView ->
                commentProgressView.addView(progressCardView)
                progressCardView.setData(comment, mPost)
            }
        } else {
            SCLogsManager.getSCLogger().logDebug("Hiding CommentProgressCardView View")
            commentProgressView.visibility = GONE
            ivReportComment.visibility = VISIBLE
            // The reply button needs both comments enabled for this post or group and the card's
            // reply flag.
            if (feedUtils.isCommentEnableDisable(mPost, groups) && enableReply) {
                cbReplyComment.visibility = VISIBLE
            } else {
                cbReplyComment.visibility = GONE
            }
            tvTimeDiff.visibility = VISIBLE
            val likeEnabled = feedUtils.isLikeButtonEnabled(mPost, groups)
            Logger.d("likeEnabled: $likeEnabled | enableReaction $enableReaction")
            if (likeEnabled && enableReaction) {
                cbLikeComment.visibility = VISIBLE
            } else {
                cbLikeComment.visibility = GONE
            }
            // Re-applies the like count because the uploading branch made the label invisible.
            setLikeCount(comment)
        }
    }

    @ExcludeGenerated
    val commentProgressCardView: CommentProgressCardView
        get() = CommentProgressCardView(
            context,
            null
        )


    /**
     * Zero reactions hide the label. Any other count shows the plural string for that count, so 1
     * gives the singular form.
     */
    private fun setLikeCount(comment: Comment) {
        if (comment.reactionsCount == 0L) {
            tvLikeCount.visibility = GONE
        } else {
            tvLikeCount.visibility = VISIBLE
            tvLikeCount.text = stringUtils.getPluralValue(
                R.plurals.reactions,
                comment.reactionsCount
            )
            ColoriseUtil.coloriseText(tvLikeCount, appTheme.greyTextColor)
        }
    }

    @ExcludeGenerated
    val stringUtils: StringUtils
        get() = StringUtils.getInstance()

    @ExcludeGenerated
    val appTheme: AppTheme
        get() = AppTheme.getInstance(context)

    /**
     * An untranslated comment requests a translation, and replies (those with a parent id) go to
     * the reply request. A translated comment posts ReloadPostEvent with its post, comment and
     * parent ids and its language; this is the button's show-original state.
     */
    @ExcludeGenerated
    private fun translateCommentClicked(post: Post, comment: Comment?) {
        SCLogsManager.getSCLogger().logInfo("On Translate comment clicked: ")
        if (comment == null) return
        if (!comment.isTranslated) {
            if (ObjectHelper.isEmpty(comment.parentId)) {
                TranslateRepository.getInstance().requestTranslatedComment(post, comment)
            } else {
                TranslateRepository.getInstance().requestTranslatedCommentReply(post, comment)
            }
        } else {
            BusProvider.getInstance().post(
                ReloadPostEvent(
                    post.id,
                    comment.id,
                    comment.parentId,
                    comment.lang
                )
            )
        }
    }

    /**
     * Same flow for case comments; a translated comment posts nothing if caseId is null.
     */
    @ExcludeGenerated
    private fun translateTaskCommentClicked(caseId: String?, comment: Comment?) {
        SCLogsManager.getSCLogger().logInfo("On Translate comment clicked: ")
        if (comment == null) return
        if (!comment.isTranslated) {
            if (ObjectHelper.isEmpty(comment.parentId)) {
                TranslateRepository.getInstance().requestTranslatedComment(caseId, comment)
            } else {
                TranslateRepository.getInstance().requestTranslatedCommentReply(caseId, comment)
            }
        } else {
            caseId?.let {
                BusProvider.getInstance().post(
                    ReloadPostEvent(
                        it,
                        comment.id,
                        comment.parentId,
                        comment.lang
                    )
                )
            }
        }
    }

    /**
     * Dispatches by view. The translate button is matched by instance because it sits in a nested
     * binding, the report and like buttons are matched by id, and the rest by instance.
     */
    @ExcludeGenerated
    override fun onClick(v: View) {
        val vId = v.id
        if (v == btnTranslate) {
            if (mPost != null) {
                translateCommentClicked(mPost!!, mComment)
            } else {
                translateTaskCommentClicked(caseId, mComment)
            }
        }
        else if (vId == R.id.iv_report_comment) {
            if (mComment != null) {
                reportComment(mComment!!)
            } else {
                SCLogsManager.getSCLogger().logError("CommentObject is null: ")
            }
        } else if (vId == R.id.cb_like_comment) {
            // The like button is locked for 500 ms to absorb double taps. The delayed task
            // re-enables it and clears every pending callback on the handler.
            cbLikeComment.isEnabled = false
            notLeakyHandler.postDelayed({
                cbLikeComment.isEnabled = true
                notLeakyHandler.removeCallbacksAndMessages(null)
            }, 500)

            // Tapping a comment the user already reacted to removes the reaction directly through
            // likeDislikeCue(-1). Otherwise the reaction picker is built and the tap is forwarded
            // to it to open.
            if (mComment != null && mComment!!.userReacted) {
                likeDislikeCue(-1)
            } else {
                showReactions()
                cbLikeComment.also {
                    mReactionPopup?.onClick(it)
                }
            }
        } else if (v == tvLikeCount) {
            // Opens the reactions list only when the comment has an id.
            if (mComment != null) {
                val commentId = mComment!!.id
                if (commentId != null) {
                    loadCommentLikeFragment(commentId)
                }
            }
        } else if (v == cbReplyComment) {

            // Reply actions work only on FeedDetailFragment; elsewhere the tap does nothing.
            val fragment = FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)
            if (fragment is FeedDetailFragment) {
                // Replies are threaded under the top-level comment: a reply supplies its parentId,
                // otherwise the comment's own id is used. The tapped comment's id and author are
                // passed for the mention.
                var tempParentId: String? = mComment?.id

                if (ObjectHelper.isNotEmpty(mComment?.parentId)) {
                    tempParentId = mComment?.parentId
                }
                fragment.requestKeyboardFocusWithMention(
                    mComment?.spotUser?.id,
                    mComment?.spotUser?.name, tempParentId, mComment?.id
                )
            }
        } else if (v == tvLoadMoreReply) {
            var commentId: String? = null
            var firstReplyId: String? = null
            // Asks the fragment for older replies, passing the comment id and the first entry of
            // its replies list, which setReplyView sorted by creation date. With no replies the
            // anchor is null.
            val fragment = FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)
            if (fragment is FeedDetailFragment) {
                val replies = mComment?.replies
                firstReplyId = if (replies != null && ObjectHelper.isNotEmpty(replies)) {
                    replies[0].id
                } else {
                    null
                }
                commentId = mComment?.id
                fragment.fetchCommentReply(commentId, firstReplyId)
            }
        }
    }

    /**
     * Builds a popup anchored to the three-dots icon. Authors get the menu with edit, where edit
     * is visible only when comments are enabled; others get the report menu. The listener always
     * returns true to mark the click handled.
     */
    @ExcludeGenerated
    private fun reportComment(comment: Comment) {
        SCLogsManager.getSCLogger()
            .logInfo("ReportComment", "Reporting comment $comment")
        // Stored in a field so onDetachedFromWindow can dismiss it.
        this.popup = PopupMenu(
            ContextThemeWrapper(context, R.style.PopupMenuListView),
            ivReportComment,
            Gravity.END
        )
        var item: MenuItem? = null
        if (ObjectHelper.isSame(currentUserId, comment.spotUser?.id)) {
            this.popup?.menuInflater?.inflate(
                R.menu.report_comment_context_menu_with_edit,
                this.popup?.menu
            )
            val enable_disable = feedUtils.isCommentEnableDisable(mPost, groups)
            item = popup?.menu?.findItem(R.id.edit_post)
            item?.isVisible = enable_disable
        } else {
            this.popup?.menuInflater?.inflate(
                R.menu.report_comment_context_menu,
                this.popup?.menu
            )
        }

        this.popup?.setOnMenuItemClickListener { item: MenuItem ->
            when {
                R.id.report_cue == item.getItemId() -> {
                    // Reporting needs the network. It shows a progress dialog when hosted in an
                    // ActivityHelper, posts the report event and requests spam types for the
                    // current spot; offline, it shows a toast instead.
                    if (NetworkUtils.getInstance().isNetworkConnected) {
                        if (context is ActivityHelper) {
                            FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)?.showProgressDialog("/spamtypes")
                        }
                        BusProvider.getInstance().post(ReportSpamCommentEvent(comment))
                        feedService.getSpamTypes(spotHomeUtilsMemoryCache.currentSpotId, 1001)
                    } else if (null != context) {
                        Toast.makeText(
                            context, R.string.no_internet_conn,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                R.id.edit_post == item.getItemId() -> {
                    if (mPost != null) {
                        // Stamps the post id on the comment before the edit event is posted; in
                        // case mode the comment's post id is left unchanged.
                        comment.postId = mPost?.id.orEmpty()
                    }
                    BusProvider.getInstance().post(EditCommentOnUiEvent(comment, false))
                }

                R.id.delete == item.getItemId() -> {
                    onCommentDeleteConfirmation(comment)
                }
            }
            true
        }
        this.popup?.show()

    }

    @ExcludeGenerated
    val currentUserId: String?
        get() = UserRepository.instance.currentUserId

    @ExcludeGenerated
    val btnTranslate: MaterialButton
        get() = translateView.btnTranslate

    @ExcludeGenerated
    val feedUtils: FeedUtils
        get() = FeedUtils.getInstance()

    /**
     * Opens the list of reactions for a comment. The channel id is the post's spot id, which is
     * null in case mode. Inside FeedDetailFragment the fragment is added on top; elsewhere
     * loadFragment is used.
     */
    @ExcludeGenerated
    private fun loadCommentLikeFragment(commentId: String) {
        displayUtils.hideKeyboard(this)
        val bundle = Bundle().apply {
            putString("comment_id", commentId)
            putString("channel_id", mPost?.spotId)
        }
        val fragment = FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)
        if (fragment is FeedDetailFragment) {
            FragmentUtils.getInstance()
                .loadFragmentWithTagForAdd(
                    context as Activity,
                    CommentLikesViewFragment::class.java, bundle, true, true
                )
        } else {
            FragmentUtils.getInstance().loadFragment(
                context as Activity,
                CommentLikesViewFragment::class.java, bundle, true
            )
        }

    }

    @ExcludeGenerated
    val displayUtils: DisplayUtils
        get() = DisplayUtils.getInstance()

    /**
     * Shows a non-cancelable yes-or-no dialog. Yes removes the comment from both list state
     * managers (post mode only) and from the local database, sends the delete request to the
     * server, then posts DeleteCommentOnUiEvent and closes the dialog.
     */
    @ExcludeGenerated
    private fun onCommentDeleteConfirmation(comment: Comment) {
        SCLogsManager.getSCLogger().logDebug("User clicked on Delete Comment. Showing a Confirmation Dialog")
        val parent = LayoutInflater.from(
            context
        ).inflate(R.layout.layout_dialog, null, false)
        val tvAlertTitle = parent.findViewById<SCTextView>(R.id.tv_alert_title)
        val tvAlertMessage = parent.findViewById<SCTextView>(R.id.tv_alert_message)
        ColoriseUtil.coloriseText(tvAlertTitle, appTheme.darkTextColor)
        tvAlertTitle.setText(R.string.delete)
        tvAlertMessage.setText(R.string.delete_confirmation)
        val builder = AlertDialog.Builder(context)
        builder.setView(parent)
        builder.setPositiveButton(
            R.string.yes
        ) { dialog, which ->
            if (null != mPost) {
                postListStateManager?.removeCommentInPost(mPost!!, comment.id)
                groupPostListStateManager?.removeCommentInPost(mPost!!, comment.id)
            }
            // The database delete runs on the io context, so it stays off the main thread.
            CoroutineScope(contextProvider.io).launch {
                PostCommentRepository.getInstance().deleteCommentInDb(comment.id)
            }
            SCLogsManager.getSCLogger().logDebug("User clicked on yes to delete Comment. Making a delete comment request to Server")
            if (mPost != null) {
                feedService.deleteComment(getDeleteCommentRequest(mPost!!, comment))
            } else {
                // Case mode takes its channel from the current spot id, which must be non-null at
                // this point.
                feedService.deleteComment(
                    getDeleteCommentRequest(
                        caseId,
                        spotHomeUtilsMemoryCache.currentSpotId!!,
                        comment
                    )
                )
            }

            BusProvider.getInstance().post(DeleteCommentOnUiEvent(comment))
            dialog.dismiss()
        }
        builder.setNegativeButton(
            R.string.no
        ) { dialog, which -> dialog.dismiss() }
        builder.setCancelable(false)
        val alertDialog = builder.create()
        // Button colors are set after show because the dialog's buttons exist only once it is
        // shown.
        alertDialog.show()
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(appTheme.primaryColor)
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(appTheme.greyTextColor)
    }

    @ExcludeGenerated
    val spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache
        get() = SpotHomeUtilsMemoryCache.getInstance()

    /**
     * Post-mode request: the channel is the post's spot, plus the post id, the comment id and the
     * current user.
     */
    @ExcludeGenerated
    private fun getDeleteCommentRequest(
        post: Post,
        newComment: Comment
    ): DeleteCommentRequest {
        val deleteCommentRp =
            DeleteCommentRequest()
        deleteCommentRp.set_channel(post.spotId)
        deleteCommentRp.set_id(newComment.id)
        deleteCommentRp.set_post(post.id)
        deleteCommentRp.set_user(currentUserId)
        return deleteCommentRp
    }

    /**
     * Case-mode request: carries the case id in place of a post id.
     */
    @ExcludeGenerated
    private fun getDeleteCommentRequest(caseId: String?, channelId: String, newComment: Comment): DeleteCommentRequest {
        val deleteCommentRp =
            DeleteCommentRequest()
        deleteCommentRp.set_channel(channelId)
        deleteCommentRp.set_id(newComment.id)
        deleteCommentRp.caseId = caseId
        deleteCommentRp.set_user(currentUserId)
        return deleteCommentRp
    }

    /**
     * Both managers are asked to update on each change, so a comment stays in sync in both
     * activity and group post lists.
     */
    @ExcludeGenerated
    private val postListStateManager: PostListStateManager?
        get() = ActivityPostListStateManager.getInstance()

    @ExcludeGenerated
    private val groupPostListStateManager: PostListStateManager?
        get() = GroupPostListStateManager.getInstance()

    private var popup: PopupMenu? = null

    /**
     * Builds a fresh picker on each call. The five texts and the five animation files share one
     * order, and the picked index becomes the reaction value. This matches the mapping in
     * setUserReaction: 0 like, 1 clap, 2 happy, 3 sad, 4 angry.
     */
    @ExcludeGenerated
    private fun showReactions() {
        val reactionList = arrayOf(
            this.context.getString(R.string.react_like),
            this.context.getString(R.string.react_clap),
            this.context.getString(R.string.react_laugh),
            this.context.getString(R.string.react_sad),
            this.context.getString(R.string.react_angry)
        )

        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.crypto_item_margin_pin)

        // The config uses the application context from AppHolder, while the popup itself gets this
        // view's context.
        val config = ReactionsConfigBuilder(AppHolder.getContext())
            .withReactions(
                arrayOf(
                    "reactions/like.json",
                    "reactions/clap.json",
                    "reactions/happy.json",
                    "reactions/sad.json",
                    "reactions/angry.json"
                )
            )
            .withReactionTexts { index: Int ->
                reactionList[index]
            }
            .withPopupColor(Color.BLACK)
            .withHorizontalMargin(horizontalMargin)
            .withVerticalMargin(resources.getDimensionPixelSize(R.dimen.crypto_item_vertical))
            .withTextColor(Color.WHITE)
            .withReactionSize(resources.getDimensionPixelSize(R.dimen.reactions_item_size_pin))
            .withTextSize(resources.getDimension(R.dimen.reactions_text_size))
            .withPopupGravity(PopupGravity.PARENT_LEFT)
            .withPopupMargin(resources.getDimensionPixelSize(R.dimen.reaction_vertical_margin_pin))
            .build()
        mReactionPopup = ReactionPopup(context, config)
        // On a pick, the reaction is applied, the picker closed and the like button re-enabled;
        // returning true marks the selection handled.
        mReactionPopup?.reactionSelectedListener = { pos: Int ->
            setReactionValue(pos)
            mReactionPopup?.dismiss()
            cbLikeComment.setEnabled(true)
            true
        }
    }

    private fun setReactionValue(pos: Int) {
        // -1 means no reaction was picked
        if (pos == -1) {
            return
        }
        likeDislikeCue(pos)
    }

    /**
     * Toggles the current user's reaction on mComment. For a reacted comment it clears the flag
     * and lowers the count without going below zero, so 3 becomes 2. Otherwise it stores the
     * picked index, raises the count by one and shows that icon. Both paths update the list state
     * managers, send the matching server request and save the comment to the local database.
     */
    @ExcludeGenerated
    private fun likeDislikeCue(clap: Int) {
        if (mComment == null) {
            SCLogsManager.getSCLogger().logError("CommentObject is null: ")
            return
        }
        // Stored before branching; on removal the value is -1, passed from onClick.
        mComment!!.userReaction = clap

        if (mComment!!.userReacted) {
            cbLikeComment.icon = getTintedDrawable(R.drawable.ic_like_unchecked)
            if (mComment!!.reactionsCount > 0) {
                mComment!!.reactionsCount = mComment!!.reactionsCount - 1
            }
            setLikeCount(mComment!!)
            mComment!!.userReacted = false
            postListStateManager?.updateCommentInPostList(mComment!!)
            groupPostListStateManager?.updateCommentInPostList(mComment!!)
            feedService.doUnReactRequest(
                mPost?.spotId,
                mPost?.id,
                mComment!!.id
            )
        } else {
            setUserReaction(mComment!!.userReaction)
            // The count is raised after setUserReaction and before setLikeCount, so the label
            // shows the new total.
            mComment!!.reactionsCount = mComment!!.reactionsCount + 1
            mComment!!.userReacted = true
            setLikeCount(mComment!!)
            postListStateManager?.updateCommentInPostList(mComment!!)
            groupPostListStateManager?.updateCommentInPostList(mComment!!)
            feedService.doReactRequest(
                mPost?.spotId, mPost?.id, mComment!!.id,
                mComment!!.userReaction
            )
        }
        // Captured into a val so the coroutine saves this comment even if mComment is replaced by
        // a later bind.
        val updatedComment = mComment!!
        CoroutineScope(contextProvider.io).launch {
            PostCommentRepository.getInstance().updateCommentInDb(updatedComment)
        }
    }

    /**
     * Indices 0 to 4 pick a colored drawable and clear the tint so its own colors show; any other
     * value leaves the current icon.
     */
    private fun setUserReaction(clap: Int) {
        when (clap) {
            1 -> {
                cbLikeComment.icon = getReactionDrawable(R.drawable.ic_clap)
                cbLikeComment.iconTint = null
            }

            0 -> {
                cbLikeComment.icon = getReactionDrawable(R.drawable.ic_like)
                cbLikeComment.iconTint = null
            }

            2 -> {
                cbLikeComment.icon = getReactionDrawable(R.drawable.ic_happy)
                cbLikeComment.iconTint = null
            }

            3 -> {
                cbLikeComment.icon = getReactionDrawable(R.drawable.ic_sad)
                cbLikeComment.iconTint = null
            }

            4 -> {
                cbLikeComment.icon = getReactionDrawable(R.drawable.ic_angry)
                cbLikeComment.iconTint = null
            }
        }
    }

    @ExcludeGenerated
    fun getReactionDrawable(drawableId: Int): Drawable? {
        // No theme is passed, so theme attributes in the drawable are not resolved.
        return ResourcesCompat.getDrawable(
            this.resources, drawableId,
            null
        )
    }

    //detach dependency
    @ExcludeGenerated
    override fun onDetachedFromWindow() {
        // Dismisses both popups so neither stays on screen after this view leaves its window, then
        // clears the references.
        popup?.dismiss()
        popup = null
        mReactionPopup?.dismiss()
        mReactionPopup = null
        super.onDetachedFromWindow()
    }

}
