package com.garrivik.milestone.views.stickyheader

import android.view.View

/**
 * An adapter whose header rows are sticky.
 */
interface StickyHeaders {
    fun isStickyHeader(position: Int): Boolean

    /**
     * Told when a header row becomes, and stops being, the one at the top of the list.
     */
    interface ViewSetup {
        fun setupStickyHeaderView(stickyHeader: View)

        fun teardownStickyHeaderView(stickyHeader: View)
    }
}
