package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.SelfChatDocumentCard

/**
 * postCardView is the same SelfChatDocumentCard passed as this holder's item view.
 */
class SelfChatViewFileHolder(
    var postCardView: SelfChatDocumentCard
) : RecyclerView.ViewHolder(postCardView)
