package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredEventAnnoCardView

/**
 * postCardView is the same SponsoredEventAnnoCardView passed as this holder's item view.
 */
class SponsoredAnnouncementEventViewHolder(
    var postCardView: SponsoredEventAnnoCardView
) : RecyclerView.ViewHolder(postCardView)
