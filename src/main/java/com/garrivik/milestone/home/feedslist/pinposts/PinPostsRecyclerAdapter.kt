/*
 * Mirrors the pinned posts into a list view. Each method updates postList, which the base adapter
 * holds, and then fires the matching notify call so only the touched rows rebind.
 */
package com.garrivik.milestone.home.feedslist.pinposts

import android.content.Context
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ObjectHelper

class PinPostsRecyclerAdapter(
    postList: MutableList<Post>, isGroupFeed: Boolean,
    spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache, context: Context, appTheme: AppTheme
) : BaseFeedRecyclerAdapter(postList, isGroupFeed, spotHomeUtilsMemoryCache, context, appTheme) {
    @Synchronized
    override fun setPostsList(postList: MutableList<Post>) {
        // Clears and refills the same list object instead of replacing it, then redraws every row.
        this.postList.clear()
        this.postList.addAll(postList)
        notifyDataSetChanged()
    }

    @Synchronized
    override fun editPost(index: Int, pString: String) {
        // An index at or past the end is ignored. "REMOVE" in any letter case deletes the row, and
        // any other string is passed on as a change payload.
        if (ObjectHelper.getSize(postList) <= index) return
        if ("REMOVE".equals(pString, ignoreCase = true)) {
            postList.removeAt(index)
            notifyItemRemoved(index)
            // Rebinds the rows that shifted up after the removal. For example, with index 1 and an
            // itemCount of 4 after removal, rows 1 to 3 are rebound.
            notifyItemRangeChanged(index, itemCount - index)
        } else {
            notifyItemChanged(index, pString)
        }
    }

    override fun insertPostList(postList: List<Post>, index: Int) {
        if (ObjectHelper.isEmpty(postList)) return
        val sizeBefore = this.postList.size
        this.postList.addAll(postList)
        // Announces as many new rows as the list grew, starting at index. For example, 3 posts
        // plus 2 added gives 5 - 3 = 2.
        notifyItemRangeInserted(index, ObjectHelper.getSize(this.postList) - sizeBefore)
    }

    override fun removeAndInsertPost(
        postList: List<Post>,
        removeIndex: Int,
        insertIndex: Int
    ) {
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

    override fun isFromGroup(): Boolean {
        return isGroupFeed
    }

    override fun editPost(index: Int, payload: Any) {
    }
}
