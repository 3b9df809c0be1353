/*
 * Binds a ChatListAdapter built from the given group model to the chat RecyclerView and records
 * that model in groupsList. It then shows either the list or the empty-state layout. When the
 * RecyclerView uses a LinearLayoutManager, it also attaches a bottom-direction scroll listener
 * that requests further pages through loadChatGroups.
 */
package com.garrivik.milestone.fragments

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.home.chats.ChatListAdapter
import com.garrivik.milestone.models.GroupChatListModel
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener.LoadOnScrollDirection

/**
 * This method initializes adapter for group list and set to recyclerview.
 * It also shows/hides "rlNoMembers" if group data
 * is not available.
 *
 * It also initializes the [EndlessRecyclerViewScrollListener] to implement pagination
 * on recyclerview.
 * */
internal fun ChatListFragment.initAdapter(groupChatListModel: GroupChatListModel) {
    adapter = ChatListAdapter(groupChatListModel, this)
    binding.rvChatList.adapter = adapter
    groupsList = groupChatListModel
    // Emptiness is checked on groupsList, which was just assigned the incoming model, so the check
    // reflects the new data rather than any earlier list.
    if (isGroupListEmpty(groupsList)) {
        setUiThemeColor()
        setNoMembersLayout(View.VISIBLE)
        binding.rlNoMembers.visibility = View.VISIBLE
        binding.rvChatList.visibility = View.GONE
    } else {
        binding.rvChatList.visibility = View.VISIBLE
        binding.rlNoMembers.visibility = View.GONE
        adapter?.setmGroups(groupsList)
        adapter?.notifyDataSetChanged()
    }
    // With any other layout manager no scroll listener is created, so pagination stays off for the
    // list.
    if (binding.rvChatList.layoutManager is LinearLayoutManager) {
        val layoutManager =
            binding.rvChatList.layoutManager
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(
            layoutManager as LinearLayoutManager,
            LoadOnScrollDirection.BOTTOM
        ) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
                // A page is requested only when the view model is not loading and endReached is
                // unset, so repeated scroll callbacks during a fetch start no overlapping loads.
                // The listener's page argument is ignored in favour of the fragment's pageNumber
                // counter.
                if (!mViewModel.isLoading && !endReached) {
                    // Post-increment passes the current value and then advances it; for example,
                    // pageNumber 2 loads page 2 and leaves 3 for the next call.
                    loadChatGroups(pageNumber++)
                }
            }
        }
        endlessRecyclerViewScrollListener?.let { binding.rvChatList.addOnScrollListener(it) }
    }
}
