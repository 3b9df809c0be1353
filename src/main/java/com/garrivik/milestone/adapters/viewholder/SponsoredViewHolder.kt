package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostCardView

/**
 * postCardView is the same SponsoredPostCardView passed as this holder's item view.
 */
class SponsoredViewHolder(
    var postCardView: SponsoredPostCardView
) : RecyclerView.ViewHolder(postCardView)
