package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.ImageHeaderCardView

/**
 * postCardView is the same ImageHeaderCardView passed as this holder's item view.
 */
class ImageHeaderViewHolder(
    var postCardView: ImageHeaderCardView
) : RecyclerView.ViewHolder(postCardView)
