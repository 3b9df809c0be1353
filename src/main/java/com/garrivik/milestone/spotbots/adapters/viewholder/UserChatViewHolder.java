/*
 * Wraps a UserChatFeedCardView as a RecyclerView row and keeps it in a typed public field, so
 * adapter binding needs no cast.
 */
package com.garrivik.milestone.spotbots.adapters.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.spotbots.views.UserChatFeedCardView;

public class UserChatViewHolder extends RecyclerView.ViewHolder {
    public UserChatFeedCardView postCardView;

    public UserChatViewHolder(UserChatFeedCardView itemView) {
        super(itemView);
        this.postCardView = itemView;
    }
}
