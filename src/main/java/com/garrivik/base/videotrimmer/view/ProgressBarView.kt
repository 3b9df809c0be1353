/*
 * Draws a bar that listens to both the range bar and playback. Thumb events set its left edge in
 * percent, playback updates set its right edge, and onDraw fills the space between them across the
 * view's width. Moving any thumb shrinks the bar to nothing until the next playback update.
 */
package com.garrivik.base.videotrimmer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.garrivik.base.videotrimmer.interfaces.OnProgressVideoListener
import com.garrivik.base.videotrimmer.interfaces.OnRangeSeekBarListener

/**
 * A line under the range bar from the start of the selection to the playback position.
 */
class ProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), OnRangeSeekBarListener, OnProgressVideoListener {

    private var startPercent = 0f
    private var progressPercent = 0f
    private val paint = Paint().apply { color = Color.WHITE }

    override fun onCreate(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = onSeek(rangeSeekBarView, index, value)

    override fun onSeek(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) {
        // Moving either thumb restarts the line at the start of the selection
        if (index == 0) startPercent = value
        progressPercent = startPercent
        invalidate()
    }

    override fun onSeekStart(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = Unit

    override fun onSeekStop(rangeSeekBarView: RangeSeekBarView, index: Int, value: Float) = onSeek(rangeSeekBarView, index, value)

    override fun updateProgress(time: Int, max: Int, scale: Float) {
        // time and max are not used; scale is already a percentage of the duration.
        progressPercent = scale
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, with a width of 400, start 25 and progress 50, the fill runs from x 100 to
        // x 200. When progress is at or behind the start, nothing is drawn.
        if (progressPercent > startPercent) {
            canvas.drawRect(width * startPercent / 100f, 0f, width * progressPercent / 100f, height.toFloat(), paint)
        }
    }
}
