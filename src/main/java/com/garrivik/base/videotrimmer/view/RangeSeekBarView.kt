package com.garrivik.base.videotrimmer.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garrivik.base.videotrimmer.interfaces.OnRangeSeekBarListener
import kotlin.math.abs

/**
 * The range bar of the trimmer: two thumbs, start (index 0) and end (index 1), whose values are
 * percentages of the video's length. The part outside the range is shaded.
 */
class RangeSeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val listeners = mutableListOf<OnRangeSeekBarListener>()
    private val values = floatArrayOf(0f, 100f)
    private var touchedThumb = NO_THUMB
    private var created = false

    private val thumbWidth = THUMB_WIDTH_DP * resources.displayMetrics.density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val shadowPaint = Paint().apply { color = SHADOW_COLOR }

    fun addOnRangeSeekBarListener(listener: OnRangeSeekBarListener) {
        listeners.add(listener)
    }

    fun getThumbValue(index: Int): Float = values[index]

    /**
     * Sets a thumb without touch; listeners hear it as a seek of that thumb.
     */
    fun setThumbValue(index: Int, value: Float) {
        values[index] = value.coerceIn(0f, 100f)
        listeners.forEach { it.onSeek(this, index, values[index]) }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Listeners learn the initial thumb values once the bar has a size
        if (!created && w > 0) {
            created = true
            values.forEachIndexed { index, value -> listeners.forEach { it.onCreate(this, index, value) } }
        }
    }

    private fun usableWidth(): Float = (width - 2 * thumbWidth).coerceAtLeast(1f)

    // Left edge of a thumb; the start thumb sits left of its value and the end thumb right of it
    private fun thumbX(index: Int): Float = values[index] / 100f * usableWidth() + index * thumbWidth

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        canvas.drawRect(0f, 0f, thumbX(0), h, shadowPaint)
        canvas.drawRect(thumbX(1) + thumbWidth, 0f, width.toFloat(), h, shadowPaint)
        for (index in values.indices) {
            val x = thumbX(index)
            canvas.drawRect(x, 0f, x + thumbWidth, h, thumbPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is taken
                touchedThumb = if (abs(event.x - thumbX(0)) <= abs(event.x - thumbX(1) - thumbWidth)) 0 else 1
                listeners.forEach { it.onSeekStart(this, touchedThumb, values[touchedThumb]) }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchedThumb == NO_THUMB) return false
                val raw = (event.x - thumbWidth * (0.5f + touchedThumb)) / usableWidth() * 100f
                // The thumbs may meet but not cross
                values[touchedThumb] = if (touchedThumb == 0) raw.coerceIn(0f, values[1]) else raw.coerceIn(values[0], 100f)
                listeners.forEach { it.onSeek(this, touchedThumb, values[touchedThumb]) }
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touchedThumb == NO_THUMB) return false
                listeners.forEach { it.onSeekStop(this, touchedThumb, values[touchedThumb]) }
                touchedThumb = NO_THUMB
                return true
            }
        }
        return false
    }

    companion object {
        private const val NO_THUMB = -1
        private const val THUMB_WIDTH_DP = 12f
        private const val SHADOW_COLOR = 0xB1000000.toInt()
    }
}
