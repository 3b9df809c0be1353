/*
 * Shows the empty-feed message. It inflates the no-feeds layout into itself, renders the message
 * string as HTML into the text view and tints the text with the theme's dark color.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class NoFeedsCardView(
  context: Context,
  attrs: AttributeSet?,
  appTheme: AppTheme
) : RelativeLayout(context, attrs) {
  init {
    val v = LayoutInflater.from(context)
        .inflate(R.layout.fragment_post_list_no_feeds, this)
    val noFeedText = v.findViewById<SCTextView>(R.id.no_cues_rect_shape)
    // Legacy HTML mode lets the string resource carry markup such as line breaks or bold text.
    noFeedText.text = HtmlCompat.fromHtml(
        context.resources.getString(R.string.no_post_yet),
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )
    ColoriseUtil.coloriseText(noFeedText, appTheme.darkColor)
  }
}
