package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatVideoCard

/**
 * postCardView is the same SelfChatVideoCard passed as this holder's item view.
 */
class SelfChatViewVideoHolder(
    var postCardView: SelfChatVideoCard
) : RecyclerView.ViewHolder(postCardView)
