/*
 * Feeds a RecyclerView with posts, keeping placeholder Post() rows at the front of the shared
 * postList for a spot image header, an ask-bot card and a sticky-posts container. Each placeholder
 * is skipped when the appearance type is MICROAPPS or its source is absent. The list-replacing
 * methods clear the list, re-add the placeholders, then append the real posts. Callers pass post
 * indexes, and the adapter shifts them by the number of placeholders before notifying. The
 * is...Type methods map the placeholder rows to view types for the base adapter.
 */
package com.garrivik.milestone.home.feedslist

import android.content.Context
import android.view.View

import com.garrivik.milestone.adapters.viewholder.AskBotViewHolder
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.AskBotCardView

class FeedRecyclerAdapter(
    postList: MutableList<Post>,
    private val mHeaderView: View?,
    isGroupFeed: Boolean,
    spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    context: Context,
    appTheme: AppTheme
) : BaseFeedRecyclerAdapter(postList, isGroupFeed, spotHomeUtilsMemoryCache, context, appTheme) {
    /**
     * The add...HeaderItemObj methods set this and isBotPresent; each true flag adds one to every
     * post-to-row offset.
     */
    var isHeaderPresent = false
        private set
    var isBotPresent = false
    private var askBotViewHolder: AskBotViewHolder? = null

    /**
     * In this class it is only read by the bind log.
     */
    var pageNumber = -1
    private var bindingViewPosition = 0
    private var previousBindViewPosition = 0

    /**
     * The bot slot is inserted at 0 first, then the header is pushed in front of it, so the header
     * sits at row 0 and the bot at row 1, as isSpotImageViewHeaderType and isAskBotViewType
     * expect; the sticky slot is appended after the constructor's posts.
     */
    init {
        addAskBotViewHeaderItemObj()
        addSpotImageViewHeaderItemObj()
        addStickyPostsView()
    }

    fun addAskBotViewHeaderItemObj() {
        if (displayBotButton() && !ObjectHelper.isSame(
                PreferenceManager.getAppearanceType(),
                "MICROAPPS"
            )
        ) {
            postList.add(0, Post())
            isBotPresent = true
        } else {
            isBotPresent = false
        }
    }

    fun addSpotImageViewHeaderItemObj() {
        if (mHeaderView != null && !ObjectHelper.isSame(
                PreferenceManager.getAppearanceType(),
                "MICROAPPS"
            )
        ) {
            postList.add(0, Post())
            isHeaderPresent = true
        } else {
            isHeaderPresent = false
        }
    }

    fun displayBotButton(): Boolean {
        return spotHomeUtilsMemoryCache.displayAskBotInPostList()
    }

    override fun isFromGroup(): Boolean = false

    @Synchronized
    override fun setPostsList(postList: MutableList<Post>) {
        // Counts the placeholder rows; when the old list held no more rows than that (for example
        // 3 slots and an old size of 3), only the new posts are announced, inserted at 3;
        // otherwise the whole list is redrawn.
        var position = 0
        val listSize = this.postList.size
        this.postList.clear()
        addAskBotViewHeaderItemObj()
        addSpotImageViewHeaderItemObj()
        if (isHeaderPresent) {
            position++
        }
        if (isBotPresent) {
            position++
        }
        // The sticky slot is re-added after the header and bot only if it was present before the
        // clear; addStickyPostsView also resets the flag from the appearance type.
        if (isStickyPostsContainerPresent) {
            addStickyPostsView()
            position++
        }
        this.postList.addAll(postList)
        if (listSize <= position) {
            notifyItemRangeInserted(position, postList.size)
        } else {
            notifyDataSetChanged()
        }
    }

    @Synchronized
    override fun editPost(index: Int, pString: String) {
        Logger.d("OnBindViewHolder", "BeforeeditmPostList")

        // Removing the container shifts every later row, so that range is rebound, and the index
        // is reset to -1 so isStickyPostContainerType matches no row.
        if ("PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED".equals(pString, ignoreCase = true)) {
            if (stickyContainerPosition != -1) {
                postList.removeAt(stickyContainerPosition)
                notifyItemRemoved(stickyContainerPosition)
                notifyItemRangeChanged(stickyContainerPosition, itemCount - stickyContainerPosition)
                isStickyPostsContainerPresent = false
                stickyContainerPosition = -1
            }
            return
        }

        // Converts a post index to a row: with header, bot and sticky all present, post 0 is row
        // 3.
        var position = index
        if (isHeaderPresent) {
            position++
        }
        if (isBotPresent) {
            position++
        }
        if (isStickyPostsContainerPresent) {
            position++
        }
        val size = ObjectHelper.getSize(postList)
        // Out-of-range positions are ignored without notifying.
        if (size <= position) {
            return
        }

        // REMOVE deletes the row and rebinds the rows after it; any other string is sent as a
        // partial-change payload for the view holder.
        if ("REMOVE".equals(pString, ignoreCase = true)) {
            postList.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - position)
        } else {
            notifyItemChanged(position, pString)
        }

        Logger.d("OnBindViewHolder", "AftereditmPostList")
    }

    override fun editPost(index: Int, payload: Any) {
        val size = ObjectHelper.getSize(postList)
        if (size <= index) {
            return
        }

        // Sticky payloads go to the container row whatever the index.
        if (payload is StickyPayLoad) {
            notifyItemChanged(stickyContainerPosition, payload)
            return
        }
        // Same shift as the string overload: index 2 with sticky, header and bot present notifies
        // row 5.
        var position: Int = if (isStickyPostsContainerPresent) {
            index + 1
        } else {
            index
        }
        if (isHeaderPresent) {
            position++
        }
        if (isBotPresent) {
            position++
        }
        notifyItemChanged(position, payload)
    }

    override fun insertPostList(
        postList: List<Post>,
        index: Int
    ) {
        var position = index
        val listSize = this.postList.size
        this.postList.clear()
        addAskBotViewHeaderItemObj()
        addSpotImageViewHeaderItemObj()
        if (isStickyPostsContainerPresent) {
            addStickyPostsView()
            position++
        }
        if (isHeaderPresent) {
            position++
        }

        if (isBotPresent) {
            position++
        }
        this.postList.addAll(postList)
        // The inserted count is the new size minus the old size: 13 old rows (3 slots plus 10
        // posts) and 15 new posts give 18 rows, so 5 rows are announced starting at index plus 3.
        notifyItemRangeInserted(position, ObjectHelper.getSize(this.postList) - listSize)
    }

    override fun removeAndInsertPost(
        postList: List<Post>,
        removeIndex: Int,
        insertIndex: Int
    ) {
        // Both indexes are post indexes and get the same shift; the change is reported as one
        // removal followed by one insertion, with no full redraw.
        var removeIndex = removeIndex
        var insertIndex = insertIndex
        this.postList.clear()
        addAskBotViewHeaderItemObj()
        addSpotImageViewHeaderItemObj()
        if (isStickyPostsContainerPresent) {
            addStickyPostsView()
            insertIndex++
            removeIndex++
        }

        this.postList.addAll(postList)
        if (isHeaderPresent && isBotPresent) {
            insertIndex += 2
            removeIndex += 2
        } else if (isHeaderPresent || isBotPresent) {
            insertIndex++
            removeIndex++
        }
        notifyItemRemoved(removeIndex)
        notifyItemInserted(insertIndex)
    }

    /**
     * Rebuilds the list and redraws one row; for example, index 4 with the sticky slot and just
     * one of header or bot becomes row 6.
     */
    override fun refreshPost(postList: List<Post>, index: Int) {
        var index = index
        this.postList.clear()
        addAskBotViewHeaderItemObj()
        addSpotImageViewHeaderItemObj()
        if (isStickyPostsContainerPresent) {
            addStickyPostsView()
            index++
        }
        this.postList.addAll(postList)
        if (isHeaderPresent && isBotPresent) {
            index += 2
        } else if (isHeaderPresent || isBotPresent) {
            index++
        }
        notifyItemChanged(index)
    }

    override fun onBindViewHolderForChilds(position: Int) {
        super.onBindViewHolderForChilds(position)
        bindingViewPosition = position
        Logger.d(
            "pageNumber $pageNumber, bindingViewPosition$position, previousBindViewPosition $previousBindViewPosition"
        )
        // This is overwritten only after logging, so each log line pairs this bind with the one
        // before it.
        previousBindViewPosition = position
    }

    /**
     * The header type applies only to row 0, and only when a header view was supplied outside
     * MICROAPPS.
     */
    override fun isSpotImageViewHeaderType(position: Int): Boolean {
        return (!ObjectHelper.isSame(
            PreferenceManager.getAppearanceType(),
            "MICROAPPS"
        ) && (mHeaderView != null) && (position == 0))
    }

    /**
     * The bot is row 1 behind a header view and row 0 without one; displayBotButton is re-read on
     * each call, so a cache change alters the type without rebuilding the list.
     */
    override fun isAskBotViewType(position: Int): Boolean {
        return (!ObjectHelper.isSame(
            PreferenceManager.getAppearanceType(),
            "MICROAPPS"
        ) && (if ((mHeaderView != null)) {
            ((position == 1) && displayBotButton())
        } else {
            ((position == 0) && displayBotButton())
        }))
    }

    /**
     * Takes the offset from mHeaderView and displayBotButton directly rather than from the
     * presence flags, and does nothing on an empty list; the post and the offset go to the
     * two-argument addProgressBar.
     */
    fun addProgressBar(post: Post) {
        if (!postList.isEmpty()) {
            var position = 0
            if (mHeaderView != null) {
                position++
            }
            if (displayBotButton()) {
                position++
            }
            addProgressBar(post, position)
        }
    }

    override fun setBotViewHolder(askBotViewHolder: AskBotViewHolder) {
        this.askBotViewHolder = askBotViewHolder
    }

    /**
     * Does nothing until setBotViewHolder has stored a holder; otherwise it restyles that holder's
     * card through setMerchantCard.
     */
    fun setBotButtonColor() {
        if (askBotViewHolder != null) {
            val postCardView: AskBotCardView? = askBotViewHolder!!.postCardView
            if (postCardView != null) {
                (postCardView
                    .setMerchantCard()
                )
            }
        }
    }

    /**
     * Resets the presence flag from the appearance type on each call and, when it is true, appends
     * a placeholder at the current end and records that index; the rebuild methods clear the list
     * first, so the placeholder lands after the header and bot.
     */
    fun addStickyPostsView() {
        isStickyPostsContainerPresent = (!ObjectHelper.isSame(
            PreferenceManager.getAppearanceType(),
            "MICROAPPS"
        ))
        if (isStickyPostsContainerPresent) {
            stickyContainerPosition = postList.size
            postList.add(
                Post()
            )
        }
    }

    /**
     * Adds a container only when none is tracked (-1), placing it right after the header and bot
     * rows, for example row 2 when both exist; unlike editPost, it sends no notify.
     */
    fun insertStickyPostView() {
        if (stickyContainerPosition == -1) {
            stickyContainerPosition = 0
            if (isHeaderPresent) {
                stickyContainerPosition = stickyContainerPosition + 1
            }
            if (isBotPresent) {
                stickyContainerPosition = stickyContainerPosition + 1
            }
            isStickyPostsContainerPresent = true
            postList.add(
                stickyContainerPosition,
                Post()
            )
        }
    }

    /**
     * While stickyContainerPosition is -1, no row matches.
     */
    override fun isStickyPostContainerType(position: Int): Boolean {
        return position == stickyContainerPosition
    }
}
