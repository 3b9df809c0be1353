package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.FileBasePostCardView

/**
 * postCardView is the same FileBasePostCardView passed as this holder's item view.
 */
class FileViewHolder(
    var postCardView: FileBasePostCardView
) : RecyclerView.ViewHolder(postCardView)
