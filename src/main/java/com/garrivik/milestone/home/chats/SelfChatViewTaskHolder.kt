package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatTaskCard

/**
 * postCardView is the same SelfChatTaskCard passed as this holder's item view.
 */
class SelfChatViewTaskHolder(
    var postCardView: SelfChatTaskCard
) : RecyclerView.ViewHolder(postCardView)
