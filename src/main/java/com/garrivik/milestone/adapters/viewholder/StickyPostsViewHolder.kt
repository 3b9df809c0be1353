package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.StickyPostsCardView

/**
 * postCardView is the same StickyPostsCardView passed as this holder's item view.
 */
class StickyPostsViewHolder(
    var postCardView: StickyPostsCardView
) : RecyclerView.ViewHolder(postCardView)
