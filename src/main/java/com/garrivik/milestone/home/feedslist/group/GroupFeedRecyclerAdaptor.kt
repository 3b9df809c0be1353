package com.garrivik.milestone.home.feedslist.group

import android.content.Context

import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.annotations.PostViewTypes
import com.garrivik.milestone.home.feedslist.base.BaseFeedRecyclerAdapter
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper

/**
 * Adaptor class to add post content on the groups screen
 *
 */
class GroupFeedRecyclerAdaptor(postList: List<Post>,
                               isGroupFeed: Boolean,
                               spotHomeUtilsMemoryCache: SpotHomeUtilsMemoryCache,
                               context: Context, appTheme: AppTheme)
    : BaseFeedRecyclerAdapter(postList, isGroupFeed, spotHomeUtilsMemoryCache, context, appTheme) {

    override fun isFromGroup(): Boolean = true

    /**
     * function helper to assign postlist
     */
    @Synchronized
    override fun setPostsList(postList: MutableList<Post>) {
        //clearing post list and, if sticky posts are present, adding empty item at index 0, to ensure UI of Post content is created
        this.postList.clear()
        // The list is cleared first, so the placeholder lands at index 0 and every post index
        // shifts by one.
        if(isStickyPostsContainerPresent) {
            addStickyPostsView()
            // if only sticky posts are there
            if (postList.size == 1 && postList[0].postViewType == PostViewTypes.SPOT_FEEDS_EMPTY_VIEW) {
                // A lone item of view type 13 is dropped, and this also empties the caller's list.
                postList.clear()
            }
        }
        this.postList.addAll(postList)

        //Notifying DataSet being changed to ensure UI update is happening correctly
        notifyDataSetChanged()
    }

    @Synchronized
    override fun editPost(index: Int, pString: String) {
        // Container removal uses the stored position, then resets it to -1 so later edits stop
        // shifting indexes.
        if("PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED".equals(pString, ignoreCase = true)) {
            this.postList.removeAt(stickyContainerPosition)
            notifyItemRemoved(stickyContainerPosition)
            notifyItemRangeChanged(stickyContainerPosition, itemCount - stickyContainerPosition)
            stickyContainerPosition = -1
            isStickyPostsContainerPresent = false
            return
        }
        // Callers pass post indexes, and with the placeholder at 0 the adapter position is one
        // higher.
        val position: Int = if(isStickyPostsContainerPresent) {
            index+1
        } else {
            index
        }
        // Out-of-range positions are ignored rather than throwing.
        if (ObjectHelper.getSize(this.postList) <= position) {
            return
        }
        if("REMOVE".equals(pString, ignoreCase = true)) {
            this.postList.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, itemCount - position)
        } else {
            notifyItemChanged(position, pString)
        }
    }

    override fun editPost(index: Int, payload: Any) {
        if(ObjectHelper.getSize(this.postList) <= index) {
            return
        }
        // Sticky payloads target the container row, and the bound check above uses the unshifted
        // index.
        if(payload is StickyPayLoad) { //if payload is StickyPayLoad type, refreshing the data at sticky container position, else doing the below
            notifyItemChanged(stickyContainerPosition, payload)
        } else {
            val position: Int = if(isStickyPostsContainerPresent) index+1 else index
            notifyItemChanged(position, payload)
        }
    }

    override fun insertPostList(postList: List<Post>, index: Int) {
        if (ObjectHelper.isEmpty(postList)) {
            return
        }
        var position: Int = index
        val previousSize: Int = this.postList.size
        //clearing post list and, if sticky posts are present, adding empty item at index 0, to ensure UI of Post content is created
        this.postList.clear()
        if(isStickyPostsContainerPresent) {
            addStickyPostsView()
            position +=1
        }
        this.postList.addAll(postList)
        // The count is the growth in size: 5 items before and a placeholder plus 6 posts after
        // gives 2 inserted at index+1.
        notifyItemRangeInserted(position, ObjectHelper.getSize(this.postList) - previousSize)
    }

    override fun removeAndInsertPost(postList: List<Post>, removeIndex: Int, insertIndex: Int) {
        // removing and adding new list
        var removeIndex = removeIndex
        var insertIndex = insertIndex
        this.postList.clear()

        if(isStickyPostsContainerPresent) {
            addStickyPostsView()
            // Both indexes shift past the placeholder.
            removeIndex+=1
            insertIndex+=1
        }

        this.postList.addAll(postList)
        notifyItemRemoved(removeIndex)
        notifyItemInserted(insertIndex)
    }

    override fun refreshPost(postList: List<Post>, index: Int) {
        var index = index
        this.postList.clear()
        if(isStickyPostsContainerPresent) {
            addStickyPostsView() //sticky posts are available
            index += 1
        }
        this.postList.addAll(postList)
        notifyItemChanged(index)
    }

    /**
     * helper function to add NoStickyFeeds card at the end of postList
     */
    fun addStickyPostsView() {
        isStickyPostsContainerPresent = true // assigning sticky posts container is added
        // This appends at the current size, which is 0 only because every caller clears the list
        // first.
        stickyContainerPosition = this.postList.size
        this.postList.add(stickyContainerPosition, Post())
    }

    @ExcludeGenerated //excluding from JaCoCo report coverage
    override fun isStickyPostContainerType(position: Int): Boolean {
        // A stored -1 means there is no container, so it matches no position.
        return position == stickyContainerPosition
    }
    /**
     * helper function to insert dummy Sticky Feeds card in the post list if not present
     */
    fun insertStickyPostView() {
        // The placeholder is inserted only when absent, and adding it at 0 moves every existing
        // post down one position.
        if(stickyContainerPosition == -1) {
            stickyContainerPosition = 0
            isStickyPostsContainerPresent = true
            this.postList.add(stickyContainerPosition, Post())
        }
    }
}
