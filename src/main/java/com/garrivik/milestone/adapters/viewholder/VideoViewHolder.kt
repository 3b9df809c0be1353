package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.VideoBasePostCardView

/**
 * postCardView is the same VideoBasePostCardView passed as this holder's item view.
 */
class VideoViewHolder(
    var postCardView: VideoBasePostCardView
) : RecyclerView.ViewHolder(postCardView)
