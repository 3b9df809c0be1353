/*
 * Feeds a RecyclerView with a fixed search row at adapter position 0, followed by one row per
 * entry of mGroups, so list index i shows at adapter position i + 1. A null entry at the end of
 * mGroups is drawn as a progress row, added by addLoader and dropped by removeLoader. setmGroups
 * replaces the contents, appendGroups adds a page and updateGroup edits one group in place, each
 * sending its change notice offset by the search row. getItemViewType picks the row kind,
 * onCreateViewHolder builds the matching view, and onBindViewHolder fills only group rows.
 */
package com.garrivik.milestone.home.groups.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.ExploreCardView
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.belvelor.common.R
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Adaptor class for explore group display
 *
 */
class ExploreGroupRecyclerAdaptor(private val listener: OnItemClickListener?, val context: Context) :
    RecyclerView.Adapter<ExploreGroupRecyclerAdaptor.ViewHolder>() {

    // A null entry marks the loader at the end of the list
    val mGroups = CopyOnWriteArrayList<Groups?>()

    companion object {
        /* View types for recycler view */
        const val VIEW_TYPE_SEARCH = 0
        const val VIEW_TYPE_ITEM = 1
        const val VIEW_TYPE_PROGRESS = 2
    }

    /*
    * Set the latest list of groups that needs to be displayed
    *
    * @param groupsList the list
    * */
    fun setmGroups(groupsList: List<Groups>?) {
        // A null list is ignored and leaves the rows as they are; the copy keeps later changes to
        // the caller's list out of mGroups.
        if (groupsList == null) return
        val activityList: List<Groups?> = CopyOnWriteArrayList(groupsList)
        // Mutual containsAll checks only that each element appears in the other list, not how
        // often. The != check then compares in order, so rows stay untouched only when both lists
        // are equal element by element.
        if (mGroups.containsAll(activityList) && activityList.containsAll(mGroups)) {
            // Lists hold the same elements, check whether they are also equal in order
            if (mGroups != activityList) {
                // Different order, update mGroups and refresh the rows
                mGroups.clear()
                mGroups.addAll(activityList)
                notifyDataSetChanged()
            }
        } else {
            // Either there are difference between elements or sizes
            mGroups.clear()
            mGroups.addAll(activityList)
            // Notify the data set change
            notifyDataSetChanged()
        }
    }

    /*
    * Listener that listen for the click event from this adaptor
    *
    * */
    interface OnItemClickListener {
        fun onSearchClick()
    }

    fun appendGroups(groupsList: List<Groups>) {
        val oldNumberOfGroups = ObjectHelper.getSize(mGroups)
        mGroups.addAll(groupsList)
        // The search row shifts positions by one: with 3 groups held and 2 appended, positions 4
        // and 5 are reported as inserted.
        notifyItemRangeInserted(oldNumberOfGroups + 1, ObjectHelper.getSize(groupsList))
    }

    fun updateGroup(groups: Groups) {
        var index = -1
        mGroups.size.let {
            for (i in 0 until it) {
                // Only the first group whose id matches, ignoring case, gets the new status and a
                // joinedAt of the current time.
                if (mGroups[i]?.id.equals(groups.id, ignoreCase = true)) {
                    index = i
                    mGroups[i]?.status = groups.status
                    mGroups[i]?.joinedAt = Date()
                    break
                }
            }
        }
        // A match at index 2 refreshes adapter position 3; when no id matches, the whole list is
        // refreshed instead.
        if (index != -1) notifyItemChanged(index + 1)
        else notifyDataSetChanged()
    }

    fun addLoader() {
        val lastIndex = mGroups.lastIndex
        // A loader is added only to a non-empty list whose last entry is not already null, so
        // repeated calls add only one.
        if (lastIndex != -1 && mGroups[lastIndex] != null) {
            mGroups.add(null)
            // With 4 groups the null lands at list index 4, which is adapter position 5, the new
            // size.
            notifyItemInserted(ObjectHelper.getSize(mGroups))
        }
    }

    fun removeLoader() {
        val lastIndex = mGroups.lastIndex
        // Only a trailing null is removed; otherwise nothing changes and no notice is sent.
        if (lastIndex != -1 && mGroups[lastIndex] == null) {
            mGroups.removeAt(lastIndex)
            // With the loader removed from 5 entries, the size is 4 and the loader sat at adapter
            // position 5.
            notifyItemRemoved(ObjectHelper.getSize(mGroups) + 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        lateinit var sh: ViewHolder
        // VIEW_TYPE_ITEM and any unknown value fall through to a group card.
        when (viewType) {
            VIEW_TYPE_SEARCH -> {
                val searchItem =
                    LayoutInflater.from(context).inflate(R.layout.list_item_search_view, parent, false)
                searchItem.findViewById<SCTextView>(R.id.tv_hint).setText(R.string.search_groups)
                searchItem.setOnClickListener {
                    Logger.d("Search clicked")
                    // Without a listener the click is only logged.
                    listener?.onSearchClick() ?: Logger.d("Listener not attached")
                }
                sh = SearchViewHolder(searchItem)
            }
            VIEW_TYPE_PROGRESS -> {
                sh = ProgressViewHolder(getProgressCardView())
            }
            else -> {
                sh = GroupViewHolder(getExploreCardView())
            }
        }
        return sh
    }

    /**
     * Common base so one adapter can hold all three row kinds; onBindViewHolder tells them apart
     * by subclass.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SearchViewHolder(itemView: View) : ViewHolder(itemView)

    inner class ProgressViewHolder(itemView: View) : ViewHolder(itemView)

    inner class GroupViewHolder(itemView: ExploreCardView) : ViewHolder(itemView) {
        var exploreCardView: ExploreCardView = itemView
    }

    @ExcludeGenerated
    fun getProgressCardView() = ProgressCardView(context, null)

    @ExcludeGenerated
    fun getExploreCardView() = ExploreCardView(context, null)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            // Adapter position minus one skips the search row.
            val group: Groups? = mGroups[position - 1]
            // Loader entries and groups with isMember set are not passed to the card.
            if (group != null && !group.isMember) {
                holder.exploreCardView.setExploreCardView(group)
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the search item, so an empty list still shows one row.
        return ObjectHelper.getSize(mGroups) + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            VIEW_TYPE_SEARCH
        } else if (ObjectHelper.getSize(mGroups) > 0 && mGroups[position - 1] == null) {
            VIEW_TYPE_PROGRESS
        } else {
            VIEW_TYPE_ITEM
        }
    }
}
