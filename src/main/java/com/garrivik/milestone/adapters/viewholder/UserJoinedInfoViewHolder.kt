package com.garrivik.milestone.adapters.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.views.UserJoinedInfoCard

/**
 * postCardView is the same UserJoinedInfoCard passed as this holder's item view.
 */
class UserJoinedInfoViewHolder(
    var postCardView: UserJoinedInfoCard
) : RecyclerView.ViewHolder(postCardView)
