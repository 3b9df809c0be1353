package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.UserChatDeleteInfoCard

/**
 * postCardView is the same UserChatDeleteInfoCard passed as this holder's item view.
 */
class UserChatDeleteInfoViewHolder(
    var postCardView: UserChatDeleteInfoCard
) : RecyclerView.ViewHolder(postCardView)
