package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OtherChatDeleteInfoCard

/**
 * postCardView is the same OtherChatDeleteInfoCard passed as this holder's item view.
 */
class OthersChatDeleteInfoViewHolder(
    var postCardView: OtherChatDeleteInfoCard
) : RecyclerView.ViewHolder(postCardView)
