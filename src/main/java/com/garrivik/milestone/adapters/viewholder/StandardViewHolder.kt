package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.StandardBasePostCardView

/**
 * postCardView is the same StandardBasePostCardView passed as this holder's item view.
 */
class StandardViewHolder(
    var postCardView: StandardBasePostCardView
) : RecyclerView.ViewHolder(postCardView)
