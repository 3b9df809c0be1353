package com.garrivik.milestone.search

import androidx.recyclerview.widget.LinearLayoutManager

import com.garrivik.milestone.listener.PaginationScrollListener
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Loads the next page of search results once the list is scrolled to its last item.
 */
class SearchHomeScrollListener internal constructor(
    layoutManager: LinearLayoutManager,
    private val fragment: SearchHomeFragment
) : PaginationScrollListener(layoutManager) {

    override fun isLoading(): Boolean = fragment.isLoading

    override fun isLastPage(): Boolean = !fragment.hasMoreItems

    override fun loadMoreItems() {
        fragment.isPagination = true
        fragment.currentPage = fragment.currentPage + 1
        SCLogsManager.getSCLogger().logDebug("starting search from pagination")
        fragment.startSearch()
    }

}
