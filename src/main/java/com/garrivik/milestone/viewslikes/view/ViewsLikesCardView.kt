/*
 * Shows one person from a views or likes list as a card with an avatar or a coloured initial, the
 * name, an optional job title, and either a relative time or a contact detail. The init block
 * inflates the layout once and keeps its child views in the fields. inflateCardView then fills and
 * shows or hides them for each ViewsLikesData, and setProfileImage loads the avatar through Glide,
 * switching to the same initial-letter badge when loading fails. Binding again overwrites the
 * text, visibility and click listeners set by the previous bind.
 */
package com.garrivik.milestone.viewslikes.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.garrivik.milestone.viewslikes.models.response.ViewsLikesData
import com.belvelor.common.R

/**
 * The context is forced non-null here and is later cast to Activity when a profile opens, so it
 * must be an Activity.
 */
class ViewsLikesCardView(context: Context?) : FrameLayout(context!!, null) {

    var userPhoto: ShapeableImageView
    var userName: SCTextView
    var userDesignation: SCTextView
    var userContact: SCTextView
    var timediff: SCTextView
    var individualNamePhoto: ShapeableImageView
    var individualName: SCTextView
    var dotSeperator: View

    init {
        // Full width and wrap-content height apply when the card is added to a parent without
        // layout params of its own.
        this.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflating with this as the root attaches the layout's views to the card, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.like_view_card_ui, this)
        timediff = findViewById(R.id.timeDiff)
        userContact = findViewById(R.id.userContact)
        dotSeperator = findViewById(R.id.simple_dot_seperator)
        userDesignation = findViewById(R.id.user_designation)
        userName = findViewById(R.id.user_name)
        individualName = findViewById(R.id.individual_name)
        individualNamePhoto = findViewById(R.id.individual_name_photo)
        userPhoto = findViewById(R.id.user_photo)
        // The initial-letter view starts hidden, and inflateCardView decides whether it shows.
        individualName.visibility = View.GONE
    }

    fun inflateCardView(viewsLikesDataI: ViewsLikesData?) {
        // A null argument leaves the card showing whatever the previous bind set.
        viewsLikesDataI?.let { viewsLikesData ->


            viewsLikesData.createdAt?.let {
                // A creation time is shown as relative text and, through the check further down,
                // also hides the contact line.
                timediff.visibility = View.VISIBLE
                timediff.text = DateTimeUtils.getInstance().getTimeDiffText(viewsLikesData.createdAt.time)
            } ?: kotlin.run {
                timediff.visibility = View.GONE
            }
            // With an empty job title the dot separator is hidden too, so no separator is left
            // with nothing after it.
            if (ObjectHelper.isEmpty(viewsLikesData._user.jobTitle)) {
                dotSeperator.visibility = View.GONE
                userDesignation.visibility = View.GONE
            } else {
                userDesignation.text = viewsLikesData._user.jobTitle
                dotSeperator.visibility = View.VISIBLE
                userDesignation.visibility = View.VISIBLE
            }

            // Contact appears only for entries without a creation time. Email wins when present
            // and allowed by the shared setting, otherwise the mobile number is used under its own
            // setting, otherwise the line is hidden.
            if (viewsLikesData._user != null && viewsLikesData.createdAt == null) {
                userContact.visibility = View.VISIBLE
                if (ObjectHelper.isNotEmpty(viewsLikesData._user.email)
                    && SpotHomeUtilsMemoryCache.getInstance().shouldDisplayEmail()
                ) {
                    userContact.text = viewsLikesData._user.email
                } else if ((ObjectHelper.isNotEmpty(viewsLikesData._user.mobileNumber))
                    && (SpotHomeUtilsMemoryCache.getInstance().shouldDisplayMobileNumber())
                ) {
                    userContact.text = viewsLikesData._user.mobileNumber
                } else {
                    userContact.visibility = View.GONE
                }
            } else {
                userContact.visibility = View.GONE
            }

            val user = viewsLikesData._user as SpotUser
            userName.text = user.username

            // A literal "null" string in any case, such as "NULL", counts as no image, the same as
            // an empty one.
            if (viewsLikesData._user._profileImg.isNotEmpty() &&
                !viewsLikesData._user._profileImg.equals("null", ignoreCase = true)
            ) {
                individualName.visibility = View.INVISIBLE
                individualNamePhoto.visibility = View.GONE
                userPhoto.visibility = View.VISIBLE
                setProfileImage(viewsLikesData, viewsLikesData._user._profileImg)
            } else {
                // Clearing Glide on userPhoto cancels any load started by an earlier bind, so a
                // late image cannot appear over the initial badge.
                Glide.with(userPhoto).clear(userPhoto)
                userPhoto.visibility = View.INVISIBLE
                individualName.visibility = View.VISIBLE
                // Badge text comes from firstLetterOnly on the username and is tinted with the
                // theme's dark primary colour, while the image behind it takes the secondary
                // colour.
                individualName.text = user.username.firstLetterOnly()
                ColoriseUtil.coloriseText(
                    individualName,
                    AppTheme.getInstance(individualName.context)
                        .primaryDarkColor
                )
                individualNamePhoto.visibility = View.VISIBLE
                individualNamePhoto.setColorFilter(
                    AppTheme.getInstance(individualNamePhoto.context).secondaryColor
                )
            }

            // Avatar and badge open the same profile screen, passing the user as a parcelable
            // under extra_user_info.
            userPhoto.setOnClickListener(OnClickListener {
                val userSelectionData = Bundle()
                userSelectionData.putParcelable("extra_user_info", viewsLikesData._user)
                FragmentUtils.getInstance().loadUserProfile(
                    context as Activity, userSelectionData
                )
            })

            individualNamePhoto.setOnClickListener(OnClickListener {
                val userSelectionData = Bundle()
                userSelectionData.putParcelable("extra_user_info", viewsLikesData._user)
                FragmentUtils.getInstance().loadUserProfile(
                    context as Activity, userSelectionData
                )
            })
        }

    }

    /**
     * Hands the load to GlideUtils with a placeholder and a listener that rebuilds the badge on
     * failure. The listener reads the user from viewsLikesData because it runs after this method
     * has returned.
     */
    fun setProfileImage(
        viewsLikesData: ViewsLikesData,
        url: String?
    ) {
        GlideUtils.loadImage(
            url, R.drawable.group_placeholder,
            object : GlideListener<Bitmap?>() {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.let { SCLogsManager.getSCLogger().logWarn(it) }
                    // This is the same fallback as the no-image branch in inflateCardView, and it
                    // also removes the badge image's background.
                    userPhoto.visibility = View.INVISIBLE
                    individualName.visibility = View.VISIBLE
                    individualName.text = viewsLikesData._user.username.firstLetterOnly()
                    ColoriseUtil.coloriseText(
                        individualName,
                        AppTheme.getInstance(individualName.context)
                            .primaryDarkColor
                    )
                    individualNamePhoto.visibility = View.VISIBLE
                    individualNamePhoto.background = null
                    individualNamePhoto.setColorFilter(
                        AppTheme.getInstance(individualNamePhoto.context).secondaryColor
                    )
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    // Removes any colour filter on userPhoto and rounds its corners by dimen_20
                    // before the bitmap is shown.
                    userPhoto.clearColorFilter()
                    DisplayUtils.getInstance().addRoundedCorner(userPhoto, R.dimen.dimen_20)
                    // Returning false leaves Glide to put the bitmap into userPhoto as it normally
                    // does.
                    return false
                }
            }, userPhoto
        )
    }
}
