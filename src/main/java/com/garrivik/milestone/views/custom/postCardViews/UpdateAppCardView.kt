/*
 * Card view that inflates the update-app layout into itself at full width and wrap-content height.
 * setPostCardView tints the image with the theme's primary color. Tapping the image runs the base
 * click handling and then posts a StartAppUpdate event on the shared bus.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.StartAppUpdate
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.SCImageView
import com.belvelor.common.R

class UpdateAppCardView(mContext: Context, attrs: AttributeSet?) : BasePostCardView(mContext, attrs) {

    private var updateApp: SCImageView
    var mContext: Context = mContext
    var rootview: View
    var postId: Long = 0

    init {
        val inflater = LayoutInflater.from(mContext)
        // Passing this as root attaches the layout to the card, so rootview refers to the card
        // itself.
        rootview = inflater.inflate(R.layout.update_app_layout, this)
        layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        updateApp = findViewById(R.id.update_app)
        // The card is the image's click listener, so taps reach onClick below.
        updateApp.setOnClickListener(this)
    }

    fun setPostCardView() {
        ColoriseUtil.coloriseImageView(updateApp, appTheme.primaryColor)
    }

    override fun onClick(v: View) {
        // Base click handling runs before the update event is posted.
        super.onClick(v)
        updateApp()

    }

    private fun updateApp() {
        // Ask the bus listeners to start the app update flow
        val intent = StartAppUpdate(1)
        BusProvider.getInstance().post(intent)
    }
}
