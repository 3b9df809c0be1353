/*
 * Wraps a BotFeedPostCardView as a RecyclerView row and keeps it in a typed public field, so
 * binding code needs no cast.
 */
package com.garrivik.milestone.spotbots.adapters.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.spotbots.views.BotFeedPostCardView;

public class BotFeedViewHolder extends RecyclerView.ViewHolder {
    public BotFeedPostCardView postCardView;

    public BotFeedViewHolder(BotFeedPostCardView itemView) {
        super(itemView);
        this.postCardView = itemView;
    }
}
