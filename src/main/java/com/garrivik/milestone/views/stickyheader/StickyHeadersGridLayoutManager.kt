package com.garrivik.milestone.views.stickyheader

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid for an adapter with StickyHeaders. When a header row reaches the top of the list the
 * adapter's ViewSetup is told, so it can raise that header above the rows scrolling under it, and
 * told again when the header leaves the top.
 */
class StickyHeadersGridLayoutManager<T>(context: Context?, spanCount: Int) :
    GridLayoutManager(context, spanCount) {

    private var adapter: RecyclerView.Adapter<*>? = null
    private var topHeader: View? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        adapter = view.adapter
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        adapter = newAdapter
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        updateTopHeader()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        updateTopHeader()
        return scrolled
    }

    private fun updateTopHeader() {
        val headers = adapter as? StickyHeaders ?: return
        val first = findFirstVisibleItemPosition()
        val header = if (first != RecyclerView.NO_POSITION && headers.isStickyHeader(first)) findViewByPosition(first) else null
        if (header !== topHeader) {
            (adapter as? StickyHeaders.ViewSetup)?.let { setup ->
                topHeader?.let { setup.teardownStickyHeaderView(it) }
                header?.let { setup.setupStickyHeaderView(it) }
            }
            topHeader = header
        }
    }
}
