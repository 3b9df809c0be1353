package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatCard

/**
 * postCardView is the same SelfChatCard passed as this holder's item view.
 */
class SelfChatViewHolder(
    var postCardView: SelfChatCard
) : RecyclerView.ViewHolder(postCardView)
