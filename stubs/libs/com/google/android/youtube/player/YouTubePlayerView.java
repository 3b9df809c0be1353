// Stand-in for the YouTube player API's view: a plain black surface. No YouTube service can be had here, so
// initialize hands the listener, on the main thread, a player that plays nothing; the view's content description
// says which video it was asked to load.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private final class Player implements YouTubePlayer {
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void addFullscreenControlFlag(int controlFlag) {
        }

        /** The stand-in never goes full screen, so the listener is never called. */
        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }

        @Override
        public void loadVideo(String videoId) {
            setContentDescription("YouTube video " + videoId + " (not played)");
        }
    }
}
