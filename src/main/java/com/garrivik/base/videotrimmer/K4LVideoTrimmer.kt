/*
 * State starts in the VideoView's prepared callback: onVideoPrepared reads the duration and sets
 * startPosition and endPosition. The range bar, the top seek bar, the texts and the playback loop
 * all follow from those two values. Thumb moves turn percentages back into milliseconds and keep
 * the selection within maxDuration. While the video plays, a self-reposting task polls every 100
 * ms under one UiThreadExecutor id, and pausing or detaching cancels it. Until the video is
 * prepared, duration is 0, so seeks are ignored and percentages read 0.
 */
package com.garrivik.base.videotrimmer

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.text.format.Formatter
import com.belvelor.common.databinding.ViewTimeLineBinding
import com.garrivik.base.videotrimmer.interfaces.OnRangeSeekBarListener
import com.garrivik.base.videotrimmer.interfaces.OnTimeLineListener
import com.garrivik.base.videotrimmer.interfaces.OnTrimVideoListener
import com.garrivik.base.videotrimmer.utils.UiThreadExecutor
import com.garrivik.base.videotrimmer.view.RangeSeekBarView
import java.io.File
import java.util.Locale

/**
 * Lets the user choose the part of a video to keep: the video plays in a loop between the two
 * thumbs of the range bar, over a strip of its frames. Save reports the chosen start and end in
 * milliseconds; the caller does the trimming.
 */
class K4LVideoTrimmer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attaching to this FrameLayout makes the inflated views its children.
     */
    private val binding = ViewTimeLineBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: OnTrimVideoListener? = null
    private var videoUri: Uri? = null
    private var destinationPath: String? = null
    private var duration = 0
    private var maxDuration = 0
    /**
     * -1 marks an unset preset; onVideoPrepared applies the presets only when 0 <= start < end <=
     * duration.
     */
    private var presetStart = -1
    private var presetEnd = -1

    /** Start of the selection in milliseconds. */
    var startPosition = 0
        private set

    /** End of the selection in milliseconds. */
    var endPosition = 0
        private set

    /**
     * One Runnable instance is posted again and again, so the whole polling loop shares a single
     * object.
     */
    private val progressTask = Runnable { updateProgress() }

    init {
        binding.videoLoader.setOnPreparedListener { onVideoPrepared(it) }
        binding.videoLoader.setOnCompletionListener { stopAtStart() }
        // Returning true tells VideoView the error is handled, so it shows no dialog of its own.
        binding.videoLoader.setOnErrorListener { _, what, _ ->
            listener?.onError("Video playback error $what")
            true
        }
        binding.layoutSurfaceView.setOnClickListener { togglePlayback() }
        binding.btCancel.setOnClickListener {
            binding.videoLoader.stopPlayback()
            listener?.cancelAction()
        }
        binding.btSave.setOnClickListener { onSave() }
        binding.timeLineView.setOnTimeLineListener(object : OnTimeLineListener {
            override fun onError(message: String?) {
                listener?.onTimeLineError(message)
            }
        })
        // timeVideoView hears the bar's thumb events directly, as well as the progress updates
        // from updateTexts.
        binding.timeLineBar.addOnRangeSeekBarListener(binding.timeVideoView)
        binding.timeLineBar.addOnRangeSeekBarListener(object : OnRangeSeekBarListener {
            override fun onCreate(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = Unit
            override fun onSeek(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = onThumbMoved(index, value)
            // Pausing when a drag starts keeps the polling loop from moving the video while the
            // user chooses a range.
            override fun onSeekStart(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = pause()
            override fun onSeekStop(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = onThumbMoved(index, value)
        })
        binding.handlerTop.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The Long math avoids overflow: 1000 × duration passes Int.MAX_VALUE beyond about
                // 35.8 minutes. For example, progress 500 with a duration of 60000 seeks to 30000.
                if (fromUser && duration > 0) binding.videoLoader.seekTo((progress.toLong() * duration / SEEK_MAX).toInt())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) = pause()
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
        binding.handlerTop.max = SEEK_MAX
    }

    fun setOnTrimVideoListener(listener: OnTrimVideoListener) {
        this.listener = listener
    }

    fun setVideoURI(uri: Uri) {
        videoUri = uri
        binding.videoLoader.setVideoURI(uri)
        binding.videoLoader.requestFocus()
        binding.timeLineView.setVideo(uri)
        // The size text stays empty when getFileSize cannot find a length.
        binding.textSize.text = getFileSize(uri)?.let { Formatter.formatShortFileSize(context, it) } ?: ""
    }

    fun setDestinationPath(path: String) {
        destinationPath = path
    }

    /** The longest selection allowed, in milliseconds; 0 for no limit. */
    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration
    }

    /** A selection to start with, applied when the video is ready. */
    fun setStartTime(startTime: Int) {
        presetStart = startTime
    }

    fun setEndTime(endTime: Int) {
        presetEnd = endTime
    }

    fun setButtonTextColor(color: Int) {
        binding.btCancel.setTextColor(color)
        binding.btSave.setTextColor(color)
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        binding.timeText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        duration = player.duration
        startPosition = 0
        // With maxDuration 15000 and duration 60000, the end is 15000; with maxDuration 0 or at
        // least the duration, the whole video is selected.
        endPosition = if (maxDuration in 1 until duration) maxDuration else duration
        if (presetStart in 0 until presetEnd && presetEnd <= duration) {
            startPosition = presetStart
            endPosition = presetEnd
        }
        // setThumbValue reports each thumb as an onSeek, which runs onThumbMoved. Positions are
        // therefore rounded back through the percentage and can come out a millisecond lower.
        binding.timeLineBar.setThumbValue(0, percentOf(startPosition))
        binding.timeLineBar.setThumbValue(1, percentOf(endPosition))
        binding.videoLoader.seekTo(startPosition)
        binding.progress.visibility = View.GONE
        updateTexts(startPosition)
    }

    private fun onThumbMoved(index: Int, value: Float) {
        // Touches before the video is prepared are ignored, since there is no length to scale by.
        if (duration <= 0) return
        // For example, 25% of 60000 gives 15000.
        val position = (value * duration / 100f).toInt()
        if (index == 0) startPosition = position else endPosition = position
        // A selection longer than the limit drags the other thumb along
        if (maxDuration > 0 && endPosition - startPosition > maxDuration) {
            if (index == 0) {
                endPosition = startPosition + maxDuration
                binding.timeLineBar.setThumbValue(1, percentOf(endPosition))
            } else {
                startPosition = endPosition - maxDuration
                binding.timeLineBar.setThumbValue(0, percentOf(startPosition))
            }
        }
        // The video seeks to the start for either thumb, so dragging the end thumb still shows the
        // start frame.
        binding.videoLoader.seekTo(startPosition)
        updateTexts(startPosition)
    }

    private fun onSave() {
        pause()
        // Nothing to cut when the whole video is selected
        val skipTrim = startPosition <= 0 && endPosition >= duration
        listener?.onVideoLengthSelect(startPosition, endPosition, skipTrim)
    }

    private fun togglePlayback() {
        if (binding.videoLoader.isPlaying) {
            pause()
        } else {
            // Playing resumes in place inside [start, end); anywhere else, such as after a stop at
            // the end, it restarts from the selection start.
            if (binding.videoLoader.currentPosition !in startPosition until endPosition) {
                binding.videoLoader.seekTo(startPosition)
            }
            binding.iconVideoPlay.visibility = View.GONE
            binding.videoLoader.start()
            // A delay of 0 runs the first poll on the next pass of the main looper.
            UiThreadExecutor.runTask(PROGRESS_TASK, progressTask, 0L)
        }
    }

    private fun pause() {
        binding.videoLoader.pause()
        binding.iconVideoPlay.visibility = View.VISIBLE
        UiThreadExecutor.cancelAll(PROGRESS_TASK)
    }

    private fun stopAtStart() {
        pause()
        binding.videoLoader.seekTo(startPosition)
        updateTexts(startPosition)
    }

    /**
     * Because polling runs every 100 ms, playback can go up to about one interval past endPosition
     * before it is stopped.
     */
    private fun updateProgress() {
        val position = binding.videoLoader.currentPosition
        if (position >= endPosition) {
            stopAtStart()
            return
        }
        updateTexts(position)
        UiThreadExecutor.runTask(PROGRESS_TASK, progressTask, PROGRESS_INTERVAL)
    }

    private fun updateTexts(position: Int) {
        if (duration > 0) {
            // The value is in thousandths of the duration, matching SEEK_MAX; Long again avoids
            // overflow.
            binding.handlerTop.progress = (position.toLong() * SEEK_MAX / duration).toInt()
            binding.timeVideoView.updateProgress(position, duration, percentOf(position))
        }
        binding.textTime.text = formatTime(position)
        binding.textTimeSelection.text = "${formatTime(startPosition)} - ${formatTime(endPosition)}"
    }

    /**
     * For example, 15000 of 60000 gives 25f; before preparation the result is always 0f.
     */
    private fun percentOf(position: Int): Float = if (duration > 0) position * 100f / duration else 0f

    private fun getFileSize(uri: Uri): Long? =
        if (uri.scheme == null || uri.scheme == "file") {
            // A missing file has a length of 0, so it shows as a zero size rather than an empty
            // text.
            uri.path?.let { File(it).length() }
        } else {
            // Provider failures such as a refused permission become null, and the size text is
            // left blank.
            runCatching {
                context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
            }.getOrNull()
        }

    override fun onDetachedFromWindow() {
        // Cancelling stops the polling task from touching a view that is no longer attached.
        UiThreadExecutor.cancelAll(PROGRESS_TASK)
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Every instance posts and cancels under this same string token.
         */
        private const val PROGRESS_TASK = "K4LVideoTrimmer.progress"
        private const val PROGRESS_INTERVAL = 100L
        private const val SEEK_MAX = 1000

        private fun formatTime(millis: Int): String {
            val seconds = millis / 1000
            // Minutes are not wrapped at the hour, so 3725000 formats as "62:05", and 125000
            // formats as "02:05".
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
