/*
 * A chat-list row that shows a task card posted by someone other than the current user: title,
 * description, a "created by" line, a task image and an open button. The init block inflates the
 * layout into this view, sets the row margins and usable width, and applies colours.
 * setMerchantCard must then be called for each chat; it sizes the views, shows or hides the avatar
 * and name from the isGroupChat and isRepeat flags, and fills the timestamp, the task fields and
 * any search highlight. The bound chat is kept in mChats, and onClick later reads its sponsored
 * data to post an event on the bus.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TaskData
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.util.ArrayList

/**
 * isGroupChat and isRepeat drive the margins in init and the avatar and name visibility in
 * setMerchantCard; init reads isRepeat only once, at construction.
 */
class OthersChatTaskCreatedCard @JvmOverloads constructor(
    context: Context,
    var isGroupChat: Boolean,
    var isRepeat: Boolean
) : LinearLayout(context), View.OnClickListener {
    /**
     * inflate with this view as root and attachToRoot true returns the root, so mRootLayout is
     * this card itself; the cast holds because the class extends LinearLayout.
     */
    var mRootLayout: LinearLayout
    lateinit var chatTimestamp: RelativeLayout
    lateinit var timeStamp: SCTextView
    lateinit var chatContainer: RelativeLayout
    lateinit var chatCard: CardView
    private lateinit var mTaskTitle: SCTextView
    private lateinit var mTaskCreatedBy: SCTextView
    private lateinit var mTaskDescription: SCTextView
    lateinit var postImage: ShapeableImageView
    lateinit var frameLayout: FrameLayout
    lateinit var senderInitial: SCTextView
    private lateinit var userProfileImageView: ShapeableImageView
    lateinit var chatReceiverInfoTextView: SCTextView
    private lateinit var loadingButton: LoadingButton
    /**
     * The chat from the last setMerchantCard call; it stays null until the first bind, and onClick
     * reads it.
     */
    var mChats: Chats? = null
    /**
     * A copy of the list passed to setMerchantCard, cleared and refilled on every bind.
     */
    var mChatList: MutableList<Chats> = ArrayList()
    /**
     * Display width minus 16dp on each side, set once in init and used as the base for every width
     * in setMerchantCard.
     */
    private var deviceWidth = 0

    init {
        val inflater = LayoutInflater.from(context)
        mRootLayout = inflater.inflate(R.layout.chat_task_created_others, this) as LinearLayout
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp)
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container)
        chatCard = mRootLayout.findViewById(R.id.task_card)
        mTaskTitle = mRootLayout.findViewById(R.id.tv_task_title)
        mTaskCreatedBy = mRootLayout.findViewById(R.id.tv_task_createdBy)
        mTaskDescription = mRootLayout.findViewById(R.id.tv_task_description)
        postImage = mRootLayout.findViewById(R.id.task_image)
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo)
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo)
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info)
        senderInitial = mRootLayout.findViewById(R.id.sender_name)
        senderInitial.visibility = GONE
        loadingButton = mRootLayout.findViewById(R.id.btn_opentask)
        // The button itself is passed as the view, so its id matches btn_opentask in onClick.
        loadingButton.setOnClickListener { view -> onClick(loadingButton) }


        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        val defaultMargin = DisplayUtils.getInstance().convertDpToPixel(4f)
        // Repeat rows get no top margin, so consecutive cards from one sender sit closer;
        // otherwise the top is half the 4dp margin, e.g. 8px becomes 4px through integer division.
        if (isRepeat) {
            lp.topMargin = 0
        } else {
            lp.topMargin = defaultMargin / 2
        }
        lp.marginStart = defaultMargin
        lp.marginEnd = defaultMargin
        lp.bottomMargin = defaultMargin
        layoutParams = lp
        setUiThemeColor()
        // For example, a 1080px display with 16dp equal to 48px gives 1080 - 96 = 984.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() -
                DisplayUtils.getInstance().convertDpToPixel(16f) * 2

        mTaskTitle.setSingleLineAndEllipsize()
        mTaskCreatedBy.setSingleLineAndEllipsize()
        mTaskDescription.setSingleLineAndEllipsize()
        setTheme()
    }

    fun setTheme() {
        val bubbleBg =
            ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root)
        val layerDrawable = bubbleBg as LayerDrawable?
        val gradientDrawable =
            layerDrawable!!.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        gradientDrawable.setColor(AppTheme.getInstance(context).primaryColor)
        // The button gets the themed style with medium text, no all-caps and a plain sans-serif
        // typeface.
        loadingButton.setTheme(true, LoadingButton.TextSize.MEDIUM)
        loadingButton.setTextAllCaps(false)
        val tf = Typeface.create("sans-serif", Typeface.NORMAL)
        loadingButton.setTypeface(tf)
        mTaskTitle.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                R.color.black,
                null
            )
        )
        mTaskDescription.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                R.color.task_description,
                null
            )
        )
        mTaskCreatedBy.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                R.color.task_createdBy,
                null
            )
        )
    }

    /**
     * Colours the sender name with the dark text colour and the timestamp with light grey.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(
            chatReceiverInfoTextView,
            AppTheme.getInstance(context).darkTextColor
        )
        ColoriseUtil.coloriseText(
            timeStamp,
            AppTheme.getInstance(context).lightGreyTextColor
        )
    }

    /**
     * Binds one chat into the card; any exception is logged, which can leave the card only partly
     * bound.
     */
    fun setMerchantCard(
        chats: Chats,
        mChatList: List<Chats>,
        spotUserObject: SpotUser?,
        timestamp: Boolean
    ) {
        try {
            mChats = chats
            // The card takes two thirds of the usable width and the button six sevenths of that;
            // with 984 the card is 656 and the button is 562.
            val widthOfScreenProportionalOnItemView = deviceWidth * 2 / 3
            loadingButton.layoutParams.width = widthOfScreenProportionalOnItemView * 6 / 7
            chatContainer.layoutParams.width = widthOfScreenProportionalOnItemView
            postImage.layoutParams.width = widthOfScreenProportionalOnItemView

            this.mChatList.clear()
            this.mChatList.addAll(mChatList)

            // The widths were changed on the existing layout params, so a new layout pass is
            // requested for them to apply.
            chatContainer.requestLayout()
            chatCard.requestLayout()
            // The chat id is stored as a tag on the image under the chat_text_container key.
            postImage.setTag(R.id.chat_text_container, chats.id)

            // One-to-one chats hide both the avatar and the name; a repeated group row keeps the
            // avatar space but hides the name; the first group row shows both.
            if (!isGroupChat) {
                frameLayout.visibility = GONE
                chatReceiverInfoTextView.visibility = GONE
            } else if (isGroupChat && isRepeat) {
                /*we have to use visibility as INVISIBLE instead of GONE so
                 *that other view alignment should not get disturb*/
                frameLayout.visibility = INVISIBLE
                chatReceiverInfoTextView.visibility = GONE
            } else {
                frameLayout.visibility = VISIBLE
                chatReceiverInfoTextView.visibility = VISIBLE
            }

            // The timestamp appears only when the caller asks for it and the chat has modifiedAt.
            if (!timestamp || chats.modifiedAt == null) chatTimestamp.visibility = GONE
            else {
                chatTimestamp.visibility = VISIBLE
                timeStamp.text =
                    DateTimeUtils.getInstance().getDateTime(chats.modifiedAt!!)
            }

            // The name and avatar are filled only for the first row of a group run whose sender
            // exists and whose id differs from the current user's, compared ignoring case.
            if (isGroupChat && !isRepeat && chats.newUser != null && !chats.newUser!!.id.equals(
                    UserRepository.instance.currentUserId, true
                )
            ) {
                // The given user is kept only when it is the chat's sender; otherwise the sender is shown
                val receiver = if (spotUserObject?.id != null && spotUserObject.id
                        .equals(chats.newUser!!.id, true)
                )
                    spotUserObject
                else
                    chats.newUser
                chatReceiverInfoTextView.text = receiver?.name
                // The profile image is preferred, then the thumbnail; with neither, the first
                // letter of the name is shown over the avatar tinted with the theme's dark colour.
                if (!chats.newUser!!.profileImage.isNullOrEmpty()) setProfileImage(chats)
                else if (chats.newUser!!.thumbNailImage != null && chats.newUser!!.thumbNailImage!!.isNotEmpty())
                    setProfileImage(chats)
                else {
                    senderInitial.visibility = VISIBLE
                    senderInitial.text = (receiver?.name).firstLetterOnly()
                    ColoriseUtil.coloriseText(
                        senderInitial,
                        AppTheme.getInstance(context).whiteTextColor
                    )
                    userProfileImageView.visibility = VISIBLE
                    userProfileImageView
                        .setColorFilter(AppTheme.getInstance(context).darkColor)
                    DisplayUtils.getInstance()
                        .addRoundedCorner(userProfileImageView, R.dimen.dimen_20)
                }
            }
            chatContainer.isEnabled = true

            // Tapping the avatar opens the sender's profile; the context must be an Activity, or
            // the cast throws on click, outside the try block.
            if (isGroupChat && chats.newUser != null) {
                userProfileImageView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putParcelable("extra_user_info", chats.newUser)
                    FragmentUtils.getInstance().loadUserProfile(context as Activity, bundle)
                }
            }

            val taskData = chats.taskData
            if (taskData != null) {
                // When the chat has no sender, an empty name goes into the "created by" text.
                val createdByUserName = chats.newUser?.username ?: ""
                setTaskData(createdByUserName, taskData)
                // searchTextLocation chooses whether the title or the description gets the match
                // highlight; for any other value, neither does.
                if (ObjectHelper.isSame(chats.searchTextLocation, "taskData.title")) {
                    updateSearchHighlight(
                        mTaskTitle,
                        chats.startIndex,
                        chats.endIndex,
                        chats.isHighlight
                    )
                } else if (ObjectHelper.isSame(chats.searchTextLocation, "taskData.description")) {
                    updateSearchHighlight(
                        mTaskDescription,
                        chats.startIndex,
                        chats.endIndex,
                        chats.isHighlight
                    )
                }
            }

        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    private fun updateSearchHighlight(
        textView: SCTextView,
        startIndex: Int,
        endIndex: Int,
        isHighlight: Boolean
    ) {
        // Only a non-empty range is highlighted; start 2 with end 5 passes, while start 5 with end
        // 5, or start -1, is skipped.
        if (startIndex > -1 && endIndex > startIndex) {
            val highlightColor: Int
            // The current match gets a primary-colour background with white text, and other
            // matches get the light primary colour with dark text.
            highlightColor = if (isHighlight) {
                AppTheme.getInstance(textView.context).primaryColor
            } else {
                AppTheme.getInstance(textView.context).primaryLightColor
            }
            val foreground: Int
            foreground = if (isHighlight) {
                AppTheme.getInstance(textView.context).whiteTextColor
            } else {
                AppTheme.getInstance(textView.context).darkTextColor
            }
            textView.setTextForeground(startIndex, endIndex, foreground)
            textView.setTextBackground(startIndex, endIndex, highlightColor)
        }
    }

    private fun setTaskData(createdByUserName: String, taskData:
    TaskData) {
        // The task image loads into postImage with task_card_bg as the fallback drawable.
        GlideUtils.loadImage(taskData.taskImage, R.drawable.task_card_bg, postImage)
        // SPANNABLE is the buffer type that lets spans be added later, which the search highlight
        // needs.
        mTaskTitle.setText(taskData.title, TextView.BufferType.SPANNABLE)
        mTaskDescription.setText(taskData.description, TextView.BufferType.SPANNABLE)
        // Fills the task_created_on string with the creator name and createdAt formatted as a
        // short month name, a two-digit day and a four-digit year.
        val created_on = context.getString(
            R.string.task_created_on,
            createdByUserName,
            getDateTimeUtils().dateAsStringOfFormat(taskData.createdAt, "MMM dd, yyyy")
        )
        mTaskCreatedBy.setText(created_on)
    }

    @ExcludeGenerated
    fun getDateTimeUtils(): DateTimeUtils {
        return DateTimeUtils.getInstance()
    }

    /**
     * Only the open-task button acts here; it posts a WebAppSelectedEvent with the bound chat's
     * sponsored data and 0, and does nothing when no chat is bound or the chat has no sponsored
     * data.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_opentask) {
            Logger.d("button clicked with data " + mChats?.sponsoredData)
            val sponsoredData = mChats?.sponsoredData
            if (sponsoredData != null) {
               BusProvider.getInstance()
                    .post(WebAppSelectedEvent(sponsoredData, 0))
            }
        }
    }

    /**
     * Loads the sender's profile image, or the thumbnail when the profile image is empty, as a
     * bitmap with the memory cache skipped.
     */
    fun setProfileImage(post: Chats) {
        GlideApp.with(context).asBitmap()
            .load(if (post.newUser?.profileImage.isNullOrEmpty()) post.newUser?.thumbNailImage else post.newUser?.profileImage)
            .fitCenter().skipMemoryCache(true)
            .listener(object : GlideListener<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    // On success the fallback initial is hidden and the dark tint from
                    // setMerchantCard is cleared; returning false lets Glide put the bitmap into
                    // the view.
                    senderInitial.visibility = GONE
                    userProfileImageView.clearColorFilter()
                    DisplayUtils.getInstance()
                        .addRoundedCorner(userProfileImageView, R.dimen.dimen_20)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: com.bumptech.glide.request.target.Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the first letter of the chat sender's name is shown, and the
                    // default failure handling then continues.
                    senderInitial.visibility = VISIBLE
                    senderInitial.text = (post.newUser?.name).firstLetterOnly()
                    DisplayUtils.getInstance()
                        .addRoundedCorner(userProfileImageView, R.dimen.dimen_20)
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            }).into(userProfileImageView)
    }
}
