package com.garrivik.milestone.views;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Requests the next page when the user nears the end chosen by LoadOnScrollDirection: the top for
 * TOP, the bottom for BOTTOM. loading starts as true, so nothing is requested until the item count
 * first grows past 0.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int STARTING_PAGE_INDEX = 0;
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadOnScrollDirection mDirection;

    public EndlessRecyclerViewScrollListener(GridLayoutManager gridLayoutManager,
                                             LoadOnScrollDirection direction) {
        mLayoutManager = gridLayoutManager;
        // For grids the threshold is one full row, 1 × span count. For example, a 3-column grid
        // triggers within 3 items, while a linear list keeps 1.
        visibleThreshold = visibleThreshold * gridLayoutManager.getSpanCount();
        mDirection = direction;
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager linearLayoutManager,
                                             LoadOnScrollDirection direction) {
        mLayoutManager = linearLayoutManager;
        this.mDirection = direction;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager,
                                             LoadOnScrollDirection direction) {
        mLayoutManager = staggeredGridLayoutManager;
        visibleThreshold = visibleThreshold * staggeredGridLayoutManager.getSpanCount();
        mDirection = direction;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = 0;
        int firstVisibleItemPosition = 0;
        int visibleItemCount = 0;
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate an array with one position per span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findFirstVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
            firstVisibleItemPosition = getFirstVisibleItem(firstVisibleItemPositions);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
            // visibleItemCount is filled only in this branch; other managers pass 0 to
            // checkForScrollChip.
            visibleItemCount = mLayoutManager.getChildCount();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            firstVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
        }
        // If the total item count is lower than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        switch (mDirection) {
            case TOP:
                // A shrinking count means the data was replaced, so paging restarts at page 0. An
                // empty list also goes back to waiting for the first load.
                if (totalItemCount < previousTotalItemCount) {
                    this.currentPage = STARTING_PAGE_INDEX;
                    this.previousTotalItemCount = totalItemCount;
                    if (totalItemCount == 0) {
                        this.loading = true;
                    }
                }
                // If it's still loading, we check to see if the dataset count has
                // changed, if so we conclude it has finished loading and update the current page
                // number and total item count.
                if (loading && (totalItemCount > previousTotalItemCount)) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }

                // If it isn't currently loading and the first visible item is within
                // the visibleThreshold, we execute onLoadMore to fetch more data.
                if (!loading && firstVisibleItemPosition < visibleThreshold) {
                    currentPage++;
                    onLoadMore(currentPage, totalItemCount, view);
                    loading = true;
                }
                // Runs on every scroll event, even while a load is pending.
                checkForScrollChip(visibleItemCount, totalItemCount, firstVisibleItemPosition);
                break;
            case BOTTOM:
                if (totalItemCount < previousTotalItemCount) {
                    this.currentPage = STARTING_PAGE_INDEX;
                    this.previousTotalItemCount = totalItemCount;
                    if (totalItemCount == 0) {
                        this.loading = true;
                    }
                }
                // If it's still loading, we check to see if the dataset count has
                // changed, if so we conclude it has finished loading and update the current page
                // number and total item count.
                if (loading && (totalItemCount > previousTotalItemCount)) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }

                // If it isn't currently loading, we check to see if we have breached
                // the visibleThreshold and need to reload more data.
                // If we do need to reload some more data, we execute onLoadMore to fetch the data.
                // threshold should reflect how many total columns there are too
                if (!loading && (lastVisibleItemPosition + visibleThreshold) >= totalItemCount) {
                    currentPage++;
                    onLoadMore(currentPage, totalItemCount, view);
                    loading = true;
                }
                checkForScrollChip(visibleItemCount, totalItemCount, firstVisibleItemPosition);
                break;
            default:
                break;
        }
    }

    // Returns the largest of the last visible positions across all spans
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        // Returns 0 for an empty array.
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    // Returns the largest of the first visible positions across all spans
    private int getFirstVisibleItem(int[] firstVisibleItemPositions) {
        // Takes the largest first position across spans, so the TOP check follows the span
        // scrolled furthest down.
        int maxSize = 0;
        for (int i = 0; i < firstVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxSize = firstVisibleItemPositions[i];
            } else if (firstVisibleItemPositions[i] > maxSize) {
                maxSize = firstVisibleItemPositions[i];
            }
        }
        return maxSize;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    // Method for resetting the paging state
    public void resetState() {
        // Call after clearing or replacing the list yourself; the next growth in item count then
        // ends the wait.
        this.currentPage = STARTING_PAGE_INDEX;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    /**
     * Hook for subclasses. It does nothing by default, and visibleItemCount is 0 unless the
     * manager is linear.
     */
    public void checkForScrollChip(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition){

    }

    public enum LoadOnScrollDirection {
        TOP,
        BOTTOM
    }
}
