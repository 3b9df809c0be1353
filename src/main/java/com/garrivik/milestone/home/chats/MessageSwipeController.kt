package com.garrivik.milestone.home.chats

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder
import com.garrivik.milestone.adapters.viewholder.UserJoinedInfoViewHolder
import kotlin.math.min

/**
 * Called when a chat message has been swiped to reply to it.
 */
interface SwipeControllerActions {
    fun showReplyUI(position: Int)
}

/**
 * Swipe-to-reply on the chat list: a message row swiped to the right asks for the reply preview
 * and springs back, so the message stays in the list. Loader, info and deleted rows don't swipe.
 */
class MessageSwipeController(
    private val context: Context,
    private val swipeControllerActions: SwipeControllerActions
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        when (viewHolder) {
            is ProgressViewHolder, is UserJoinedInfoViewHolder, is AppUpdateViewHolder,
            is UserChatDeleteInfoViewHolder, is OthersChatDeleteInfoViewHolder -> 0
            else -> makeMovementFlags(0, ItemTouchHelper.RIGHT)
        }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // Rebinding the row puts it back in place after the swipe.
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        swipeControllerActions.showReplyUI(position)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // The row follows the finger for at most a short distance.
        val maxShift = MAX_SHIFT_DP * context.resources.displayMetrics.density
        super.onChildDraw(c, recyclerView, viewHolder, min(dX, maxShift), dY, actionState, isCurrentlyActive)
    }

    companion object {
        private const val MAX_SHIFT_DP = 80
    }
}
