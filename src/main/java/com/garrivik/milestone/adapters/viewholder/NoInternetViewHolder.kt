package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.custom.postCardViews.NoInternetCardView

/**
 * postCardView is the same NoInternetCardView passed as this holder's item view.
 */
class NoInternetViewHolder(
    var postCardView: NoInternetCardView
) : RecyclerView.ViewHolder(postCardView)
