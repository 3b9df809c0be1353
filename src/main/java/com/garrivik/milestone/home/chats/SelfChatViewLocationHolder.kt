package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatLocationCard

/**
 * postCardView is the same SelfChatLocationCard passed as this holder's item view.
 */
class SelfChatViewLocationHolder(
    var postCardView: SelfChatLocationCard
) : RecyclerView.ViewHolder(postCardView)
