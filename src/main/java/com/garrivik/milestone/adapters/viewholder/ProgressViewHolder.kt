package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView

/**
 * postCardView is the same ProgressCardView passed as this holder's item view.
 */
class ProgressViewHolder(
    var postCardView: ProgressCardView
) : RecyclerView.ViewHolder(postCardView)
