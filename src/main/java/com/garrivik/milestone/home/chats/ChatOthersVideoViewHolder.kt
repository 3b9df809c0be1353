package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OthersChatVideoCard

/**
 * postCardView is the same OthersChatVideoCard passed as this holder's item view.
 */
class ChatOthersVideoViewHolder(
    var postCardView: OthersChatVideoCard
) : RecyclerView.ViewHolder(postCardView)
