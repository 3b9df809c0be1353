package com.garrivik.milestone.views.scrollListener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to within one item of an end, in the
 * directions given. A page is asked for once until the caller resets the listener after a list
 * update (reset), and never again at an end the caller reports reached (set*ReachedValue(true),
 * notify*ReachEnd) until it clears it (set*ReachedValue(false)).
 */
abstract class EndlessScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val direction: EndlessScrollDirection
) : RecyclerView.OnScrollListener() {

    private var loadingTop = false
    private var loadingBottom = false
    private var topReached = false
    private var bottomReached = false

    abstract fun onLoadMoreBottom(totalItemsCount: Int, view: RecyclerView)

    abstract fun onLoadMoreTop(totalItemsCount: Int, view: RecyclerView)

    open fun checkForScrollChip(visibleItemCount: Int, totalItemCount: Int, pastVisibleItems: Int) {
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (total > 0 && first != RecyclerView.NO_POSITION) {
            if (direction != EndlessScrollDirection.BOTTOM && !loadingTop && !topReached && first <= VISIBLE_THRESHOLD) {
                loadingTop = true
                onLoadMoreTop(total, view)
            }
            if (direction != EndlessScrollDirection.TOP && !loadingBottom && !bottomReached && last >= total - 1 - VISIBLE_THRESHOLD) {
                loadingBottom = true
                onLoadMoreBottom(total, view)
            }
        }
        checkForScrollChip(layoutManager.childCount, total, first)
    }

    fun setTopReachedValue(reached: Boolean) {
        topReached = reached
    }

    fun setBottomReachedValue(reached: Boolean) {
        bottomReached = reached
    }

    fun notifyTopReachEnd() {
        loadingTop = false
        topReached = true
    }

    fun notifyBottomReachEnd() {
        loadingBottom = false
        bottomReached = true
    }

    fun reset() {
        loadingTop = false
        loadingBottom = false
    }

    companion object {
        private const val VISIBLE_THRESHOLD = 1
    }
}
