package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OtherContactChatView

/**
 * postCardView is the same OtherContactChatView passed as this holder's item view.
 */
class OtherContactViewHolder(
    var postCardView: OtherContactChatView
) : RecyclerView.ViewHolder(postCardView)
