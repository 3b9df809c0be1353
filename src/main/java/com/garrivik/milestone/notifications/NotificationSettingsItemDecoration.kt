package com.garrivik.milestone.notifications

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.utils.ExcludeGenerated

/**
 * Helper class to paint dividers between items in a list suitable for
 * use with a {@link androidx.recyclerview.widget.LinearLayoutManager LinearLayoutManager}.
 * Uses a drawable supplied by the user.
 * The intrinsic height of the drawable is used as the height of the divider.
 */

@ExcludeGenerated
class NotificationSettingsItemDecoration private constructor(context: Context) : DividerItemDecoration(context, RecyclerView.VERTICAL) {

    /**
     * This is null if the resource cannot be loaded, and onDraw then draws nothing.
     */
    private var resourceDrawable: Drawable? = null

    constructor(context: Context, @DrawableRes resourceID: Int): this(context) {
        resourceDrawable = ContextCompat.getDrawable(context, resourceID)
    }

    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        val position : Int = parent.getChildAdapterPosition(child)
        val viewType : Int? = parent.adapter?.getItemViewType(position)

        // This is false whenever no adapter is attached.
        val isLastChild : Boolean = null != parent.adapter && position == parent.adapter!!.itemCount - 1
        var offset = 0

        // Divider offset only below items of view type 2 that are not the last item
        if (viewType == 2 && !isLastChild) {
            // Set padding on rect
            offset = resourceDrawable!!.intrinsicHeight
        }

        // This is always assigned, so items of other view types get no bottom gap.
        outRect.bottom = offset
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (null == parent.adapter) {
            return
        }

        // The divider spans the list's width inside its horizontal padding.
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        // The loop stops one short of the last attached child, so nothing is drawn below the
        // bottom visible view.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            if (null != resourceDrawable && parent.getChildViewHolder(child).itemViewType == 2) {
                val params = child.layoutParams as RecyclerView.LayoutParams

                // left is left padding of whole list, right is right padding of whole list
                val top = child.bottom + params.bottomMargin
                // The divider starts just below the child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                val bottom = top + resourceDrawable!!.intrinsicHeight

                resourceDrawable!!.setBounds(left, top, right, bottom)
                resourceDrawable!!.draw(canvas)
            }
        }
    }
}
