package com.nguyenhoanglam.imagepicker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An endless spinner: an arc turning round while the picker loads.
 */
class ProgressWheel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val strokeWidth = STROKE_DP * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@ProgressWheel.strokeWidth
        color = DEFAULT_COLOR
    }
    private val bounds = RectF()
    private var angle = 0f

    fun setBarColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val size = minOf(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (w - paddingLeft - paddingRight - size) / 2 + strokeWidth / 2
        val top = paddingTop + (h - paddingTop - paddingBottom - size) / 2 + strokeWidth / 2
        bounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(bounds, angle, SWEEP, false, paint)
        // Keep turning while shown
        if (visibility == VISIBLE) {
            angle = (angle + STEP) % 360f
            postInvalidateOnAnimation()
        }
    }

    companion object {
        private const val STROKE_DP = 3f
        private const val SWEEP = 270f
        private const val STEP = 6f
        private const val DEFAULT_COLOR = 0xFF4CAF50.toInt()
    }
}
