package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OthersChatTaskCreatedCard

/**
 * postCardView is the same OthersChatTaskCreatedCard passed as this holder's item view.
 */
class ChatOthersTaskCreatedViewHolder(
    var postCardView: OthersChatTaskCreatedCard
) : RecyclerView.ViewHolder(postCardView)
