package com.garrivik.milestone.views.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that stops on whole items, one page at a time, like a pager.
 */
class LinearLayoutPagerManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        if (view.onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(view)
        }
    }
}
