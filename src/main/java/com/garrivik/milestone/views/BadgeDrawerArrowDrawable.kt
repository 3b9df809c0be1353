package com.garrivik.milestone.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/**
 * The drawer toggle's arrow with a dot in its top-right corner while enabled, telling the user
 * that something in the drawer needs attention.
 */
class BadgeDrawerArrowDrawable(context: Context) : DrawerArrowDrawable(context) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        if (this.enabled != enabled) {
            this.enabled = enabled
            invalidateSelf()
        }
    }

    fun isEnabled() = enabled

    fun setBackgroundColor(color: Int) {
        if (backgroundPaint.color != color) {
            backgroundPaint.color = color
            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (!enabled) {
            return
        }
        val bounds = bounds
        val radius = bounds.width() / 8f
        canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, backgroundPaint)
    }
}
