/*
 * Plays a single YouTube video whose id arrives in the launching intent's "videoId" extra.
 * onCreate logs the id and starts player initialisation with an API key taken from the app
 * configuration. The success callback sets up the player and loads the video. The player view is
 * also returned as the provider that the failure-recovery base class works with.
 */
package com.garrivik.milestone.activities;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.belvelor.common.R;

public class PlayYoutubeVideoActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {
    String videoId;
    YouTubePlayerView youTubePlayerView;
    YouTubePlayer youTubePlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_youtube_video);

        // The launching intent must carry extras; if it has none, getExtras() returns null and
        // this line throws.
        videoId = getIntent().getExtras().getString("videoId");
        SCLogsManager.getSCLogger().logInfo("Playing youtube video. videoId = "+videoId);

        youTubePlayerView = findViewById(R.id.player);
        // The configuration returns a string resource id, which getString resolves into the actual
        // key.
        youTubePlayerView.initialize(getString(BaseApplication.configDetails.getGoogleServiceKey()), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.youTubePlayer = youTubePlayer;
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        youTubePlayer.addFullscreenControlFlag(8);
        youTubePlayer.setOnFullscreenListener(this);

        // A restored player already holds its earlier video and position, so the video is loaded
        // only on a fresh start.
        if(!wasRestored) {
            youTubePlayer.loadVideo(videoId);
        }

    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubePlayerView;
    }

    @Override
    public void onFullscreen(boolean b) {

    }
}
