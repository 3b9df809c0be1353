package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppCardView

/**
 * postCardView is the same UpdateAppCardView passed as this holder's item view.
 */
class UpdateAppViewHolder(
    var postCardView: UpdateAppCardView
) : RecyclerView.ViewHolder(postCardView)
