/*
 * Lays out and draws a row of reactions and turns touches into hover and selection. show works out
 * the row's left edge from the gravity and the screen width, then asks for a layout. onMeasure
 * sizes the children, onLayout places them from panelLeft and panelTop, and onDraw paints the
 * background behind them. A touch's screen x maps to a reaction index, and hover keeps hovered and
 * the label in step.
 */
package com.garrivik.milestone.reactions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The row of reactions inside a ReactionPopup, on a rounded background. Moving a finger over a
 * reaction shows its label; lifting it over one hands its index to reactionSelectedListener, and
 * a listener that returns true closes the popup.
 */
class ReactionViewGroup(context: Context, private val config: ReactionsConfig) : ViewGroup(context) {

    /**
     * With no listener set, lifting a finger selects nothing and nothing is dismissed.
     */
    var reactionSelectedListener: ((Int) -> Boolean)? = null
    var dismissListener: (() -> Unit)? = null

    /**
     * One child per configured reaction, in order; a position in this list is the index passed to
     * the listener and the text provider.
     */
    private val reactionViews = config.reactions.map { ReactionView(context, it) }
    private val label = TextView(context).apply {
        setTextColor(config.textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize)
        gravity = Gravity.CENTER
        visibility = View.GONE
    }
    private val background = GradientDrawable().apply {
        setColor(config.popupColor)
        // Half the reaction size plus the vertical margin is half of panelHeight, so the ends are
        // fully round: size 40 and margin 8 give radius 28 on a 56-pixel row.
        cornerRadius = config.reactionSize / 2f + config.verticalMargin
    }
    private var panelLeft = 0
    private var panelTop = 0
    private var hovered = -1

    /**
     * Each reaction takes its size plus one gap, with one extra gap at the end: 3 reactions of 40
     * with gaps of 8 give 3 * 48 + 8 = 152.
     */
    private val panelWidth: Int
        get() = reactionViews.size * (config.reactionSize + config.horizontalMargin) + config.horizontalMargin
    private val panelHeight: Int
        get() = config.reactionSize + 2 * config.verticalMargin
    /**
     * Twice the text size, kept free above the row for the label.
     */
    private val labelHeight: Int
        get() = (config.textSize * 2).toInt()

    init {
        // A ViewGroup skips onDraw unless this is cleared, and onDraw paints the background.
        setWillNotDraw(false)
        reactionViews.forEach { addView(it) }
        addView(label)
        visibility = View.GONE
    }

    /**
     * Places the row against the view it opens from, as the popup gravity says, and shows it.
     */
    fun show(event: MotionEvent, parent: View) {
        val screenWidth = resources.displayMetrics.widthPixels
        val location = IntArray(2)
        parent.getLocationOnScreen(location)
        // coerceAtLeast keeps the upper bound from going below zero when the row is wider than the
        // screen, which would make coerceIn throw. On a 1080 screen with a 152 row, a DEFAULT
        // touch at x 50 gives 50 - 76 = -26, which is clamped to 0.
        panelLeft = when (config.popupGravity) {
            PopupGravity.PARENT_LEFT -> location[0] + config.popupMargin
            PopupGravity.PARENT_RIGHT -> location[0] + parent.width - panelWidth - config.popupMargin
            PopupGravity.SCREEN_LEFT -> config.popupMargin
            PopupGravity.SCREEN_RIGHT -> screenWidth - panelWidth - config.popupMargin
            PopupGravity.CENTER -> (screenWidth - panelWidth) / 2 + config.popupMargin
            PopupGravity.DEFAULT -> event.rawX.toInt() - panelWidth / 2 + config.popupMargin
        }.coerceIn(0, (screenWidth - panelWidth).coerceAtLeast(0))
        panelTop = labelHeight
        hovered = -1
        label.visibility = View.GONE
        visibility = View.VISIBLE
        requestLayout()
    }

    fun dismiss() {
        hovered = -1
        visibility = View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.makeMeasureSpec(config.reactionSize, MeasureSpec.EXACTLY)
        reactionViews.forEach { it.measure(size, size) }
        label.measure(MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY))
        // Width is whatever the parent offers; height is the label band plus the row.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), labelHeight + panelHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        reactionViews.forEachIndexed { index, view ->
            val left = panelLeft + config.horizontalMargin + index * (config.reactionSize + config.horizontalMargin)
            val top = panelTop + config.verticalMargin
            view.layout(left, top, left + config.reactionSize, top + config.reactionSize)
        }
        background.setBounds(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight)
        if (hovered >= 0) {
            val view = reactionViews[hovered]
            val centre = (view.left + view.right) / 2
            // The +1 keeps an odd measured width whole: width 51 centred at 200 runs from 175 to
            // 226.
            label.layout(centre - label.measuredWidth / 2, 0, centre + (label.measuredWidth + 1) / 2, labelHeight)
        }
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        // Children are drawn after onDraw, so the reactions land on top of this background.
        background.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = reactionAt(event.rawX)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> hover(index)
            MotionEvent.ACTION_UP -> {
                // A selection needs the lift to happen over a reaction.
                hover(-1)
                if (index >= 0 && reactionSelectedListener?.invoke(index) == true) {
                    dismissListener?.invoke()
                }
            }
            MotionEvent.ACTION_CANCEL -> hover(-1)
        }
        // Returning true keeps the gesture's move and up events coming here.
        return true
    }

    // The reaction whose column holds the screen x, or -1.
    private fun reactionAt(rawX: Float): Int {
        val location = IntArray(2)
        getLocationOnScreen(location)
        // Makes the screen x relative to this view, the same frame as the children's left and
        // right.
        val x = rawX - location[0]
        return reactionViews.indexOfFirst { x >= it.left && x < it.right }
    }

    private fun hover(index: Int) {
        // An unchanged index causes no layout pass, so moves within one reaction cost nothing.
        if (index == hovered) return
        hovered = index
        val text = if (index >= 0) config.reactionTextProvider(index) else null
        label.text = text
        // With the default provider every text is null, so no label ever shows.
        label.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        requestLayout()
    }
}
