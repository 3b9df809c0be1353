package com.garrivik.milestone.views.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the same spacing between the items of a list and at its two ends, along the given
 * orientation.
 */
class EqualSpacingItemDecoration(private val spacing: Int, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = spacing
            outRect.right = if (position == last) spacing else 0
        } else {
            outRect.top = spacing
            outRect.bottom = if (position == last) spacing else 0
        }
    }
}
