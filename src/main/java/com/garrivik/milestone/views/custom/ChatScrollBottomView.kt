/*
 * Shows a down-arrow button with an unread-count badge, inflated from one layout and tinted from
 * the app theme when the view is built. Callers attach the arrow's click handler and push the
 * count. The count decides whether the badge shows and what it reads.
 */
package com.garrivik.milestone.views.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.belvelor.common.R

class ChatScrollBottomView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private var downArrowIV: ImageView
    private var chatCountTxt: SCTextView
    private var dp10 = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_scroll, this, true)
        chatCountTxt =
            findViewById(R.id.unread_chat_count)
        downArrowIV = findViewById(R.id.iv_down_arrow)
        styleViews()
        dp10 = DisplayUtils.getInstance().convertDpToPixel(10f)
    }

    /**
     * Tints the badge background, the arrow's background and the arrow icon itself. It runs once,
     * from init.
     */
    private fun styleViews() {
        chatCountTxt.setTextColor(AppTheme.getInstance(context).whiteTextColor)
        ColoriseUtil.coloriseDrawable(
            chatCountTxt.background,
            ContextCompat.getColor(context, R.color.badge_background_color)
        )
        ColoriseUtil.coloriseDrawable(
            downArrowIV.background,
            AppTheme.getInstance(context).tertiaryLightColor
        )
        ColoriseUtil.coloriseImageView(
            downArrowIV,
            AppTheme.getInstance(context).darkTextColor
        )
    }

    fun setScrollBottomListener(onClickListener: OnClickListener?) {
        downArrowIV.setOnClickListener(onClickListener)
    }

    fun setChatCount(count: Int?) {
        // A null or positive count shows the badge, and zero or a negative count hides it. Counts
        // above 99 read "99+", so 150 shows "99+" and 7 shows "7".
        if (count == null || (count != 0 && count >= 0)) {
            chatCountTxt.visibility = VISIBLE
            if (count != null && count > 99) chatCountTxt.text =
                "99+" else chatCountTxt.text = count.toString()
        } else {
            chatCountTxt.visibility = GONE
        }
    }

}
