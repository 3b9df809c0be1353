/*
 * A FrameLayout base for feed post cards. It binds a layout's like, comment, view-count,
 * more-comments, group-name and translation controls, sends all their taps through one onClick,
 * and redraws them from the bound Post. Callers run initView on the inflated root before
 * setPostInfo or inflatingCommentInteractionLayout, because those read the view fields that
 * initView fills. A like or reaction changes the bound post in place, copies it into the activity
 * and group post list state managers, posts a UserListLikeEvent on the bus and sends the react or
 * unreact request. Enablement checks run on Dispatchers.IO and apply their result on the main
 * thread. Detail, likes, views and group screens open through FragmentUtils with argument bundles.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.button.MaterialButton
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.extension.isSponsoredPost
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.fragments.PinPostsFeedListFragment
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.PostGroupInfo
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.prefs.PreferenceManager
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
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.PinMenuLayout
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.comments.FeedCommentView
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView
import com.garrivik.milestone.views.custom.postCardViews.postCardInterface.IBasePostCardView
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout
import com.garrivik.milestone.viewslikes.OnlyViewFragment
import com.garrivik.milestone.viewslikes.ViewsLikesFragment

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.bson.types.ObjectId

/**
 * Implements the card interface and the comment listener so the embedded FeedCommentView can call
 * back into this card. Every view field stays nullable and is null until initView has looked it
 * up.
 */
open class BasePostCardView : FrameLayout, View.OnClickListener, IBasePostCardView,
    FeedCommentView.CommentsInteractionListener {

    /**
     * The like button. A tap either removes the user's current reaction or opens the reaction
     * popup. likeDislikeCue disables it and re-enables it 500 ms later.
     */
    @JvmField
    internal var btnLike: MaterialButton? = null
    /**
     * Its current text decides what a tap does: the view_translation text requests a translation,
     * and any other text reloads the original.
     */
    private var btnTranslate: MaterialButton? = null

    @JvmField
    internal var btnComment: MaterialButton? = null
    /**
     * Shown only while the bound post is in its translated state.
     */
    private var translateBranding: ImageView? = null

    /**
     * The "more comments" label. Its text counts the comments beyond the one shown inline.
     */
    var more: SCTextView? = null

    /**
     * Shows either a read count or a view count. onClick reads this text back to choose which list
     * to open.
     */
    var viewCount: SCTextView? = null

    /**
     * The row that holds the counts. It is hidden for pinned posts outside their own screens and
     * when there is nothing to count.
     */
    @JvmField
    var viewsLikesCount: RelativeLayout? = null

    /**
     * Tapping it opens the group's post list.
     */
    var groupPostLayout: RelativeLayout? = null

    /**
     * Tapping it opens the interactions list with "likeCount".
     */
    internal var likedViewRootLinearLayout: LinearLayout? = null
    private var groupName: SCTextView? = null

    /**
     * Hidden while the post is syncing and shown again once the overlay clears.
     */
    var interactionLayout: LinearLayout? = null

    /**
     * Toggled together with viewsLikesCount.
     */
    @JvmField
    var interactionDivider: View? = null

    /**
     * Shown only when the post has both comments and views.
     */
    var interactionDividerViews: View? = null

    @JvmField
    var translationLayout: LinearLayout? = null

    /**
     * The card body. It is dimmed to 0.2 alpha and disabled recursively while the post syncs.
     */
    @JvmField
    var txtFeedPost: RelativeLayout? = null

    @JvmField
    var mToolTipFrameLayout: ToolTipRelativeLayout? = null
    /**
     * Covers the card body while the post is in sync.
     */
    var relativeOverlay: RelativeLayout? = null

    /**
     * Created in code by initView rather than found in the layout. It supplies the pin-menu popup
     * and is dismissed on detach.
     */
    @JvmField
    var feedHeaderView: FeedHeaderView? = null

    /**
     * Shows at most the first comment of the post.
     */
    @JvmField
    var feedCommentView: FeedCommentView? = null
    /**
     * Rebuilt each time showReactions runs for a post the user has not reacted to, and dismissed
     * on detach.
     */
    private var mReactionPopup: ReactionPopup? = null
    private var isPopUpVisible: Boolean = false

    /**
     * Main-looper handler for the delayed like-button re-enable and the delayed overlay reset.
     */
    private val notLeakyHandler = Handler(Looper.getMainLooper())

    /**
     * The bound post. Most handlers use post!!, so a tap before setPostInfo or before a subclass
     * sets this throws.
     */
    var post: Post? = null


    @JvmField
    protected var deviceWidth: Int = 0



    /**
     * Dismissed and cleared in onDetachedFromWindow.
     */
    @JvmField
    var popup: PopupMenu? = null



    /**
     * Only the code and XML-inflation constructors exist. No default style attribute constructor
     * is provided.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Each of these getters fetches the singleton again on every access instead of holding a
     * reference.
     */
    @ExcludeGenerated
    val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    @ExcludeGenerated
    val displayUtils: DisplayUtils
        get() = DisplayUtils.getInstance()

    @ExcludeGenerated
    val dateTimeUtils: DateTimeUtils
        get() = DateTimeUtils.getInstance()

    @ExcludeGenerated
    val feedUtils: FeedUtils
        get() = FeedUtils.getInstance()

    @ExcludeGenerated
    val stringUtils: StringUtils
        get() = StringUtils.getInstance()

    @ExcludeGenerated
    val fileUtils: FileUtils
        get() = FileUtils.instance

    @ExcludeGenerated
    val feedService: FeedApiService
        get() = FeedApiService.getInstance()


    /**
     * Builds the "liked a post" recent-activity text on the list copy of the post. The owner part
     * is the "your" string when the author's name equals the current user name, ignoring case.
     * Otherwise it is the author name plus "'s". For example, an author named Ana gives "Ana's" in
     * the user_liked_post format.
     */
    private fun setRecentActivityForPostLike(updatePost: Post?) {
        if (updatePost != null) {
            val userName: String = if (updatePost.user?.name.equals(UserRepository.instance.getCurrentUserName(), ignoreCase = true)) {
                resources.getString(com.belvelor.common.R.string.your)
            } else {
                updatePost.user?.name + "'s"
            }
            val recentText = resources.getString(com.belvelor.common.R.string.you)
            updatePost.recentActivityText = String.format(context.getString(com.belvelor.common.R.string.user_liked_post), recentText, userName)
        }
    }

    @ExcludeGenerated
    fun getSpoHomeUtilsMemoryCache(): SpotHomeUtilsMemoryCache {
        return SpotHomeUtilsMemoryCache.getInstance()
    }

    /**
     * Binds the post and refreshes the accessibility descriptions with the current reaction and
     * comment counts. It also decides whether the translation row appears.
     */
    fun setPostInfo(post: Post) {
        this.post = post
        btnLike?.contentDescription = resources.getString(com.belvelor.common.R.string.reaction_description, post.reactionsCount)
        btnComment?.contentDescription = resources.getString(com.belvelor.common.R.string.comment_description, post.commentsCount)

        // The translation row appears only when the spot supports translation and the memory cache
        // says this post needs it. Otherwise it is hidden.
        if (getSpoHomeUtilsMemoryCache().isTranslationSpot() && getSpoHomeUtilsMemoryCache().needToShowTranslationViewForPost(
                post
            )
        ) {
            translationLayout?.visibility = View.VISIBLE

            // A translated post offers "show original" with branding visible. An untranslated post
            // offers "view translation" with branding hidden.
            if (post.isTranslated) {
                btnTranslate?.setText(com.belvelor.common.R.string.show_original)
                translateBranding?.visibility = View.VISIBLE
            } else {
                btnTranslate?.setText(com.belvelor.common.R.string.view_translation)
                translateBranding?.visibility = View.GONE
            }
        } else {
            translationLayout?.visibility = View.GONE
        }
    }

    /**
     * Lookups run in this order, but no step reads a field that a later step fills.
     * initialiseCommentInteractionView and initialiseTranslationView search this view rather than
     * rootView, so rootView must already be inside this card's hierarchy.
     */
    fun initView(rootView: View, context: Context) {
        feedHeaderView = FeedHeaderView(context)
        initialiseLikeView(rootView)
        initialiseCommentView(rootView)
        initialiseMoreButtonView(rootView)
        initialiseCommentInteractionView(rootView)
        initialiseGroupNameView(rootView)
        initialiseViewCountAndLikeView(rootView)
        initViewOverlay(rootView)
        initialiseTranslationView(rootView)
    }

    private fun initViewOverlay(rootView: View) {
        // The casts are nullable, so a layout without these ids leaves the fields null instead of
        // throwing.
        txtFeedPost = rootView.findViewById<View>(com.belvelor.common.R.id.txt_feed_post) as RelativeLayout?
        relativeOverlay = rootView.findViewById<View>(com.belvelor.common.R.id.rl_overlay) as RelativeLayout?
    }


    /**
     * Matches the tapped view against the bound fields by equality. groupPostLayout is checked in
     * the else branch, and any other view is ignored.
     */
    override fun onClick(v: View) {
        Logger.d("APPROVAL btn translate")
        when (v) {
            btnTranslate -> {
                Logger.d("APPROVAL btn translate")
                translatePostButtonClicked(btnTranslate!!)
            }
            // The label is lowercased with the root locale and searched for the "read" resource
            // string, which is used as it stands. For example, "12 reads" opens readCount, and "12
            // views" falls through to viewCount.
            viewCount -> {
                if (post != null && viewCount!!.text != null && viewCount!!.text.toString()
                        .lowercase(Locale.ROOT).contains(viewCount!!.resources.getString(com.belvelor.common.R.string.read))
                ) {
                    postViewsButtonClicked(post!!, "readCount")
                } else {
                    postViewsButtonClicked(post!!, "viewCount")
                }
            }
            likedViewRootLinearLayout -> postViewsButtonClicked(post!!, "likeCount")
            btnComment -> {
                FireBaseUtil.getInstance().triggerEvent("comment_btn_clicked")
                commentButtonClicked()
            }
            // If the user has already reacted, likeDislikeCue takes its removal branch, and the -1
            // argument is never stored. Otherwise the popup is built and given the same click so
            // it opens over the button.
            btnLike -> {
                if (post!!.isUserReacted) {
                    likeDislikeCue(-1)
                    updatePostInPostList(post, "LIKE_POST")
                } else {
                    showReactions()
                    mReactionPopup!!.onClick(btnLike)
                }
            }
            more -> {
                moreButtonClicked()
            }
            else -> {
                if (groupPostLayout != null && v == groupPostLayout) {
                    loadGroupPostListFragment()
                }
            }
        }
    }

    /**
     * -1 means no reaction was chosen and is ignored. Picks 0 to 4 are applied and pushed to the
     * lists as LIKE_POST.
     */
    private fun setReactionValue(i: Int) {
        if (i == -1) return

        likeDislikeCue(i)
        updatePostInPostList(post, "LIKE_POST")
    }

    /**
     * The five labels, the five animation assets and setUserReaction's codes 0 to 4 share one
     * order: like, clap, laugh, sad, angry. Reordering any one of them mismatches the icon and the
     * text for a pick.
     */
    private fun showReactions() {
        // Define reaction texts
        val reactionsTexts: Array<String> = arrayOf(
            context.getString(com.belvelor.common.R.string.react_like),
            context.getString(com.belvelor.common.R.string.react_clap),
            context.getString(com.belvelor.common.R.string.react_laugh),
            context.getString(com.belvelor.common.R.string.react_sad),
            context.getString(com.belvelor.common.R.string.react_angry)
        )

        if (!post!!.isUserReacted) {
            val margins = resources.getDimensionPixelSize(com.belvelor.common.R.dimen.crypto_item_margin)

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
                .withReactionTexts { position -> reactionsTexts[position] }
                .withPopupColor(Color.BLACK)
                .withHorizontalMargin(margins)
                .withVerticalMargin(resources.getDimensionPixelSize(com.belvelor.common.R.dimen.crypto_item_vertical))
                .withTextColor(Color.WHITE)
                .withTextSize(resources.getDimension(com.belvelor.common.R.dimen.reactions_text_size))
                .withPopupGravity(PopupGravity.PARENT_LEFT)
                .withPopupMargin(resources.getDimensionPixelSize(com.belvelor.common.R.dimen.reaction_vertical_margin))
                .build()

            mReactionPopup = ReactionPopup(this.context, config)

            // A pick applies the reaction, dismisses the popup and re-enables the like button.
            // Returning true reports the selection as handled.
            mReactionPopup!!.reactionSelectedListener = { reactionType ->
                setReactionValue(reactionType)
                mReactionPopup!!.dismiss()
                isPopUpVisible = false
                btnLike!!.isEnabled = true
                true
            }

        } else {
            Toast.makeText(this.context, "hello", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The public entry opens the detail screen with both origin flags false.
     */
    override fun loadFeedDetailView(post: Post?, index: Int) {
        loadFeedDetailView(post, index, false, false)
    }

    /**
     * Returns early when the detail screen is already on top, so taps inside it do not stack a
     * second copy. It sets the "from feed list" preference flag before the detail loads. A null
     * post throws at post!!.
     */
    private fun loadFeedDetailView(post: Post?, index: Int, isFromReadMore: Boolean, isFromMoreComment: Boolean) {
        val fragment = fragmentUtils.getCurrentFragment(context as FragmentActivity)
        if (fragment is FeedDetailFragment) {
            return
        }
        val bundle = Bundle()
        bundle.putString("post_id", post!!.id)
        bundle.putParcelable("post", post)
        bundle.putInt("index", index)
        bundle.putParcelable("comment", null)
        bundle.putBoolean("IS_FROM_READ_MORE", isFromReadMore)
        bundle.putBoolean("IS_FROM_MORE_COMMENT", isFromMoreComment)
        PreferenceManager.setFromFeedListPage(true)
        fragmentUtils.loadFeedDetail(context as Activity, bundle, fragment)
    }
    /**
     * Branches on the post's isUserReacted flag, not on the argument. The reaction value is stored
     * only when a reaction is added. For example, with 3 reactions and none by the user, reaction
     * 1 yields isUserReacted true, a count of 4, userReaction 1, a new LikesData at the head of
     * the list, the clap icon and doReactRequest with 1.
     */
    override fun likeDislikeCue(reaction: Int) {
        SCLogsManager.getSCLogger().logInfo("On Like button clicked: ")
        // Blocks double taps. The reacting path re-enables the button itself later in this method,
        // so only the removal path waits the full 500 ms.
        btnLike!!.isEnabled = false
        notLeakyHandler.postDelayed(object : Runnable {
            override fun run() {
                btnLike!!.isEnabled = true
                notLeakyHandler.removeCallbacksAndMessages(this)
            }
        }, 500)
        val extras = Bundle()
        extras.putParcelable("feed", post)
        if (!post!!.isUserReacted) {
            post!!.isUserReacted = true
            post!!.reactionsCount = post!!.reactionsCount + 1
            post!!.userReaction = reaction
            // Removes the first entry that belongs to the current user before inserting the new
            // one at index 0, so the fresh entry replaces the user's earlier one.
            var reactionList = post!!.reactionsList
            if (ObjectHelper.isEmpty(reactionList)) {
                reactionList = ArrayList()
            }
            for (i in reactionList.indices) {
                if (reactionList[i].spotUser?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    reactionList.removeAt(i)
                    break
                }
            }
            val data = LikesData()
            // A locally generated ObjectId serves as the record id. Both timestamps share one
            // millisecond reading.
            data.id = ObjectId().toString()
            data.spotId = getSpoHomeUtilsMemoryCache().currentSpotId ?: ""
            data.postId = post!!.id
            data.userId = UserRepository.instance.currentUserId ?: ""
            val currentTimeMillis = System.currentTimeMillis()
            data.createdAt = Date(currentTimeMillis)
            data.modifiedAt = Date(currentTimeMillis)
            val spotUser = SpotUser()
            // Throws if there is no current user id.
            spotUser.id = UserRepository.instance.currentUserId!!
            spotUser.createdAt = "" + Date(currentTimeMillis)
            spotUser.email = UserRepository.instance.userInfo?.email ?: ""
            spotUser.username = UserRepository.instance.getCurrentUserName() ?: ""
            val profilePicUrl = PreferenceManager.getProfilePicServerUrl()
            if (!profilePicUrl.isNullOrEmpty()) {
                spotUser._profileImg = profilePicUrl
            }
            data.spotUser = spotUser
            reactionList.add(0, data)
            post!!.reactionsList = reactionList

            // isUserReacted was just set to true above, so this always shows the chosen reaction's
            // icon.
            if (post!!.isUserReacted) {
                setUserReaction(post!!.userReaction)
            } else {
                btnLike!!.icon = ColoriseUtil.getTintedDrawable(resources, com.belvelor.common.R.drawable.ic_like_unchecked, appTheme.darkColor)
            }
            // A negative view count matches neither branch and leaves the label as it was.
            if (post!!.viewsCount == 0) {
                viewCount!!.visibility = GONE
            } else if (post!!.viewsCount > 0) {
                viewCount!!.visibility = VISIBLE
            }

            // reaction update in post list
            updatePost()
            btnLike!!.isEnabled = true
            // The request is sent after the local post and the list copies change, so the card
            // already shows the new state while the call runs.
            feedService.doReactRequest(post!!.spotId, post!!.id, null, post!!.userReaction)
        } else {
            // The removal path keeps userReaction unchanged and lowers the count only while it is
            // above zero. A count of 0 stays 0.
            FireBaseUtil.getInstance().triggerEvent("post_unike")
            post!!.isUserReacted = false
            var reactionsList = post!!.reactionsList
            if (ObjectHelper.isEmpty(reactionsList)) {
                reactionsList = ArrayList()
            }
            for (i in reactionsList.indices) {
                if (reactionsList[i].spotUser?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    reactionsList.removeAt(i)
                    break
                }
            }
            post!!.reactionsList = reactionsList

            if (post!!.reactionsCount > 0) {
                post!!.reactionsCount = post!!.reactionsCount - 1
            }

            // isUserReacted was just cleared, so this always shows the dark-tinted unchecked icon.
            if (post!!.isUserReacted) setUserReaction(post!!.userReaction) else btnLike!!.icon =
                ColoriseUtil.getTintedDrawable(resources, com.belvelor.common.R.drawable.ic_like_unchecked, appTheme.darkColor)
            if (post!!.viewsCount == 0) {
                viewCount!!.visibility = GONE
            } else if (post!!.viewsCount > 0) {
                viewCount!!.visibility = VISIBLE
            }

            // reaction update in post list
            updatePost()
            feedService.doUnReactRequest(post!!.spotId, post!!.id, null)
        }
        // When the detail screen is on top, it is told about the change so its own view of the
        // post refreshes.
        val feedDetailFragment = fragmentUtils.getCurrentFragment(context as FragmentActivity)
        if (feedDetailFragment is FeedDetailFragment) {
            feedDetailFragment.notifyPostViewOnLike(post)
        }
    }

    /**
     * Maps reaction codes 0 to 4 to their drawables and clears the tint so the drawable's own
     * colours show. Any other code leaves the current icon unchanged.
     */
    internal fun setUserReaction(userReaction: Int) {
        if (userReaction == 0) {
            btnLike!!.icon = ResourcesCompat.getDrawable(resources, com.belvelor.common.R.drawable.ic_like, null)
            btnLike!!.iconTint = null
        } else if (userReaction == 1) {
            btnLike!!.icon = ResourcesCompat.getDrawable(resources, com.belvelor.common.R.drawable.ic_clap, null)
            btnLike!!.iconTint = null
        } else if (userReaction == 2) {
            btnLike!!.icon = ResourcesCompat.getDrawable(resources, com.belvelor.common.R.drawable.ic_happy, null)
            btnLike!!.iconTint = null
        } else if (userReaction == 3) {
            btnLike!!.icon = ResourcesCompat.getDrawable(resources, com.belvelor.common.R.drawable.ic_sad, null)
            btnLike!!.iconTint = null
        } else if (userReaction == 4) {
            btnLike!!.icon = ResourcesCompat.getDrawable(resources, com.belvelor.common.R.drawable.ic_angry, null)
            btnLike!!.iconTint = null
        }
    }

    /**
     * Computes whether likes are enabled on the IO dispatcher, then hands the result to the
     * three-argument overload on the main thread.
     */
    override fun postViewsButtonClicked(post: Post, viewOrLike: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val isLikeButtonEnabled = feedUtils.isLikeButtonEnabled(post)
            withContext(Dispatchers.Main) {
                postViewsButtonClicked(isLikeButtonEnabled, post, viewOrLike)
            }
        }
    }

    /**
     * Opens the views-only list in add mode. The count kind goes under "viewCount", and the post's
     * spot id goes under "channel_id".
     */
    internal fun loadOnlyViewFragment(postId: String, viewCount: String) {
        val bundle = Bundle()
        bundle.putString("post_id", postId)
        bundle.putString("viewCount", viewCount)
        bundle.putString("channel_id", post?.spotId)
        fragmentUtils.loadFragmentWithTagForAdd(
            context as Activity,
            OnlyViewFragment::class.java, bundle, true, true
        )
    }


    /**
     * Applies only to posts with attachments whose template is not LINK. A syncing post dims,
     * disables and covers the body and hides the interaction row. An uploading post is restored
     * after one second. Any other post is restored immediately. Posts without attachments, and
     * LINK posts, take the outer else branch.
     */
    override fun initialiseOverlay(post: Post?) {
        if (post == null) return
        if (!ObjectHelper.isEmpty(post.attachments) && !"LINK".equals(
                post.template,
                ignoreCase = true
            )
        ) {
            if (post.isInSync) {
                relativeOverlay!!.visibility = VISIBLE
                txtFeedPost!!.alpha = 0.2f
                interactionLayout!!.visibility = GONE
                disableLayout(txtFeedPost as ViewGroup, false)
            } else if (post.isUploading) {
                // At 100 percent, the local database copy is deleted on the IO dispatcher. The
                // delayed reset below runs for any upload percentage.
                if (post.uploadPercent == 100) {
                    // end loading
                    CoroutineScope(Dispatchers.IO).launch {
                        deletePostFromLocalDb(post)
                    }
                }
                // Runs one second later on the main thread. It clears the post's upload flags so
                // the next bind takes the plain path, then restores the card.
                notLeakyHandler.postDelayed({
                    post.uploadPercent = 0
                    post.isUploading = false
                    txtFeedPost!!.alpha = 1.0f
                    relativeOverlay!!.visibility = GONE
                    disableLayout(txtFeedPost as ViewGroup, true)
                    interactionLayout!!.visibility = VISIBLE
                    notLeakyHandler.removeCallbacksAndMessages(this)
                }, 1000)
            } else {
                relativeOverlay!!.visibility = GONE
                txtFeedPost!!.alpha = 1.0f
                disableLayout(txtFeedPost as ViewGroup, true)
                interactionLayout!!.visibility = VISIBLE
            }
        } else {
            // enable layout
            if (!post.isInSync && !post.isInSync) {
                // hide overlay
                post.uploadPercent = 0
                // Posts without attachments, and LINK posts, are always put back into the normal,
                // enabled state.
                post.isUploading = false
                txtFeedPost!!.alpha = 1.0f
                relativeOverlay!!.visibility = GONE
                disableLayout(txtFeedPost as ViewGroup, true)
                interactionLayout!!.visibility = VISIBLE
            }
        }
    }

    /**
     * Recurses through nested groups. Leaf views also lose both kinds of focusability on every
     * call, including when enabling, so leaves stay unfocusable after a re-enable.
     */
    private fun disableLayout(layout: ViewGroup, enabled: Boolean) {
        layout.isEnabled = enabled
        for (i in 0 until layout.childCount) {
            val child = layout.getChildAt(i)
            if (child is ViewGroup) {
                disableLayout(child, enabled)
            } else {
                child.isEnabled = enabled
                child.isFocusable = false
                child.isFocusableInTouchMode = false
            }
        }
    }

    /**
     * Opens the views and likes list with the post's interaction kinds. The title is the sponsor's
     * app name for sponsored posts and "post by" plus the author name otherwise.
     */
    internal fun loadViewsLikesFragment(viewsOrLikes: String) {
        val mPost = post
        val bundle = Bundle()
        bundle.putString("post_id", post!!.id)
        bundle.putParcelable("post", post)
        bundle.putString("vieworlike", viewsOrLikes)
        bundle.putStringArrayList(
            "listOfInteractions",
            feedUtils.getListOfPostInteractions(mPost!!)
        )
        val isSponsoredPost = mPost.isSponsoredPost()
        if (isSponsoredPost) {
            bundle.putString("title", mPost.sponsoredData?.appName)
        } else {
            bundle.putString(
                "title",
                context.getString(com.belvelor.common.R.string.post_by, mPost.user?.name)
            )
        }
        fragmentUtils.loadFragmentWithTagForAdd(
            context as Activity,
            ViewsLikesFragment::class.java, bundle, true, true
        )
    }

    /**
     * Copies the post's group info into a Groups model. It opens the group list only when that
     * model is non-empty and the cache reports groups. Otherwise it only logs.
     */
    private fun loadGroupPostListFragment() {
        if (post != null) {
            val group: PostGroupInfo? = post!!.groupInfo
            if (group != null) {
                val groups = Groups(group.id)
                groups.name = group.name
                groups.description = group.description
                groups.preferences = group.spotGroupPreferences

                if (ObjectHelper.isNotEmpty(groups) && getSpoHomeUtilsMemoryCache().hasGroups()) {
                    val bundle = Bundle()
                    bundle.putParcelable("group", groups)
                    fragmentUtils.loadFragmentWithTagForAdd(
                        context as Activity,
                        GroupPostListFragment::class.java, bundle, true, true
                    )
                } else {
                    SCLogsManager.getSCLogger().logDebug("Group data is not available in DB")
                }
            }
        }
    }

    /**
     * The choice rests on the button's visible text matching the view_translation string, which
     * initialiseTranslationView and setPostInfo set. The reload path throws if the post has no
     * language.
     */
    private fun translatePostButtonClicked(btnTranslate: MaterialButton) {
        SCLogsManager.getSCLogger().logInfo("On Translate post button clicked: ")
        if (btnTranslate.text == context.getString(com.belvelor.common.R.string.view_translation)) {
            TranslateRepository.getInstance().requestTranslatedPost(post!!)
        } else {
            BusProvider.getInstance().post(
                ReloadPostEvent(post!!.id, null, null, post!!.lang!!)
            )
        }
    }

    /**
     * An empty parentId marks a top-level comment, and anything else is a reply, which uses the
     * reply request. A comment that is already translated is reloaded through the bus instead.
     */
    private fun translateCommentClicked(post: Post, comment: Comment) {
        SCLogsManager.getSCLogger().logInfo("On Translate comment clicked: ")
        if (!comment.isTranslated) {
            if (ObjectHelper.isEmpty(comment.parentId)) {
                TranslateRepository.getInstance().requestTranslatedComment(post, comment)
            } else {
                TranslateRepository.getInstance().requestTranslatedCommentReply(post, comment)
            }
        } else {
            BusProvider.getInstance().post(
                ReloadPostEvent(post.id, comment.id, comment.parentId, comment.lang)
            )
        }
    }

    /**
     * Inside the detail screen this only focuses the comment input. Elsewhere it opens the detail
     * with IS_TAP_ON_COMMENTS set and index 1.
     */
    override fun commentButtonClicked() {
        val fragment = fragmentUtils.getCurrentFragment(context as FragmentActivity)
        if (fragment is FeedDetailFragment) {
            fragment.requestKeyboardFocus()
        } else {
            val bundle = Bundle()
            bundle.putString("post_id", post!!.id)
            bundle.putParcelable("post", post)
            bundle.putInt("index", 1)
            bundle.putParcelable("comment", null)
            bundle.putBoolean("IS_TAP_ON_COMMENTS", true)
            PreferenceManager.setFromFeedListPage(true)
            fragmentUtils.loadFeedDetail(context as Activity, bundle, fragment)
        }
    }

    /**
     * Opens the detail screen flagged as coming from "more comments".
     */
    override fun moreButtonClicked() {
        SCLogsManager.getSCLogger().logInfo("On More comments button clicked: ")
        loadFeedDetailView(post, 1, false, true)
    }


    /**
     * The button starts with the unchecked icon tinted with the theme's dark colour.
     * inflatingCommentInteractionLayout swaps in the reaction icon later.
     */
    override fun initialiseLikeView(rootview: View) {
        btnLike = rootview.findViewById<View>(com.belvelor.common.R.id.btn_post_like) as MaterialButton?
        rootview.findViewById<View>(com.belvelor.common.R.id.view_count)
        btnLike?.icon = ColoriseUtil.getTintedDrawable(resources, com.belvelor.common.R.drawable.ic_like_unchecked, appTheme.darkColor)
        btnLike?.isEnabled = true
        btnLike?.setOnClickListener(this)
    }

    override fun initialiseCommentView(rootview: View) {
        btnComment = rootview.findViewById<View>(com.belvelor.common.R.id.btn_post_comment) as MaterialButton?
        btnComment?.icon = ColoriseUtil.getTintedDrawable(resources, com.belvelor.common.R.drawable.ic_comment, appTheme.darkColor)
        btnComment?.setOnClickListener(this)
        btnComment?.isEnabled = true
    }

    /**
     * The count label and the liked-by row both route their taps to onClick.
     */
    override fun initialiseViewCountAndLikeView(rootview: View) {
        viewsLikesCount = rootview.findViewById<View>(com.belvelor.common.R.id.viewslikescount) as RelativeLayout?
        viewCount = rootview.findViewById<View>(com.belvelor.common.R.id.view_count) as SCTextView?
        viewCount?.isEnabled = true
        viewCount?.setOnClickListener(this)

        likedViewRootLinearLayout = rootview.findViewById(com.belvelor.common.R.id.ll_likedview_root)
        likedViewRootLinearLayout?.setOnClickListener(this)
    }

    override fun initialiseMoreButtonView(rootview: View) {
        more = rootview.findViewById<View>(com.belvelor.common.R.id.more) as SCTextView?
        more?.setOnClickListener(this)
    }

    /**
     * The dividers and the interaction layout are searched from this view, while the comment view
     * is searched from rootview.
     */
    override fun initialiseCommentInteractionView(rootview: View) {
        interactionDivider = findViewById(com.belvelor.common.R.id.interaction_divider)
        interactionDividerViews = findViewById(com.belvelor.common.R.id.interaction_divider1)
        interactionLayout = findViewById<View>(com.belvelor.common.R.id.interaction_layout) as LinearLayout?
        feedCommentView =
            rootview.findViewById<View>(com.belvelor.common.R.id.feed_comment_view) as FeedCommentView?
    }

    /**
     * Resets the button to "view translation" on every init. setPostInfo switches it to match the
     * post afterwards.
     */
    override fun initialiseTranslationView(rootview: View) {
        translationLayout = findViewById<View>(com.belvelor.common.R.id.translation_layout) as LinearLayout?
        btnTranslate = findViewById<View>(com.belvelor.common.R.id.btn_translate) as MaterialButton?
        translateBranding = findViewById<View>(com.belvelor.common.R.id.translate_branding) as ImageView?
        btnTranslate?.setOnClickListener(this)

        btnTranslate?.setText(com.belvelor.common.R.string.view_translation)
        ColoriseUtil.coloriseText(btnTranslate, appTheme.primaryColor)
    }

    override fun initialiseGroupNameView(rootview: View) {
        groupPostLayout = rootview.findViewById<View>(com.belvelor.common.R.id.groupPostName) as RelativeLayout?
        groupName = rootview.findViewById<View>(com.belvelor.common.R.id.groupName) as SCTextView?
        ColoriseUtil.coloriseText(groupName, appTheme.whiteTextColor)
        ColoriseUtil.coloriseViewBackground(groupName, appTheme.secondaryColor)
        ColoriseUtil.coloriseText(groupName, appTheme.primaryDarkColor)
        // Tapping the group label routes through onClick to the group post list.
        groupPostLayout?.setOnClickListener(this)
    }

    /**
     * Uses the same visibility rule as inflatingCommentInteractionLayout for the counts row, then
     * refreshes only the first comment in place.
     */
    private fun updateCommentLike(post: Post) {
        if (!disableStickyPostViews() && (post.viewsCount > 0 || (post.reactionsList?.size ?: 0) > 0 || feedUtils.isDigitalReadReceiptEnabled(post))) {
            viewsLikesCount!!.visibility = VISIBLE
            interactionDivider!!.visibility = VISIBLE
        } else {
            viewsLikesCount!!.visibility = GONE
            interactionDivider!!.visibility = GONE
        }
        if (feedCommentView != null) {
            if (ObjectHelper.isNotEmpty(post.comments)) {
                feedCommentView!!.updateData(post.comments[0], post)
            }
        }
    }

    /**
     * Refreshes every interaction row for a bound post. The icon here follows isUserReacted,
     * which the like flow updates.
     */
    override fun inflatingCommentInteractionLayout(post: Post?, isGroupPostListFragment: Boolean) {
        // A null post leaves every view as it was.
        if (post == null) return
        if (post.isUserReacted) setUserReaction(post.userReaction) else btnLike?.icon =
            ColoriseUtil.getTintedDrawable(resources, com.belvelor.common.R.drawable.ic_like_unchecked, appTheme.darkColor)
        // The counts row shows when the post is not a hidden pinned post and it has views, any
        // reactions, or digital read receipts enabled.
        if (!disableStickyPostViews() && (post.viewsCount > 0 || (post.reactionsList?.size ?: 0) > 0|| feedUtils.isDigitalReadReceiptEnabled(post))) {
            viewsLikesCount!!.visibility = VISIBLE
            interactionDivider!!.visibility = VISIBLE
        } else {
            viewsLikesCount!!.visibility = GONE
            interactionDivider!!.visibility = GONE
        }

        // Read receipts take precedence over views. With receipts on, the label shows the read
        // plural even when the view count is 0. Otherwise it shows the view plural, or it is
        // hidden when the view count is 0.
        if (!disableStickyPostViews() && (post.viewsCount > 0 ||feedUtils.isDigitalReadReceiptEnabled(post))) {
            viewCount!!.visibility = VISIBLE
            if (feedUtils.isDigitalReadReceiptEnabled(post)){
                viewCount!!.text =
                    StringUtils.getInstance().getPluralValue(com.belvelor.common.R.plurals.read,  post.readCount)
            } else if (post.viewsCount > 0)
                viewCount!!.text = StringUtils.getInstance()
                    .getPluralValue(com.belvelor.common.R.plurals.view, post.viewsCount)
            else {
                viewCount!!.visibility = GONE
            }
        } else {
            viewCount!!.visibility = GONE
        }
        updatelikeView(post)
        // One comment is shown inline, so the label counts the rest. For example, 4 comments give
        // morecount 3. A single comment hides the label.
        if (post.commentsCount > 1 && !disableStickyPostViews()) {
            more!!.visibility = VISIBLE
            val morecount = post.commentsCount - 1
            more!!.text =
                resources.getQuantityString(
                    com.belvelor.common.R.plurals.more_offers,
                    morecount,
                    morecount
                )
        } else {
            more!!.visibility = GONE
        }
        if (post.commentsCount > 0 && !disableStickyPostViews() && post.viewsCount > 0) {
            interactionDividerViews!!.visibility = VISIBLE
        } else {
            interactionDividerViews!!.visibility = GONE
        }
        // The group label is hidden inside the group list itself and for posts without a group
        // name.
        if (isGroupPostListFragment || (post.groupInfo == null) || ObjectHelper.isEmpty(post.groupInfo?.name)) {
            if (groupPostLayout != null) {
                groupPostLayout!!.visibility = GONE
            }
        } else {
            if (groupPostLayout != null) {
                groupPostLayout!!.visibility = VISIBLE
                groupName!!.text = post.groupInfo?.name
            }
        }
        setUiThemeColor()
        enablingDisablingCommentLikeView()
        if (feedCommentView != null) {
            // The inline comment appears only outside the detail screen and outside hidden pinned
            // posts, anchored below the more label. It is given a list holding only the first
            // comment.
            if (fragmentUtils.getCurrentFragment(context as FragmentActivity) !is FeedDetailFragment && !disableStickyPostViews()) {
                val layoutParams = feedCommentView!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.BELOW, com.belvelor.common.R.id.more)
                if (post.commentsCount == 0) {
                    feedCommentView!!.visibility = GONE
                } else {
                    feedCommentView!!.visibility = VISIBLE
                }
                val commentList: MutableList<Comment> = ArrayList()
                if (ObjectHelper.isNotEmpty(post.comments)) {
                    commentList.add(post.comments[0])
                }
                feedCommentView!!.setData(commentList, post)
                feedCommentView!!.setCommentInteractionListener(this)
            } else {
                feedCommentView!!.visibility = GONE
            }
        }
    }

    /**
     * The body background is recoloured only when the body view exists.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(more, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(viewCount, appTheme.greyTextColor)
        if (txtFeedPost != null) {
            ColoriseUtil.coloriseBackgroundView(txtFeedPost, appTheme.lightColor)
        }
    }

    /**
     * Only one manager is updated: the group manager whenever it exists, otherwise the activity
     * manager. Each looks in the normal list first, then the sticky list, and stops when neither
     * holds the post. Only the group path writes the recent-activity text.
     */
    override fun updatePost() {
        var updatePost: Post?
        if (groupPostListStateManager != null) {
            updatePost = groupPostListStateManager!!.getPostFromPostList(post!!.id)
            if (updatePost == null) {
                updatePost = groupPostListStateManager!!.getPostFromStickyPostList(post!!.id)
            }
            if (updatePost == null) return
            if (post!!.isUserReacted) {
                setRecentActivityForPostLike(updatePost)
            }
            updatePost(updatePost)
        } else if (postListStateManager != null) {
            updatePost = postListStateManager!!.getPostFromPostList(post!!.id)
            if (updatePost == null) {
                updatePost = postListStateManager!!.getPostFromStickyPostList(post!!.id)
            }
            if (updatePost == null) return
            updatePost(updatePost)
        }
    }

    /**
     * Copies the reaction count to the list copy. isUserReacted is copied only when the post's
     * author id equals the current user id, ignoring case.
     */
    private fun updatePost(updatePost: Post?) {
        if (updatePost != null) {
            if (post!!.isUserReacted) {
                if (post!!.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    updatePost.isUserReacted = true
                }
                updatePost.reactionsCount = post!!.reactionsCount
            } else {
                if (post!!.user?.id.equals(UserRepository.instance.currentUserId, ignoreCase = true)) {
                    updatePost.isUserReacted = false
                }
                updatePost.reactionsCount = post!!.reactionsCount
            }
        }
    }


    /**
     * Both checks run on the IO dispatcher. The two-argument overload then applies them on the
     * main thread.
     */
    fun enablingDisablingCommentLikeView() {
        CoroutineScope(Dispatchers.IO).launch {
            val isViewEnable = feedUtils.isLikeButtonEnabled(post)
            val isCommentEnableDisable = feedUtils.isCommentEnableDisable(post)
            withContext(Dispatchers.Main) {
                enablingDisablingCommentLikeView(isViewEnable, isCommentEnableDisable)
            }
        }
    }

    /**
     * Gathers image URLs from either all attachments or only the inline ones, treating an
     * attachment as an image by its MIME type or its URL. position is passed through unchanged, so
     * it must index this filtered list. The tapped view's screen location and size are sent along
     * with the list.
     */
    @JvmOverloads
    fun loadFullScreenImageActivity(
        imageView: View, position: Int, isInLineImage: Boolean = false
    ) {
        val urlList = ArrayList<String>()
        val attachments = post!!.attachments
        if (isInLineImage) {
            for (attachment in attachments) {
                if (attachment.isInline) {
                    if (fileUtils.isImage(attachment.mimeType) || fileUtils.isValidImageFile(
                            attachment.attachmentUrl
                        )
                    ) {
                        urlList.add(attachment.imageLoadingUrl)
                    }
                }
            }
        } else {
            for (attachment in attachments) {
                if (fileUtils.isImage(attachment.mimeType) || fileUtils.isValidImageFile(
                        attachment.attachmentUrl
                    )
                ) {
                    urlList.add(attachment.imageLoadingUrl)
                }
            }
        }
        val screenLocation = IntArray(2)
        imageView.getLocationOnScreen(screenLocation)
        val fullScreenImageDetails = FullScreenImageDetails()
        fullScreenImageDetails.imageList = urlList
        fullScreenImageDetails.position = position
        fullScreenImageDetails.post = post
        fullScreenImageDetails.left = screenLocation[0]
        fullScreenImageDetails.top = screenLocation[1]
        fullScreenImageDetails.width = imageView.width
        fullScreenImageDetails.height = imageView.height
        fragmentUtils.loadFullScreenImageActivity(
            context as Activity,
            fullScreenImageDetails, null
        )
    }


    /**
     * Unlike updatePost, this updates both managers when present, and only with a non-null
     * payload. The bus event is posted even when the payload is null.
     */
    private fun updatePostInPostList(post: Post?, payload: String?) {
        if (post != null) {
            if (postListStateManager != null) {
                if (payload != null) {
                    postListStateManager!!.updatePostInList(post, payload)
                }
            }
            if (groupPostListStateManager != null) {
                if (payload != null) {
                    groupPostListStateManager!!.updatePostInList(post, payload)
                }
            }
            BusProvider.getInstance().post(UserListLikeEvent(post))
        }
    }

    /**
     * Same as updatePostInPostList, but with a fixed LIKE_POST payload.
     */
    fun updatePostInPostListDontStoreUpdate(post: Post?) {
        if (post != null) {
            if (postListStateManager != null) {
                postListStateManager!!.updatePostInList(post, "LIKE_POST")
            }
            if (groupPostListStateManager != null) {
                groupPostListStateManager!!.updatePostInList(post, "LIKE_POST")
            }
            BusProvider.getInstance().post(UserListLikeEvent(post))
        }
    }

    /**
     * Both getters fetch their singleton on every access, and either may be null.
     */
    val postListStateManager: PostListStateManager?
        get() = ActivityPostListStateManager.getInstance()

    val groupPostListStateManager: PostListStateManager?
        get() = GroupPostListStateManager.getInstance()

    /**
     * Dispatches a list-item partial update by payload string. DELETE_COMMENT and
     * ENABLE_DISABLE_COMMENT both rebuild the whole interaction area. Any other payload is
     * ignored.
     */
    open fun updatePostByPayload(mPost: Post, payload: Any, isGroupPostListFragment: Boolean) {
        if (!ObjectHelper.isEmpty(payload) &&
            ((payload == "LIKE_POST") || (payload == "UPDATE_VIEW_LIKE"))
        ) {
            updatelikeView(mPost)
        } else if (!ObjectHelper.isEmpty(payload) &&
            (payload == "UPLOAD_PROGRESS")
        ) {
            initialiseOverlay(mPost)
        } else if (!ObjectHelper.isEmpty(payload) &&
            (payload == "DELETE_COMMENT")
        ) {
            inflatingCommentInteractionLayout(mPost, isGroupPostListFragment)
        } else if (!ObjectHelper.isEmpty(payload) && (payload == "COMMENT_LIKE")) {
            updateCommentLike(mPost)
        } else if (!ObjectHelper.isEmpty(payload) && (payload == "ENABLE_DISABLE_COMMENT")) {
            inflatingCommentInteractionLayout(mPost, isGroupPostListFragment)
        }
    }

    /**
     * Computes like enablement on the IO dispatcher, then calls the capital-L updateLikeView on
     * the main thread.
     */
    fun updatelikeView(mPost: Post) {
        CoroutineScope(Dispatchers.IO).launch {
            val isLikeButtonEnabled = feedUtils.isLikeButtonEnabled(mPost)
            withContext(Dispatchers.Main) {
                updateLikeView(mPost, isLikeButtonEnabled)
            }
        }
    }



    /**
     * Acts only on sponsored posts whose layout has app_name_container. That container is held to
     * at least 32 dp, and the pin menu is added once and reused on later binds.
     */
    fun showPinPost() {
        post ?: return
        var parent: ViewGroup? = findViewById(com.belvelor.common.R.id.app_name_container)
        if ("SPONSORED".equals(post!!.type, ignoreCase = true) && parent != null) {
            parent.minimumHeight = DisplayUtils.getInstance().convertDpToPixel(32f).toInt()
            var pinMenuLayout = parent.findViewById<PinMenuLayout>(com.belvelor.common.R.id.parent_layout)
            val viewSeparator = parent.findViewById<View>(com.belvelor.common.R.id.app_header_separator)
            if (pinMenuLayout == null) {
                // instantiate the layout
                pinMenuLayout = PinMenuLayout(parent.context)
                // The view is added before its layout params are read, because addView assigns the
                // container's default params. The cast needs the container to be a RelativeLayout.
                parent.addView(pinMenuLayout)
                // layout the pin menu
                val layoutParams = pinMenuLayout.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                pinMenuLayout.setLayoutParams(layoutParams)
            }

            // move viewSeparator down
            (viewSeparator.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, com.belvelor.common.R.id.app_name_layout)
            // The non-null cast throws if the container has no app_name view.
            val textView: SCTextView = parent.findViewById<View>(com.belvelor.common.R.id.app_name) as SCTextView
            // parent now refers to the name layout, which is made to end before the pin menu in
            // both start-relative and left-relative terms.
            parent = parent.findViewById(com.belvelor.common.R.id.app_name_layout)
            if (parent != null) {
                val layoutParams = parent.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.addRule(RelativeLayout.START_OF, com.belvelor.common.R.id.parent_layout)
                layoutParams.addRule(RelativeLayout.LEFT_OF, com.belvelor.common.R.id.parent_layout)
            }
            // Long names are truncated at the end instead of running under the pin menu.
            textView.setEllipsize(TextUtils.TruncateAt.END)
            if (post!!.isHasPostOptions) {
                pinMenuLayout.iv_menu_pin.visibility = VISIBLE

                pinMenuLayout.iv_menu_pin.contentDescription = resources.getString(com.belvelor.common.R.string.more_option_desc)
                // The pin icon opens the header's popup menu anchored on itself. feedHeaderView
                // then decides whether the icon stays visible.
                pinMenuLayout.iv_menu_pin.setOnClickListener {
                    feedHeaderView?.showPopUpMenu(
                        pinMenuLayout.iv_menu_pin,
                        post
                    )
                }
                feedHeaderView?.showHideMenuIcon(post, pinMenuLayout.iv_menu_pin)
            } else {
                pinMenuLayout.iv_menu_pin.visibility = GONE
            }
        }
    }
    /**
     * Open popups are dismissed before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        if (feedHeaderView != null) {
            feedHeaderView!!.dismissPopupMenu(context)
        }
        if (popup != null) {
            popup!!.dismiss()
            popup = null
        }
        mReactionPopup?.dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * Reshapes the card for a full-page presentation. The body's parent and the approval card's
     * parent get MATCH_PARENT params with zero margins and the detail background, and the more,
     * comment and group views are hidden.
     */
    fun removeFeedListInfo() {
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        layoutParams.leftMargin = 0
        layoutParams.topMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = 0
        if (txtFeedPost != null) {
            txtFeedPost!!.setBackgroundColor(
                ContextCompat.getColor(
                    txtFeedPost!!.context,
                    com.belvelor.common.R.color.card_bg_feed_detail
                )
            )
            val parent = txtFeedPost!!.parent
            if (parent is ViewGroup) {
                (txtFeedPost!!.parent as ViewGroup).layoutParams = layoutParams
            }
            // The cast requires the body to sit in a RelativeLayout.
            val params = txtFeedPost!!.layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = 0
            more?.visibility = View.GONE
            feedCommentView?.visibility = View.GONE
            groupPostLayout?.visibility = View.GONE
        }
        val approvalFeed = findViewById<View?>(com.belvelor.common.R.id.approval_feed_card)
        if (approvalFeed != null) {
            if (findViewById<View?>(com.belvelor.common.R.id.groupname_header) != null) {
                findViewById<View?>(com.belvelor.common.R.id.groupname_header).setVisibility(GONE)
            }
            (approvalFeed.parent as ViewGroup).layoutParams = layoutParams
            approvalFeed.setBackgroundColor(
                ContextCompat.getColor(
                    approvalFeed.context,
                    com.belvelor.common.R.color.card_bg_feed_detail
                )
            )
        }
    }

    /**
     * Both expanding and tapping a comment open the detail screen flagged as coming from "read
     * more".
     */
    override fun onCommentExpanded(index: Int, comment: Comment?) {
        loadFeedDetailView(post, index, true, false)
    }

    override fun onCommentClick(index: Int, comment: Comment) {
     loadFeedDetailView(post, index, true, false)
    }

    /**
     * A null comment is ignored.
     */
    override fun onCommentTranslateClick(index: Int, comment: Comment?) {
        if (comment != null) {
            translateCommentClicked(post!!, comment)
        }
    }

    /**
     * Builds an upload job from the post: the create request as Gson JSON, plus one path entry per
     * attachment marked as not yet having a signed URL. Setting inJustDecodeBounds reads only the
     * snapshot's dimensions without loading pixels. If decoding fails, both dimensions come out as
     * -1. A null createdAt throws.
     */
    protected fun getFileUploaderModel(post: Post): FileUploaderModel {
        val fileUploaderModel = FileUploaderModel(post.id)
        val request = PostCreateRequest()
        request.set_id(post.id)
        request.set_channel(post.spotId)
        request.set_group(post.groupId)
        request.set_user(post.user?.id)
        request.setUser(post.user?.name)
        request.setAttachments(post.attachments)
        request.setEdit(post.isEdit)
        request.text = post.text
        request.type = post.type
        fileUploaderModel.request = JsonParseUtils.getGson().toJson(request)
        val list: MutableList<ImageFilePaths> = ArrayList()
        val size = ObjectHelper.getSize(post.attachments)
        for (i in 0 until size) {
            val attachment = post.attachments[i]
            val filePaths = ImageFilePaths()
            filePaths.url = attachment.attachmentUrl
            filePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            filePaths.isUploaded = attachment.isUploaded
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(attachment.snapshotUrl, options)
            val height = options.outHeight
            val width = options.outWidth
            filePaths.height = height.toString()
            filePaths.width = width.toString()
            filePaths.attachment = attachment
            list.add(filePaths)
        }
        fileUploaderModel.imageFilePathsList = list
        fileUploaderModel.requestCreatedTime = post.createdAt!!.time
        fileUploaderModel.fileUploadType = 0
        return fileUploaderModel
    }

    /**
     * True only for a pinned post shown on a screen other than the detail, pinned-posts or
     * user-posts lists. Callers use it to hide counts, the more label and the inline comment. A
     * null post gives false.
     */
    internal fun disableStickyPostViews(): Boolean {
        return if (post == null) {
            false
        } else {
            val fragment = fragmentUtils.getCurrentFragment(context as FragmentActivity)
            (fragment !is FeedDetailFragment && fragment !is PinPostsFeedListFragment &&
                    fragment !is UserPostsListFragment && post!!.isPinned)
        }
    }

    /**
     * Each read builds a new listener. Every handler forwards to the fragment that is current at
     * click time and does nothing when there is none.
     */
    private val spanListener: SpanListener
        private get() = object: SpanListener{

            override fun onMentionClick(id: String, name: String) {

                    Logger.d(String.format("id %s name %s", id, name))

                    val currentFragment =
                        fragmentUtils.getCurrentFragment(context as FragmentActivity)
                    if (currentFragment != null) {
                        currentFragment.handleUserClick(id, name, 101)
                    }

            }

            override fun onHashTagClick(hashTag: String) {

                    Logger.d("hashTag : $hashTag")

                    val currentFragment =
                        fragmentUtils.getCurrentFragment(context as FragmentActivity)
                    if (currentFragment != null) {
                        currentFragment.searchHashTag(hashTag)
                    }

            }

            override fun onUrlClick(url: String) {
                    Logger.d("url : $url")

                    val currentFragment =
                        fragmentUtils.getCurrentFragment(context as FragmentActivity)
                    if (currentFragment != null) {
                        currentFragment.loadChromeCustomTabs(url)
                    }
                }

        }



     /**
      * Caches the Quill-converted span on the post and rebuilds it only when the cache lacks a
      * spannable or its block list. A translated post is re-rendered from the block list. A post
      * without rich text falls back to its plain text.
      */
     fun displayText(subHead: ExpandableTextView) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener = spanListener
        var processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText)) {
            val richText = post!!.richText
            if (ObjectHelper.isNotEmpty(richText?.data)) {
                if (processedText == null || ObjectHelper.isEmpty(processedText.spannable) || ObjectHelper.isEmpty(
                        processedText.blockList
                    )
                ) {
                    processedText =
                        convertTextToSpan.getSpanFromQuill(
                            post!!.richText?.data!!,
                            appTheme.colorProps,
                            spanListener
                        )
                    post!!.processedText = processedText
                }
            }
        }
       if(ObjectHelper.isNotEmpty(post!!.richText) && processedText != null){
           if (post!!.isTranslated){
               subHead.text = convertTextToSpan.getTranslatedSpan(processedText.blockList ,appTheme.colorProps,spanListener)
           }else {
               subHead.text = processedText.spannable
           }
       } else {
           subHead.text = feedUtils.getSpannablePostText(post!!.text)
       }
    }

    /**
     * Same flow as displayText, but it caches in processedTextAdmin. It hides the view when
     * nothing could be processed, and it returns at once for null rich text.
     */
    protected fun displayRichText(richText: RichText?, subHead: ExpandableTextView) {
        if (richText == null) return
        val spanListener = spanListener
        val newTextView = ConvertTextToSpan()
        var processedText = post!!.processedTextAdmin
        subHead.visibility = View.VISIBLE
        if (ObjectHelper.isNotEmpty(richText) && ObjectHelper.isNotEmpty(richText.data)) {
            if (processedText == null || ObjectHelper.isEmpty(processedText.spannable) || ObjectHelper.isEmpty(
                    processedText.blockList
                )
            ) {
                processedText = newTextView.getSpanFromQuill(
                    richText.data!!,
                    appTheme.colorProps,
                    spanListener
                )
                post!!.processedTextAdmin = processedText
            }
        }
        if (processedText != null) {
            if (post!!.isTranslated) {
                subHead.text = newTextView.getTranslatedSpan(processedText.blockList,
                    appTheme.colorProps, spanListener)
            }else {
                subHead.text = processedText.spannable
            }
            subHead.visibility = View.VISIBLE
        } else {
            subHead.visibility = View.GONE
        }
    }

    /**
     * Resolves the theme from this view's context on every access.
     */
    @ExcludeGenerated
    val appTheme: AppTheme
        get() = AppTheme.getInstance(context)

}
