package com.garrivik.milestone.spotbots.views;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid layout of the bot chat, which scrolls smoothly to a new row.
 */
public class SmoothGridLayoutManager extends GridLayoutManager {

    public SmoothGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
