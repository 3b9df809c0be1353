/*
 * Shared view-model state for paged viewers and reactions lists: the target ids, the paging
 * counters and the reaction filter. getViewsLikeRequest turns that state into a paged request.
 * removePaginationProgressBar copies a result list without its trailing loader item, which undoes
 * the item BaseViewsLikesFragment appends.
 */
package com.garrivik.milestone.viewslikes

import com.garrivik.milestone.base.BaseViewModel
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.viewslikes.models.request.ViewsLikesRequest
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData

abstract class ViewsLikesViewModel : BaseViewModel() {
    var postId: String? = null
    var chatId: String? = null
    var commentId: String? = null
    var currentPage = 0
    var loadingMore = false
    var reactionFromFragment = 0
    var isBooting = true

    /**
     * Only one target goes into the request: commentId wins over postId, which wins over chatId.
     * For example, with commentId "c1" and postId "p1" set, only the comment is sent. If all three
     * are empty, the request carries just the channel. A negative reaction leaves the reaction
     * field unset.
     */
    fun getViewsLikeRequest(pageNumber: Int, pageSize: Int, reaction: Int, channelId: String): ViewsLikesRequest {
        val viewsLikesRequest = ViewsLikesRequest()
        if (!ObjectHelper.isEmpty(commentId)) viewsLikesRequest.set_comment(commentId) else if (!ObjectHelper.isEmpty(
                postId
            )
        ) viewsLikesRequest.set_post(
            postId
        ) else if (!ObjectHelper.isEmpty(chatId)) viewsLikesRequest.set_chat(chatId)
        viewsLikesRequest.set_channel(channelId)
        if (reaction>= 0) viewsLikesRequest.setReaction(reaction)
        val options = LikeOptionRequest()
        options.setPageNumber(pageNumber)
        options.setPageSize(pageSize)
        viewsLikesRequest.setOptions(options)
        return viewsLikesRequest
    }

    /**
     * Always returns a new mutable list, and only the last element is checked. For example, [a, b,
     * loader] gives [a, b], [a, b] gives a copy [a, b], and null or empty input gives an empty
     * list.
     */
    fun removePaginationProgressBar(viewsLikesData: List<ViewsLikesData>?): MutableList<ViewsLikesData> {
        var viewsLikesDataStripped: MutableList<ViewsLikesData> = ArrayList()
        if (viewsLikesData != null) {
            // a trailing item of type 12 is the loading indicator
            if (viewsLikesData.isNotEmpty()) viewsLikesDataStripped =
                if (viewsLikesData[viewsLikesData.size - 1].getItemType() == 12) viewsLikesData.dropLast(
                    1
                ).toMutableList() else viewsLikesData.toMutableList()
        }
        return viewsLikesDataStripped
    }

    companion object {
        val PAGE_SIZE = 40
    }
}
