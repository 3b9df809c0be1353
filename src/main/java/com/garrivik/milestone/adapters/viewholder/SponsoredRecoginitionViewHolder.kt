package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.SponsoredRecoginitionCardView

/**
 * postCardView is the same SponsoredRecoginitionCardView passed as this holder's item view.
 */
class SponsoredRecoginitionViewHolder(
    var postCardView: SponsoredRecoginitionCardView
) : RecyclerView.ViewHolder(postCardView)
