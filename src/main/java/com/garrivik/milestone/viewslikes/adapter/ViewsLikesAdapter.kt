/*
 * Shows a list of ViewsLikesData rows in a RecyclerView: rows whose itemType is 12 become a
 * progress row, and every other row becomes a ViewsLikesCardView. setViewsLikes replaces the whole
 * list and redraws it. getItemViewType picks the kind of row, onCreateViewHolder builds the
 * matching view, and onBindViewHolder fills in only the card rows.
 */
package com.garrivik.milestone.viewslikes.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.garrivik.milestone.viewslikes.view.ViewsLikesCardView

class ViewsLikesAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val DEFAULT = 0
    }
    /**
     * The adapter owns this list. The caller's items are copied into it, so later changes to the
     * caller's list don't appear until setViewsLikes runs again.
     */
    private val viewsLikesData: MutableList<ViewsLikesData> = ArrayList()

    fun setViewsLikes(viewsLikesDataList: List<ViewsLikesData>?) {
        viewsLikesData.clear()
        // A null argument throws here, after the old rows have already been cleared.
        viewsLikesData.addAll(viewsLikesDataList!!)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // 12 is the item type of the pagination progress row
            12 -> {
                val view = ProgressCardView(parent.context, null)
                return ProgressViewHolder(view)
            }
            else -> {
                val view = ViewsLikesCardView(parent.context)
                return ViewsLikesViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = viewsLikesData[position]
        // Progress rows are left as they were created, with no data bound.
        if (holder is ViewsLikesViewHolder) {
            holder.exploreCardView.inflateCardView(data)
        }
    }

    override fun getItemCount() = viewsLikesData.size

    inner class ViewsLikesViewHolder(var exploreCardView: ViewsLikesCardView) : RecyclerView.ViewHolder(exploreCardView)

    /**
     * Any itemType other than 12 maps to DEFAULT (0). For example, itemType 5 gives 0, which
     * onCreateViewHolder turns into a ViewsLikesCardView.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewsLikesData[position].itemType) {
            12 -> {
                12
            }
            else -> {
                DEFAULT
            }
        }
    }
}
