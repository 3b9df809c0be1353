/*
 * Binds ContentApp items to rows that are each an ItemContentAppView built in code rather than
 * inflated. onCreateViewHolder gets that view from getItemContentAppView, and the holder casts its
 * itemView back to that type. onBindViewHolder passes the item to setViewData and wires a click
 * that hands the same item to the optional listener.
 */
package com.garrivik.milestone.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.callbacks.OnContentItemClickListener
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.views.ItemContentAppView

class ContentItemsAdapter(private val mContentApps: List<ContentApp>, private val mOnContentItemClickListener: OnContentItemClickListener?) : RecyclerView.Adapter<ContentItemsAdapter.ContentItemViewHolder>() {
    class ContentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateViewHolder builds every holder from an
         * ItemContentAppView.
         */
        var itemContentAppView: ItemContentAppView = itemView as ItemContentAppView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ContentItemViewHolder {
        val itemContentAppView = getItemContentAppView(viewGroup)
        return ContentItemViewHolder(itemContentAppView)
    }

    @ExcludeGenerated
    fun getItemContentAppView(viewGroup: ViewGroup): ItemContentAppView {
        return ItemContentAppView(viewGroup.context, viewGroup)
    }

    override fun onBindViewHolder(contentItemViewHolder: ContentItemViewHolder, i: Int) {
        val contentApp = mContentApps[i]
        contentItemViewHolder.itemContentAppView.setViewData(contentApp)
        // The click captures this position's item. A null listener turns the click into a no-op.
        contentItemViewHolder.itemContentAppView.setOnClickListener { view: View? ->
            mOnContentItemClickListener?.onContentItemClick(contentApp)
        }
    }

    override fun getItemCount(): Int {
        return mContentApps.size
    }
}
