package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.AskBotCardView

/**
 * postCardView is the same AskBotCardView passed as this holder's item view.
 */
class AskBotViewHolder(
    var postCardView: AskBotCardView
) : RecyclerView.ViewHolder(postCardView)
