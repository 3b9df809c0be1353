/*
 * Adds equal spacing around RecyclerView items, in one of three modes chosen by the constructor
 * flags. With ignoreHeader, every item gets left, right and bottom offsets, and a top offset too
 * unless withWebHeader is set. Without it, items at or after ignoreIndex get the offset on all
 * four sides, while earlier positions get negative top, left and right offsets.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;
    private boolean mIgnoreHeader;
    private boolean mWithwebHeader;
    private int mIgnoreIndex;

    public SpacesItemDecoration(int itemOffset, boolean ignoreHeader, boolean withWebHeader, int ignoreIndex) {
        mItemOffset = itemOffset;
        mIgnoreHeader = ignoreHeader;
        mWithwebHeader = withWebHeader;
        mIgnoreIndex = ignoreIndex;
    }

    /**
     * Reads the offset from a dimension resource, rounded to whole pixels.
     */
    public SpacesItemDecoration(Context context, int itemOffsetId, boolean ignoreHeader, boolean withWebHeader, int ignoreIndex) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId), ignoreHeader, withWebHeader, ignoreIndex);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mIgnoreHeader) {
            if (mWithwebHeader) {
                outRect.left = mItemOffset;
                outRect.right = mItemOffset;
                outRect.bottom = mItemOffset;
            } else {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
            }
        } else {
            outRect.left = mItemOffset;
            outRect.right = mItemOffset;
            outRect.bottom = mItemOffset;
            // With ignoreIndex 1 and an offset of 8px, the item at position 0 gets top, left and
            // right of -8 and a bottom of 8, so it reaches outward.
            if (parent.getChildLayoutPosition(view) >= mIgnoreIndex) {
                outRect.top = mItemOffset;
                outRect.left = mItemOffset;
                outRect.right = mItemOffset;
            } else {
                outRect.top = -mItemOffset;
                outRect.left = -mItemOffset;
                outRect.right = -mItemOffset;
            }
        }
    }
}
