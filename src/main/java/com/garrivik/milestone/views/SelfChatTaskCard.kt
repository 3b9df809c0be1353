/*
 * Renders a chat bubble for a task the current user sent. The card has a thumbnail, a title, a due
 * date, a status icon and a status line, plus a timestamp and a read tick. The constructor
 * inflates the layout, caches the child views, works out the usable screen width and tints the
 * reply background. Each later call to setMerchantCard rebinds those views from one Chats item.
 * When the item carries task data, setMerchantCard hands it to setTaskData and then applies any
 * search highlight to the title. Most branches only set some of the views, so views left untouched
 * keep the values from the previous bind.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.TaskData
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R
import java.util.Date

/**
 * isGroupChat hides the read tick, shows the completed-users badge and picks the "everyone"/"You"
 * wording. The repeat argument only seeds isRepeat.
 */
class SelfChatTaskCard(context: Context,  val isGroupChat: Boolean, repeat: Boolean) :
    RelativeLayout(context) {
    var readStatusView: SCImageView? = null
    var readStatus: RelativeLayout? = null

    private val chatContainer: RelativeLayout
    private val postImage: ShapeableImageView
    private val mChatList: MutableList<Chats> = ArrayList()
    private val chatTimestamp: RelativeLayout
    private val timeStamp: SCTextView
    private var bvTask: TaskUserBadgeView

    private val tvTaskTitle: SCTextView
    private val tvTaskDueDate: SCTextView
    private val tvTaskCompletedBy: SCTextView
    private val ivTaskStatus: ImageView
    private val mRootLayout: View
    private var post: Chats? = null
    var isRepeat: Boolean = repeat
    private var containerWidth = 0
    private var deviceWidth = 0
    /**
     * Within this class it is only ever set to true, when a selected chat is bound.
     */
    private var wasPostSelected = false

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so every findViewById below searches this view.
        mRootLayout = layoutInflater.inflate(R.layout.chat_task_self, this)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container)
        postImage = mRootLayout.findViewById(R.id.task_image)
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp)
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp)
        bvTask = mRootLayout.findViewById(R.id.bv_task)
        tvTaskTitle = mRootLayout.findViewById(R.id.tv_task_title)
        tvTaskDueDate = mRootLayout.findViewById(R.id.tv_task_due_date)
        tvTaskCompletedBy = mRootLayout.findViewById(R.id.tv_task_completed_by)
        ivTaskStatus = mRootLayout.findViewById(R.id.iv_task_status)
        readStatus = mRootLayout.findViewById(R.id.readStatus)
        readStatusView = mRootLayout.findViewById(R.id.readStatusView)
        // The read tick starts hidden and is shown only by a one-to-one bind that has a read
        // status.
        readStatus?.setVisibility(GONE)
        tvTaskTitle.setLinesAndEllipsize(2)
        tvTaskDueDate.setSingleLineAndEllipsize()
        tvTaskCompletedBy.setSingleLineAndEllipsize()
        // The usable width is the display width minus 16dp on each side. For example, a 1080px
        // display at density 3 gives 1080 - 48*2 = 984px.
        deviceWidth =
            DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance()
                .convertDpToPixel(16f) * 2
        // Tint the left strip of the reply background with the theme colour
        val drawable = ContextCompat.getDrawable(
            context,
            R.drawable.bg_chat_reply_root
        )
        // Both non-null assertions assume bg_chat_reply_root is a layer list whose left_side layer
        // is a shape. Otherwise construction throws, because nothing here catches it.
        val layerDrawable = (drawable as LayerDrawable?)!!
        val reelShape = layerDrawable.findDrawableByLayerId(R.id.left_side)
        val leftShape = (reelShape as GradientDrawable?)!!
        leftShape.setColor(AppTheme.getInstance(getContext()).getPrimaryColor())
        tvTaskTitle.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
        tvTaskCompletedBy.setTextColor(
            ResourcesCompat.getColor(
                context.resources,
                R.color.black,
                null
            )
        )
    }

    fun setMerchantCard(chat: Chats, chatList: MutableList<Chats>, showTimestamp: Boolean) {
        // Any exception while binding is logged as a warning and swallowed, which leaves the card
        // partly updated.
        try {
            post = chat
            // The card takes two thirds of the usable width, and the thumbnail takes a quarter of
            // that. With 984px this gives 656px and 164px.
            containerWidth = deviceWidth * 2 / 3
            // The existing layout params are changed in place, so the requestLayout call below is
            // needed for the new widths to take effect.
            chatContainer.layoutParams.width = containerWidth
            postImage.layoutParams.width = containerWidth / 4
            postImage.scaleType = ImageView.ScaleType.CENTER_INSIDE

            // The list is cleared before the copy so that rebinding does not pile up entries from
            // earlier calls.
            mChatList.clear()
            mChatList.addAll(chatList)
            chatContainer.requestLayout()
            // The chat id is stored on the thumbnail under the post_image_container key, so it can
            // be read back from the view.
            postImage.setTag(R.id.post_image_container, chat.id)
            chatContainer.setEnabled(true)
            val modifiedAt: Date? = chat.modifiedAt
            // The timestamp row appears only when the caller asks for it and the chat has a
            // modification time.
            if (showTimestamp && modifiedAt != null) {
                chatTimestamp.visibility = VISIBLE
                timeStamp.text = DateTimeUtils.getInstance().getDateTime(modifiedAt)
            } else {
                chatTimestamp.visibility = GONE
            }
            ColoriseUtil.coloriseImageView(
                readStatusView,
                AppTheme.getInstance(getContext()).getPrimaryColor()
            )
            // An empty status hides the tick. A group chat with a status leaves the visibility as
            // it already was. A status other than "read" or "sent" shows the tick with whatever
            // icon it already had.
            if (ObjectHelper.isEmpty(chat.readStatus)) {
                readStatus?.setVisibility(GONE)
            } else if (ObjectHelper.isNotEmpty(chat.readStatus) && !isGroupChat) {
                readStatus?.setVisibility(VISIBLE)
                if (ObjectHelper.isSame(chat.readStatus, "read")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        AppTheme.getInstance(getContext()).getPrimaryColor()
                    )
                } else if (ObjectHelper.isSame(chat.readStatus, "sent")) {
                    // "sent" uses the same icon as "read" and is told apart only by the light grey
                    // tint.
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(getContext(), R.color.light_gray)
                    )
                }
            }
            // A selected chat gets the theme primary colour at 20% alpha. Any other chat gets a
            // white background.
            if (chat.isSelected) {
                chatContainer.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        AppTheme.getInstance(
                            chatContainer.context
                        ).getPrimaryColor(), 0.2f
                    )
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    chatContainer,
                    ContextCompat.getColor(chatContainer.context, R.color.white)
                )
            }

            // Without task data, the task views keep the content from the previous bind.
            val taskData=chat.taskData
            taskData?.let { setTaskData(taskData)
            // The highlight is applied only when the search match lies in the task title. It runs
            // after setTaskData has replaced the title text.
            if(  ObjectHelper.isSame(chat.searchTextLocation,"taskData.title"))
                updateSearchHighlight(tvTaskTitle,chat.startIndex,chat.endIndex,chat.isHighlight)}

        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * The range is applied only when start is non-negative and end is greater than start. An
     * active match gets a primary background with white text; other matches get a light primary
     * background with dark text.
     */
    private fun updateSearchHighlight(
        textView: SCTextView,
        start: Int,
        end: Int,
        isHighlight: Boolean
    ) { if(start > -1 && end > start)
    {   val color = if(isHighlight)   AppTheme.getInstance(textView.context).primaryColor else AppTheme.getInstance(textView.context).primaryLightColor
       textView.setTextForeground(start,end, if(isHighlight)   AppTheme.getInstance(textView.context).whiteTextColor else AppTheme.getInstance(textView.context).darkTextColor)
        textView.setTextBackground(start, end,color)
    }
    }

    private fun setTaskData(taskData: TaskData) {
        GlideUtils.loadImageWithCenterCrop(
            taskData.taskImage,
            R.drawable.task_card_bg,
            postImage
        )

         // SPANNABLE buffering lets spans be added to the title later, as the search highlight
         // does.
         tvTaskTitle.setText(taskData.title, TextView.BufferType.SPANNABLE)

        // The due date is shown in "MMM dd, yyyy" form inside the task_due_on string. The row is
        // hidden when there is no due date.
        taskData.dueDate?.let {
            tvTaskDueDate.text = context.getString(
                R.string.task_due_on,
                getDateTimeUtils().dateAsStringOfFormat(
                    taskData.dueDate,
                    "MMM dd, yyyy"
                )
            )
            tvTaskDueDate.visibility = VISIBLE
        } ?: run { tvTaskDueDate.visibility = GONE }


        // The completed-users badge appears only in group chats, where it is flipped by a
        // 180-degree rotation.
        if (isGroupChat) {
            bvTask.setData(taskData.completedUsers)
            bvTask.rotation = 180F
            bvTask.visibility = VISIBLE
        } else bvTask.visibility = GONE

        // A type other than these three leaves the status icon and the status line as the previous
        // bind set them.
        when (taskData.type) {
            "COMPLETED" -> {
                ivTaskStatus.setImageResource(R.drawable.ic_task_done)
                ColoriseUtil.coloriseImageView(
                    ivTaskStatus,
                    ContextCompat.getColor(getContext(), R.color.task_status_done)
                )
                // A group chat shows "everyone" when no single completedUser is set and the
                // completed-users count equals totalAssigneesCount (for example, 3 of 3). Every
                // other group case shows "You". A one-to-one chat shows the plain completed text.
                if(isGroupChat)
                    if (taskData.completedUser == null && taskData.totalAssigneesCount == ObjectHelper.getSize(
                            taskData.completedUsers
                        )
                    ) {
                        val everyone = context.getString(R.string.text_everyone)
                        tvTaskCompletedBy.text =
                            context.getString(R.string.task_completed_by, everyone)
                    } else {
                        val everyone = context.getString(R.string.you).upperCaseFirstLetter()
                        tvTaskCompletedBy.text =
                            context.getString(R.string.task_completed_by, everyone)
                    } else tvTaskCompletedBy.text =
                    context.getString(R.string.task_completed)
            }

            "CANCELED" -> {
                ivTaskStatus.setImageResource(R.drawable.ic_task_cancelled)
                ColoriseUtil.coloriseImageView(
                    ivTaskStatus,
                    ContextCompat.getColor(getContext(), R.color.task_status_canceled)
                )
                tvTaskCompletedBy.text = context.getString(R.string.task_canceled)
            }

            "REMINDER" -> {
                ivTaskStatus.setImageResource(R.drawable.ic_task_reminder)
                ColoriseUtil.coloriseImageView(
                    ivTaskStatus,
                    ContextCompat.getColor(getContext(), R.color.task_status_reminder)
                )
                // The one-day flag takes precedence over the one-hour flag. When neither flag is
                // set, the text falls back to the one-day message.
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
     * The date formatter used by setTaskData is fetched through this method rather than by calling
     * the singleton directly.
     */
    @ExcludeGenerated
    fun getDateTimeUtils(): DateTimeUtils = DateTimeUtils.getInstance()
}
