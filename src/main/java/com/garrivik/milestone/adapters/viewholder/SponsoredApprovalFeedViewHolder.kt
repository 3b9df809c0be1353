package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView

/**
 * postCardView is the same SponsoredScheduledFeedCardView passed as this holder's item view.
 */
class SponsoredApprovalFeedViewHolder(
    var postCardView: SponsoredScheduledFeedCardView
) : RecyclerView.ViewHolder(postCardView)
