/*
 * Loads the readers, viewers or likers of a post page by page through FeedApiService, and receives
 * each page as an OnViewsDataReceived event on the Otto bus. It subscribes in its constructor and
 * unsubscribes in onCleared. sendInitialRequestToFetchViewData starts at page zero, and
 * checkForLoadMore asks for later pages while scrolling. onViewDataReceived merges each response
 * into viewsLikesData and emits an UpdateLikes event.
 */
package com.garrivik.milestone.viewslikes.views.viewmodels

import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.events.OnViewsDataReceived
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.viewslikes.ViewsLikesViewModel
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.garrivik.milestone.viewslikes.views.PostInteractionsViewUIModel
import com.squareup.otto.Subscribe

class PostInteractionsViewModel(
        private val apiService: FeedApiService,
        _postId: String?,
        _chatId: String?,
        mScreenMode: String
) :
    ViewsLikesViewModel() {

    /**
     * True from sending a request until the next OnViewsDataReceived arrives, whatever that event
     * contains; while it is true, checkForLoadMore does nothing.
     */
    private var loading = false
    private var viewsLikesData: MutableList<ViewsLikesData> = ArrayList()
    /**
     * Compared case-insensitively: "readCount" and "viewCount" choose their own request and any
     * other value requests likes, but responses are merged only for "viewCount", "likeCount" and
     * "readCount".
     */
    private val mInteractionType: String

    init {
        registerEventBus()
        postId = _postId
        chatId = _chatId
        mInteractionType = mScreenMode
    }

    override fun onCleared() {
        unRegisterEventBus()
        super.onCleared()
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun getDataList(): MutableList<ViewsLikesData> {
        return viewsLikesData
    }

    /**
     * Resetting currentPage to zero makes the likes and reads branches of onViewDataReceived
     * replace the list instead of appending to it.
     */
    fun sendInitialRequestToFetchViewData(channelId: String) {
        Logger.d("---")
        loading = true
        currentPage = 0
        sendRequestToFetchInteractionData(currentPage, channelId)
    }

    private fun sendRequestToFetchInteractionData(pageNumber: Int, channelId: String) {
        val viewsLikeRequest = getViewsLikeRequest(pageNumber, PAGE_SIZE, -1, channelId)
        if (mInteractionType.equals("readCount", ignoreCase = true)) {
            apiService.sendPostReadsRequest(viewsLikeRequest)
        } else if (mInteractionType.equals("viewCount", ignoreCase = true)) {
            apiService.sendPostViewRequest(viewsLikeRequest)
        } else {
            apiService.sendPostLikesRequest(viewsLikeRequest)
        }
    }

    private fun updateViewsOrLikes(
        viewsLikesDataList: List<ViewsLikesData>,
        onViewsDataReceived: OnViewsDataReceived
    ) {
        sendUIEvent(PostInteractionsViewUIModel.UpdateLikes(viewsLikesDataList, onViewsDataReceived))
    }

    fun checkForLoadMore(lastFirstVisibleItem: Int, channelId: String) {
        if (loading) return
        // Needs the first visible index to be within half a page of the list end and at least a
        // third of a page in. For a page size of 20, that means index 6 or more and no more than
        // 10 below the list size.
        if (lastFirstVisibleItem + PAGE_SIZE / 2 >= viewsLikesData.size && lastFirstVisibleItem >= PAGE_SIZE / 3 && !loadingMore && !isBooting) {
            loadingMore = true
            sendPaginationRequest(channelId)
        }
    }

    private fun sendPaginationRequest(channelId: String) {
        Logger.d("---")
        loading = true
        // The page counter advances before the request goes out and is not reverted if that page
        // comes back empty.
        currentPage++
        sendRequestToFetchInteractionData(currentPage, channelId)
    }

    @Subscribe
    fun onViewDataReceived(onViewsDataReceived: OnViewsDataReceived) {
        loading = false
        viewsLikesData = removePaginationProgressBar(viewsLikesData)
        if (mInteractionType.equals("viewCount", ignoreCase = true)) {
            if (onViewsDataReceived.viewsLikesAnalyticsData.getViews() != null && onViewsDataReceived.viewsLikesAnalyticsData
                    .getViews().size > 0
            ) {
                isBooting = false
                loadingMore = false
                // Views replace the list when the response reports page 0, while the likes and
                // reads branches below check the local currentPage instead.
                if (onViewsDataReceived.viewsLikesAnalyticsData
                        .getPageNumber() == 0
                ) viewsLikesData.clear()
                viewsLikesData.addAll(onViewsDataReceived.viewsLikesAnalyticsData.getViews())
            }
        } else if (mInteractionType.equals("likeCount", ignoreCase = true)) {
            if (onViewsDataReceived.viewsLikesAnalyticsData.getLikes() != null && onViewsDataReceived.viewsLikesAnalyticsData
                    .getLikes().size > 0
            ) {
                isBooting = false
                loadingMore = false
                if (currentPage == 0) {
                    viewsLikesData.clear()
                }
                viewsLikesData.addAll(onViewsDataReceived.viewsLikesAnalyticsData.getLikes())
            }
        } else if ((mInteractionType.equals(
                "readCount",
                ignoreCase = true
            )) && (onViewsDataReceived.viewsLikesAnalyticsData.getReadBy() != null &&
                    onViewsDataReceived.viewsLikesAnalyticsData.getReadBy().size > 0)
        ) {
            isBooting = false
            loadingMore = false
            if (currentPage == 0) {
                viewsLikesData.clear()
            }
            viewsLikesData.addAll(onViewsDataReceived.viewsLikesAnalyticsData.getReadBy())
        }
        // Sent for every response, including empty ones and unmatched modes, so observers always
        // receive the current list.
        updateViewsOrLikes(viewsLikesData, onViewsDataReceived)
    }

}
