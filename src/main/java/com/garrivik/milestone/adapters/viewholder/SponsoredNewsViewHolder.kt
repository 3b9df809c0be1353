package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredNewsPostCardView

/**
 * postCardView is the same SponsoredNewsPostCardView passed as this holder's item view.
 */
class SponsoredNewsViewHolder(
    var postCardView: SponsoredNewsPostCardView
) : RecyclerView.ViewHolder(postCardView)
