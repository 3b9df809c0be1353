package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.ChatOthersCard

/**
 * postCardView is the same ChatOthersCard passed as this holder's item view.
 */
class ChatOthersViewHolder(
    var postCardView: ChatOthersCard
) : RecyclerView.ViewHolder(postCardView)
