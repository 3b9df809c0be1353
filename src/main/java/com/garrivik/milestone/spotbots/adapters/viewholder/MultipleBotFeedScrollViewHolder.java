/*
 * Holds a BotPostSingle as a RecyclerView row and exposes it through a typed public field, so
 * binders skip casting itemView.
 */
package com.garrivik.milestone.spotbots.adapters.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.spotbots.views.BotPostSingle;

public class MultipleBotFeedScrollViewHolder extends RecyclerView.ViewHolder {
    public BotPostSingle postCardView;

    public MultipleBotFeedScrollViewHolder(BotPostSingle itemView) {
        super(itemView);
        postCardView = itemView;
    }
}
