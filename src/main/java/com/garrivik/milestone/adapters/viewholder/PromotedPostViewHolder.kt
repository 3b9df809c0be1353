package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.PromotedPostCardView

/**
 * postCardView is the same PromotedPostCardView passed as this holder's item view.
 */
class PromotedPostViewHolder(
    var postCardView: PromotedPostCardView
) : RecyclerView.ViewHolder(postCardView)
