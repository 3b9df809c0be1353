package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPollPostCardView

/**
 * postCardView is the same SponsoredPollPostCardView passed as this holder's item view.
 */
class SponsoredPollPostViewHolder(
    var postCardView: SponsoredPollPostCardView
) : RecyclerView.ViewHolder(postCardView)
