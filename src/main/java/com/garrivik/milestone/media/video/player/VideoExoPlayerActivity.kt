/*
 * A full-screen activity that plays one video or audio item, named by intent extras, with
 * ExoPlayer, reading it through the shared LocalCacheDataSourceFactory. onCreate reads the URL,
 * thumbnail URL and audio flag and sets the artwork, while the player itself is built in
 * initializePlayer and torn down in releasePlayer. Above API 23, onStart and onStop call that
 * pair; at API 23 and below, onResume and onPause do. mPosition carries the position across these
 * rebuilds and across saved state: releasePlayer and onSaveInstanceState write it, and
 * initializePlayer seeks to it. A listener on each new player switches the progress spinner and
 * logs errors.
 */
package com.garrivik.milestone.media.video.player

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.garrivik.locale.LocaleManager
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.BuildUtils
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.file.getVideoContentUri
import com.belvelor.common.databinding.ActivityVideoexoPlayerBinding
import java.io.File

class VideoExoPlayerActivity : Activity() {

    /**
     * Lazy, so the lookup happens only after setContentView has inflated the layout that holds the
     * spinner.
     */
    private val iProgressView by lazy { findViewById<ProgressBar>(com.belvelor.common.R.id.progressBar) }
    private lateinit var mBinding: ActivityVideoexoPlayerBinding
    /**
     * Playback position in milliseconds, kept across player rebuilds and configuration changes.
     */
    private var mPosition: Long = 0

    private var videoUrl: String? = null
    private var videoThumbUrl: String? = null
    /**
     * When the extra is missing it defaults to true, which shows the audio icon instead of loading
     * a thumbnail.
     */
    private var isAudio = false

    /**
     * Assigned only in initializePlayer, so it is unset until onStart or onResume has run. That is
     * why onRestoreInstanceState checks isInitialized first.
     */
    private lateinit var player: ExoPlayer
    private var lastSeenTrackGroupArray: TrackGroupArray? = null

    private var trackSelector: DefaultTrackSelector? = null

    private var currentWindow = 0
 

    private var mediaDataSourceFactory: DataSource.Factory? = null


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves both the position and the play/pause choice, so onRestoreInstanceState can restore
        // them together.
        mPosition = player.currentPosition
        outState.putLong(SELECTED_ITEM_POSITION, mPosition)
        outState.putBoolean(IS_PLAYING, player.playWhenReady)
    }

    /**
     * The restored position is also kept in mPosition so the next initializePlayer seeks to it. On
     * API 23 and below no player exists yet here: it is built in onResume, from mPosition.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mPosition = savedInstanceState.getLong(SELECTED_ITEM_POSITION)
        if (!::player.isInitialized) return
        player.seekTo(mPosition)
        player.playWhenReady = savedInstanceState.getBoolean(IS_PLAYING)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the locale chosen by the app, so strings such as the error
        // toast follow that locale.
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mBinding =
                ActivityVideoexoPlayerBinding.inflate(
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                                as LayoutInflater
                )
        setContentView(mBinding.root)

        videoUrl = intent.getStringExtra(VIDEO_URL)
        videoThumbUrl = intent.getStringExtra(VIDEO_THUMB_URL)
        isAudio = intent.getBooleanExtra(IS_AUDIO, true)
        SCLogsManager.getSCLogger()
            .logDebug("Received video url: " + DateTimeUtils.getInstance().getTimeFromFile(videoUrl))
        // An empty URL shows a toast, logs an error and closes the activity: there is nothing to play.
        if (ObjectHelper.isEmpty(videoUrl)) {
            Toast.makeText(this, getString(com.belvelor.common.R.string.err_video_play), Toast.LENGTH_SHORT).show()
            SCLogsManager.getSCLogger().logError("Video url is empty")
            finish()
        }
        // For video, the thumbnail becomes the player view's default artwork once Glide loads it.
        // onLoadCleared leaves the current artwork in place.
        if (!isAudio) {
            // Load the thumbnail with Glide
            Glide.with(this)
                    .load(videoThumbUrl)
                    .into(
                            object : CustomTarget<Drawable?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {}

                                override fun onResourceReady(
                                        resource: Drawable,
                                        transition: Transition<in Drawable?>?
                                ) {
                                    mBinding.playerView.defaultArtwork = resource
                                }
                            }
                    )
        } else {
            // Audio gets a fixed icon as artwork instead of a thumbnail.
            mBinding.playerView.defaultArtwork =
                    ContextCompat.getDrawable(this, com.belvelor.common.R.drawable.ic_audio_player)
        }
    }

    private fun initializePlayer(context: Context) {
        mediaDataSourceFactory =
                DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"))
        // On API 29 and above, a non-network path is swapped for its content URI when
        // getVideoContentUri finds one. videoUrl keeps the new value for later rebuilds. If no
        // content URI is found, the path is played as is.
        if (!NetworkUtils.getInstance().isNetworkUri(Uri.parse(videoUrl)) && BuildUtils.getInstance().is29AndAbove()){
            val contentUri = getVideoContentUri(this, File(videoUrl))
            if (contentUri != null) {
                videoUrl = contentUri.toString()
            }
        }
        // PROGRESSIVE MEDIA SOURCE FOR REGULAR VIDEO AND AUDIO EXTRACTORS
        val mediaSource: MediaSource =
                ProgressiveMediaSource.Factory(
                                LocalCacheDataSourceFactory.getInstance(context)
                        )
                        .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
        // The seek buttons jump 10,000 ms, that is 10 s, back or forward.
        player =
                ExoPlayer.Builder(this)
                        .setSeekBackIncrementMs(10000)
                        .setSeekForwardIncrementMs(10000)
                        .build()
        ColoriseUtil.coloriseProgressDrawable(iProgressView, AppTheme.getInstance(this).whiteTextColor)
        // The media is set without a position reset, then prepared, then sought to mPosition. A
        // first start seeks to 0, while a rebuild after releasePlayer resumes where it left off,
        // for example at 42,000 ms.
        player.setMediaSource(mediaSource, false)
        player.prepare()
        player.seekTo(mPosition)
        // Every rebuild starts playing on its own. The saved playWhenReady is applied only in
        // onRestoreInstanceState, and only when a player already exists.
        player.playWhenReady = true
        mBinding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        // SET EXOPLAYER TO THE PLAYER VIEW
        mBinding.playerView.setPlayer(player)
        // REQUEST FOCUS TO THE DEFAULT EXOPLAYER UI
        mBinding.playerView.requestFocus()
        // Keeps the last frame or artwork on screen when the player resets, so the view does not
        // go blank between release and rebuild.
        mBinding.playerView.setKeepContentOnPlayerReset(true)
        lastSeenTrackGroupArray = null
        player.addListener(
                object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // The spinner is hidden when the player is ready or has ended, and shown
                        // while idle or buffering.
                        if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
                            iProgressView.visibility = View.INVISIBLE
                        } else {
                            iProgressView.visibility = View.VISIBLE
                        }
                    }

                    override fun onIsLoadingChanged(isLoading: Boolean) {
                        SCLogsManager.getSCLogger().logDebug("Loading = $isLoading")
                    }

                    // stop() returns the player to idle. Setting playWhenReady afterwards takes
                    // effect only after a new prepare, such as the one in the next
                    // initializePlayer, so the spinner stays visible until then.
                    override fun onPlayerError(error: PlaybackException) {
                        SCLogsManager.getSCLogger().logError(error.message.toString(), error)
                        iProgressView.visibility = View.VISIBLE
                        player.stop()
                        player.playWhenReady = true
                    }
                }
        )
    }

    private fun updateStartPosition() {
        // Records the position and window index so the next initializePlayer can resume from
        // mPosition.
        mPosition = player.currentPosition
        currentWindow = player.currentWindowIndex
        player.playWhenReady = player.playWhenReady
    }

    private fun releasePlayer() {
        updateStartPosition()
        // The released player stays assigned to the field until the next initializePlayer replaces
        // it.
        player.release()
        trackSelector = null
    }

    public override fun onStart() {
        super.onStart()
        // Above API 23, a stopped but visible window, as in multi-window mode, should keep
        // playing, so the player lives from onStart to onStop. At API 23 and below it lives from
        // onResume to onPause instead.
        if (Util.SDK_INT > 23) {
            initializePlayer(this)
        }
    }

    public override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            initializePlayer(this)
        }
    }

    public override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
              releasePlayer()
        }
    }

    public companion object {

        /**
         * Keys of the intent extras that callers use to pass the media to play.
         */
        public const val VIDEO_URL: String = "video_url"
        public const val VIDEO_THUMB_URL: String = "video_thumb_url"
        public const val IS_AUDIO: String = "is_audio"

        /**
         * Bundle keys used only by onSaveInstanceState and onRestoreInstanceState.
         */
        private const val SELECTED_ITEM_POSITION: String = "ItemPosition"
        private const val IS_PLAYING: String = "IsPlaying"
    }
}
