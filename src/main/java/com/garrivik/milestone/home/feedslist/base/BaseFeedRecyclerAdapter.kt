/*
 * Drives a RecyclerView feed of posts. It turns each position into a numeric view type, builds a
 * card view and holder for that type, and fills the card either fully or from change payloads.
 * When holders are recycled it releases their image loads and popups. All of these steps read the
 * shared postList, and the numbers returned by getItemViewType must match the cases in
 * onCreateViewHolder, or rows fall back to the standard card. Subclasses supply the list-changing
 * methods and may override the position hooks that reserve rows for the header, the ask-bot card
 * and the sticky container.
 */
package com.garrivik.milestone.home.feedslist.base

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.adapters.viewholder.AskBotViewHolder
import com.garrivik.milestone.adapters.viewholder.FileViewHolder
import com.garrivik.milestone.adapters.viewholder.ImageHeaderViewHolder
import com.garrivik.milestone.adapters.viewholder.LinkViewHolder
import com.garrivik.milestone.adapters.viewholder.NoFeedsViewHolder
import com.garrivik.milestone.adapters.viewholder.NoInternetViewHolder
import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder
import com.garrivik.milestone.adapters.viewholder.PromotedPostViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredAnnouncementEventViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredApprovalFeedViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredNewsViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredPollPostViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredRecoginitionViewHolder
import com.garrivik.milestone.adapters.viewholder.SponsoredViewHolder
import com.garrivik.milestone.adapters.viewholder.StandardViewHolder
import com.garrivik.milestone.adapters.viewholder.StickyPostsViewHolder
import com.garrivik.milestone.adapters.viewholder.UpdateAppViewHolder
import com.garrivik.milestone.adapters.viewholder.VideoViewHolder
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.annotations.PostViewTypes
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.spotbots.adapters.viewholder.BotFeedViewHolder
import com.garrivik.milestone.spotbots.adapters.viewholder.MultipleBotFeedScrollViewHolder
import com.garrivik.milestone.spotbots.views.BotFeedPostCardView
import com.garrivik.milestone.spotbots.views.BotPostSingle
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.InternetChangeEvents
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.AskBotCardView
import com.garrivik.milestone.views.ImageHeaderCardView
import com.garrivik.milestone.views.StickyPostsCardView
import com.garrivik.milestone.views.custom.postCardViews.FileBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView
import com.garrivik.milestone.views.custom.postCardViews.NoFeedsCardView
import com.garrivik.milestone.views.custom.postCardViews.NoInternetCardView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.garrivik.milestone.views.custom.postCardViews.PromotedPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredNewsPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPollPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredRecoginitionCardView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView
import com.garrivik.milestone.views.custom.postCardViews.StandardBasePostCardView
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppCardView
import com.garrivik.milestone.views.custom.postCardViews.VideoBasePostCardView

/**
 * Base adapter holding its own mutable copy of the posts; isGroupFeed is passed to nearly every
 * card bind call, so it changes how sponsored, link, video, file and standard cards render.
 */
abstract class BaseFeedRecyclerAdapter(
    postList: List<Post>,
    protected var isGroupFeed: Boolean,
    protected var spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    val context: Context,
    val appTheme: AppTheme,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /*  A postlist is a class representation of all the posts in the current list */
    var postList: MutableList<Post> = ArrayList()

    /*  holds the information the internet change events when the internet connection state getting changed  */
    open var internetChangeEvents: InternetChangeEvents? = null
    var isStickyPostsContainerPresent: Boolean = false
    /**
     * Highest feed page index reached while binding, as computed in onBindViewHolder; it only ever
     * grows in this class and starts at 0.
     */
    private var feedsPageScrolledCount = 0
    private var isFirstOnly = true
    private var mDuration = 300
    private var mInterpolator: Interpolator = LinearInterpolator()
    /**
     * Stays at its default of -1 unless code outside this class assigns it.
     */
    var stickyContainerPosition = -1


    /**
     * Copies the caller's posts into the adapter's own ArrayList, so later adds or removes on the
     * caller's list do not change this adapter; the Post objects themselves are shared, not
     * copied.
     */
    init {
        this.postList.clear()
        this.postList.addAll(postList)
    }

    /**
     * This method sets the posts list to the adapter

     *
     * @param postList                    List of posts to be added
     */
    abstract fun setPostsList(postList: MutableList<Post>)

    /**
     * This method directly adds the posts to post list

     *
     * @param postList    List of posts to be added
     * @param index       position where the post list to be inserted
     */
    abstract fun insertPostList(postList: List<Post>, index: Int)

    /**
     * Method for editing the post at the specified position
     *
     * @param index    index of the post to be edited
     * @param payload  An object of Payload class
     */
    abstract fun editPost(index: Int, payload: Any)

    /**
     * Method for editing the post at the specified position by a string payload, eg Likes & Comments Counters.
     *
     * @param index    index of the post to be edited
     * @param pString  A string payload which could be the number of likes & comments
     */
    abstract fun editPost(index: Int, pString: String)

    /**
     * Method for removing and reinserting the post at the specified position.
     *
     * @param postList       posts that need to be added.
     * @param removeIndex    index of the post to be removed
     * @param insertIndex    index at which the post shall be inserted.
     */
    abstract fun removeAndInsertPost(postList: List<Post>, removeIndex: Int, insertIndex: Int)

    /**
     * This method refreshes the posts list with the incoming posts.
     *
     * @param postList new posts list that will replace the one that is currently in the screen.
     * @param index    index value for removing loader and adding new posts.
     */
    abstract fun refreshPost(postList: List<Post>, index: Int)

    /**
     * Inserts a loader post only if the position holds an existing item and that item is not
     * already a loader, so repeated calls for the same spot add one loader at most. Example: with
     * 20 posts, position 20 is refused because 20 is not below the size, while position 19 holding
     * a normal post gets the loader, giving 21 items. notifyDataSetChanged rebinds every visible
     * row, not just the inserted one.
     */
    open fun addProgressBar(post: Post, progressBarPosition: Int) {
        if (this.postList.size > progressBarPosition
            && postList[progressBarPosition].postViewType != PostViewTypes.SPOT_PROGRESS_LOADER_VIEW) {
            postList.add(progressBarPosition, post)
            notifyDataSetChanged()
        }
    }

    /**
     * Whether the feed is shown inside a group; the no-feeds card then fills the parent's height.
     */
    abstract fun isFromGroup(): Boolean

    /**
     * Each of these factory methods builds a new card on every call, so every holder created in
     * onCreateViewHolder owns its own view.
     */
    @ExcludeGenerated
    fun getStickyPostsCardView(context: Context): StickyPostsCardView {
        return StickyPostsCardView(context)
    }

    @ExcludeGenerated
    fun getImageHeaderCardView(context: Context, attrs: AttributeSet?): ImageHeaderCardView {
        return ImageHeaderCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getAskBotCardView(context: Context, attrs: AttributeSet?): AskBotCardView {
        return AskBotCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getProgressCardView(context: Context, attrs: AttributeSet?): ProgressCardView {
        return ProgressCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getNoFeedsCardView(context: Context, attrs: AttributeSet?, appTheme: AppTheme): NoFeedsCardView {
        return NoFeedsCardView(context, attrs, appTheme)
    }

    @ExcludeGenerated
    fun getNoInternetCardView(context: Context, attrs: AttributeSet?): NoInternetCardView {
        return NoInternetCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getStandardBasePostCardView(context: Context): StandardBasePostCardView {
        return StandardBasePostCardView(context)
    }

    @ExcludeGenerated
    fun getLinkPostCardView(context: Context, attrs: AttributeSet?): LinkPostCardView {
        return LinkPostCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getVideoBasePostCardView(context: Context, attrs: AttributeSet?): VideoBasePostCardView {
        return VideoBasePostCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getFileBasePostCardView(context: Context): FileBasePostCardView {
        return FileBasePostCardView(context)
    }

    @ExcludeGenerated
    fun getPromotedPostCardView(context: Context, attrs: AttributeSet?): PromotedPostCardView {
        return PromotedPostCardView(context, attrs)
    }

    /**
     * The sponsored card is returned from initialiseView(), so it is initialised before a holder
     * wraps it; the event-announcement card below works the same way.
     */
    @ExcludeGenerated
    fun getSponsoredPostCardView(context: Context): SponsoredPostCardView {
        return SponsoredPostCardView(context).initialiseView()
    }

    @ExcludeGenerated
    fun getSponsoredNewsPostCardView(context: Context, attrs: AttributeSet?): SponsoredNewsPostCardView {
        return SponsoredNewsPostCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getSponsoredScheduledFeedCardView(
        context: Context,
        isFromFeedDetail: Boolean,
    ): SponsoredScheduledFeedCardView {
        return SponsoredScheduledFeedCardView(context, isFromFeedDetail)
    }

    @ExcludeGenerated
    fun getSponsoredRecoginitionCardView(
        context: Context,
        attrs: AttributeSet?,
    ): SponsoredRecoginitionCardView {
        return SponsoredRecoginitionCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getSponsoredEventAnnoCardView(context: Context, attrs: AttributeSet?): SponsoredEventAnnoCardView {
        return SponsoredEventAnnoCardView(context, attrs).initialiseView()
    }

    @ExcludeGenerated
    fun getSponsoredPollPostCardView(context: Context, attrs: AttributeSet?): SponsoredPollPostCardView {
        return SponsoredPollPostCardView(context, attrs)
    }

    @ExcludeGenerated
    fun getBotFeedPostCardView(context: Context, attrs: AttributeSet?): BotFeedPostCardView {
        return BotFeedPostCardView(context, attrs)
    }

    /**
     * Passes both flags straight to the card; onCreateViewHolder uses false for both when building
     * the scrolling bot feed row.
     */
    @ExcludeGenerated
    fun getBotPostSingle(
        context: Context,
        attrs: AttributeSet?,
        isFullForm: Boolean,
        isParentBotChat: Boolean,
    ): BotPostSingle {
        return BotPostSingle(context, attrs, isFullForm, isParentBotChat)
    }

    @ExcludeGenerated
    fun getUpdateAppCardView(context: Context, attrs: AttributeSet?): UpdateAppCardView {
        return UpdateAppCardView(context, attrs)
    }

    /**
     * This method identifies the type of view group that has to be initialised
     *
     * @param viewType the enum associated with various kinds of viewType
     * @return the viewHolder associated with the respective viewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each case here must match a number from getItemViewType. Numbers without a case, such as
        // 7, 17 and 20, and any unknown value reach the else branch and get a standard card, so
        // creation never fails on an unexpected type.
        return when (viewType) {
            0 -> {
                StandardViewHolder(getStandardBasePostCardView(context))
            }

            1 -> {
                LinkViewHolder(getLinkPostCardView(context, null))
            }

            2 -> {
                SponsoredViewHolder(getSponsoredPostCardView(context))
            }

            3 -> {
                SponsoredNewsViewHolder(getSponsoredNewsPostCardView(context, null))
            }

            4 -> {
                SponsoredRecoginitionViewHolder(getSponsoredRecoginitionCardView(context, null))
            }
            5 -> {
                SponsoredAnnouncementEventViewHolder(getSponsoredEventAnnoCardView(context, null))
            }
            6 -> {
                // Runs each time a type-6 holder is created, not once per adapter; whether the
                // adapter actually registers on the bus depends on the stored callouts width.
                registerForBusEvents()
                MultipleBotFeedScrollViewHolder(
                    getBotPostSingle(
                        context,
                            null,
                            isFullForm = false ,
                            false
                    )
                )
            }

            8 -> {
                BotFeedViewHolder(getBotFeedPostCardView(context, null))
            }

            9 -> {
                PromotedPostViewHolder(getPromotedPostCardView(context, null))
            }

            10 -> {
                ImageHeaderViewHolder(getImageHeaderCardView(context, null))
            }
            11 -> {
                // Hands the new holder to the setBotViewHolder hook; the base hook ignores it, so
                // only subclasses that override the hook keep a reference.
                AskBotViewHolder(getAskBotCardView(context, null))
                    .also { setBotViewHolder(it) }
            }
            12 -> {
                ProgressViewHolder(getProgressCardView(context, null))
            }

            13 -> {
                // Type 13 builds a no-feeds card, despite the variable name. In a group feed it is
                // stretched to the parent's height; a card with no layout params gets new
                // RelativeLayout params sized WRAP_CONTENT by MATCH_PARENT.
                val noInternetView = getNoFeedsCardView(context, null, appTheme)
                if (isFromGroup()) {
                    val params = noInternetView.layoutParams as RelativeLayout.LayoutParams?
                        ?: RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )
                    // Height is forced to MATCH_PARENT even when the card already had params, so a
                    // height set inside the card is overridden.
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT
                    noInternetView.layoutParams = params
                }
                NoFeedsViewHolder(noInternetView)
            }

            14 -> {
                val noInternetView = getNoInternetCardView(context, null)
                // The holder captures the internetChangeEvents value held at creation time;
                // assigning the field later does not reach cards that already exist.
                noInternetView.internetChangeEvents = internetChangeEvents
                NoInternetViewHolder(noInternetView)
            }

            15 -> {
                val videoPostCard = getVideoBasePostCardView(context, null)
                VideoViewHolder(videoPostCard)
            }

            16 -> {
                val filePostCard = getFileBasePostCardView(context)
                FileViewHolder(filePostCard)
            }

            // Feed lists always build this card with isFromFeedDetail set to false.
            18 -> {
                SponsoredApprovalFeedViewHolder(
                    getSponsoredScheduledFeedCardView(
                        context = context, isFromFeedDetail = false
                    )
                )
            }

            19 -> {
                UpdateAppViewHolder(getUpdateAppCardView(context, null))
            }

            21 -> {
                StickyPostsViewHolder(getStickyPostsCardView(context))
            }
            22 -> {
                SponsoredPollPostViewHolder(
                    getSponsoredPollPostCardView(
                        context, null
                    )
                )
            }

            else -> StandardViewHolder(getStandardBasePostCardView(context))
        }
    }


    /**
     * Partial bind, reached when a change is notified with payloads. Each payload is applied in
     * order to the matching card, usually through updatePostByPayload, so the card updates in
     * place instead of being redrawn. With no payloads, the call goes to the base RecyclerView
     * implementation, which performs the full bind below. Holder types with no case here, such as
     * header, ask-bot, progress, no-feeds, no-internet and bot rows, ignore payloads entirely.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.d("onBindViewHolder", "Entered")
        if (payloads.isNotEmpty()) {
            val post = getItem(position)
            for (pString in payloads) {
                when (holder) {
                    is StickyPostsViewHolder -> {
                        // Sticky cards react only to StickyPayLoad objects; any other payload sent
                        // to them is dropped.
                        if (pString is StickyPayLoad) {
                            holder.postCardView.updatePostByPayload(pString)
                        }
                    }

                    is SponsoredViewHolder -> {
                        // This exact string asks for a full card rebuild through setMerchantCard;
                        // every other payload is a partial update.
                        if (pString == "SPONSORED_ACTION_REFRESH") {
                            holder.postCardView.setMerchantCard(post!!, isGroupFeed)
                        } else {
                            holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                        }
                    }

                    is SponsoredNewsViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }

                    is SponsoredApprovalFeedViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }

                    is LinkViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }

                    is VideoViewHolder -> {
                        holder.postCardView.setCardValues(post, pString, isGroupFeed)
                    }

                    is FileViewHolder -> {
                        holder.postCardView.setCardValues(post!!, pString, isGroupFeed)
                    }

                    is PromotedPostViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }

                    is StandardViewHolder -> {
                        holder.postCardView.setCardValues(post!!, pString, isGroupFeed)
                    }

                    is SponsoredRecoginitionViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }

                    is SponsoredAnnouncementEventViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }

                    is UpdateAppViewHolder -> {
                        // The update-app card redraws itself the same way whatever the payload.
                        holder.postCardView.setPostCardView()
                    }

                    is SponsoredPollPostViewHolder -> {
                        holder.postCardView.updatePostByPayload(post!!, pString, isGroupFeed)
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * This method populates the data for the viewHolder for the specific position that it is bound to
     *
     * @param holder   the type of view holder in which the data needs to be set
     * @param position index value for the view holder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Full bind. Rows that do not depend on a post (image header, ask-bot, sticky container,
        // progress) are filled without a lookup. Every other row is filled from getItem(position);
        // cards that take a payload receive null, meaning a complete redraw.
        Logger.d("holder: $holder")
        // furthest feed page (of 10 posts) bound so far
        val viewPageScale =
            holder.bindingAdapterPosition / 10 - 1
        // Keeps the maximum only, so scrolling back up never lowers the count.
        if (viewPageScale > feedsPageScrolledCount) {
            feedsPageScrolledCount = viewPageScale
        }
        when (holder) {
            is ImageHeaderViewHolder -> {
                holder.postCardView.setMerchantCard()
            }

            is AskBotViewHolder -> {
                holder.postCardView.setMerchantCard()
            }

            is StickyPostsViewHolder -> {
                holder.postCardView.setMerchantCard(this.isGroupFeed)
            }

            is ProgressViewHolder -> {
                // The progress card receives the raw position rather than a post.
                holder.postCardView.setMerchantCard(position)
            }

            else -> {
                // Skips binding when the position is past the end of the list or the post is null,
                // leaving whatever the recycled card showed before.
                if (position < itemCount) {
                    val postItem = getItem(position)
                    if (postItem != null) {
                        when (holder) {
                            is SponsoredViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is SponsoredNewsViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is SponsoredApprovalFeedViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is LinkViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is VideoViewHolder -> {
                                holder.postCardView.setCardValues(postItem, null, isGroupFeed)
                            }

                            is FileViewHolder -> {
                                holder.postCardView.setCardValues(postItem, null, isGroupFeed)
                            }

                            is PromotedPostViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is StandardViewHolder -> {
                                holder.postCardView.setCardValues(postItem, null, isGroupFeed)
                            }

                            is SponsoredRecoginitionViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is SponsoredAnnouncementEventViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }

                            is BotFeedViewHolder -> {
                                // Bot feed cards are filled through getPostCardView, with true as
                                // the second argument.
                                holder.postCardView.getPostCardView(postItem, true)
                            }

                            is MultipleBotFeedScrollViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem)
                            }

                            is UpdateAppViewHolder -> {
                                holder.postCardView.setPostCardView()
                            }

                            is SponsoredPollPostViewHolder -> {
                                holder.postCardView.setMerchantCard(postItem, isGroupFeed)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onBindViewHolderForChilds(position: Int) {
        // do nothing
    }

    /**
     * The base version returns false, so getItemViewType goes straight to the post lookup; a
     * subclass returning true reserves the position for the ask-bot card (type 11).
     */
    open fun isAskBotViewType(position: Int): Boolean {
        return false
    }

    /**
     * Returning true reserves the position for the sticky posts container (type 21).
     */
    open fun isStickyPostContainerType(position: Int): Boolean {
        return false
    }

    /**
     * Returning true reserves the position for the image header (type 10); this hook is checked
     * before the other two.
     */
    open fun isSpotImageViewHeaderType(position: Int): Boolean {
        return false
    }

    /**
     * Receives every newly created ask-bot holder; the base version does nothing with it.
     */
    open fun setBotViewHolder(askBotViewHolder: AskBotViewHolder) {
        // do nothing
    }

    /**
     * This method gives the viewType for the post at a particular position.
     *
     * @param position index of the post in the PostList whose viewType is required.
     * @return the value representing the viewType of the post
     */
    override fun getItemViewType(position: Int): Int {
        // The position hooks are tried in this order (header, then ask-bot, then sticky), and the
        // first one that returns true decides the type without touching the post list.
        if (isSpotImageViewHeaderType(position)) {
            return 10
        } else if (isAskBotViewType(position)) {
            return 11
        } else if (isStickyPostContainerType(position)) {
            return 21
        }
        // A null post gets the RecyclerView default type 0, which is the standard card.
        if (getItem(position) == null) {
            return super.getItemViewType(position)
        }
        val postItem = getItem(position)
        // Loader (12), no-feeds (13) and no-internet (14) rows carry their type directly in
        // postViewType.
        if (12 == postItem!!.postViewType) {
            return 12
        }
        if (13 == postItem.postViewType) {
            return 13
        }
        if (14 == postItem.postViewType) {
            return 14
        }
        // Posts whose postVersion is present and above 5 become the update-app card (19). For
        // example, version 6 gives 19, while version 5 falls through to the repository's type.
        // When the repository returns null, the default type 0 is used.
        return if (!ObjectHelper.isEmpty(postItem.postVersion) && 5 < postItem.postVersion) {
            19
        } else ActivityFeedRepository.getInstance()
            .getPostType(postItem) ?: super.getItemViewType(position)
    }

    /**
     * This method provides the number of posts in the PostList
     *
     * @return the size of the PostList
     */
    override fun getItemCount(): Int {
        // Counts every list entry, including loader, no-feeds and no-internet placeholder posts.
        return this.postList.size
    }

    /**
     * This method gives the post at a specific position in the postList of the adapter
     *
     * @param position index of the post in the PostList
     * @return the post object at the respective position
     */
    open fun getItem(position: Int): Post? {
        // Indexes the list directly, so an invalid position throws IndexOutOfBoundsException
        // instead of returning null; it is open so subclasses can change the lookup.
        return postList[position]
    }

    /**
     * Registers this adapter on the shared bus only while the stored callouts card width is zero
     * or less.
     */
    open fun registerForBusEvents() {
        if (PreferenceManager.getViewWidthForCallOutsCard() <= 0) {
            BusProvider.getInstance().register(this)
        }
    }

    /**
     * Stores the flag; no other code in this class reads it.
     */
    open fun setFirstOnly(firstOnly: Boolean) {
        isFirstOnly = firstOnly
    }

    open fun setDuration(duration: Int) {
        mDuration = duration
    }

    open fun setInterpolator(interpolator: Interpolator) {
        this.mInterpolator = interpolator
    }

    /**
     * This method fetches the position of the post in the postList
     *
     * @param postId id of the post that has to be found
     * @return the position of the post in the PostList
     */
    open fun getPostViewPosition(postId: String): Int {
        // Linear scan that returns the first post whose id equals postId, or -1 when none does.
        // Example: ids [a, b, b] with postId b give 1, and postId z gives -1.
        var position = -1
        val postsListSize = postList.size
        for (index in 0 until postsListSize) {
            if (postList[index].id == postId) {
                position = index
                break
            }
        }
        return position
    }

    @ExcludeGenerated
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        try {
            when (holder) {
                is ImageHeaderViewHolder -> {
                    // Detaches the nested micro-apps list from its adapter while the header card
                    // waits for reuse.
                    holder.postCardView.microAppsRecyclerView.adapter = null
                }
                is NoFeedsViewHolder -> {
                    // nothing to release
                }
                is SponsoredViewHolder -> {
                    // Sponsored and event-announcement cards release their images through their
                    // own clearImage method; the other card types clear each image view through
                    // Glide here.
                    holder.postCardView.clearImage()
                    if (holder.postCardView.feedHeaderView != null) {
                        holder.postCardView.feedHeaderView?.dismissPopupMenu(context)
                    }
                    if (holder.postCardView.popup != null) {
                        holder.postCardView.popup?.dismiss()
                    }
                }
                is SponsoredNewsViewHolder -> {
                    GlideApp.with(context).clear(holder.postCardView.postImage1)
                    GlideApp.with(context).clear(holder.postCardView.postImage2)
                    GlideApp.with(context).clear(holder.postCardView.postImage3)
                    if (holder.postCardView.feedHeaderView != null) {
                        holder.postCardView.feedHeaderView?.dismissPopupMenu(context)
                    }
                    if (holder.postCardView.popup != null) {
                        holder.postCardView.popup?.dismiss()
                    }
                }
                is LinkViewHolder -> {
                    GlideApp.with(context).clear(holder.postCardView.postImage1)
                    if (holder.postCardView.feedHeaderView != null) {
                        holder.postCardView.feedHeaderView?.dismissPopupMenu(context)
                    }
                    if (holder.postCardView.popup != null) {
                        holder.postCardView.popup?.dismiss()
                    }
                }
                is VideoViewHolder -> {
                    // nothing to release
                }
                is FileViewHolder -> {
                    // nothing to release
                }
                is PromotedPostViewHolder -> {
                    GlideApp.with(context).clear(holder.postCardView.postImage1)
                    if (holder.postCardView.feedHeaderView != null) {
                        holder.postCardView.feedHeaderView?.dismissPopupMenu(context)
                    }
                    if (holder.postCardView.popup != null) {
                        holder.postCardView.popup?.dismiss()
                    }
                }
                is StandardViewHolder -> {
                    // nothing to release
                }
                is SponsoredRecoginitionViewHolder -> {
                    GlideApp.with(context).clear(holder.postCardView.postImage1)
                    GlideApp.with(context).clear(holder.postCardView.postImage2)
                    GlideApp.with(context).clear(holder.postCardView.postImage3)
                    if (holder.postCardView.feedHeaderView != null) {
                        holder.postCardView.feedHeaderView?.dismissPopupMenu(context)
                    }
                    if (holder.postCardView.popup != null) {
                        holder.postCardView.popup?.dismiss()
                    }
                }

                is SponsoredAnnouncementEventViewHolder -> {
                    holder.postCardView.clearImage()
                    if (holder.postCardView.feedHeaderView != null) {
                        holder.postCardView.feedHeaderView?.dismissPopupMenu(context)
                    }
                    if (holder.postCardView.popup != null) {
                        holder.postCardView.popup?.dismiss()
                    }
                }
                is MultipleBotFeedScrollViewHolder -> {
                    // The scrolling bot row only cancels its two image loads; it has no popup to
                    // dismiss.
                    GlideApp.with(context).clear(holder.postCardView.mSimulator)
                    GlideApp.with(context).clear(holder.postCardView.mBotpostIcon)
                }
            }
        } catch (e: Exception) {
            Logger.e("Recycled", e.message.orEmpty())
        }
    }
}
