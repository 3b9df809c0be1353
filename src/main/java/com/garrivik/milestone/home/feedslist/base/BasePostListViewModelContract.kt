/*
 * Interface for a post list view model that keeps pinned (sticky) and non-pinned posts in separate
 * lists. Page loading, refresh, insert, update and move steps come in pairs, one for each list. An
 * implementation also handles reactions, spam reports, pin events and the no-feeds, no-internet
 * and update-badge states. Row changes are passed by list index, together with a flag that says
 * whether to scroll to the top.
 */
package com.garrivik.milestone.home.feedslist.base

import com.garrivik.milestone.events.LoaderTimeOutEvent
import com.garrivik.milestone.events.PinUnpinEvent
import com.garrivik.milestone.events.RemoveStickyFeedsContainerEvent
import com.garrivik.milestone.home.feedslist.report.ISpamReporter
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.utils.ExcludeGenerated

@ExcludeGenerated
interface BasePostListViewModelContract {
    fun isSubscribed(): Boolean
    fun isAttached(): Boolean

    /**
     * The MutableList return type lets callers add or remove items in the list they receive.
     */
    fun getPinnedPostList(): MutableList<Post>
    fun getNonPinnedPostList(): MutableList<Post>
    fun fetchFeedListForPage(page: Int)
    fun onSwipeToRefresh()
    /**
     * The parameter is the index of the first visible item. The implementation uses it to decide
     * whether the next page is needed.
     */
    fun checkForLoadMore(lastFirstVisibleItem: Int)
    fun refreshContentAtIndex(position: Int)
    fun onNewUpdateClick()
    fun reportSpam(entityType: String)
    fun reactPost(react: NewLike?, isReacted: Boolean)
    fun loadNextStickyPosts(lastFirstVisibleItem: Int)
    fun reactComment(like: NewLike?, shouldRemove: Boolean)
    fun doRefreshContent()
    fun setShowNewUpdateButton(isVisible: Boolean)
    fun pinPost(pinUnpinEvent: PinUnpinEvent)
    fun startAnimation()
    fun showUpdateBadge()
    fun showNoFeedsView()
    fun removeNoFeedsView()
    fun onFetchPostResponse()
    fun insertContent()
    /**
     * The old post id is passed with the index, so the row at that index can be matched to the
     * post it held before the update.
     */
    fun updateContentAtIndex(index: Int, oldPostId: String)
    fun setUserActivityCountOnMenu()
    fun checkForNewUpdates(eventType: String?)
    /**
     * Moves content from its old index to its new index, and scrolls to the top when the flag is
     * true.
     */
    fun removeAndInsertContentAtIndex(
        oldSyncedPostIndex: Int,
        newSyncedPostIndex: Int,
        needToScrollToTop: Boolean
    )

    /**
     * The sticky methods from here on follow the non-sticky ones above, but apply to the pinned
     * list.
     */
    fun fetchStickyFeedListForPage(page: Int)
    fun insertStickyPostsContent()
    fun refreshStickyPostsContentAtIndex(position: Int)
    fun updateStickyPostsContentAtIndex(index: Int, oldPostId: String)
    fun removeAndInsertStickyPostsContentAtIndex(
        oldSyncedPostIndex: Int,
        newSyncedPostIndex: Int,
        needToScrollToTop: Boolean
    )

    /**
     * Despite the "is" prefix this returns nothing, so its outcome shows only through side
     * effects.
     */
    fun isStickyPostListEmpty(stickyPostList: List<Post>)
    fun isPostListEmpty(postList: List<Post>)
    /**
     * The nullable return type means an implementation may have no spam reporter.
     */
    fun getSpamReporter(): ISpamReporter?
    fun insertStickyPostsContentAtIndex(
        index: Int,
        needToScrollToTop: Boolean
    )

    fun insertContentAtIndex(
        index: Int,
        needToScrollToTop: Boolean
    )

    fun showNoInternetView()
    fun removeStickyFeedsContainer(removeStickyFeedsContainerEvent: RemoveStickyFeedsContainerEvent)
    fun likePost(like: NewLike?, isLiked: Boolean)
    fun loaderTimeout(loaderTimeOut: LoaderTimeOutEvent)
    fun resume()
}
