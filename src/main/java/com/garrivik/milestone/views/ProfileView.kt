/*
 * A circular profile widget that shows a remote image, a drawable icon, or a single-letter
 * initial, in that order of preference. setDetails stores a ProfileDetails, attaches its click
 * listener, starts loading, then rounds the image corners with the configured radius. Every
 * private helper reads the stored details, so setDetails must be called before anything is drawn.
 * An empty or null URL skips Glide and goes straight to the icon or initial. A failed Glide load
 * also falls back to the initial.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.setGone
import com.garrivik.milestone.extension.setVisible
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class ProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var tvInitial: SCTextView
    private lateinit var ivImage: ShapeableImageView
    private lateinit var details: ProfileDetails

    /**
     * Inflating into this frame must come before the lookups, since both views live in the
     * inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_profile_view, this)
        tvInitial = this.findViewById(R.id.tv_initial)
        ivImage = this.findViewById(R.id.iv_image)
    }

    /**
     * sets the details for this view
     */
    fun setDetails(details: ProfileDetails) {
        // Stored first because loadImage and the helpers it calls read details; the lateinit field
        // would throw if they ran before this assignment.
        this.details = details
        setOnClickListener(this.details.listener)
        loadImage()
        DisplayUtils.getInstance().addRoundedCorner(ivImage, details.radius)
    }

    /**
     * sets the initial on this view
     */
    private fun setInitial() {
        // Only the first character of the converted initial is shown, so a longer name still
        // yields one letter; an empty initial shows "A" instead.
        val initial = details.initial.upperCaseFirstLetter()
        if (initial.length > 0) {
            tvInitial.text = initial[0].toString()
        } else {
            tvInitial.text = "A"
        }
        ivImage.setBackgroundResource(R.drawable.circle_background)
        // The circle background is tinted with the textBackground colour through a colour filter,
        // so the text sits on a coloured disc.
        ivImage.setColorFilter(AppTheme.getInstance(ivImage.context).getColor(details.textBackground, details.useDefaultTheme))
        ColoriseUtil.coloriseText(tvInitial, AppTheme.getInstance(tvInitial.context).getColor(details.textColor, details.useDefaultTheme))
        tvInitial.setVisible()
    }

    /**
     * Hides the initial and shows the drawable icon, tinted with defIconColorFilter on a circle
     * coloured with defIconBackground; the shape drawable also receives a second themed colour.
     */
    private fun showLocalResource(icon: Int) {
        tvInitial.setGone()
        ivImage.setImageResource(icon)
        ivImage.setColorFilter(AppTheme.getInstance(context).getColor(details.defIconColorFilter, details.useDefaultTheme))
        ivImage.setBackgroundResource(R.drawable.circle_background)
        ColoriseUtil.coloriseBackgroundView(ivImage, AppTheme.getInstance(context).getColor(details.defIconBackground, details.useDefaultTheme))
        ColoriseUtil.coloriseShapeDrawable(ivImage, AppTheme.getInstance(context).getColor(details.defIconBackground, details.useDefaultTheme),
                AppTheme.getInstance(context).getColor(16, details.useDefaultTheme), 1)
    }

    /**
     * loads the image from url to image view
     */
    private fun loadImage() {
        // Null is mapped to an empty string so one isEmpty check covers both missing and blank
        // URLs.
        var imgUrl = details.imageUrl
        if (imgUrl == null) {
            imgUrl = ""
        }
        if (ObjectHelper.isEmpty(imgUrl)) {
            val resId = details.defIcon
            if (resId != 0) {
                showLocalResource(resId)
            } else {
                setInitial()
            }
        } else {
            // Glide loads asynchronously, so the view only changes when one of these callbacks
            // fires.
            GlideUtils.loadImage(imgUrl, object : GlideListener<Bitmap>() {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // A failed load falls back to the initial, not to defIcon.
                    setInitial()
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    ivImage.setVisible()
                    // Clears the tint and circle background that setInitial or showLocalResource
                    // may have left, so the photo is shown untinted.
                    ivImage.clearColorFilter()
                    ivImage.background = null
                    tvInitial.setGone()
                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                }

            }, ivImage)
        }
    }
}
