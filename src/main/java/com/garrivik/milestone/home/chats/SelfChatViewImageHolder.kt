package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatImageCard

/**
 * postCardView is the same SelfChatImageCard passed as this holder's item view.
 */
class SelfChatViewImageHolder(
    var postCardView: SelfChatImageCard
) : RecyclerView.ViewHolder(postCardView)
