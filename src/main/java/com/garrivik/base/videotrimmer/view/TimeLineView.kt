/*
 * Builds a row of video thumbnails by sampling frames at equal time steps on a background task and
 * handing the bitmaps back to the UI thread. Loading needs both a URI and a non-zero size, so it
 * starts from setVideo or onSizeChanged, whichever supplies the missing piece last. Each load
 * first calls BackgroundExecutor.cancelAll with the shared task id. onDraw only lays out whatever
 * list frames holds at that moment.
 */
package com.garrivik.base.videotrimmer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.garrivik.base.videotrimmer.interfaces.OnTimeLineListener
import com.garrivik.base.videotrimmer.utils.BackgroundExecutor
import com.garrivik.base.videotrimmer.utils.UiThreadExecutor

/**
 * A strip of frames of the video, evenly spread over its length and drawn side by side. Frames are
 * read in the background; a video that can't be read is reported to the listener.
 */
class TimeLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var videoUri: Uri? = null
    private var frames: List<Bitmap> = emptyList()
    private var listener: OnTimeLineListener? = null

    fun setOnTimeLineListener(listener: OnTimeLineListener) {
        this.listener = listener
    }

    fun setVideo(uri: Uri) {
        videoUri = uri
        // The frame count depends on the measured size, so before layout the load waits for
        // onSizeChanged.
        if (width > 0 && height > 0) loadFrames(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only a width change reloads, since the width sets how many frames fit; a change of
        // height alone keeps the current frames.
        if (w != oldw && w > 0 && h > 0) loadFrames(w, h)
    }

    private fun loadFrames(viewWidth: Int, viewHeight: Int) {
        // With no video set there is nothing to load yet, and setVideo starts the load later.
        val uri = videoUri ?: return
        BackgroundExecutor.cancelAll(TASK_ID, true)
        BackgroundExecutor.execute(object : BackgroundExecutor.Task(TASK_ID, 0L, "") {
            override fun execute() {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    // The metadata duration is in milliseconds but getFrameAtTime takes
                    // microseconds, hence the times 1000. Missing or non-numeric metadata gives 0,
                    // so every frame is then taken at time 0.
                    val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLongOrNull() ?: 0L) * 1000
                    // Square frames the height of the strip, as many as fill its width
                    val count = (viewWidth + viewHeight - 1) / viewHeight
                    // Frame i is taken at durationUs * i / count, so the first is at 0 and the
                    // last one step before the end. For example, a 10 s video in a 400x100 strip
                    // gives 4 frames at 0, 2.5, 5 and 7.5 s. The count rounds up, so a width of
                    // 410 gives 5 frames, with the last one clipped. Frames the retriever can't
                    // return are dropped.
                    val loaded = (0 until count).mapNotNull { i ->
                        retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            ?.let { Bitmap.createScaledBitmap(it, viewHeight, viewHeight, false) }
                    }
                    // The list is swapped and redrawn on the UI thread, which is where onDraw
                    // reads it.
                    UiThreadExecutor.runTask(TASK_ID, Runnable {
                        frames = loaded
                        invalidate()
                    }, 0L)
                } catch (e: Exception) {
                    // Any failure goes to the listener on the UI thread with the exception's
                    // message, which may be null, and the frames already shown stay.
                    UiThreadExecutor.runTask(TASK_ID, Runnable { listener?.onError(e.message) }, 0L)
                } finally {
                    // Runs on every path, after the UI task has been posted.
                    retriever.release()
                }
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = 0f
        for (frame in frames) {
            // Frames are placed left to right from the top edge, each advancing x by its own
            // width.
            canvas.drawBitmap(frame, x, 0f, null)
            x += frame.width
        }
    }

    companion object {
        private const val TASK_ID = "TimeLineView"
    }
}
