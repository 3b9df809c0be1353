/*
 * Holds the list of posts shown in a user's own feed and tells the recycler view which rows
 * changed. The list itself, `postList`, comes from `BaseFeedRecyclerAdapter`. The bulk methods
 * either replace that list or append to it, then send change notifications aimed at specific rows.
 * `editPost` either removes a row or redraws it with a string payload. Only `setPostsList` and the
 * string version of `editPost` are synchronized on the adapter.
 */
package com.garrivik.milestone.home.feedslist.userfeed

import android.content.Context

import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Adapter class that holds the user feed list view state
 */
class UserFeedRecyclerAdapter (
    postList: List<Post>,
    isGroupFeed: Boolean,
    spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
    context: Context,
    appTheme: AppTheme
) : BaseFeedRecyclerAdapter(postList, isGroupFeed, spotHomeUtilsMemoryCache, context, appTheme) {

    /**
     * ONLY for user feeds. Cursor is added so not used.
     *
     * Calls default set post list method
     * @param postList List of posts
     */
    @Synchronized
    override fun setPostsList(postList: MutableList<Post>) {
        // Clears and refills the list in place, then redraws every row, since any position may now
        // hold a different post.
        this.postList.clear()
        this.postList.addAll(postList)
        notifyDataSetChanged()
    }

    /**
     * The payload version of edit does nothing here; only the string version below changes rows.
     */
    override fun editPost(index: Int, payload: Any) {
        // Do nothing
    }

    @Synchronized
    override fun editPost(index: Int, pString: String) {
        Logger.d("OnBindViewHolder", "BeforeeditmPostList")
        // An index at or past the end is ignored; for example, with 3 posts, index 3 returns with
        // no change.
        if (ObjectHelper.getSize(postList) <= index) {
            return
        }

        // A case-insensitive "REMOVE" deletes the row, then rebinds every row after it so their
        // positions refresh; for example, 5 rows, remove index 1, then itemCount is 4 and 3 rows
        // are rebound.
        if ("REMOVE".equals(pString, ignoreCase = true)) {
            postList.removeAt(index)
            notifyItemRemoved(index)
            notifyItemRangeChanged(index, itemCount - index)
        } else {
            // Any other string becomes the bind payload, so the row can update only what that
            // change touches.
            notifyItemChanged(index, pString)
        }
        Logger.d("OnBindViewHolder", "AftereditmPostList")
    }

    override fun insertPostList(postList: List<Post>, index: Int) {
        if (ObjectHelper.isEmpty(postList)) {
            return
        }

        // The size is taken before appending, so the inserted count is the growth; for example, 10
        // becoming 13 reports 3 rows.
        val size: Int = this.postList.size
        this.postList.addAll(postList)
        notifyItemRangeInserted(index, ObjectHelper.getSize(this.postList) - size)
    }

    override fun removeAndInsertPost(postList: List<Post>, removeIndex: Int, insertIndex: Int) {
        // Swaps in the whole list but reports only one removal and one insertion.
        this.postList.clear()
        this.postList.addAll(postList)
        notifyItemRemoved(removeIndex)
        notifyItemInserted(insertIndex)
    }

    override fun refreshPost(postList: List<Post>, index: Int) {
        this.postList.clear()
        this.postList.addAll(postList)
        notifyItemChanged(index)
    }

    /**
     * A user feed is never treated as a group feed.
     */
    override fun isFromGroup(): Boolean {
        return false
    }

}
