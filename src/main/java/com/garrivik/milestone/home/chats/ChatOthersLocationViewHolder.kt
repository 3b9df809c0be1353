package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OthersChatLocationCard

/**
 * postCardView is the same OthersChatLocationCard passed as this holder's item view.
 */
class ChatOthersLocationViewHolder(
    var postCardView: OthersChatLocationCard
) : RecyclerView.ViewHolder(postCardView)
