package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatTaskCreatedCard

/**
 * postCardView is the same SelfChatTaskCreatedCard passed as this holder's item view.
 */
class SelfChatViewTaskCreatedHolder(
    var postCardView: SelfChatTaskCreatedCard
) : RecyclerView.ViewHolder(postCardView)
