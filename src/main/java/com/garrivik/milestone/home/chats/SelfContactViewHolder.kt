package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfContactChatView

/**
 * postCardView is the same SelfContactChatView passed as this holder's item view.
 */
class SelfContactViewHolder(
    var postCardView: SelfContactChatView
) : RecyclerView.ViewHolder(postCardView)
