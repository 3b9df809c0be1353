/*
 * The observer follows whichever adapter setAdapter receives and is removed from the previous one.
 * updateEmptyView does nothing until both the empty view and an adapter are set, so setEmptyView
 * and setAdapter can be called in either order.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter holds no items.
 */
class RecycleEmptyErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    /**
     * Only events that can change the item count trigger an update.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() = updateEmptyView()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The observer must be unregistered before super replaces the adapter; afterwards
        // getAdapter already returns the new one.
        getAdapter()?.unregisterAdapterDataObserver(observer)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(observer)
        updateEmptyView()
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val view = emptyView ?: return
        val adapter = adapter ?: return
        val empty = adapter.itemCount == 0
        view.visibility = if (empty) VISIBLE else GONE
        // The list itself is hidden while the empty view shows.
        visibility = if (empty) GONE else VISIBLE
    }
}
