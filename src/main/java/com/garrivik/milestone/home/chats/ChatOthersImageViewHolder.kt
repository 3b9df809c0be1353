package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OthersChatImageCard

/**
 * postCardView is the same OthersChatImageCard passed as this holder's item view.
 */
class ChatOthersImageViewHolder(
    var postCardView: OthersChatImageCard
) : RecyclerView.ViewHolder(postCardView)
