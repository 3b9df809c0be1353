/*
 * Extends a linear layout manager so a caller can queue a start position and offset with
 * setTargetStartPos. The next layout pass that has at least one item scrolls there and clears the
 * request. Restoring saved state discards any pending request before the saved state is applied.
 */
package com.garrivik.milestone.views.scrollListener

import android.content.Context
import android.os.Parcelable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MyLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * -1 marks that no request is pending; only the position is checked, so the offset's -1 is
     * just a reset value.
     */
    private var pendingTargetPos = -1
    private var pendingPosOffset = -1

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        // apply the pending start position once there are items to lay out
        when {
            pendingTargetPos != -1 && state.itemCount > 0 -> {
                scrollToPositionWithOffset(pendingTargetPos, pendingPosOffset)
                pendingTargetPos = -1
                pendingPosOffset = -1
            }
        }
        super.onLayoutChildren(recycler, state)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        pendingTargetPos = -1
        pendingPosOffset = -1
        super.onRestoreInstanceState(state)
    }

    fun setTargetStartPos(position: Int, offset: Int) {
        pendingTargetPos = position
        pendingPosOffset = offset
    }
}
