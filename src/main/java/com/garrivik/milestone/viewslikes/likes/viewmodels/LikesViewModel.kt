/*
 * Loads the reactions or likes of a post or comment page by page, along with reaction counts, and
 * turns the results into ReactionViewUIModel events. Requests go out through FeedApiService. The
 * answers come back as event-bus events, handled by the @Subscribe methods, which merge each page
 * into likeList and publish it. The bus is registered on creation and unregistered in onCleared.
 * sendInitialRequestToFetchLikesData must run first to reset to page 0. checkForLoadMore then
 * requests later pages while the user scrolls.
 */
package com.garrivik.milestone.viewslikes.likes.viewmodels

import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.events.OnReactDataReceived
import com.garrivik.milestone.events.OnReactionCountReceived
import com.garrivik.milestone.events.OnViewsDataReceived
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.viewslikes.ViewsLikesViewModel
import com.garrivik.milestone.viewslikes.likes.ReactionViewUIModel
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.squareup.otto.Subscribe

class LikesViewModel(private val apiService: FeedApiService, val _postId: String?, val _commentId: String?): ViewsLikesViewModel() {
    var likeList: MutableList<ViewsLikesData>
    /**
     * Set when a page request goes out and cleared by either data handler. checkForLoadMore does
     * nothing while this flag is set.
     */
    private var loading = false

    init
    {
        registerEventBus()
        postId = _postId
        commentId = _commentId
        likeList = ArrayList()
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun getLikesList(): List<ViewsLikesData> {
        // Returns a copy, so callers can't change likeList.
        return likeList.toMutableList()
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    /**
     * Unlike pagination, the first page always goes through the react request, whatever postId and
     * commentId hold.
     */
    fun sendInitialRequestToFetchLikesData(reaction: Int, channelId: String) {
        loading = true
        currentPage = 0
        sendRequestToFetchReactData(currentPage, PAGE_SIZE, reaction, channelId)
    }

    private fun sendRequestToFetchLikeData(pageNumber: Int, pageSize: Int, channelId: String) {
        // Passes -1 as the reaction, whereas the react request below passes the caller's reaction.
        val viewsLikeRequest = getViewsLikeRequest(pageNumber, pageSize, -1, channelId)
        apiService.sendPostLikesRequest(viewsLikeRequest)
    }

    private fun sendRequestToFetchReactData(pageNumber: Int, pageSize: Int, reaction: Int, channelId: String) {
        val viewsLikeRequest = getViewsLikeRequest(pageNumber, pageSize, reaction, channelId)
        apiService.sendPostReactRequest(viewsLikeRequest)
    }

    fun sendReactionCountRequest(channelId: String) {
        // A comment id takes precedence, and the post id is sent along with it. When both ids are
        // empty, nothing is requested.
        if (!ObjectHelper.isEmpty(commentId)) {
            apiService.sendReactionsCountRequest(channelId, postId, commentId)
        } else if (!ObjectHelper.isEmpty(postId)) {
            apiService.sendReactionsCountRequest(channelId, postId, null)
        }
    }

    fun updateViewsOrLikes(viewsLikesDataList: List<ViewsLikesData>) {
        // Observers receive the flag before the list. The flag is true when the list is empty.
        val hideShowView = ReactionViewUIModel.HideShowView(viewsLikesDataList.isEmpty())
        sendUIEvent(hideShowView)
        sendUIEvent(ReactionViewUIModel.UpdateLikes(viewsLikesDataList))
    }

    fun checkForLoadMore(lastFirstVisibleItem: Int, channelId: String) {
        if (loading) {
            return
        }
        // Request the next page once the user scrolls within half a page of the end
        if (lastFirstVisibleItem + PAGE_SIZE / 2 >= likeList.size && lastFirstVisibleItem >= PAGE_SIZE / 3 && !loadingMore && !isBooting) {
            loadingMore = true
            sendPaginationRequest(reactionFromFragment, channelId)
        }
    }

    private fun sendPaginationRequest(reaction: Int, channelId: String) {
        loading = true
        // The page number is increased before the ids are checked, so the request carries the new
        // number. Here postId wins over commentId.
        currentPage++
        if (!ObjectHelper.isEmpty(postId)) {
            sendRequestToFetchReactData(currentPage, PAGE_SIZE, reaction, channelId)
        } else if (!ObjectHelper.isEmpty(commentId)) {
            sendRequestToFetchLikeData(currentPage, PAGE_SIZE, channelId)
        }
    }

    @Subscribe
    fun onViewdataReceived(onViewsDataReceived: OnViewsDataReceived?) {
        loading = false
        likeList = removePaginationProgressBar(likeList)
        // An empty or null response leaves isBooting and loadingMore as they were, which stops
        // further paging. The list is still published below.
        if (onViewsDataReceived != null && onViewsDataReceived.viewsLikesAnalyticsData.likes != null && onViewsDataReceived.viewsLikesAnalyticsData.likes.size > 0) {
            isBooting = false
            loadingMore = false
            // This handler takes page order from currentPage, not from the response: page 0
            // replaces the list, and later pages are appended.
            if (currentPage == 0) {
                likeList.clear()
            }
            Logger.d("previous likes list size: " + likeList.size)
            likeList.addAll(onViewsDataReceived.viewsLikesAnalyticsData.likes)
            Logger.d("previous likes list size: " + likeList.size)
        }
        updateViewsOrLikes(likeList)
    }

    @Subscribe
    fun onReactDataReceived(onReactDataReceived: OnReactDataReceived?) {
        // The page number comes from the response, or is -1 when the response carries no data, so
        // a response without data never clears the list.
        val pageNumber: Int = if (onReactDataReceived?.viewsLikesAnalyticsData != null) onReactDataReceived.viewsLikesAnalyticsData.pageNumber else -1
        loading = false
        likeList = removePaginationProgressBar(likeList)
        // A page 0 answer clears the list even when it holds no reactions, so an empty first page
        // publishes an empty list.
        if (pageNumber == 0) {
            likeList.clear()
        }
        if (onReactDataReceived != null && onReactDataReceived.viewsLikesAnalyticsData.reactions != null && onReactDataReceived.viewsLikesAnalyticsData.reactions.size > 0) {
            isBooting = false
            loadingMore = false
            if (pageNumber == 0) {
                likeList.clear()
            }
            Logger.d("previous likes list size: " + likeList.size)
            likeList.addAll(onReactDataReceived.viewsLikesAnalyticsData.reactions)
            Logger.d("previous likes list size: " + likeList.size)
        }
        updateViewsOrLikes(likeList)
    }

    @Subscribe
    fun onReactionCountReceived(onReactionCountReceived: OnReactionCountReceived) {
        // The count is forwarded only when ObjectHelper finds both the event and its
        // reactionsCount non-empty.
        if (!ObjectHelper.isEmpty(onReactionCountReceived) && !ObjectHelper.isEmpty(onReactionCountReceived.reactionCount.reactionsCount)) {
            sendUIEvent(ReactionViewUIModel.ReactionCountModel(onReactionCountReceived))
        }
    }
}
