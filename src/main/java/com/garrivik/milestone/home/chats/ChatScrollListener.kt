/*
 * Turns scroll events from the EndlessScrollListener base into chat pagination requests and keeps
 * the fragment's jump-to-bottom chip and its unread badge count in step with the visible window.
 */
package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.views.scrollListener.EndlessScrollDirection
import com.garrivik.milestone.views.scrollListener.EndlessScrollListener

class ChatScrollListener(
    manager: LinearLayoutManager,
    private val chatFragment: ChatFragment,
    direction: EndlessScrollDirection
) : EndlessScrollListener(
    manager, direction
) {

    /**
     * Reaching the bottom edge asks the view model for messages "after" the loaded range, and
     * reaching the top edge asks for "before".
     */
    override fun onLoadMoreBottom(totalItemsCount: Int, view: RecyclerView) {
        chatFragment.mViewModel.sendPaginationRequest("after")
    }

    override fun onLoadMoreTop(totalItemsCount: Int, view: RecyclerView) {
        chatFragment.mViewModel.sendPaginationRequest("before")
    }

    override fun checkForScrollChip(
        visibleItemCount: Int,
        totalItemCount: Int,
        pastVisibleItems: Int
    ) {
        // The window reaches the last item, for example 40 past plus 10 visible against 50 total.
        if (pastVisibleItems + visibleItemCount >= totalItemCount) {
            //End of list
            SCLogsManager.getSCLogger().logDebug("Chat Scroll Reached End")
            chatFragment.showHideChatScrollIcon(false)
        } else if (pastVisibleItems + visibleItemCount >= totalItemCount - chatFragment.mChatBadgeCount + 1) {
            // The window has entered the last mChatBadgeCount items, so the badge drops by one;
            // with 50 items and a badge of 3, the window must reach 48.
            chatFragment.binding.chatScrollBottomView.setChatCount(--chatFragment.mChatBadgeCount)
        } else if (!chatFragment.mIsScrollBottomViewVisible && totalItemCount != 0) {
            chatFragment.showHideChatScrollIcon(true)
        }
    }
}
