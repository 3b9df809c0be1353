package com.garrivik.milestone.home.groups.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Custom view class to inflate the display after adding a member to a group.
 *
 */
class GroupMemberAddedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mTickCircle: ImageView
    private lateinit var mSuccessTxtView: SCTextView

    init {
        init(context)
    }

    private fun init(context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_group_member_added, this, false)
        addView(rootView)
        // Styling needs the child views, so initViews must run before styleViews.
        initViews()
        styleViews()
    }

    private fun initViews() {
        mSuccessTxtView = findViewById(R.id.add_users_txt)
        mTickCircle = findViewById(R.id.done_circle)
    }

    /**
     * Method to style the views of a group member added layout
     */
    private fun styleViews() {
        // Setting the grey text color to the message text.
        ColoriseUtil.coloriseText(
            mSuccessTxtView,
            AppTheme.getInstance(mSuccessTxtView.context).greyTextColor
        )
        ColoriseUtil.coloriseImageView(
            mTickCircle,
            AppTheme.getInstance(mTickCircle.context).primaryColor
        )
        ColoriseUtil.coloriseShapeDrawable(
            mTickCircle,
            AppTheme.getInstance(mTickCircle.context).whiteTextColor,
            AppTheme.getInstance(mTickCircle.context).primaryColor, 4
        )
        // Controlling the elevation of the view to be higher than the ones below it.
        ViewCompat.setElevation(this, DisplayUtils.getInstance().convertDpToPixel(10f).toFloat())
    }

    /**
     * Padding is applied equally to all four sides of the icon, in pixels.
     */
    fun setMessageAndIcon(message: String, imageResource: Int, imagePadding: Int) {
        mSuccessTxtView.text = message
        mTickCircle.setPadding(imagePadding, imagePadding, imagePadding, imagePadding)
        mTickCircle.setImageResource(imageResource)
        // Styling runs again after the image is replaced, so the theme colours are also applied to
        // the new icon.
        styleViews()
    }

    /**
     * Inner class to handle the creation of outline of this view.
     */
    private inner class CustomOutline(var width: Int, var height: Int) :
        ViewOutlineProvider() {
        /**
         * The outline is the view's full rectangle, so the elevation shadow follows the view's
         * bounds.
         */
        override fun getOutline(view: View, outline: Outline) {
            outline.setRect(0, 0, width, height)
        }
    }

    /**
     * Handling the creation of outline of this view once its size is changed
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // CustomOutline keeps the size it was built with, so a new provider is made on every size
        // change. Assigning it makes the view recompute its outline.
        outlineProvider = CustomOutline(w, h)
    }
}
