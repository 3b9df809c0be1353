/*
 * Asks the fragment's view model for the next search page when the endless scroll listener wants
 * more. It does so only when the adapter holds at least 20 items, no load is running and the end
 * has not been reached.
 */
package com.garrivik.milestone.home.search

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener

class PaginationScrollListener(layoutManager: LinearLayoutManager, private val fragment: SearchInGroupChatListFragment, direction: EndlessRecyclerViewScrollListener.LoadOnScrollDirection) :
    EndlessRecyclerViewScrollListener(layoutManager, direction) {

    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        // A null adapter counts as 0 items, so no page is requested.
        if ((fragment.searchInGroupChatListAdapter?.itemCount ?: 0) >= 20) {
            if (!fragment.mViewModel.isLoading && !fragment.endReached) {
                // Any other searchIn value requests nothing and leaves pageNumber unchanged.
                if (ObjectHelper.isExactlySame(fragment.searchIn, "search_in_group_unjoined")) {
                    // Post-increment sends the current pageNumber and then advances it: with
                    // pageNumber 2, page 2 is requested and the field becomes 3.
                    fragment.mViewModel.getUnjoinedGroupWithName(fragment.searchString, fragment.pageNumber++, fragment.getSpotId())
                } else if (ObjectHelper.isExactlySame(fragment.searchIn, "search_in_group_joined")) {
                    fragment.mViewModel.getJoinedGroupWithName(fragment.searchString, fragment.pageNumber++, fragment.getSpotId())
                }
            }
        }
    }
}
