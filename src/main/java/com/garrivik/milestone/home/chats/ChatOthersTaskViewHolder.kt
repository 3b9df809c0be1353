package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OthersChatTaskCard

/**
 * postCardView is the same OthersChatTaskCard passed as this holder's item view.
 */
class ChatOthersTaskViewHolder(
    var postCardView: OthersChatTaskCard
) : RecyclerView.ViewHolder(postCardView)
