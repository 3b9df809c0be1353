/*
 * RecyclerView adapter over a fixed list of cluster items. Each item gets a view type by its
 * class, a row view is built for that type, and the row is bound by casting it back to that type.
 * Row taps go to the listener the adapter was given.
 */
package com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.maps.android.clustering.ClusterItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.KnownPlaceMarkerItem
import com.pelviza.dimensions.enterprise.mapping.dto.google.PunchMarkerItem
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem.BottomSheetListItemView
import com.pelviza.dimensions.enterprise.mapping.presentation.views.bottomsheet.listitem.BottomSheetListKPItemView

/**
 * Rows of a tapped cluster in the bottom sheet: a punch row or a known-place row per item.
 */
class BottomSheetListAdapter(
    private val items: List<ClusterItem>,
    private val listener: OnBottomSheetItemClickedListener?
) : RecyclerView.Adapter<BottomSheetListAdapter.ItemViewHolder>() {

    class ItemViewHolder(val view: ViewGroup) : RecyclerView.ViewHolder(view)

    /**
     * A KnownPlaceMarkerItem gets TYPE_KNOWN_PLACE, and every other item gets TYPE_PUNCH.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is KnownPlaceMarkerItem) TYPE_KNOWN_PLACE else TYPE_PUNCH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = if (viewType == TYPE_KNOWN_PLACE) {
            BottomSheetListKPItemView(parent.context)
        } else {
            BottomSheetListItemView(parent.context)
        }
        // Full width and as tall as its content, set here because the row views are built in code
        // and not inflated into the parent.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ItemViewHolder(view)
    }

    /**
     * The casts hold because onCreateViewHolder built the row type that getItemViewType chose for
     * this position. A PunchMarkerItem always has TYPE_PUNCH and a KnownPlaceMarkerItem always has
     * TYPE_KNOWN_PLACE.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (val item = items[position]) {
            is PunchMarkerItem -> (holder.view as BottomSheetListItemView).setData(item, listener)
            is KnownPlaceMarkerItem -> (holder.view as BottomSheetListKPItemView).setData(item, listener)
        }
    }

    /**
     * The list is fixed at construction and never changed here, so the count never changes.
     */
    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_PUNCH = 0
        private const val TYPE_KNOWN_PLACE = 1
    }
}
