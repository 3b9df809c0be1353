package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.NoFeedsCardView

/**
 * postCardView is the same NoFeedsCardView passed as this holder's item view.
 */
class NoFeedsViewHolder(
    var postCardView: NoFeedsCardView
) : RecyclerView.ViewHolder(postCardView)
