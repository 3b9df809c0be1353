/*
 * Shows a pinned-post card and manages its header, like/reaction and comment buttons, translation
 * toggle, rich text and spotlight sizing. A subclass or caller first calls initBaseViews to bind
 * the child views, because most later methods unwrap them with !!. After that,
 * updatePostByPayload, updateLikeCount, updateCommentCount and updateTranslation refresh parts of
 * the card from a Post. A like tap either opens a ReactionPopup or removes the current reaction.
 * It then edits the shared post object, copies the change into the activity and group post-list
 * state managers, posts bus events and sends the react request through FeedApiService. The
 * isSpotlight flag, set per bind, switches many methods between the full card and a compact
 * overlay.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.button.MaterialButton
import com.garrivik.base.quilltospan.ConvertTextToSpan
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.base.quilltospan.listener.SpanListener
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.HideSpotlightListEvent
import com.garrivik.milestone.events.SpotlightPostClickEvent
import com.garrivik.milestone.events.UserListLikeEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.state_manager.ActivityPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.GroupPostListStateManager
import com.garrivik.milestone.home.feedslist.state_manager.PostListStateManager
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.IAttachmentState
import com.garrivik.milestone.models.request.ImageFilePaths
import com.garrivik.milestone.models.request.PostCreateRequest
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.reactions.PopupGravity
import com.garrivik.milestone.reactions.ReactionPopup
import com.garrivik.milestone.reactions.ReactionsConfig
import com.garrivik.milestone.reactions.ReactionsConfigBuilder
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.translate.TranslateRepository
import com.garrivik.milestone.translate.events.ReloadPostEvent
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel
import com.garrivik.milestone.views.custom.ExpandableTextView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.feedheader.PinFeedHeaderView
import com.belvelor.common.R
import com.evmemex.mobile.common.helper.ActivityHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.bson.types.ObjectId

import java.util.ArrayList
import java.util.Date

open class PinBasePostCardView : FrameLayout, View.OnClickListener {
    /**
     * Built by initialiseHeaderView. It is also used to resolve the hosting activity for
     * navigation, so it must exist before any click or span callback fires.
     */
    @JvmField
    protected var pinFeedHeaderView: PinFeedHeaderView? = null
    var commentButton: MaterialButton? = null

    /**
     * Created on first use by getFeedApiService and reused after that.
     */
    private var feedApiService: FeedApiService? = null
    /**
     * The post currently shown. updateLikeCount and updateCommentCount replace it, and like
     * handling changes its reaction fields in place. Most methods unwrap it with !!, so it must be
     * set before any click reaches the card.
     */
    @JvmField
    var post: Post? = null
    protected var channelId: String? = null
    protected var likeButton: MaterialButton? = null
    private var mReactionPopup: ReactionPopup? = null
    private var btnClose: MaterialButton? = null
    private var pinPostTranslationContainer: FrameLayout? = null
    private var pinPostUntranslatedImageView: ImageView? = null
    private var pinPostTranslatedImageView: ImageView? = null
    private var pinPostTranslatedImageViewContainer: FrameLayout? = null
    /**
     * Set on every updatePostByPayload call. When true, the bottom action bar is hidden, the close
     * button is shown, and the image container is sized from the screen instead of from fixed
     * dimensions.
     */
    @JvmField protected var isSpotlight: Boolean = false
    var pinPostBottomLayout: ConstraintLayout? = null

    /**
     * Starts as the fixed dimen values. initImageContainerDimen replaces it with screen-based
     * sizes when the card is shown as a spotlight with attachments.
     */
    @JvmField protected var imageContainerWidth: Int = 0
    @JvmField protected var imageContainerHeight: Int = 0

    /**
     * Bound to the main looper, so the delayed like-button re-enable in likeDislikeCue runs on the
     * UI thread.
     */
    private val notLeakyHandler = Handler(Looper.getMainLooper())

    @ExcludeGenerated
    fun getFragmentUtils() = FragmentUtils.getInstance()

    /**
     * Lazily fetches the service singleton and keeps it in the field, so later calls skip the
     * lookup.
     */
    private fun getFeedApiService(): FeedApiService? {
        if (feedApiService == null) {
            feedApiService = FeedApiService.getInstance()
        }
        return feedApiService
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialiseData()
    }

    /**
     * Reads the current spot id from the memory cache when the view is built and sets the
     * non-spotlight default image container size.
     */
    private fun initialiseData() {
        channelId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        imageContainerWidth =
            resources.getDimensionPixelSize(R.dimen.dimen_280)
        imageContainerHeight =
            resources.getDimensionPixelSize(R.dimen.dimen_175dp)
    }

    /**
     * Copies a changed post into both list state managers under the "LIKE_POST" tag, so any list
     * holding the same post can refresh its counts. It then posts UserListLikeEvent on the bus. A
     * null post does nothing.
     */
    private fun updatePostInPostList(post: Post?) {
        if (post != null) {
            if (getPostListStateManager() != null) {
                getPostListStateManager()!!.updatePostInList(post, "LIKE_POST")
            }
            if (getGroupPostListStateManager() != null) {
                getGroupPostListStateManager()!!.updatePostInList(post, "LIKE_POST")
            }
            BusProvider.getInstance().post(UserListLikeEvent(post))
        }
    }

    fun getPostListStateManager(): PostListStateManager? {
        return ActivityPostListStateManager.getInstance()
    }

    fun getGroupPostListStateManager(): PostListStateManager? {
        return GroupPostListStateManager.getInstance()
    }

    /**
     * Sets isSpotlight before anything else because every branch below reads it. The payload is
     * compared as a string. "LIKE_POST" redraws the like count, "DELETE_COMMENT" redraws the
     * comment count, and "ENABLE_DISABLE_COMMENT" recomputes the bottom bar. Any other or empty
     * payload only updates the flag.
     */
    open fun updatePostByPayload(
        post: Post,
        payload: Any,
        isGroupFeed: Boolean,
        isSpotlight: Boolean
    ) {
        this.isSpotlight = isSpotlight
        if (!ObjectHelper.isEmpty(payload)) {
            if (payload == "LIKE_POST") {
                updateLikeCount(post)
            } else if (payload == "DELETE_COMMENT") {
                updateCommentCount(post)
            } else if (payload == "ENABLE_DISABLE_COMMENT") {
                enablingDisablingCommentLikeView()
            }
        }
    }

    /**
     * Binds child views in a fixed order. initialiseHeaderView needs a non-null context because it
     * unwraps it with !!. All later view methods expect the fields set here.
     */
    fun initBaseViews(rootView: View, context: Context?) {
        initialiseHeaderView(rootView, context)
        initialiseLikeView(rootView)
        initialiseCommentView(rootView)
        initialisePinPostTranslationLayout(rootView)
        initialisePinPostInteractionLayout(rootView)
        initSpotlightCloseButton(rootView)
    }

    /**
     * In spotlight mode it just hides the whole bottom bar. Otherwise it reads the like and
     * comment permissions on the IO dispatcher and changes views only after switching back to
     * Main. If both are off, the bar is hidden.
     */
    fun enablingDisablingCommentLikeView() {
        handleDeleteButton()
        if (isSpotlight) {
            pinPostBottomLayout!!.visibility = View.GONE
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                val isLike = FeedUtils.getInstance().isLikeButtonEnabled(post)
                val isComment = FeedUtils.getInstance().isCommentEnableDisable(post)
                withContext(Dispatchers.Main) {
                    if (!isLike && !isComment) {
                        pinPostBottomLayout!!.visibility = View.GONE
                    } else {
                        pinPostBottomLayout!!.visibility = View.VISIBLE
                        // With no like button, the comment button takes its place: 12dp start
                        // padding, 0 end padding, and 5dp on top and bottom for both padding and
                        // margins.
                        if (!isLike) {
                            likeButton!!.visibility = View.GONE
                            commentButton!!.setPaddingRelative(
                                DisplayUtils.getInstance().convertDpToPixel(12f),
                                DisplayUtils.getInstance().convertDpToPixel(5f), 0,
                                DisplayUtils.getInstance().convertDpToPixel(5f)
                            )
                            DisplayUtils.getInstance()
                                .setMargins(
                                    commentButton!!,
                                    DisplayUtils.getInstance().convertDpToPixel(0f),
                                    DisplayUtils.getInstance().convertDpToPixel(5f),
                                    DisplayUtils.getInstance().convertDpToPixel(0f),
                                    DisplayUtils.getInstance().convertDpToPixel(5f)
                                )
                        } else {
                            likeButton!!.visibility = View.VISIBLE
                        }
                        if (isComment) {
                            commentButton!!.visibility = View.VISIBLE
                        } else {
                            commentButton!!.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun initialiseHeaderView(rootView: View, context: Context?) {
        pinFeedHeaderView = PinFeedHeaderView(
            context!!,
            rootView
        )
    }

    private fun initialisePinPostInteractionLayout(rootView: View) {
        pinPostBottomLayout = rootView.findViewById(R.id.pin_post_bottom_view)
    }

    /**
     * The close button is tinted with the theme primary colour. A tap posts
     * SpotlightPostClickEvent for the current post, with its two flags set the reverse of the pair
     * used in loadFeedDetailView.
     */
    private fun initSpotlightCloseButton(rootView: View) {
        btnClose = rootView.findViewById(R.id.btn_cancel)
        ColoriseUtil.coloriseText(
            btnClose, AppTheme.getInstance(btnClose?.context).primaryColor
        )
        btnClose?.let { closeBtn ->
            closeBtn.setOnClickListener {
                BusProvider.getInstance()
                    .post(SpotlightPostClickEvent(post!!.id, false, true))
            }
        }
    }

    /**
     * Only applies to a spotlight post that has attachments. The container is 85% of the screen
     * width and its height follows the first attachment's aspect ratio. Width and height are
     * strings parsed with Integer.parseInt, which throws on non-numeric text. Example: a 1080px
     * screen gives width 918. A 1200x800 image gives height 918*800/1200 = 612, a ratio of 0.67,
     * so it is kept. An 800x1200 image gives 1377, a ratio of 1.5, so it drops to 918*3/4 = 688.
     */
    private fun initImageContainerDimen() {
        Logger.d("isSpotLight: $isSpotlight")
        if (isSpotlight && ObjectHelper.isNotEmpty(post!!.attachments)) {

            val screenWidth = DisplayUtils.getInstance().getDisplayWidth()

            val attachment = post!!.attachments[0]

            val originalWidth: Int = Integer.parseInt(attachment.width)
            val originalHeight: Int = Integer.parseInt(attachment.height)

            var containerWidth = (screenWidth * 0.85f).toInt()

            // A 4:3 default height is used when the attachment reports a zero or negative
            // dimension.
            var containerHeight = containerWidth * 3 / 4

            if (originalWidth > 0 && originalHeight > 0) {
                containerHeight = (containerWidth * originalHeight) / originalWidth
            }

            var ratio = containerHeight * 1f / containerWidth

            // Images taller than wide fall back to a 3:4 container
            if (ratio > 1) {
                containerHeight = containerWidth * 3 / 4
            }

            imageContainerWidth = containerWidth
            imageContainerHeight = containerHeight
        } else {
            imageContainerWidth = resources.getDimensionPixelSize(R.dimen.dimen_280)
            imageContainerHeight = resources.getDimensionPixelSize(R.dimen.dimen_175dp)
        }
    }

    /**
     * Shows the neutral unchecked state and routes taps to onClick. updateLikeCount later replaces
     * the icon once a post is bound.
     */
    private fun initialiseLikeView(rootView: View) {
        likeButton = rootView.findViewById(R.id.pin_post_like)

        likeButton?.icon = ColoriseUtil.getTintedDrawable(
            resources, R.drawable.ic_like_unchecked, AppTheme.getInstance(context).darkColor
        )
        likeButton?.setTextColor(ContextCompat.getColor(context, R.color.th_dark))
        likeButton?.isEnabled = true
        likeButton?.setOnClickListener(this)
    }

    private fun initialiseCommentView(rootView: View) {
        commentButton = rootView.findViewById(R.id.pin_post_comment)
        commentButton?.icon = ColoriseUtil.getTintedDrawable(
            resources, R.drawable.ic_comment,
            AppTheme.getInstance(context).darkColor
        )
        commentButton?.setTextColor(ContextCompat.getColor(context, R.color.th_dark))
        commentButton?.isEnabled = true
        commentButton?.setOnClickListener(this)
    }

    /**
     * Both translation controls route taps to onClick. One reloads the original post and the other
     * requests a translation.
     */
    private fun initialisePinPostTranslationLayout(rootView: View) {
        pinPostTranslationContainer = rootView.findViewById(R.id.pin_post_translation_container)
        pinPostUntranslatedImageView =
            rootView.findViewById(R.id.pin_post_untranslated_image_view)
        pinPostTranslatedImageView = rootView.findViewById(R.id.pin_post_translated_imageview)
        pinPostTranslatedImageViewContainer =
            rootView.findViewById(R.id.pin_post_translated_image_container)

        pinPostUntranslatedImageView?.setOnClickListener(this)
        pinPostTranslatedImageViewContainer?.setOnClickListener(this)

        ColoriseUtil.coloriseImageView(
            pinPostTranslatedImageView, AppTheme.getInstance(context).primaryColor
        )

        ColoriseUtil.coloriseBackgroundView(
            pinPostTranslatedImageViewContainer, AppTheme.getInstance(context).primaryColor
        )

        val bgDrawable = pinPostTranslatedImageViewContainer?.background
        // Drawable alpha runs from 0 to 255, so 17 leaves the primary-colour background at about
        // 7% opacity behind the icon.
        bgDrawable?.alpha = 17

        ColoriseUtil.coloriseImageView(
            pinPostUntranslatedImageView, AppTheme.getInstance(context).primaryColor
        )
    }

    /**
     * The container is shown only when the current spot supports translation and the cache says
     * this post needs the control. The post's isTranslated flag then chooses which icon is
     * visible: the translated one offers a return to the original, the untranslated one offers
     * translation.
     */
    fun updateTranslation(post: Post) {
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
            if (SpotHomeUtilsMemoryCache.getInstance()
                    .needToShowTranslationViewForPost(post)
            ) {
                pinPostTranslationContainer!!.visibility = View.VISIBLE
                if (post.isTranslated) {
                    pinPostTranslatedImageViewContainer!!.visibility = View.VISIBLE
                    pinPostUntranslatedImageView!!.visibility = View.GONE
                } else {
                    pinPostTranslatedImageViewContainer!!.visibility = View.GONE
                    pinPostUntranslatedImageView!!.visibility = View.VISIBLE
                }
            } else {
                pinPostTranslationContainer!!.visibility = View.GONE
            }
        } else {
            pinPostTranslationContainer!!.visibility = View.GONE
        }
    }

    /**
     * Writes this card's like state into the copy of the post held by a list manager. likesCount
     * is always copied. isUserLiked is copied only when the card's post author id matches the
     * current user id, ignoring case.
     */
    private fun updatePost(updatePost: Post?) {
        if (updatePost != null) {
            if (post!!.user?.id.equals(UserRepository.instance.currentUserId, true)) {
                updatePost.isUserLiked = post!!.isUserLiked
            }
            updatePost.likesCount = post!!.likesCount
        }
    }

    /**
     * Finds the list copy of the current post by id, first in the regular list and then in the
     * sticky list. If neither holds it, the method stops. When the group manager exists, the
     * activity manager is never consulted. Only the group path also sets the recent-activity text
     * after a like.
     */
    private fun updatePost() {
        if (getGroupPostListStateManager() != null) {
            var postFromPostList =
                getGroupPostListStateManager()!!.getPostFromPostList(post!!.id)
            if (postFromPostList == null) {
                postFromPostList =
                    getGroupPostListStateManager()!!.getPostFromStickyPostList(post!!.id)
            }
            if (postFromPostList == null) {
                return
            } else {
                if (post!!.isUserLiked) {
                    setRecentActivityForPostLike(postFromPostList)
                }
                updatePost(postFromPostList)
            }
        } else if (getPostListStateManager() != null) {
            var postFromPostList =
                getPostListStateManager()!!.getPostFromPostList(post!!.id)
            if (postFromPostList == null) {
                postFromPostList =
                    getPostListStateManager()!!.getPostFromStickyPostList(post!!.id)
            }
            if (postFromPostList == null) {
                return
            } else {
                updatePost(postFromPostList)
            }
        }
    }

    /**
     * Builds text such as "You liked your post" or "You liked Sam's post". The "your" wording is
     * used when the author name equals the current user's name, ignoring case. The format string
     * takes the "you" text first and the owner text second.
     */
    private fun setRecentActivityForPostLike(updatePost: Post?) {
        if (updatePost != null) {
            val userName =
                if (updatePost.user?.name!!.equals(
                        UserRepository.instance.getCurrentUserName(),
                        true
                    )
                ) {
                    resources.getString(R.string.your)
                } else {
                    "${updatePost?.user?.name}'s"
                }
            val youText = resources.getString(R.string.you)
            val postLikeText = String.format(
                context.getString(R.string.user_liked_post),
                youText,
                userName
            )
            updatePost.recentActivityText = postLikeText

        }
    }

    /**
     * Builds a new popup each time. Reaction indices 0 to 4 follow the order of the animation
     * files and texts here (like, clap, laugh, sad, angry), and setUserReaction uses the same
     * indices to pick icons. The selection listener applies the reaction, dismisses the popup,
     * re-enables the like button and returns true.
     */
    private fun showReactions() {
        val texts = arrayOf(
            context.getString(R.string.react_like),
            context.getString(R.string.react_clap),
            context.getString(R.string.react_laugh),
            context.getString(R.string.react_sad),
            context.getString(R.string.react_angry)
        )
        val margin = resources.getDimensionPixelSize(R.dimen.crypto_item_margin_pin)
        val config: ReactionsConfig = ReactionsConfigBuilder(AppHolder.getContext())
            .withReactions(
                arrayOf(
                    "reactions/like.json",
                    "reactions/clap.json",
                    "reactions/happy.json",
                    "reactions/sad.json",
                    "reactions/angry.json"
                )
            )
            .withReactionTexts { index -> texts[index] }
            .withPopupColor(Color.BLACK)
            .withHorizontalMargin(margin)
            .withVerticalMargin(resources.getDimensionPixelSize(R.dimen.crypto_item_vertical))
            .withTextColor(Color.WHITE)
            .withReactionSize(resources.getDimensionPixelSize(R.dimen.reactions_item_size_pin))
            .withTextSize(resources.getDimension(R.dimen.reactions_text_size))
            .withPopupGravity(PopupGravity.PARENT_LEFT)
            .withPopupMargin(resources.getDimensionPixelSize(R.dimen.reaction_vertical_margin_pin))
            .build()
        mReactionPopup = ReactionPopup(context, config)
        mReactionPopup!!.reactionSelectedListener = { reaction: Int ->
            setReactionValue(reaction)
            mReactionPopup!!.dismiss()
            likeButton!!.isEnabled = true
            true
        }
    }

    /**
     * Applies a chosen reaction locally and then pushes the post to the list managers and the bus.
     */
    private fun setReactionValue(reaction: Int) {
        // -1 means no reaction was picked
        if (reaction == -1) {
            return
        }
        likeDislikeCue(reaction)
        updatePostInPostList(post)
    }

    /**
     * A like tap removes the reaction when the user has already reacted, passing -1. Otherwise it
     * builds the reaction popup and opens it anchored on the like button. The translation taps
     * require the post to have a non-null lang, because it is unwrapped with !!.
     */
    override fun onClick(v: View) {
        if (v === commentButton) {
            FireBaseUtil.getInstance().triggerEvent("comment_btn_clicked")
            commentButtonClicked()
        } else if (v === likeButton) {
            if (post!!.isUserReacted) {
                likeDislikeCue(-1)
                updatePostInPostList(this.post)
            } else {
                showReactions()
                mReactionPopup!!.onClick(likeButton as View)
            }
        } else if (v === pinPostTranslatedImageViewContainer) {
            BusProvider.getInstance().post(
                ReloadPostEvent(post!!.id, null, null, post!!.lang!!)
            )
        } else if (v === pinPostUntranslatedImageView) {
            TranslateRepository.getInstance().requestTranslatedPost(post!!)
        }
    }

    @JvmOverloads
    fun loadFeedDetailView(post: Post?, index: Int, isFromReadMore: Boolean = false) {
        val activityContext = pinFeedHeaderView!!.getActivityContext(context)
        if (activityContext is ActivityHelper) {
            BusProvider.getInstance()
                .post(SpotlightPostClickEvent(post!!.id, true, false))
            val activityHelper = activityContext as FragmentActivity
            val currentFragment = getFragmentUtils().getCurrentFragment(
                activityHelper

            )
            // Prevents stacking a second detail screen when one is already on top.
            if (currentFragment is FeedDetailFragment) {
                return
            }
            val bundle = Bundle()
            bundle.putString("post_id", post.id)
            bundle.putParcelable("post", post)
            bundle.putInt("index", index)
            bundle.putParcelable("comment", null)
            bundle.putBoolean("IS_FROM_READ_MORE", isFromReadMore)
            PreferenceManager.setFromFeedListPage(true)
            getFragmentUtils().loadFeedDetail(
                activityContext,
                bundle,
                currentFragment
            )
        } else {
            // A host that is not an ActivityHelper cannot navigate, so the call only logs a
            // warning.
            SCLogsManager.getSCLogger().logWarn("activityContext is: $activityContext")
        }
    }

    /**
     * Disables the like button and schedules re-enabling after 500 ms, which blocks rapid double
     * taps. Then either adds or removes the current user's reaction on the post, updates the UI
     * and list copies, and sends the matching request. It finishes by telling an open detail
     * screen about the change. The view's context must be a FragmentActivity, or the final cast
     * throws.
     */
    private fun likeDislikeCue(reaction: Int) {
        SCLogsManager.getSCLogger().logInfo("On Like button clicked: ")
        likeButton!!.isEnabled = false
        val runnable = object : Runnable {
            override fun run() {
                likeButton!!.isEnabled = true
                notLeakyHandler.removeCallbacksAndMessages(this)
            }
        }
        notLeakyHandler.postDelayed(runnable, 500)
        Bundle().putParcelable("feed", post)
        if (!post!!.isUserReacted) {
            post!!.isUserReacted = true
            post!!.reactionsCount = post!!.reactionsCount + 1
            post!!.userReaction = reaction
            // A null list becomes a new ArrayList, so the add below always has a list to work on.
            var reactionsList = post!!.reactionsList ?: ArrayList<LikesData>()

            if (ObjectHelper.isEmpty(reactionsList)) {
                reactionsList = ArrayList()
            }
            // Removes any earlier entry by the current user before adding the new one, so each
            // user appears at most once. The break is needed because removing during the indexed
            // loop would otherwise continue over a changed list.
            for ((index, data) in reactionsList.withIndex()) {
                if (data.spotUser?.id.equals(
                        UserRepository.instance.currentUserId,
                        true
                    )
                ) {
                    reactionsList.removeAt(index)
                    break
                }
            }

            // A local reaction record with a new ObjectId and the current time, so the card and
            // lists show the reaction before the server answers. Missing spot or user values
            // become empty strings, but currentUserId is unwrapped with !! below.
            val reactionsData = LikesData()
            reactionsData.id = ObjectId().toString()
            reactionsData.spotId =
                SpotHomeUtilsMemoryCache.getInstance().currentSpotId ?: ""
            reactionsData.postId = post!!.id
            reactionsData.userId = UserRepository.instance.currentUserId ?: ""

            val createdTime = System.currentTimeMillis()
            reactionsData.createdAt = Date(createdTime)
            reactionsData.modifiedAt = Date(createdTime)

            val spotUser = SpotUser()
            spotUser.id = UserRepository.instance.currentUserId!!
            spotUser.createdAt = "" + Date(createdTime).toString()
            spotUser.email = UserRepository.instance.userInfo?.email ?: ""
            spotUser.username = UserRepository.instance.getCurrentUserName() ?: ""

            // The profile image is set only when a non-empty server URL is stored.
            if (PreferenceManager.getProfilePicServerUrl() != null
                && PreferenceManager.getProfilePicServerUrl().length > 0
            ) {
                val profilePicUrl = PreferenceManager.getProfilePicServerUrl()
                spotUser._profileImg = profilePicUrl
            }

            reactionsData.spotUser = spotUser

            // Inserting at index 0 puts the current user's reaction first in the list.
            reactionsList.add(0, reactionsData)
            post!!.reactionsList = reactionsList

            // Order matters: updateLikeCount redraws this card, updatePost copies the result into
            // the list managers, and only then is the network request sent.
            updateLikeCount(post)

            updatePost()

            // Enabled again at once here, before the 500 ms runnable also enables it.
            likeButton!!.isEnabled = true

            val feedApiService = getFeedApiService()
            feedApiService!!.doReactRequest(
                post!!.spotId,
                post!!.id,
                null,
                post!!.userReaction
            )
        } else {
            // The unreact branch also removes only the first entry matching the current user id.
            FireBaseUtil.getInstance().triggerEvent("post_unike")
            post!!.isUserReacted = false
            var reactionsList = post!!.reactionsList ?: ArrayList<LikesData>()

            if (ObjectHelper.isEmpty(reactionsList))
                reactionsList = ArrayList()

            for ((index, data) in reactionsList.withIndex()) {
                if (data.spotUser?.id.equals(
                        UserRepository.instance.currentUserId,
                        true
                    )
                ) {
                    reactionsList.removeAt(index)
                    break
                }
            }

            post!!.reactionsList = reactionsList

            // The count never goes below zero. For example, a count of 0 stays at 0 rather than
            // becoming -1.
            if (post!!.reactionsCount > 0) {
                post!!.reactionsCount = post!!.reactionsCount - 1
            }

            updateLikeCount(post)

            updatePost()
            val feedApiService = getFeedApiService()
            feedApiService!!.doUnReactRequest(post!!.spotId, post!!.id, null)
        }
        val currentFragment = getFragmentUtils().getCurrentFragment(
            context as FragmentActivity

        )
        if (currentFragment is FeedDetailFragment) {
            currentFragment.notifyPostViewOnLike(post)
        }
    }

    /**
     * Maps reaction indices 0 to 4 to coloured drawables and clears the tint so the drawable keeps
     * its own colours. Any other value leaves the current icon unchanged.
     */
    private fun setUserReaction(userReaction: Int) {
        when (userReaction) {
            0 -> {
                likeButton!!.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_like, null)
                likeButton!!.iconTint = null
            }
            1 -> {
                likeButton!!.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_clap, null)
                likeButton!!.iconTint = null
            }
            2 -> {
                likeButton!!.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_happy, null)
                likeButton!!.iconTint = null
            }
            3 -> {
                likeButton!!.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_sad, null)
                likeButton!!.iconTint = null
            }
            4 -> {
                likeButton!!.iconTint = null
                likeButton!!.icon =
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_angry, null)
            }
        }
    }

    /**
     * When the detail screen is already showing, the tap only focuses its comment input. Otherwise
     * it opens the detail screen with index 1 and the IS_TAP_ON_COMMENTS flag set. The context
     * must be an Activity for both casts.
     */
    private fun commentButtonClicked() {
        val currentFragment = getFragmentUtils().getCurrentFragment(
            context as FragmentActivity

        )
        if (currentFragment is FeedDetailFragment) {
            currentFragment.requestKeyboardFocus()
        } else {
            val bundle = Bundle()
            bundle.putString("post_id", post!!.id)
            bundle.putParcelable("post", post)
            bundle.putInt("index", 1)
            bundle.putParcelable("comment", null)
            bundle.putBoolean("IS_TAP_ON_COMMENTS", true)
            PreferenceManager.setFromFeedListPage(true)
            getFragmentUtils().loadFeedDetail(context as Activity, bundle, currentFragment)
        }
    }

    /**
     * Gathers the loading URLs of attachments that are images, judged by MIME type or by file URL.
     * It also records the tapped view's on-screen rectangle so the full-screen viewer knows where
     * the image came from. If no Activity can be resolved, nothing happens.
     */
    fun loadFullScreenImageActivity(view: View, position: Int) {
        val urlList = ArrayList<String>()
        for (attachment in post!!.attachments) {
            if (FileUtils.instance.isImage(attachment.mimeType) ||
                FileUtils.instance.isValidImageFile(
                    attachment.attachmentUrl
                )
            ) {
                urlList.add(attachment.imageLoadingUrl)
            }
        }
        val imageDetails = FullScreenImageDetails()
        imageDetails.imageList = urlList
        imageDetails.position = position
        imageDetails.post = post
        val locations = IntArray(2)
        //Get the x, y location and store it in the location[] array
        //location[0] = x, location[1] = y.
        view.getLocationOnScreen(locations)
        imageDetails.left = locations[0]
        imageDetails.top = locations[1]
        imageDetails.width = view.width
        imageDetails.height = view.height

        // A spotlight card resolves its activity through the header view. A regular card uses its
        // own context only if that is an Activity.
        val activity: Activity? = if (isSpotlight){
            pinFeedHeaderView!!.getActivityContext(context)
        }else{
            context as? Activity
        }

        if (activity!= null) {
            // Tells the spotlight list to hide before the full-screen viewer opens.
            BusProvider.getInstance().post(HideSpotlightListEvent())
            getFragmentUtils()
                .loadFullScreenImageActivity(
                    activity,
                    imageDetails,
                    null
                )
        }
    }

    /**
     * Replaces the bound post and renders its reaction count both as button text and as a content
     * description. In spotlight mode it hides the bar instead of styling the icon. A reacted post
     * gets its reaction icon. An unreacted post goes back to the dark text and tinted unchecked
     * icon.
     */
    fun updateLikeCount(post: Post?) {
        this.post = post
        likeButton!!.text = String.format(
            context.getString(R.string.pin_like_comment_count),
            post!!.reactionsCount
        )
        likeButton?.contentDescription =
            resources.getString(R.string.reaction_description, post.reactionsCount)
        if (isSpotlight) {
            pinPostBottomLayout!!.visibility = View.GONE
        } else if (post.isUserReacted) {
            setUserReaction(post.userReaction)
        } else {
            likeButton!!.setTextColor(AppTheme.getInstance(likeButton!!.context).darkTextColor)
            likeButton!!.icon = ColoriseUtil.getTintedDrawable(
                resources,
                R.drawable.ic_like_unchecked,
                AppTheme.getInstance(context).darkColor
            )
        }
    }

    /**
     * Replaces the bound post and shows its comment count. In spotlight mode the bottom bar is
     * hidden and the text is left as it was.
     */
    fun updateCommentCount(post: Post) {
        this.post = post
        if (isSpotlight) {
            pinPostBottomLayout!!.visibility = View.GONE
        } else {
            commentButton!!.text = String.format(
                context.getString(R.string.pin_like_comment_count),
                post.commentsCount
            )
            commentButton?.contentDescription = resources.getString(
                R.string.comment_description,
                post.commentsCount
            )
        }

    }

    /**
     * Rebuilds an upload request from an existing post. The PostCreateRequest is serialised to
     * JSON with Gson, and one ImageFilePaths entry is added per attachment. createdAt is unwrapped
     * with !!, so a post without a creation date throws.
     */
    protected fun getFileUploaderModel(post: Post): FileUploaderModel? {
        val fileUploaderModel: FileUploaderModel? =
            FileUploaderModel(post.id)
        val postCreateRequest = PostCreateRequest()
        postCreateRequest._id = post.id
        postCreateRequest.set_channel(post.spotId)
        postCreateRequest.set_group(post.groupId)
        postCreateRequest.set_user(post.user?.id)
        postCreateRequest.user = post.user?.name

        postCreateRequest.attachments = post.attachments
        postCreateRequest.isEdit = post.isEdit
        postCreateRequest.text = post.text
        postCreateRequest.type = post.type
        fileUploaderModel!!.request =
            JsonParseUtils.getGson().toJson(postCreateRequest)
        val imageFilePathsList = ArrayList<ImageFilePaths>()


        for (i in 0 until ObjectHelper.getSize(post.attachments)) {
            val attachment: Attachment = post.attachments[i]
            val imageFilePaths = ImageFilePaths()
            imageFilePaths.url = attachment.attachmentUrl
            imageFilePaths.fileState = IAttachmentState.IS_NOT_HAVING_SIGNED_URL
            imageFilePaths.isUploaded = attachment.isUploaded
            // inJustDecodeBounds reads only the image size from the local snapshot file without
            // loading pixels. If the file cannot be decoded, BitmapFactory reports -1 for both
            // dimensions, and those values are stored as "-1".
            val bmOptions = BitmapFactory.Options()
            bmOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(attachment.snapshotUrl, bmOptions)
            val height = bmOptions.outHeight
            val width = bmOptions.outWidth
            imageFilePaths.height = height.toString()
            imageFilePaths.width = width.toString()
            imageFilePaths.attachment = attachment
            imageFilePathsList.add(imageFilePaths)
        }
        fileUploaderModel.imageFilePathsList = imageFilePathsList
        fileUploaderModel.requestCreatedTime = post.createdAt?.time!!
        fileUploaderModel.fileUploadType = 0
        return fileUploaderModel
    }

    /**
     * Dismisses the header popup menu and any reaction popup before detaching, so neither stays
     * open for a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        if(pinFeedHeaderView!=null){
            pinFeedHeaderView!!.dismissPopupMenu()
        }
        mReactionPopup?.dismiss()

        super.onDetachedFromWindow()
    }

    /**
     * Caches the converted Quill spans on the post. Conversion runs only when rich text data
     * exists and the cache is missing, or lacks either its spannable or its block list.
     */
    private fun prepareProcessedText(
        convertTextToSpan: ConvertTextToSpan,
        spanListener: SpanListener
    ) {
        val processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText) && ObjectHelper.isNotEmpty(post!!.richText?.data)) {
            if (processedText == null || ObjectHelper.isEmpty(processedText.spannable) || ObjectHelper.isEmpty(
                    processedText.blockList
                )
            ) {
                post!!.processedText =
                    (convertTextToSpan.getSpanFromQuill(
                        post!!.richText?.data!!,
                        AppTheme.getInstance(context).colorProps, spanListener
                    ))
            }
        }
    }

    /**
     * Uses the cached spans when rich text exists. Translated posts are rebuilt from the block
     * list, and others show the cached spannable directly. Posts without rich text, or without a
     * processed result, fall back to the plain text field.
     */
    fun displayText(feedTextView: ExpandableTextView) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener = getSpanListener()
        prepareProcessedText(convertTextToSpan, spanListener)

        val processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText) && processedText != null) {
            if (post!!.isTranslated) {
                feedTextView.text = convertTextToSpan.getTranslatedSpan(
                    processedText.blockList,
                    AppTheme.getInstance(context).colorProps, spanListener
                )
            } else {
                feedTextView.text = processedText.spannable
            }
        } else {
            feedTextView.text = FeedUtils.getInstance().getSpannablePostText(post!!.text)
        }
    }

    /**
     * Same logic as the ExpandableTextView overload, applied to an SCTextView.
     */
    fun displayText(feedTextView: SCTextView) {
        val convertTextToSpan = ConvertTextToSpan()
        val spanListener = getSpanListener()
        prepareProcessedText(convertTextToSpan, spanListener)

        val processedText = post!!.processedText
        if (ObjectHelper.isNotEmpty(post!!.richText) && processedText != null) {
            if (post!!.isTranslated) {
                feedTextView.text = convertTextToSpan.getTranslatedSpan(
                    processedText.blockList,
                    AppTheme.getInstance(context).colorProps, spanListener
                )
            } else {
                feedTextView.text = processedText.spannable
            }
        } else {
            feedTextView.text = FeedUtils.getInstance().getSpannablePostText(post!!.text)
        }
    }

    /**
     * Each callback resolves the activity through the header view and acts only when that activity
     * is an ActivityHelper with a current fragment. Mention and hashtag taps are ignored while the
     * card is a spotlight. URL taps work in both modes and hide the spotlight list first.
     */
    private fun getSpanListener(): SpanListener {
        val spanListener: SpanListener = object : SpanListener {
            override fun onMentionClick(id: String, name: String) {
                Logger.d(String.format("id %s name %s spotlight %b", id, name, isSpotlight))
                val activityContext = pinFeedHeaderView!!.getActivityContext(context)
                if (!isSpotlight && activityContext is ActivityHelper) {
                    val currentFragment =
                        getFragmentUtils().getCurrentFragment(activityContext as FragmentActivity)
                    if (currentFragment != null) {
                        if (isSpotlight) {
                            BusProvider.getInstance().post(HideSpotlightListEvent())
                        }
                        currentFragment.handleUserClick(id, name, 101)
                    }
                }
            }

            override fun onHashTagClick(hashTag: String) {
                Logger.d("hashTag : $hashTag spotlight $isSpotlight")
                val activityContext = pinFeedHeaderView!!.getActivityContext(context)
                if (!isSpotlight && activityContext is ActivityHelper) {
                    val currentFragment =
                        getFragmentUtils().getCurrentFragment(activityContext as FragmentActivity)
                    if (currentFragment != null) {
                        if (isSpotlight) {
                            BusProvider.getInstance().post(HideSpotlightListEvent())
                        }
                        currentFragment.searchHashTag(hashTag)
                    }
                }
            }

            override fun onUrlClick(url: String) {
                Logger.d("url : $url")
                val activityContext = pinFeedHeaderView!!.getActivityContext(context)
                if (activityContext is ActivityHelper) {
                    val currentFragment =
                        getFragmentUtils().getCurrentFragment(activityContext as FragmentActivity)
                    if (currentFragment != null) {
                        if (isSpotlight) {
                            BusProvider.getInstance().post(HideSpotlightListEvent())
                        }
                        currentFragment.loadChromeCustomTabs(url)
                    }
                }
            }
        }
        return spanListener
    }

    /**
     * Uses a separate cache, processedTextAdmin, so this text never overwrites processedText. The
     * Quill data is converted only once per post. The view is made visible up front and hidden if
     * no result could be built. In spotlight mode a tap on the text opens the detail screen with
     * index -1.
     */
    protected fun displayRichText(
        richText: RichText,
        textView: SCTextView
    ) {
        val spanListener = getSpanListener()
        val spanHelper = ConvertTextToSpan()
        var processedTextAdmin: ProcessedText? = post!!.processedTextAdmin
        textView.visibility = View.VISIBLE

        if (processedTextAdmin == null) {
            processedTextAdmin = spanHelper.getSpanFromQuill(
                richText.data,
                AppTheme.getInstance(context).colorProps, spanListener
            )
            post!!.processedTextAdmin = (processedTextAdmin)
        }

        if (processedTextAdmin != null) {
            if (post!!.isTranslated) {
                textView.text = spanHelper.getTranslatedSpan(
                    processedTextAdmin.blockList,
                    AppTheme.getInstance(context).colorProps, spanListener
                )
            } else {
                textView.text = processedTextAdmin.spannable
            }

            if (isSpotlight) {
                textView.setOnClickListener {
                    loadFeedDetailView(post, -1)
                }
            }
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Same flow as the SCTextView overload, for an ExpandableTextView.
     */
    protected fun displayRichText(
        richText: RichText,
        textView: ExpandableTextView
    ) {
        val spanListener = getSpanListener()
        val spanHelper = ConvertTextToSpan()
        var processedTextAdmin: ProcessedText? = post!!.processedTextAdmin
        textView.visibility = View.VISIBLE

        if (processedTextAdmin == null) {
            processedTextAdmin = spanHelper.getSpanFromQuill(
                richText.data,
                AppTheme.getInstance(context).colorProps, spanListener
            )
            post!!.processedTextAdmin = (processedTextAdmin)
        }

        if (processedTextAdmin != null) {
            if (post!!.isTranslated) {
                textView.text = spanHelper.getTranslatedSpan(
                    processedTextAdmin.blockList,
                    AppTheme.getInstance(context).colorProps, spanListener
                )
            } else {
                textView.text = processedTextAdmin.spannable
            }

            if (isSpotlight) {
                textView.setOnClickListener {
                    loadFeedDetailView(
                        post,
                        -1
                    )
                }
            }
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * The close button is shown only in spotlight mode. It is unwrapped with !!, so initBaseViews
     * must have found btn_cancel.
     */
    private fun handleDeleteButton() {
        if (isSpotlight) {
            btnClose!!.visibility = View.VISIBLE
        } else {
            btnClose!!.visibility = View.GONE
        }
    }

    /**
     * In spotlight mode the container takes 80% of the screen height and 90% of its width. For
     * example, a 1080x2400 screen gives 972x1920. The image container size is then recomputed.
     * Regular cards keep their layout.
     */
    protected fun updateHeight(container: View) {
        if (isSpotlight) {
            val screenHeight = DisplayUtils.getInstance().getDisplayHeight()
            container.layoutParams.height = (screenHeight * 0.8f).toInt()

            val screenWidth = DisplayUtils.getInstance().getDisplayWidth()
            container.layoutParams.width = (screenWidth * 0.9f).toInt()

            initImageContainerDimen()
        }
    }

    /**
     * A cover image allows 5 collapsed lines. Otherwise attachments allow 7, and plain text allows
     * 9.
     */
    protected fun getMaxCollapsedLines(isCoverImageVisible: Boolean): Int {
        var maxCollapsedLines = 9

        if (isCoverImageVisible) {
            maxCollapsedLines = 5
        } else if(ObjectHelper.isNotEmpty(post?.attachments)){
            maxCollapsedLines = 7
        }

        return maxCollapsedLines
    }

    /**
     * Spotlight titles get 3 lines. Regular titles get 1 line with a cover image and 2 without.
     */
    protected fun getMaxLinesTitle(isCoverImageVisible: Boolean): Int{
        return if (isSpotlight) {
            3
        } else {
            if (isCoverImageVisible) 1 else 2
        }
    }

    /**
     * Spotlight allows 6 lines. With a cover image the limit is 1 line when action buttons show
     * and 2 when they don't. Every other case keeps the default of 4.
     */
    protected fun getMaxLines(isCoverImageVisible: Boolean, actionsButtonVisible: Boolean): Int {
        var maxLines = 4

        if (isSpotlight) {
            maxLines = 6
        } else {
            if (isCoverImageVisible) {
                maxLines = if (actionsButtonVisible) 1 else 2
            }
        }
        return maxLines
    }
}
