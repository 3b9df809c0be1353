/*
 * Shows a link preview for a comment: a bold title, a grey description and a preview image taken
 * from the comment's first attachment. The nested layout is inflated and its child views are found
 * and styled in `init`, before any data arrives. `setData` fills the views from the comment's
 * `templateData` and makes the whole card clickable. A click posts a `StartBrowserActivity` event
 * on the shared Otto bus with the template's `finalLink`, so this view never opens a browser
 * itself. Glide loads the image, and a failed or missing URL falls back to the `noimage` drawable.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import androidx.constraintlayout.widget.ConstraintLayout
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.StartBrowserActivity
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.RoundedCornerImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.squareup.otto.Bus
import com.belvelor.common.R

/**
 * Acts as its own click listener, and `onClick` tells targets apart by view id, so only
 * `parent_layout` reacts.
 */
class CommentDetailLinkView(context : Context, attrs : AttributeSet?) : RelativeLayout (context, attrs), View.OnClickListener {
    private var parentLayout : ConstraintLayout
    private var linkPreviewIV : RoundedCornerImageView
    private var linkTitleTV : SCTextView
    private var linkDescriptionTV : SCTextView
    /**
     * Kept so that `onClick` can read the link of the comment most recently bound.
     */
    private var comment : Comment? = null

    init {
        // With `attachToRoot` false, inflate returns the layout's own root, which is added
        // explicitly on the next line and then searched for the child views.
        val view = LayoutInflater.from(context).inflate(R.layout.view_comment_detail_link, this, false)
        addView(view)

        parentLayout = view.findViewById(R.id.parent_layout)
        linkPreviewIV = view.findViewById(R.id.iv_link_preview)
        linkTitleTV = view.findViewById(R.id.tv_link_title)
        linkDescriptionTV = view.findViewById(R.id.tv_link_description)
        // Must run after the `findViewById` calls, because it styles the text views assigned
        // above.
        styleViews()
    }

    /**
     * If the comment has no `templateData`, nothing is updated and no click listener is set, so
     * the view keeps whatever it showed before.
     */
    fun setData(comment: Comment) {
        this.comment = comment
        val templateData : TemplateData? = comment.templateData
        templateData?.let {
            linkTitleTV.text = it.title
            linkDescriptionTV.text = it.description

            // With no attachments, the preview image is left untouched rather than being reset to
            // `noimage`.
            if (!comment.attachments.isEmpty()) {
                if (!ObjectHelper.isEmpty(comment.attachments[0].imageLoadingUrl)) {
                    loadImageFromGlide(linkPreviewIV, comment.attachments[0].imageLoadingUrl)
                } else {
                    linkPreviewIV.setImageResource(R.drawable.noimage)
                }
            }
            parentLayout.setOnClickListener(this)
        }
    }

    /**
     * Colours come from the `AppTheme` singleton for this context: dark text for the title and
     * light grey for the description.
     */
    private fun styleViews() {
        ColoriseUtil.coloriseText(linkTitleTV, AppTheme.getInstance(context).darkTextColor)
        linkTitleTV.setTypeface(linkTitleTV.typeface, Typeface.BOLD)
        ColoriseUtil.coloriseText(linkDescriptionTV, AppTheme.getInstance(context).lightGreyTertiaryTextColor)
    }

    private fun loadImageFromGlide(imageView : ImageView, url : String) {
        GlideUtils.loadImage(url, object : GlideListener<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                // Clears any earlier drawable, such as `noimage` from a previous bind, before
                // Glide shows the bitmap.
                imageView.setImageResource(0)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Under Glide's listener contract, false lets the loaded bitmap go on to the
                // target.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                imageView.setImageResource(R.drawable.noimage)
                // Returning true marks the failure as handled, so the `noimage` set here is what
                // stays shown.
                return true
            }
        }, imageView)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.parent_layout -> {
                // `templateData` can be null here if the listener was set for an earlier comment,
                // so it is checked again.
                if (comment?.templateData != null) {
                    val link = comment?.templateData?.finalLink
                    if (!ObjectHelper.isEmpty(link)) {
                        val bus : Bus = BusProvider.getInstance()
                        // The `!!` relies on the `isEmpty` check above having ruled out a null
                        // link.
                        bus.post(StartBrowserActivity(link!!, null))
                    }
                }
            }
        }
    }
}
