/*
 * Renders one comment or reply row in a feed, with the author's avatar or initial, the name, the
 * expandable text, its age, counts for reactions and replies, a preview of the first attachment
 * and an optional translation toggle. A host calls setData to bind a Comment and its Post and fill
 * every section, and can later call updateData to refresh counts, text and translation state in
 * place. Reactions are applied to the local Comment first, then sent through FeedApiService and
 * written to PostCommentRepository. Expand, translate and reply taps are handed to a
 * CommentListener or to FragmentUtils navigation, so the host owns those flows.
 */
package com.garrivik.milestone.views.custom.comments

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.core.extensions.isEmpty
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.comment.PostCommentRepository
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.reactions.PopupGravity
import com.garrivik.milestone.reactions.ReactionPopup
import com.garrivik.milestone.reactions.ReactionsConfigBuilder
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.belvelor.common.R
import com.belvelor.common.databinding.ItemFeedCommentViewBinding
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A row view that is also its own click handler, so every clickable child routes through onClick
 * and is told apart by view id.
 */
class FeedCommentItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * The comment currently bound; every helper reads this field, so it must be assigned before
     * any of them runs.
     */
    private var comment: Comment? = null
    /**
     * The position given by the host in setData; it is passed back unchanged in both
     * CommentListener callbacks.
     */
    private var index: Int = 1
    private var post: Post? = null
    /**
     * Rebuilt on each showReactions call, so it only holds the popup from the most recent like tap
     * that had no reaction yet.
     */
    private var mReactionPopup: ReactionPopup? = null
    /**
     * Optional; when it is null, expand and translate taps do nothing.
     */
    private var mCommentListener: CommentListener? = null
    /**
     * Runs on the main looper, so the delayed re-enable of the like button touches the view on the
     * UI thread.
     */
    private val notLeakyHandler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    var mBinding = ItemFeedCommentViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The three fields are stored first because every helper below reads them instead of taking
     * parameters; styleViews runs last, so theme colors are applied after content and visibility
     * are set.
     */
    fun setData(comment: Comment?, index: Int, post: Post?) {
        this.comment = comment
        this.index = index
        this.post = post
        setUserProfileImage()
        setCommentContent()
        setAttachmentContent()
        setTranslateView()
        styleViews()
    }

    /**
     * Handles two cases: the bound comment itself changed, or a parent comment changed and this
     * row shows one of its replies. In the second case the reply is found with indexOf, which
     * relies on Comment's equality, and only that reply is used to refresh the row.
     */
    fun updateData(comment: Comment?, post: Post?) {
        // Matching ids mean the new object replaces the bound one directly.
        if (ObjectHelper.isSame(this.comment?.id, comment?.id)) {
            updateComment(comment, post)
        } else if (ObjectHelper.isNotEmpty(comment?.replies)) {
            // A position of -1, from either indexOf or a null replies list, means this row's
            // comment is not among the replies, so nothing is updated.
            val position = comment?.replies?.indexOf(this.comment) ?: -1
            if (position > -1) {
                val reply: Comment? = comment?.replies?.get(position)
                updateComment(reply, post)
            }
        }
    }

    /**
     * Checks the id again, so a reply taken from updateData is applied only when it is the same
     * comment. It refreshes counts, the like icon, the text and the translation state, but leaves
     * the avatar, name, time and attachment as they were.
     */
    private fun updateComment(comment: Comment?, post: Post?) {
        if (ObjectHelper.isSame(this.comment?.id, comment?.id)) {
            this.comment = comment
            this.post = post
            setLikeCount()
            setReplyCount()
            this.comment?.let {
                setLikeColor(it.userReacted == true, it.userReaction)
            }
            // The text is rebuilt from the new comment, so a translated or edited text shows at
            // once.
            mBinding.etvCommentText.text =
                FeedUtils.getInstance().getSpannablePostText(this.comment?.text, false)
            setTranslateView()
        }
    }

    /**
     * The click listener and button color are set on every call, even when the layout ends up
     * hidden.
     */
    private fun setTranslateView() {
        mBinding.translationView.btnTranslate.setOnClickListener(this)
        ColoriseUtil.coloriseText(
            mBinding.translationView.btnTranslate,
            AppTheme.getInstance(mBinding.translationView.btnTranslate.context).primaryColor
        )
        // The layout is shown only when the spot cache reports a translation spot and also says
        // this particular comment needs the toggle; in every other case it is hidden.
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
            if (comment != null && SpotHomeUtilsMemoryCache.getInstance()
                    .needToShowTranslationViewForComment(comment!!)
            ) {
                mBinding.translationView.translationLayout.visibility = VISIBLE
                if (comment == null) {
                    mBinding.translationView.translationLayout.visibility = GONE
                    return
                }
                // The button offers the opposite of the current state: a translated comment shows
                // "show original" plus the branding, an untranslated one shows "view translation"
                // with no branding.
                if (comment?.isTranslated!!) {
                    mBinding.translationView.btnTranslate.setText(R.string.show_original)
                    mBinding.translationView.translateBranding.visibility = VISIBLE
                } else {
                    mBinding.translationView.btnTranslate.setText(R.string.view_translation)
                    mBinding.translationView.translateBranding.visibility = GONE
                }
            } else {
                mBinding.translationView.translationLayout.visibility = GONE
            }
        } else {
            mBinding.translationView.translationLayout.visibility = GONE
        }
    }

    /**
     * When the comment is null, nothing here changes, so the avatar views keep whatever they last
     * showed.
     */
    private fun setUserProfileImage() {
        if (comment != null) {
            // A remote image is tried only when a profile image string is present; otherwise the
            // row falls straight back to the colored initial.
            if (comment?.spotUser != null && !TextUtils.isEmpty(comment?.spotUser?.profileImage)) {
                mBinding.userProfilePic.contentDescription =
                    context?.resources?.getString(
                        R.string.profile_picture_description,
                        comment?.spotUser?.name ?: ""
                    )
                mBinding.userProfilePic.clearColorFilter()
                // Success and failure both finish in the listener below: a loaded image hides the
                // initial letter, a failed load shows it instead.
                GlideUtils.loadProfileImage(
                    comment?.spotUser?.profileImage,
                    object : GlideListener<Bitmap?>() {
                        // A failed load falls back to the initial letter on a tinted background
                        // and then defers to the base listener's result.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any,
                            target: Target<Bitmap?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            showUserInitial()
                            return super.onLoadFailed(e, model, target, isFirstResource)
                        }

                        // Returning false lets Glide put the bitmap into userProfilePic as usual,
                        // after the initial letter is hidden and the tint is cleared.
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any,
                            target: Target<Bitmap?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )
                            // The initial letter sits on top of the picture, so it is hidden here
                            // to keep it from overlapping the real photo.
                            mBinding.senderName.visibility = GONE
                            mBinding.userProfilePic.clearColorFilter()
                            mBinding.userProfilePic.visibility = VISIBLE

                            DisplayUtils.getInstance()
                                .addRoundedCorner(mBinding.userProfilePic, R.dimen.dimen_16)
                            return false
                        }
                    },
                    mBinding.userProfilePic
                )
            } else {
                showUserInitial()
            }
        }
    }

    /**
     * Passes the author under the key extra_user_info; the view's context is cast to Activity, so
     * the row has to be hosted directly by an activity context.
     */
    private fun openUserProfile() {
        val bundle = Bundle()
        bundle.putParcelable("extra_user_info", comment?.spotUser)
        FragmentUtils.getInstance().loadUserProfile(context as Activity, bundle)
    }

    /**
     * Replaces any earlier listener; only one listener is held at a time.
     */
    fun setCommentExpandListener(commentListener: CommentListener) {
        mCommentListener = commentListener
    }

    /**
     * Shows the author's first letter over the picture view, with the picture tinted in the
     * theme's secondary color so it reads as a colored disc; the picture view stays visible
     * because it acts as the letter's background.
     */
    private fun showUserInitial() {
        mBinding.senderName.visibility = VISIBLE
        mBinding.userProfilePic.visibility = VISIBLE
        // When the author or the name is null, the letter comes from firstLetterOnly applied to a
        // null value.
        mBinding.senderName.text = comment?.spotUser?.name.firstLetterOnly()
        ColoriseUtil.coloriseText(
            mBinding.senderName,
            AppTheme.getInstance(mBinding.senderName.context).primaryDarkColor
        )
        // The color filter put on here is cleared again by both setUserProfileImage and a
        // successful image load.
        mBinding.userProfilePic.setColorFilter(
            AppTheme.getInstance(
                mBinding.userProfilePic.context
            ).secondaryColor
        )
        DisplayUtils.getInstance().addRoundedCorner(mBinding.userProfilePic, R.dimen.dimen_16)
    }

    /**
     * Fills the name, text and time, binds the click targets, and then decides the visibility of
     * the like and reply buttons off the main thread.
     */
    private fun setCommentContent() {
        var postUserName: String? = null
        // If the comment's author is the signed-in user, the name shows the "you" string instead
        // of the author's name.
        if (UserRepository.instance.currentUserId == comment?.spotUser?.id) {
            postUserName = mBinding.userNameTxt.context.getString(R.string.txt_you)
        } else {
            postUserName = comment?.spotUser?.name ?: ""
        }
        // Newlines become <br /> before parsing, because HTML parsing would otherwise fold them
        // into spaces; for example "Ann\nLee" ends up on two lines.
        val modifiedContent = HtmlCompat.fromHtml(postUserName.replace("\n", "<br />"), 0)
        mBinding.userNameTxt.text = modifiedContent
        mBinding.etvCommentText.setBehavior(ExpandableTextView.COMMENT_NAVIGATE)
        // Both a change in expand state and a tap on expandable_text report the same (index,
        // comment) pair to the listener.
        mBinding.etvCommentText.setOnExpandStateChangeListener { textView, isExpanded ->
            if (mCommentListener != null) {
                mCommentListener?.onCommentExpanded(index, comment)
            }
        }
        mBinding.expandableText.setOnClickListener(this)
        mBinding.etvCommentText.setEmailLinkClickable(false)
        mBinding.etvCommentText.text =
            FeedUtils.getInstance().getSpannablePostText(comment?.text, false)
        mBinding.userProfilePic.setOnClickListener(this)
        // The time label is written only when a creation date exists, so a comment without one
        // keeps whatever label the view already had.
        if (comment != null && comment?.createdAt != null) {
            mBinding.tvCommentTime.text =
                DateTimeUtils.getInstance().getTimeDiffText(
                    comment?.createdAt?.time ?: 0
                )
        }
        setLikeCount()
        setReplyCount()
        comment?.let {
            setLikeColor(it.userReacted == true, it.userReaction)
        }
        mBinding.cbLikeReply.setOnClickListener(this)
        mBinding.cbReply.setOnClickListener(this)
        // The two permission checks run on the IO dispatcher, and the visibility changes are
        // switched back to Main, since views may only be touched on the UI thread. Each button is
        // shown only when its check returns exactly true; false or null hides it.
        CoroutineScope(Dispatchers.IO).launch {
            val editAccess = FeedUtils.getInstance().isLikeButtonEnabled(post)
            val replyAccess = FeedUtils.getInstance().isCommentEnableDisable(post)
            withContext(Dispatchers.Main) {
                if (editAccess == true) {
                    mBinding.cbLikeReply.visibility = VISIBLE
                } else {
                    mBinding.cbLikeReply.visibility = GONE
                }
                if (replyAccess == true) {
                    mBinding.cbReply.visibility = VISIBLE
                } else {
                    mBinding.cbReply.visibility = GONE
                }
            }
        }

    }

    /**
     * A reacted comment shows the icon for its stored reaction, while an unreacted one shows the
     * unchecked like icon tinted with the theme's dark color.
     */
    private fun setLikeColor(isReacted: Boolean, userReaction: Int) {
        if (isReacted) {
            setUserReaction(userReaction)
        } else {
            mBinding.cbLikeReply.icon = ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_like_unchecked,
                AppTheme.getInstance(context).darkColor
            )
        }
    }

    /**
     * A missing comment counts as zero reactions, which hides the label; for example, 1 reaction
     * shows the singular form of the reactions plural.
     */
    private fun setLikeCount() {
        val likeCount: Long = comment?.reactionsCount ?: 0
        if (likeCount == 0L) {
            mBinding.tvLikeCount.visibility = GONE
        } else {
            mBinding.tvLikeCount.visibility = VISIBLE
            mBinding.tvLikeCount.text = StringUtils.getInstance().getPluralValue(
                R.plurals.reactions,
                likeCount
            )
        }
    }

    /**
     * A missing comment counts as zero replies. Example: commentsCount 3 shows the plural reply
     * label for 3, and loadPreviousReplies shows 2, because one reply is taken to be on screen
     * already.
     */
    private fun setReplyCount() {
        val replyCount = comment?.commentsCount ?: 0L
        if (replyCount == 0L) {
            mBinding.tvReplyCount.visibility = GONE
        } else {
            mBinding.tvReplyCount.visibility = VISIBLE
            mBinding.tvReplyCount.text = StringUtils.getInstance().getPluralValue(
                R.plurals.reply,
                replyCount
            )
        }

        // With 0 or 1 replies, the remaining count is -1 or 0, so the "previous replies" link is
        // hidden.
        val loadRepliesRemaining: Long = replyCount - 1
        if (loadRepliesRemaining <= 0) {
            mBinding.loadPreviousReplies.visibility = GONE
        } else {
            mBinding.loadPreviousReplies.visibility = VISIBLE
            mBinding.loadPreviousReplies.text = StringUtils.getInstance().getPluralValue(
                R.plurals.previous_replies,
                loadRepliesRemaining
            )
        }
    }

    /**
     * The when block is keyed on view id, so any other view that has this as its click listener is
     * ignored unless its id is listed here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.expandable_text -> {
                if (mCommentListener != null) {
                    mCommentListener?.onCommentExpanded(index, comment)
                }
            }

            // Opens the post's detail screen in reply mode for this comment. Nothing happens when
            // the current fragment is already a FeedDetailFragment.
            R.id.cb_reply -> {
                //load comment detail
                val fragment =
                    FragmentUtils.getInstance().getCurrentFragment(context as FragmentActivity)
                // The bundle carries the post, index 1, a null comment, and this comment under
                // REPLY_TO_COMMENT_ID, along with flags marking a tap on comments, a reply and a
                // read-more entry.
                if (fragment !is FeedDetailFragment) {
                    val bundle = Bundle()
                    bundle.putString("post_id", post?.id)
                    bundle.putParcelable("post", post)
                    bundle.putInt("index", 1)
                    bundle.putParcelable("comment", null)
                    bundle.putBoolean("IS_TAP_ON_COMMENTS", true)
                    bundle.putBoolean("IS_FROM_REPLY", true)
                    bundle.putParcelable("REPLY_TO_COMMENT_ID", comment)
                    bundle.putBoolean("IS_FROM_READ_MORE", true)
                    // The feed-list flag is saved to preferences before navigation, so the detail
                    // screen can read it once it opens.
                    PreferenceManager.setFromFeedListPage(true)
                    FragmentUtils.getInstance()
                        .loadFeedDetail(context as Activity, bundle, fragment)
                }
            }

            // Only reports the tap; the row changes nothing itself until updateData brings in the
            // new translation state.
            R.id.btn_translate -> {
                if (mCommentListener != null) {
                    mCommentListener?.onCommentTranslate(index, comment)
                }
            }

            R.id.user_profile_pic -> openUserProfile()
            // Blocks double taps: the button is disabled for 500 ms, then re-enabled, and any
            // other pending callbacks on the handler are cleared.
            R.id.cb_like_reply -> {
                mBinding.cbLikeReply.isEnabled = false
                notLeakyHandler.postDelayed({
                    mBinding.cbLikeReply.isEnabled = true
                    notLeakyHandler.removeCallbacksAndMessages(null)
                }, 500)
                // When the user has already reacted, a tap removes the reaction (-1) without
                // showing a popup; otherwise the popup is built and the click is forwarded to it
                // so it opens from the button.
                if (comment?.userReacted!!) {
                    reactComment(-1)
                } else {
                    //Show reaction popup
                    showReactions()
                    mReactionPopup?.onClick(mBinding.cbLikeReply)
                }
            }
        }
    }

    /**
     * Flips userReacted, stores the reaction index, and adjusts the count to match. Example:
     * reactionsCount 4, not reacted, position 2 chosen gives reacted with reaction 2 and count 5;
     * tapping again with -1 gives not reacted with reaction -1 and count 4.
     */
    private fun reactComment(reaction: Int) {
        if (comment != null) {
            comment?.let {
                if (it.userReacted) {
                    it.userReacted = false
                } else {
                    it.userReacted = true
                }
                it.userReaction = reaction

            }
            // The count is only lowered when it is above zero, so it never goes below 0.
            comment?.let {
                if (it.userReacted) {
                    it.reactionsCount = it.reactionsCount.plus(1)
                } else {
                    //Reduce the reaction count
                    if (it.reactionsCount > 0) {
                        it.reactionsCount = it.reactionsCount.minus(1)
                    }
                }
            }
            // The local state is updated and shown before the server call, so the UI changes right
            // away no matter how the request turns out.
            mBinding.cbLikeReply.isChecked = comment?.userReacted == true
            // update view
            setLikeCount()
            //Send the reaction change to the server
            comment?.let {
                // doLikeComment also refreshes the icon, based on the new reacted state and
                // reaction index.
                doLikeComment(it.userReacted, it.id, it.userReaction)
            }
            //Update the comment in db
            comment?.let {
                // Persisted on the IO dispatcher in a new scope, so the database write happens off
                // the main thread and this method does not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    PostCommentRepository.getInstance().updateCommentInDb(it)
                }
            }
        }
    }

    /**
     * Redraws the like icon, then sends either a react request carrying the reaction index or an
     * unreact request, both addressed by the post's spotId, the post id and the comment id.
     */
    private fun doLikeComment(isLiked: Boolean, commentId: String?, userReaction: Int) {
        setLikeColor(isLiked, userReaction)
        if (isLiked) {
            //call api to like the comment
            FeedApiService.getInstance()
                .doReactRequest(
                    post?.spotId,
                    post?.id,
                    commentId,
                    userReaction
                )
        } else {
            //call api to unlike the comment
            FeedApiService.getInstance().doUnReactRequest(post?.spotId, post?.id, commentId)
        }
    }

    /**
     * Builds a new popup each time with five reactions. The label array, the animation assets and
     * the indices 0 to 4 in setUserReaction are in the same order, so a chosen position is stored
     * and shown as the matching reaction.
     */
    private fun showReactions() {

        val ss = arrayOf(
            context.getString(R.string.react_like),
            context.getString(R.string.react_clap),
            context.getString(R.string.react_laugh),
            context.getString(R.string.react_sad),
            context.getString(R.string.react_angry)
        )
        // The margins and sizes come from this view's resources, while the config builder gets the
        // application context from AppHolder.
        val margin = resources.getDimensionPixelSize(R.dimen.crypto_item_margin_pin)
        // This local shadows the view's context from here to the end of the method; that is why
        // the popup below is built with this.context.
        val context = AppHolder.getContext()
        val config = ReactionsConfigBuilder(context!!)
            .withReactions(
                arrayOf(
                    "reactions/like.json",
                    "reactions/clap.json",
                    "reactions/happy.json",
                    "reactions/sad.json",
                    "reactions/angry.json"
                )
            )
            .withReactionTexts { ss[it!!] }
            .withPopupColor(Color.BLACK)
            .withHorizontalMargin(margin)
            .withVerticalMargin(resources.getDimensionPixelSize(R.dimen.crypto_item_vertical))
            .withTextColor(Color.WHITE)
            .withReactionSize(resources.getDimensionPixelSize(R.dimen.reactions_item_size_pin))
            .withTextSize(resources.getDimension(R.dimen.reactions_text_size))
            .withPopupGravity(PopupGravity.PARENT_LEFT)
            .withPopupMargin(resources.getDimensionPixelSize(R.dimen.reaction_vertical_margin_pin))
            .build()
        // The popup is attached to the view's own context, not the application context used for
        // the config.
        mReactionPopup = ReactionPopup(this.context, config)
        // A non-null position is applied as a reaction; in every case the popup is then dismissed
        // and the like button re-enabled, without waiting for the 500 ms timer.
        mReactionPopup?.reactionSelectedListener = { position ->
            if (position != null) {
                setReactionValue(position)
            }
            mReactionPopup?.dismiss()
            mBinding.cbLikeReply.isEnabled = true
            true
        }
    }

    /**
     * A position of -1 is ignored, so a popup that reports -1 leaves the reaction unchanged.
     */
    private fun setReactionValue(position: Int) {
        if (position == -1) {
            return
        }
        reactComment(position)
    }

    /**
     * Maps reaction indices 0 to 4 to the like, clap, happy, sad and angry drawables; any other
     * value, -1 included, leaves the current icon as it is.
     */
    private fun setUserReaction(reaction: Int) {
        if (reaction == 0) {
            mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.ic_like,
                null
            )
            // The tint is cleared so the reaction drawable shows in its own colors instead of the
            // theme tint used for the unchecked state.
            mBinding.cbLikeReply.iconTint = null
        } else if (reaction == 1) {
            mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.ic_clap,
                null
            )
            mBinding.cbLikeReply.iconTint = null
        } else if (reaction == 2) {
            mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.ic_happy,
                null
            )
            mBinding.cbLikeReply.iconTint = null
        } else if (reaction == 3) {
            mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.ic_sad,
                null
            )
            mBinding.cbLikeReply.iconTint = null
        } else if (reaction == 4) {
            mBinding.cbLikeReply.icon = ResourcesCompat.getDrawable(
                getResources(),
                R.drawable.ic_angry,
                null
            )
            mBinding.cbLikeReply.iconTint = null
        }
    }

    /**
     * Only the first attachment decides the thumbnail and label, and the total count only affects
     * the label's plural form.
     */
    private fun setAttachmentContent() {
        val attachments = comment?.attachments
        // Without attachments, both the label and the thumbnail are hidden and nothing is loaded.
        if (attachments == null || attachments.size == 0) {
            mBinding.attachmentInfoText.visibility = GONE
            mBinding.attachmentThumbnail.visibility = GONE
            return
        }
        mBinding.attachmentInfoText.visibility = VISIBLE
        mBinding.attachmentThumbnail.visibility = VISIBLE

        // The play icon is hidden first and turned back on only for video, so a recycled row does
        // not keep a leftover play icon.
        val attachment: Attachment? = attachments[0]
        val attachmentsSize = attachments.size
        mBinding.ivPlay.visibility = GONE
        // A comment with a non-empty template type counts as a link, whatever the attachment's own
        // type, and gets the link label with the first attachment's image as thumbnail.
        val attachmentType: String? = if (comment?.templateData != null &&
            !ObjectHelper.isEmpty(comment?.templateData) &&
            !ObjectHelper.isEmpty(comment?.templateData?.type)
        ) {
            loadImageFromGlide(
                mBinding.attachmentThumbnail, attachment?.imageLoadingUrl,
                attachment
            )
            context.resources.getString(R.string.txt_link)
        } else if (attachment?.attachmentType.equals("file", ignoreCase = true)) {
            // Files show a document icon picked from the MIME type, not a loaded image; the label
            // appears only for several files, so 3 files give the doc plural for 3 and 1 file
            // gives an empty label.
            mBinding.attachmentThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            FileUtils.instance
                .setDocumentIcon(mBinding.attachmentThumbnail, attachment?.mimeType!!)
            if (attachmentsSize > 1) {
                StringUtils.getInstance().getPluralValue(R.plurals.doc, attachmentsSize)
            } else {
                ""
            }
        } else if (attachment?.attachmentType.equals("image", ignoreCase = true)) {
            // Images load their imageLoadingUrl; as with files, a single image has an empty label
            // and several images show the photo plural with the count.
            loadImageFromGlide(
                mBinding.attachmentThumbnail, attachment?.imageLoadingUrl,
                attachment
            )
            if (attachmentsSize > 1) {
                StringUtils.getInstance().getPluralValue(R.plurals.photo, attachmentsSize)
            } else {
                ""
            }
        } else if (attachment?.attachmentType.equals("video", ignoreCase = true)) {
            // Videos use the snapshot URL as thumbnail and always show the play icon plus the
            // video label, whatever the count.
            loadImageFromGlide(
                mBinding.attachmentThumbnail,
                attachment?.snapshotUrl, attachment
            )
            mBinding.ivPlay.visibility = VISIBLE
            context.resources.getString(R.string.video)
        } else {
            // An unrecognized type hides the preview completely and sets an empty label.
            mBinding.attachmentInfoText.visibility = GONE
            mBinding.attachmentThumbnail.visibility = GONE
            mBinding.ivPlay.visibility = GONE
            ""
        }
        // The label is written in every branch, including empty strings, so text left over from an
        // earlier binding is cleared.
        mBinding.attachmentInfoText.text = attachmentType
    }

    /**
     * Loads a 36dp center-cropped thumbnail with 8dp rounded corners, decoded as a GIF or as a
     * bitmap depending on the URL. If the remote load fails, it tries once more from a local file
     * URI built from attachmentUrl.
     */
    private fun loadImageFromGlide(imageView: ImageView, url: String?, attachment: Attachment?) {
        // The GIF check looks only at the URL string.
        if (FileUtils.instance.isGIFUrl(
                url
            )
        ) {
            // The cache key is the URL itself, and the local retry reuses the same key.
            val signature =
                ObjectKey(url!!) //key the cached image on its url
            // The memory cache is skipped, and only the source data is kept on disk, so each
            // display decodes the GIF again.
            GlideApp.with(imageView.context)
                .asGif()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_8).toInt())
                    )
                )
                .load(url)
                .signature(signature)
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    imageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt(),
                    imageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(object : GlideListener<GifDrawable?>() {
                    // The image view is cleared first; returning false then lets Glide put the GIF
                    // into the view.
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
                        imageView.setImageResource(0)
                        return false
                    }

                    // Returning false in every case lets Glide show the noimage error drawable for
                    // the failed request, whether or not a retry follows.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // When no local path exists, there is nothing to retry, so the error
                        // drawable remains.
                        val path = attachment?.attachmentUrl
                        if (path.isNullOrEmpty()) {
                            return false
                        }
                        // The local file and the attachment are given to FileUtils to build the
                        // URI used for the retry.
                        val uri =
                            FileUtils.instance.getFileUri(File(attachment?.attachmentUrl!!), attachment)

                        // The retry request is started from a new coroutine on the main
                        // dispatcher, not from inside this failure callback; it has no failure
                        // listener of its own, so a second failure just ends on the error
                        // drawable.
                        CoroutineScope(Dispatchers.Main).launch {
                            GlideApp.with(imageView.context)
                                .asGif()
                                .transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(resources.getDimension(R.dimen.dimen_8).toInt())
                                    )
                                )
                                .load(uri)
                                .signature(signature)
                                .error(R.drawable.noimage)
                                .fallback(R.drawable.noimage)
                                .override(
                                    imageView.context.resources.getDimension(R.dimen.dimen_36dp)
                                        .toInt(),
                                    imageView.context.resources.getDimension(R.dimen.dimen_36dp)
                                        .toInt()
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .listener(object : GlideListener<GifDrawable?>() {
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
                                        imageView.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(imageView)
                        }
                        // Reached right after the retry is scheduled, before that retry has
                        // finished.
                        return false
                    }
                })
                .into(imageView)
        } else {
            // A null URL gets an empty-string key here, so the request still has a signature; the
            // null load itself ends on the fallback drawable.
            val signature =
                ObjectKey(url ?: "") //key the cached image on its url
            // Unlike the GIF branch, the transformed resource is what gets cached on disk, which
            // fits the fixed 36dp thumbnail.
            GlideApp.with(imageView.context)
                .asBitmap()
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(resources.getDimension(R.dimen.dimen_8).toInt())
                    )
                )
                .load(url)
                .signature(signature)
                .error(R.drawable.noimage)
                .fallback(R.drawable.noimage)
                .override(
                    imageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt(),
                    imageView.context.resources.getDimension(R.dimen.dimen_36dp).toInt()
                )
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(object : GlideListener<Bitmap?>() {
                    // As in the GIF branch, the old image is cleared and Glide then sets the new
                    // bitmap.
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
                        imageView.setImageResource(0)
                        return false
                    }

                    // Unlike the GIF branch, this retry always runs: with no attachmentUrl it
                    // loads Uri.EMPTY, which leaves the error drawable showing.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        var uri: Uri? = Uri.EMPTY
                        // A file URI is built only when the attachment has a URL.
                        if (ObjectHelper.isNotEmpty(attachment?.attachmentUrl)) {
                            uri =
                                FileUtils.instance.getFileUri(File(attachment?.attachmentUrl!!), attachment)
                        }

                        // This is the same request as above, now pointed at the local URI, with
                        // the same signature and sizes and no failure listener.
                        CoroutineScope(Dispatchers.Main).launch {
                            GlideApp.with(imageView.context)
                                .asBitmap()
                                .transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        RoundedCorners(resources.getDimension(R.dimen.dimen_8).toInt())
                                    )
                                )
                                .load(uri)
                                .signature(signature)
                                .error(R.drawable.noimage)
                                .fallback(R.drawable.noimage)
                                .override(
                                    imageView.context.resources.getDimension(R.dimen.dimen_36dp)
                                        .toInt(),
                                    imageView.context.resources.getDimension(R.dimen.dimen_36dp)
                                        .toInt()
                                )
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .listener(object : GlideListener<Bitmap?>() {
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
                                        imageView.setImageResource(0)
                                        return false
                                    }
                                })
                                .into(imageView)
                        }
                        // Returning false leaves error handling for the first request to Glide,
                        // while the retry runs on its own.
                        return false
                    }
                })
                .into(imageView)
        }
    }

    /**
     * Applies theme colors every time data is bound. It runs after the content is filled, so it
     * only recolors views and does not change visibility or text.
     */
    private fun styleViews() {
        ColoriseUtil.coloriseViewDrawable(
            mBinding.commentContentLayout,
            AppTheme.getInstance(mBinding.commentContentLayout.context).tertiaryLightColor
        )
        ColoriseUtil.coloriseText(
            mBinding.userNameTxt,
            AppTheme.getInstance(mBinding.userNameTxt.context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            mBinding.attachmentInfoText,
            AppTheme.getInstance(mBinding.attachmentInfoText.context).darkTextColor
        )
        // The comment text gets its color through setTextColor instead of ColoriseUtil.
        mBinding.etvCommentText.setTextColor(
            AppTheme.getInstance(mBinding.etvCommentText.context).darkTextColor
        )

        // LIKE COUNT
        ColoriseUtil.coloriseText(
            mBinding.tvLikeCount,
            AppTheme.getInstance(context).greyTextColor
        )
        //REPLY COUNT
        ColoriseUtil.coloriseText(
            mBinding.tvReplyCount,
            AppTheme.getInstance(context).greyTextColor
        )
        //REPLY BUTTON
        mBinding.cbReply.icon =
            ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_reply,
                AppTheme.getInstance(context).darkColor
            )
        //Load previous
        ColoriseUtil.coloriseText(
            mBinding.loadPreviousReplies,
            AppTheme.getInstance(context).darkColor
        )
    }

    /**
     * Runs when the row leaves its window, for example when a list recycles or removes it.
     */
    override fun onDetachedFromWindow() {
        // Dismissed on detach so an open reaction popup does not outlive the row's window.
        mReactionPopup?.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * Implemented by the host list or screen; both methods receive the index given to setData
     * together with the bound comment, which can be null.
     */
    interface CommentListener {

        /**
         * Called both when the text's expand state changes and when expandable_text is tapped, so
         * one user action can lead to two calls.
         */
        fun onCommentExpanded(index: Int, comment: Comment?)

        /**
         * Called when the translate button is tapped; the row leaves the translation work and the
         * later refresh to the host.
         */
        fun onCommentTranslate(index: Int, comment: Comment?)
    }
}
