/*
 * Shows the groups the user has joined, with a fixed search bar row at adapter position 0 and
 * group cards below it. Because of that extra row, list index i always appears at adapter position
 * i + 1, and every insert, remove and change call adds 1 for this reason. updateReceived moves a
 * changed or new group to the top of the list. When the group is already first, it sends a Bundle
 * payload instead, which the payload overload of onBindViewHolder passes to JoinCardView.updateUI
 * for a partial refresh.
 */
package com.garrivik.milestone.home.groups.adapters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.JoinCardView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class JoinedGroupRecyclerAdaptor(private val context: Context, private val listener: OnItemClickListener?) :
        RecyclerView.Adapter<JoinedGroupRecyclerAdaptor.ViewHolder>() {
    /**
     * Index i of this list is shown at adapter position i + 1, since position 0 is the search bar.
     */
    val mGroups: MutableList<Groups> = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            val groups = mGroups[position - 1]
            // Only groups marked as member are given to the card. A non-member group leaves the
            // card's current contents as they are.
            if (groups.isMember) {
                (holder as GroupViewHolder).joinCardView.setMerchantCard(groups)
            }
        }
    }

    /**
     * With no payload this does a full bind. Otherwise only the first payload is used, and it must
     * be a Bundle or the cast throws.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val data = payloads[0] as Bundle
            if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                (holder as GroupViewHolder).joinCardView.updateUI(data)
            }
        }
    }

    fun setmGroups(groupsList: List<Groups>) {
        mGroups.clear()
        mGroups.addAll(groupsList)
        notifyDataSetChanged()
    }

    fun appendGroups(groupsList: List<Groups>) {
        // For example, with 3 groups already shown at positions 1 to 3, appending 2 reports a
        // range starting at position 4 with a count of 2.
        val size = ObjectHelper.getSize(mGroups)
        mGroups.addAll(groupsList)
        notifyItemRangeInserted(size + 1, ObjectHelper.getSize(groupsList))
    }

    fun updateReceived(groups: Groups, payload: Any?) {
        if (ObjectHelper.isEmpty(mGroups)) {
            return
        }
        // A linear search by id. The first match wins, and -1 means the group is not in the list.
        var updatePosition = -1
        val size = mGroups.size
        for (i in 0 until size) {
            if (ObjectHelper.isSame(mGroups[i].id, groups.id)) {
                updatePosition = i
                break
            }
        }
        // Adapter position 0 is the search bar, so list index i is shown at position i + 1
        if (updatePosition > -1) {
            // The group is already at the top, so it is replaced in place, and the payload lets
            // the bind update only part of the card.
            if (updatePosition == 0) {
                mGroups[updatePosition] = groups
                notifyItemChanged(1, payload)
            } else {
                // For example, a group at index 3 is removed from position 4 and inserted again at
                // position 1, so it moves to the top.
                mGroups.removeAt(updatePosition)
                notifyItemRemoved(updatePosition + 1)
                mGroups.add(0, groups)
                notifyItemInserted(1)
                Logger.d("0th: " + mGroups[0].name)
                Logger.d("last: " + mGroups[mGroups.size - 1].name)
            }
        } else {
            // A group not seen before is added at the top, at position 1 below the search bar.
            mGroups.add(0, groups)
            notifyItemInserted(1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == VIEW_TYPE_SEARCH) {
            val view = LayoutInflater.from(context).inflate(R.layout.list_item_search_view, parent, false)
            val tvSearch = view.findViewById<SCTextView>(R.id.tv_hint)
            tvSearch.setText(R.string.search_groups)
            tvSearch.setContentDescription(context.getString(R.string.searchgroups_desc))
            // A click is passed to the listener only when one was given. A null listener only
            // writes a log line.
            view.setOnClickListener {
                Logger.d("Search clicked")
                if (listener == null) {
                    Logger.d("Listener not attached")
                } else {
                    listener.onSearchClick()
                }
            }
            SearchViewHolder(view)
        } else {
            GroupViewHolder(getJoinCardViewObj())
        }
    }

    @ExcludeGenerated
    fun getJoinCardViewObj(): JoinCardView {
        return JoinCardView(context, null)
    }

    override fun getItemCount(): Int {
        // The extra 1 is the search bar, so an empty list still shows one row.
        return ObjectHelper.getSize(mGroups) + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_SEARCH else VIEW_TYPE_ITEM
    }

    @ExcludeGenerated
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @ExcludeGenerated
    inner class GroupViewHolder(var joinCardView: JoinCardView) : ViewHolder(joinCardView)

    @ExcludeGenerated
    inner class SearchViewHolder(itemView: View) : ViewHolder(itemView)

    interface OnItemClickListener {
        fun onSearchClick()
    }

    companion object {
        const val VIEW_TYPE_SEARCH = 0
        const val VIEW_TYPE_ITEM = 1
    }
}
