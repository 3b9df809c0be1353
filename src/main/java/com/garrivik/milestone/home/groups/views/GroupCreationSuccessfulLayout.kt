/*
 * Inflates a success screen into this RelativeLayout as soon as it is constructed, finds a tick
 * image, a message text and an add-users text, and colours them with AppTheme colours through
 * ColoriseUtil. Taps on the add-users text go to an optional listener. The click handler reads
 * that listener only when a tap happens, so it can be set or replaced at any time after
 * construction.
 */
package com.garrivik.milestone.home.groups.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Custom view class to inflate the success screen to be displayed after creating a new group.
 *
 */
class GroupCreationSuccessfulLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var mTickImage: ImageView
    private lateinit var mSuccessfulTxtView: SCTextView
    private lateinit var mAddUsersBtn: SCTextView
    private var mAddUsersClickListener: AddUsersClickListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // one child of this view; the findViewById calls in initViews only succeed after this
        // addView.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_group_creation_successful, this, false)
        addView(rootView)
        initViews()
    }

    private fun initViews() {
        mTickImage = findViewById(R.id.tick_image)
        mSuccessfulTxtView = findViewById(R.id.successful_text)
        mAddUsersBtn = findViewById(R.id.add_users_txt)
        // Styling must follow the lookups because it reads the lateinit fields; running it earlier
        // would throw UninitializedPropertyAccessException.
        styleViews()
        mAddUsersBtn.setOnClickListener {
            // If no listener has been set, the tap is ignored.
            mAddUsersClickListener?.navigateToAddUsersScreen()
        }
    }

    /**
     * Method to style the custom views of this class
     *
     */
    private fun styleViews() {
        ColoriseUtil.coloriseImageView(
            mTickImage,
            AppTheme.getInstance(mTickImage.context).whiteTextColor
        )
        // Despite its name, shape holds a colour value, and that same primaryLightColor is passed
        // twice below.
        val shape = AppTheme.getInstance(mTickImage.context).primaryLightColor
        ColoriseUtil.coloriseShapeDrawable(
            mTickImage, shape,
            AppTheme.getInstance(mTickImage.context).primaryLightColor, 0
        )
        ColoriseUtil.coloriseText(
            mSuccessfulTxtView,
            AppTheme.getInstance(mSuccessfulTxtView.context).darkTextColor
        )
        ColoriseUtil.coloriseViewSelector(
            mAddUsersBtn,
            AppTheme.getInstance(mAddUsersBtn.context).whiteTextColor,
            AppTheme.getInstance(mAddUsersBtn.context).primaryColor, 2
        )
        // setting the text color of the add users button.
        ColoriseUtil.coloriseText(
            mAddUsersBtn,
            AppTheme.getInstance(mAddUsersBtn.context).primaryColor
        )
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setAddUsersClickListener(addUsersClickListener: AddUsersClickListener?) {
        mAddUsersClickListener = addUsersClickListener
    }

    interface AddUsersClickListener {
        fun navigateToAddUsersScreen()
    }
}
