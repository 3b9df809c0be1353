/*
 * Shows a task that was posted in a chat. It inflates its layout into itself, and `init` applies
 * the text limits, theme colours and usable screen width. `setMerchantCard` binds one `Chats`
 * item. It sizes the bubble, sets the sender column for one-to-one, first-in-group and repeated
 * messages, fills in the timestamp, sender name and avatar, and adds a profile link. It then
 * passes the task to `setTaskData` and highlights any search match in the title. `isGroupChat` and
 * `isRepeat` are read on every bind, and any exception during binding is logged and dropped.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.extension.firstLetterOnly
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.glide.GlideRequest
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
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * Both flags are mutable and are only read while binding, so a change takes effect on the next
 * call to `setMerchantCard`.
 */
class OthersChatTaskCard(context: Context, var isGroupChat: Boolean,
                         var isRepeat: Boolean) : LinearLayout(context) {

    /**
     * Passing `this` as the root attaches the inflated views to this card, and `inflate` then
     * returns the root, so this field is the card itself and the cast to `LinearLayout` holds.
     */
    var mRootLayout: LinearLayout =
            LayoutInflater.from(context).inflate(R.layout.chat_task_others, this)
                    as LinearLayout
    var chatTimestamp: RelativeLayout = mRootLayout
            .findViewById(R.id.chat_timestamp)
    var timeStamp: SCTextView = mRootLayout.findViewById(R.id.tv_timestamp)
    var chatContainer: RelativeLayout = mRootLayout
            .findViewById(R.id.chat_text_container)
    private var bvTask: TaskUserBadgeView = mRootLayout.findViewById(R.id.bv_task)
    private val tvTaskTitle: SCTextView = mRootLayout.findViewById(R.id.tv_task_title)
    private val tvTaskDueDate: SCTextView = mRootLayout.findViewById(R.id.tv_task_due_date)
    private val tvTaskCompletedBy: SCTextView = mRootLayout.findViewById(R.id.tv_task_completed_by)
    private val ivTaskStatus: ImageView = mRootLayout.findViewById(R.id.iv_task_status)
    var postImage: ShapeableImageView = mRootLayout.findViewById(R.id.task_image)

    var frameLayout: FrameLayout = mRootLayout.findViewById(R.id.fl_sender_photo)
    private var userProfileImageView: ShapeableImageView = mRootLayout.findViewById(R.id.sender_photo)
    var chatReceiverInfoTextView: SCTextView = mRootLayout
            .findViewById(R.id.tv_chat_receiver_info)
    var senderInitial: SCTextView = mRootLayout.findViewById(R.id.sender_name)
    /**
     * Holds a copy of the list given to the last bind; it is cleared and refilled on every call.
     */
    var mChatList = mutableListOf<Chats>()
    /**
     * Screen width minus a 16dp margin on each side, computed once in `init`. For example, a
     * 1080px display at density 3 gives 1080 - 2 * 48 = 984.
     */
    private var deviceWidth: Int = 0

    /**
     * The chat most recently bound; null until the first call to `setMerchantCard`.
     */
    var mChats: Chats? = null

    /**
     * Runs after the property initializers above, so every view lookup has already been made. The
     * initial letter starts hidden and is shown only when no sender image exists or the image
     * fails to load.
     */
    init {
        senderInitial.visibility = View.GONE
        tvTaskTitle.setLinesAndEllipsize(2)
        tvTaskDueDate.setSingleLineAndEllipsize()
        tvTaskCompletedBy.setSingleLineAndEllipsize()
        setUiThemeColor()
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() -
                (DisplayUtils.getInstance().convertDpToPixel(16f) * 2)
    }

    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView,
                AppTheme.getInstance(context).darkTextColor)
        ColoriseUtil.coloriseText(timeStamp,
                AppTheme.getInstance(context).lightGreyTextColor)
        // Takes the `left_side` layer of the `bg_chat_reply_root` layer list and fills it with the
        // theme's primary colour; the cast expects that layer to be a shape drawable.
        var drawable: Drawable = (ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root)
                as LayerDrawable).findDrawableByLayerId(R.id.left_side)

        val primaryColor = AppTheme.getInstance(context).primaryColor

        (drawable as GradientDrawable).setColor(primaryColor)

        tvTaskTitle.setTextColor(ResourcesCompat.getColor(context.resources,
                R.color.black, null))
        tvTaskCompletedBy.setTextColor(ResourcesCompat.getColor(context.resources,
                R.color.black, null))
    }

    /**
     * Order matters here: the widths and the sender column are set before `setTaskData`, and the
     * title highlight comes last so its spans land on text that is already set. The whole bind
     * sits in one try block, so a failure partway leaves the earlier steps applied.
     */
    fun setMerchantCard(
        chats: Chats,
        mChatList: MutableList<Chats>,
        spotUserObject: SpotUser?,
        timestamp: Boolean
    ) {
        try {
            mChats = chats

            // The card spans two thirds of the usable screen width
            val scale: Int = 2
            // With the 984px example, the bubble is 984 * 2 / 3 = 656px wide and the task image is
            // 656 / 4 = 164px.
            val width: Int = (deviceWidth * scale) / 3
            chatContainer.layoutParams.width = width
            postImage.layoutParams.width = width / 4

            this.mChatList.clear()
            this.mChatList.addAll(mChatList)

            chatContainer.requestLayout()
            // Tags the image view with this chat's id under the `chat_text_container` key, tying
            // the image to the bound message.
            postImage.setTag(R.id.chat_text_container, chats.id)

            // One-to-one chats drop the avatar column and name. A repeated group message makes the
            // avatar `INVISIBLE`, so it keeps its space and lines up with the first message. The
            // first message in a run shows both.
            if (!isGroupChat) {
                frameLayout.visibility = View.GONE
                chatReceiverInfoTextView.visibility = View.GONE
            } else {
                if (isGroupChat && isRepeat) {
                    frameLayout.visibility = View.INVISIBLE
                    chatReceiverInfoTextView.visibility = View.GONE
                } else {
                    frameLayout.visibility = View.VISIBLE
                    chatReceiverInfoTextView.visibility = View.VISIBLE
                }
            }

            // The date row appears only when the caller asks for it and the chat has a
            // `modifiedAt` value.
            if (timestamp && chats.modifiedAt != null) {
                chatTimestamp.visibility = View.VISIBLE
                timeStamp.text = DateTimeUtils.getInstance().getDateTime(chats.modifiedAt!!)
            } else {
                chatTimestamp.visibility = View.GONE
            }

            // Sender details are filled in only for the first group message from someone other
            // than the current user; user ids are compared ignoring case.
            if (isGroupChat && !isRepeat && chats.newUser != null
                    && !(chats.newUser!!.id.equals(UserRepository.instance.currentUserId,
                            ignoreCase = true))) {

                // Keep the given user only when it is the chat's sender
                val user: SpotUser? = if (spotUserObject != null &&
                        spotUserObject.id.equals(chats.newUser!!.id, ignoreCase = true)) {
                    spotUserObject
                } else {
                    chats.newUser
                }
                chatReceiverInfoTextView.text = user?.name
                // A non-empty profile image or thumbnail goes to Glide. Otherwise the sender's
                // first letter is drawn over the dark-tinted avatar.
                if (chats.newUser!!.profileImage?.isNotEmpty() == true) {
                    setProfileImage(chats)
                } else if (chats.newUser!!.thumbNailImage != null &&
                        chats.newUser!!.thumbNailImage!!.isNotEmpty()) {
                    setProfileImage(chats)
                } else {
                    senderInitial.visibility = View.VISIBLE
                    senderInitial.text = user?.name.firstLetterOnly()
                    ColoriseUtil.coloriseText(senderInitial,
                            AppTheme.getInstance(context).whiteTextColor)
                    userProfileImageView.visibility = View.VISIBLE
                    // This dark tint sits behind the white initial; `setProfileImage` clears it
                    // once a real picture loads.
                    userProfileImageView.setColorFilter(AppTheme.getInstance(context).darkColor)
                    DisplayUtils.getInstance().addRoundedCorner(userProfileImageView,
                            R.dimen.dimen_20)
                }
            }

            chatContainer.isEnabled = true
            // The profile link is set only in group chats that have a sender, and it needs the
            // card's context to be an `Activity`.
            if (isGroupChat && chats.newUser != null) {
                userProfileImageView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putParcelable("extra_user_info", chats.newUser)
                    FragmentUtils.getInstance().loadUserProfile(context as Activity, bundle)
                }
            }

            val taskData: TaskData? = chats.taskData
            if (taskData != null) {
                setTaskData(taskData)
                // The title is highlighted only when the search match was found in
                // `taskData.title`; the range comes from the chat's stored indices.
                if (ObjectHelper.isSame(chats.searchTextLocation, "taskData.title")) {
                    updateSearchHighlight(tvTaskTitle, chats.startIndex, chats.endIndex, chats.isHighlight)
                }
            }

        } catch (ex: Exception) {
            Logger.e(ex)
        }
    }

    /**
     * Skips ranges that have a negative start or are empty. The current match gets a primary
     * background with white text; other matches get a light primary background with dark text. For
     * example, start 2 and end 6 colour characters 2 to 5.
     */
    private fun updateSearchHighlight(textView: SCTextView, startIndex: Int, endIndex: Int, isCurrent: Boolean) {
        if (startIndex > -1 && endIndex > startIndex) {
            val highlightSearch: Int = if (isCurrent) AppTheme.getInstance(textView.context)
                .primaryColor else AppTheme.getInstance(textView.context).primaryLightColor
            val foreground = if (isCurrent) AppTheme.getInstance(textView.context)
                .whiteTextColor else AppTheme.getInstance(textView.context).darkTextColor
            textView.setTextForeground(startIndex, endIndex, foreground)
            textView.setTextBackground(startIndex, endIndex, highlightSearch)
        }
    }

    private fun setTaskData(taskData: TaskData) {
        // Stores the title as spannable text so that highlight spans can be applied to it
        // afterwards.
        tvTaskTitle.setText(taskData.title, TextView.BufferType.SPANNABLE)

        // The due date uses the `MMM dd, yyyy` pattern inside the `task_due_on` string; the row is
        // hidden when there is no date.
        if (taskData.dueDate != null) {
            tvTaskDueDate.text = context.getString(R.string.task_due_on,
                    dateTimeUtils
                            .dateAsStringOfFormat(taskData.dueDate, "MMM dd, yyyy"))
            tvTaskDueDate.visibility = View.VISIBLE
        } else {
            tvTaskDueDate.visibility = View.GONE
        }

        // Loads the task picture center-cropped into the square image, with `task_card_bg` as the
        // fallback drawable.
        GlideUtils.loadImageWithCenterCrop(taskData.taskImage,
            R.drawable.task_card_bg, postImage)

        // The completed-users badge appears only in group chats, turned half a turn.
        if (isGroupChat) {
            bvTask.setData(taskData.completedUsers)
            bvTask.rotation = 180f
            bvTask.visibility = View.VISIBLE
        } else {
            bvTask.visibility = View.GONE
        }

        // Type names are matched exactly. Any other type leaves the status icon and text as the
        // previous bind left them.
        when (taskData.type) {
            "COMPLETED" -> {
                ivTaskStatus.setImageResource(R.drawable.ic_task_done)
                ColoriseUtil.coloriseImageView(ivTaskStatus,
                    ContextCompat
                            .getColor(context, R.color.task_status_done))

                if (isGroupChat) {
                    // Shows "everyone" when no single user is named and the number of completed
                    // users equals the assignee count. For example, 3 assignees with 3 completed
                    // users and a null `completedUser` gives "everyone". Otherwise it shows the
                    // named user's first name, or an empty name.
                    if (taskData.completedUser == null && taskData.totalAssigneesCount ==
                            ObjectHelper.getSize(taskData.completedUsers)) {
                        val user = context.getString(R.string.text_everyone)
                        tvTaskCompletedBy.text = context.getString(
                                R.string.task_completed_by, user)
                    } else {
                        val user: String = taskData.completedUser?.firstName ?: ""
                        tvTaskCompletedBy.text = context.getString(R.string
                                .task_completed_by, user)
                    }
                } else {
                    tvTaskCompletedBy.text = context.getString(R.string
                            .task_completed)
                }
            }

            "CANCELED" -> {
                ivTaskStatus.setImageResource(R.drawable.ic_task_cancelled)
                ColoriseUtil.coloriseImageView(ivTaskStatus,
                    ContextCompat
                            .getColor(context, R.color.task_status_canceled))
                tvTaskCompletedBy.text = context.getString(R.string.task_canceled)
            }

            "REMINDER" -> {
                ivTaskStatus.setImageResource(R.drawable.ic_task_reminder)
                ColoriseUtil.coloriseImageView(ivTaskStatus,
                    ContextCompat
                            .getColor(context, R.color.task_status_reminder))
                // One day takes precedence over one hour, and when neither flag is set the one-day
                // text is used.
                if (taskData.reminderType?.oneDay == true) {
                    tvTaskCompletedBy.text = context.getString(R.string.task_reminder_one_day)
                } else if (taskData.reminderType?.oneHour == true) {
                    tvTaskCompletedBy.text = context.getString(R.string.task_reminder_one_hour)
                } else {
                    tvTaskCompletedBy.text = context.getString(R.string.task_reminder_one_day)
                }
            }
        }
    }

    /**
     * Fetches the shared instance on every access; the annotation marks the getter as generated
     * code.
     */
    @get:ExcludeGenerated
    val dateTimeUtils: DateTimeUtils
        get() = DateTimeUtils.getInstance()

    /**
     * Prefers a non-empty profile image and otherwise uses the thumbnail. It skips Glide's memory
     * cache, so every bind fetches the image again, and fits it centred into the avatar.
     */
    fun setProfileImage(post: Chats) {
        val glideRequest: GlideRequest<Bitmap> = GlideApp.with(context).asBitmap()
        glideRequest.load(post.newUser?.profileImage?.takeIf { it.isNotEmpty() }
            ?: post.newUser?.thumbNailImage).fitCenter()
            .skipMemoryCache(true)
            .listener(object : GlideListener<Bitmap>() {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the sender's first letter is shown and the avatar corners are
                // rounded, matching the no-image path in `setMerchantCard`.
                senderInitial.visibility = View.VISIBLE
                senderInitial.text = post.newUser?.name.firstLetterOnly()
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView,
                        R.dimen.dimen_20)
                return super.onLoadFailed(e, model, target, isFirstResource)
            }

            override fun onResourceReady(
                resource: Bitmap, model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource)
                // A successful load hides the initial and removes the dark tint left by the
                // fallback. Returning false lets Glide put the bitmap into `userProfileImageView`.
                senderInitial.visibility = View.GONE
                userProfileImageView.clearColorFilter()
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView,
                        R.dimen.dimen_20)
                return false
            }
        }).into(userProfileImageView)
    }
}
