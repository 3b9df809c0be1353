/*
 * Opens VideoExoPlayerActivity with the video and thumbnail URLs as extras. It does nothing when
 * the video URL is empty or the fragment has no activity.
 */
package com.garrivik.milestone.fragments

import android.content.Intent

import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.utils.ObjectHelper

internal fun FeedDetailFragment.launchVideoPlayer(
    videoUrl: String?,
    videoThumbUrl: String?,
) {
    if (!ObjectHelper.isEmpty(videoUrl) && activity != null) {
        // Marks the current activity's own intent with skipBackgroundCheck=true before the player
        // activity is started.
        activity?.intent?.putExtra("skipBackgroundCheck", true)
        val playerIntent = Intent(activity, VideoExoPlayerActivity::class.java)
        playerIntent.putExtra("video_url", videoUrl)
        playerIntent.putExtra("video_thumb_url", videoThumbUrl)
        startActivity(playerIntent)
    }
}
