/*
 * Holds a BotPostSingle row for the RecyclerView and keeps it in a typed public field, so adapters
 * bind without casting itemView.
 */
package com.garrivik.milestone.spotbots.adapters.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.spotbots.views.BotPostSingle;

public class TypingBotFeedScrollViewHolder extends RecyclerView.ViewHolder {
    public BotPostSingle postCardView;

    public TypingBotFeedScrollViewHolder(BotPostSingle itemView) {
        super(itemView);
        postCardView = itemView;
    }
}
