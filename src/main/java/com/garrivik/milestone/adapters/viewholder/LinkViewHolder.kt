package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView

/**
 * postCardView is the same LinkPostCardView passed as this holder's item view.
 */
class LinkViewHolder(
    var postCardView: LinkPostCardView
) : RecyclerView.ViewHolder(postCardView)
