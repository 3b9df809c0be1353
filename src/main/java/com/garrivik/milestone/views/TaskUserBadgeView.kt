/*
 * Shows up to five user badges, each a profile picture or, when a user has none, their initials.
 * Inflation fills three parallel lists with one entry per slot in a fixed order. setData then maps
 * users onto slot indexes, tints each slot and hides the unused ones. With more than five users,
 * the last slot becomes a "+N" counter for everyone not pictured.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class TaskUserBadgeView : LinearLayout {
    /**
     * Index k in this list and the two below refers to the same slot. Index 0 is the image_4 slot
     * and index 4 is the image_0 slot, because of the call order in init.
     */
    private val ivProfileImageList: MutableList<ShapeableImageView> = ArrayList()
    private val tvUserInitialList: MutableList<SCTextView> = ArrayList()
    private val flRootViewList: MutableList<View> = ArrayList()

    private val appTheme: AppTheme
        get() = AppTheme.getInstance(context)

    private fun getBadgeColor(index: Int): Int {
        return appTheme.getBadgeColor(index)
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    ) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        if (context != null) {
            init(context)
        }
    }

    /**
     * The calls run in reverse, so list index 0 holds image_4. The slot arithmetic in setData
     * relies on this order.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.task_user_badge_view, this)
        initView(R.id.image_4)
        initView(R.id.image_3)
        initView(R.id.image_2)
        initView(R.id.image_1)
        initView(R.id.image_0)
    }

    /**
     * Each slot root has its own user_profile_pic and sender_name children, so the lookups are
     * scoped to that root.
     */
    private fun initView(rootId: Int) {
        val flRootView = findViewById<View>(rootId)
        val ivProfileImage = flRootView.findViewById<ShapeableImageView>(R.id.user_profile_pic)
        val tvUserInitial = flRootView.findViewById<SCTextView>(R.id.sender_name)
        flRootViewList.add(flRootView)
        ivProfileImageList.add(ivProfileImage)
        tvUserInitialList.add(tvUserInitial)
    }

    fun setData(userList: List<SpotUser>) {
        val totalUser = ObjectHelper.getSize(userList)
        // Up to five users fill the highest slots. User i goes to slot i + 5 - totalUser, so with
        // 3 users they land in slots 2, 3 and 4, and the loop below hides slots 0 and 1. Colours
        // here are picked by user index.
        if (totalUser <= 5) {
            for (i in 0 until totalUser) {
                val userInitialIndex = i + 5 - totalUser
                val user = userList[i]
                val ivProfileImage = ivProfileImageList[userInitialIndex]
                val tvUserInitial = tvUserInitialList[userInitialIndex]
                setUserInfo(user, ivProfileImage, tvUserInitial)
                ColoriseUtil.coloriseImageView(ivProfileImageList[userInitialIndex], getBadgeColor(i))
                flRootViewList[userInitialIndex].visibility = VISIBLE
            }
            // Hides the leading empty slots, though each is still tinted with the colour for its
            // slot index.
            for (i in 0 until 5 - totalUser) {
                flRootViewList[i].visibility = GONE
                ColoriseUtil.coloriseImageView(ivProfileImageList[i], getBadgeColor(i))
            }
        } else {
            // Slot i gets user 4 - i, so slot 4 gets user 0 and slot 0 gets user 4. Colours here
            // follow the slot index.
            for (i in 4 downTo 0) {
                val user = userList[4 - i]
                val ivProfileImage = ivProfileImageList[i]
                val tvUserInitial = tvUserInitialList[i]
                setUserInfo(user, ivProfileImage, tvUserInitial)
                ColoriseUtil.coloriseImageView(ivProfileImageList[i], getBadgeColor(i))
                flRootViewList[i].visibility = VISIBLE
            }
            // Slot 4 is then turned into the counter. With 8 users, slots 0 to 3 show users 4 to 1
            // and slot 4 reads "+4", covering user 0 and users 5 to 7.
            tvUserInitialList[4].visibility = VISIBLE
            tvUserInitialList[4].text = String.format("+%d", totalUser - 4)
            ColoriseUtil.coloriseText(tvUserInitialList[4], appTheme.whiteTextColor)
            ColoriseUtil.coloriseImageView(
                ivProfileImageList[4],
                ContextCompat.getColor(context, R.color.counter_bg)
            )
            DisplayUtils.getInstance().addRoundedCorner(
                ivProfileImageList[4],
                R.dimen.dimen_13dp
            )
            flRootViewList[4].visibility = VISIBLE
        }
    }

    /**
     * Initials are used only when profileImage is empty; they are the first letters of the first
     * and last names at 12sp. Corners are rounded in both cases.
     */
    private fun setUserInfo(
        spotUser: SpotUser,
        imageView: ShapeableImageView,
        textView: SCTextView
    ) {
        val logoUrl = spotUser.profileImage
        if (logoUrl.isNotEmpty()) {
            textView.visibility = GONE
            loadProfilePic(logoUrl, imageView)
        } else {
            textView.visibility = VISIBLE
            val firstLetter =
                spotUser.firstName.firstLetterOnly()
            val secondLetter =
                spotUser.lastName.firstLetterOnly()
            textView.text = firstLetter + secondLetter
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            ColoriseUtil.coloriseText(textView, appTheme.primaryDarkColor)
        }
        DisplayUtils.getInstance().addRoundedCorner(imageView, R.dimen.dimen_13dp)
    }

    private fun loadProfilePic(logoUrl: String, merchantIcon: ImageView) {
        // Drops any colour filter left on this view before Glide loads the picture into it.
        merchantIcon.clearColorFilter()
        GlideUtils.loadImage(logoUrl, merchantIcon)
    }
}
