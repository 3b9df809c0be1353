package com.garrivik.milestone.views.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the post list: 8dp above each post. With the floating web-app bar the last post gets
 * room below it so the bar does not cover it; with a sticky-posts row first, that row sits flush
 * at the top.
 */
class PostListSpaceItemDecoration(private val fabEnable: Boolean, private val hasStickyRow: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = parent.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (position == 0 && hasStickyRow) 0 else (8 * density).toInt()
        if (fabEnable && position == state.itemCount - 1) {
            outRect.bottom = (72 * density).toInt()
        }
    }
}
