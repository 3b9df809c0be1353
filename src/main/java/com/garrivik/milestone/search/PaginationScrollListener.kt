package com.garrivik.milestone.search

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.logger.SCLogsManager

/**
 * Loads the next page once the list is scrolled to its last item.
 */
class PaginationScrollListener internal constructor(
    private val layoutManager: LinearLayoutManager,
    private val fragment: SearchHomeFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Fires when the last visible row reaches the end. For example, 10 visible + first at 40
        // >= 50 total. The isLoading check stops repeat requests, and the >= 0 check skips -1 (no
        // position).
        if (!fragment.isLoading && fragment.hasMoreItems && firstVisibleItemPosition >= 0 && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
            fragment.isPagination = true
            fragment.currentPage = fragment.currentPage + 1
            SCLogsManager.getSCLogger().logDebug("starting search from pagination")
            fragment.startSearch()
        }
    }

}
