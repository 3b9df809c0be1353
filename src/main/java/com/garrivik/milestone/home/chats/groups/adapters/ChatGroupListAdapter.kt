/*
 * Lists groups under a fixed search row at position 0, so each adapter position is one past the
 * group's index in chatGroups, and the item count is the list size plus one. Clicks on the search
 * row go to the listener, while group rows only show data.
 */
package com.garrivik.milestone.home.chats.groups.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.home.chats.groups.views.ChatGroupItemView
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Adapter for the chat groups a user can join. Position 0 is the search row, so adapter position
 * p shows chatGroups[p - 1].
 */
class ChatGroupListAdapter(
    private var chatGroups: MutableList<Groups>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onSearchClick()
    }

    companion object {
        const val VIEW_TYPE_SEARCH = 0
        const val VIEW_TYPE_ITEM = 1
    }

    // The caller notifies the change itself after setting the list.
    fun setChatGroups(groups: MutableList<Groups>) {
        // Keeps the caller's list itself, not a copy, so later edits the caller makes to it show
        // at the next bind.
        chatGroups = groups
    }

    /**
     * Replaces the group at [position] of the list (not counting the search row).
     */
    fun updateChatGroup(group: Groups, position: Int) {
        // Index 2 is drawn at adapter position 3. An index out of range, like -1, refreshes the
        // whole list instead of throwing.
        if (position in chatGroups.indices) {
            chatGroups[position] = group
            notifyItemChanged(position + 1)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_SEARCH) {
            val searchItem = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_search_view, parent, false)
            searchItem.findViewById<SCTextView>(R.id.tv_hint).setText(R.string.search_groups)
            searchItem.setOnClickListener {
                Logger.d("Search clicked")
                listener?.onSearchClick() ?: Logger.d("Listener not attached")
            }
            return ViewHolder(searchItem)
        }
        val itemView = ChatGroupItemView(parent.context)
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // The search row is not a ChatGroupItemView, so position 0 never reads chatGroups[-1].
        if (itemView is ChatGroupItemView) {
            itemView.setGroupData(chatGroups[position - 1])
        }
    }

    /**
     * An empty list still shows the search row.
     */
    override fun getItemCount(): Int = chatGroups.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position == 0) VIEW_TYPE_SEARCH else VIEW_TYPE_ITEM

    /**
     * Both row kinds share this holder, and binding tells them apart by the item view's class.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
