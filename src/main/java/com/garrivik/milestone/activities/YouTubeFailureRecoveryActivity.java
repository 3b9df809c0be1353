package com.garrivik.milestone.activities;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the screens that play a video in a player view; each names its player through
 * getYouTubePlayerProvider.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
