package com.garrivik.milestone.home.chats

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.OthersChatDocumentCard

/**
 * postCardView is the same OthersChatDocumentCard passed as this holder's item view.
 */
class OthersChatViewFileHolder(
    var postCardView: OthersChatDocumentCard
) : RecyclerView.ViewHolder(postCardView)
