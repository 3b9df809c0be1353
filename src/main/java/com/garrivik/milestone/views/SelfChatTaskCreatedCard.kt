/*
 * Shows a task-created message sent by the current user as a chat card. It holds the task's image,
 * title, description, a "created by" line, an optional timestamp, a read-status tick and selection
 * or search highlighting. The init block inflates and themes the layout and works out the usable
 * screen width. setMerchantCard must then be called to size the views from that width and bind a
 * Chats item; showSelectedChat can later refresh only the selection background. Tapping the
 * open-task button posts a WebAppSelectedEvent for the bound item's sponsoredData, and errors
 * during binding are logged as warnings instead of being thrown.
 */
package com.garrivik.milestone.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.WebAppSelectedEvent
import com.garrivik.milestone.extension.upperCaseFirstLetter
import com.garrivik.milestone.logger.Logger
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
import com.garrivik.milestone.views.custom.LoadingButton
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

import java.util.Date

/**
 * Has no XML-inflation constructors, so it can only be created in code; isGroupChat is fixed for
 * the card's life and decides whether read status can ever appear.
 */
@SuppressLint("ViewConstructor")
class SelfChatTaskCreatedCard(
    context: Context,
    isGroupChat: Boolean,
    isRepeat: Boolean
) : RelativeLayout(context),
    View.OnClickListener {
    private val postImage: ShapeableImageView

    /**
     * Display width minus a 16dp margin on each side, set once in init; for example, 1080 px at 3x
     * density gives 1080 - 48 * 2 = 984.
     */
    private var deviceWidth = 0
    /**
     * Two thirds of deviceWidth with integer division, recomputed on each bind; 984 gives 656.
     */
    private var containerWidth = 0
    /**
     * Hidden in init; only setMerchantCard makes it visible, for a non-empty readStatus in a
     * non-group chat.
     */
    var readStatus: RelativeLayout?
    var readStatusView: SCImageView?

    val isGroupChat: Boolean
    var isRepeat = false
    /**
     * A private copy of the list passed to setMerchantCard, cleared before each refill so entries
     * from an earlier bind never remain.
     */
    private val mChatList = ArrayList<Chats>()
    private val mRootLayout: View
    private var mTaskTitle: SCTextView
    private var mTaskCreatedBy: SCTextView

    private var loadingButton: LoadingButton
    private val timeStamp: SCTextView
    private var mTaskDescription: SCTextView

    /**
     * The item last bound by setMerchantCard or showSelectedChat; it is null before either runs,
     * so a click then does nothing but log.
     */
    private var post: Chats? = null

    private val chatContainer: RelativeLayout

    private val chatTimestamp: RelativeLayout

    /**
     * Set to true whenever a selected item is bound.
     */
    private var wasPostSelected = false

    init {
        this.isGroupChat = isGroupChat
        this.isRepeat = isRepeat
        val inflater = LayoutInflater.from(getContext())
        // Inflating with this card as the root attaches the layout to the card and returns the
        // card itself, so every lookup below searches this card's children.
        mRootLayout = inflater.inflate(R.layout.chat_task_created_self, this)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container)
        mTaskTitle = mRootLayout.findViewById(R.id.tv_task_title)
        mTaskCreatedBy = mRootLayout.findViewById(R.id.tv_task_createdBy)
        mTaskDescription = mRootLayout.findViewById(R.id.tv_task_description)
        postImage = mRootLayout.findViewById(R.id.task_image)
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp)
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp)
        readStatus = mRootLayout.findViewById(R.id.readStatus)
        readStatusView = mRootLayout.findViewById(R.id.readStatusView)
        readStatus?.setVisibility(GONE)
        loadingButton = mRootLayout.findViewById(R.id.btn_opentask)
        // Forwards to onClick with the button, so the id check there matches btn_opentask.
        loadingButton.setOnClickListener { _ -> this.onClick(loadingButton) }
        deviceWidth =
            DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance()
                .convertDpToPixel(16f) * 2
        mTaskTitle.setSingleLineAndEllipsize()
        mTaskCreatedBy.setSingleLineAndEllipsize()
        mTaskDescription.setSingleLineAndEllipsize()
        setTheme()
    }

    /**
     * Runs from init and can be called again; it styles the button as a medium, non-capitalised
     * sans-serif button and gives the three text fields their fixed colours.
     */
    fun setTheme() {
        val drawable =
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_chat_reply_root
            ) as LayerDrawable
        val bg = drawable.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        bg.setColor(AppTheme.getInstance(context).primaryColor)

        loadingButton.setTheme(true, LoadingButton.TextSize.MEDIUM)
        loadingButton.setTextAllCaps(false)
        val typeface: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        loadingButton.setTypeface(typeface)
        mTaskTitle.setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null))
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
     * Updates only the background: a selected item gets the primary colour at 20% alpha, any other
     * gets white; text and sizes stay as the last setMerchantCard left them.
     */
    fun showSelectedChat(chat: Chats) {
        post = chat
        if (chat.isSelected) {
            chatContainer.setBackgroundColor(
                ColoriseUtil.getColorWithAlpha(
                    AppTheme.getInstance(
                        chatContainer.context
                    ).primaryColor, 0.2f
                )
            )
            wasPostSelected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(
                chatContainer,
                ContextCompat.getColor(chatContainer.context, R.color.white)
            )
        }
    }

    /**
     * Binds in this order: sizes, timestamp, read status, selection background, task fields, then
     * search highlight. Highlighting must come after setTaskData, because setting the text
     * replaces any colour spans added earlier.
     */
    fun setMerchantCard(chats: Chats, mChatList: List<Chats>, timestamp: Boolean) {
        try {
            post = chats
            containerWidth = ((deviceWidth * 2) / 3)

            // The button takes six sevenths of the container; 656 * 6 / 7 = 562 after integer
            // division.
            loadingButton.getLayoutParams().width = containerWidth * 6 / 7
            chatContainer.layoutParams.width = containerWidth
            postImage.layoutParams.width = containerWidth
            this.mChatList.clear()
            this.mChatList.addAll(mChatList)
            chatContainer.requestLayout()
            postImage.setTag(R.id.post_image_container, chats.id)
            chatContainer.setEnabled(true)

            //timestamp
            val modifiedAt: Date? = chats.modifiedAt
            // The timestamp row appears only when the caller asks for it and the item has a
            // modifiedAt date.
            if (timestamp && modifiedAt != null) {
                chatTimestamp.setVisibility(VISIBLE)
                timeStamp.text = DateTimeUtils.getInstance().getDateTime(modifiedAt)
            } else {
                chatTimestamp.setVisibility(GONE)
            }
            //read status, shown only outside group chats
            ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(context).primaryColor)
            // Any other non-empty value, such as "delivered", shows the row with its current icon
            // and the primary tint set just above. In a group chat the row keeps the GONE state
            // from init.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.setVisibility(GONE)
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                readStatus?.setVisibility(VISIBLE)
                // Both "read" and "sent" use the same icon; only the tint differs, primary for
                // read and light gray for sent.
                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(context).primaryColor)
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(context, R.color.light_gray))
                }
            }
            if (chats.isSelected) {
                chatContainer.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        AppTheme.getInstance(
                            chatContainer.context
                        ).primaryColor, 0.2f
                    )
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    chatContainer,
                    ContextCompat.getColor(chatContainer.context, R.color.white)
                )
            }
            // Without taskData, the task fields keep whatever an earlier bind put in them.
            val taskData: TaskData? = chats.taskData
            if (taskData != null) {
                // The creator is always the localized "you" with its first letter capitalised,
                // since this card shows the user's own messages.
                setTaskData(context.getString(R.string.you).upperCaseFirstLetter(), taskData)
                // searchTextLocation chooses which field receives the match highlight; any other
                // value leaves both fields unhighlighted.
                if (ObjectHelper.isSame(chats.searchTextLocation, "taskData.title")) {
                    updateSearchHighlight(mTaskTitle, chats.startIndex, chats.endIndex, chats.isHighlight)
                } else if (ObjectHelper.isSame(
                        chats.searchTextLocation,
                        "taskData.description"
                    )
                ) {
                    updateSearchHighlight(
                        mTaskDescription,
                        chats.startIndex,
                        chats.endIndex,
                        chats.isHighlight
                    )
                }
            }
        } catch (exception: Exception) {
            // A failure part way leaves the card partly bound, with the earlier steps already
            // applied.
            SCLogsManager.getSCLogger().logWarn(exception)
        }
    }

    /**
     * Colours only a range with startIndex >= 0 and endIndex greater than startIndex; for example,
     * 2 and 5 pass, while -1, or equal indexes, leave the text plain. When isHighlight is true the
     * range gets a primary background with white text; when false it gets the light primary
     * background with dark text.
     */
    private fun updateSearchHighlight(
        textView: SCTextView,
        startIndex: Int,
        endIndex: Int,
        isHighlight: Boolean
    ) {
        if (startIndex > -1 && endIndex > startIndex) {
            val highlightColor: Int =
                if (isHighlight) AppTheme.getInstance(textView.context).primaryColor
                else AppTheme.getInstance(textView.context).primaryLightColor
            val textColor: Int =
                if (isHighlight) AppTheme.getInstance(textView.context).whiteTextColor
                else AppTheme.getInstance(textView.context).darkTextColor
            textView.setTextForeground(startIndex, endIndex, textColor)
            textView.setTextBackground(startIndex, endIndex, highlightColor)
        }
    }

    private fun setTaskData(user: String?, taskData: TaskData) {
        GlideUtils.loadImage(taskData.taskImage, R.drawable.task_card_bg, postImage)
        // The SPANNABLE buffer type keeps the text able to take colour spans later.
        mTaskTitle.setText(taskData.title, TextView.BufferType.SPANNABLE)
        mTaskDescription.setText(taskData.description, TextView.BufferType.SPANNABLE)
        // The created date is formatted as abbreviated month, two-digit day and four-digit year,
        // and is combined with the user name through the task_created_on string.
        val taskCreatedString: String = context.getString(
            R.string.task_created_on,
            user,
            getDateTimeUtils().dateAsStringOfFormat(taskData.createdAt, "MMM dd, yyyy")
        )
        mTaskCreatedBy.setText(taskCreatedString)
    }

    /**
     * Returns the shared DateTimeUtils instance; setTaskData formats through this method rather
     * than calling the singleton directly.
     */
    @ExcludeGenerated
    fun getDateTimeUtils(): DateTimeUtils {
        return DateTimeUtils.getInstance()
    }

    /**
     * Acts only for the open-task button; if the bound item or its sponsoredData is null, nothing
     * is posted beyond the debug log.
     */
    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.btn_opentask) {
            Logger.d("button clicked with data " + post?.sponsoredData)
            post?.let {
                it.sponsoredData?.let { sponsoredData ->
                    BusProvider.getInstance().post(
                        WebAppSelectedEvent(sponsoredData, 0)
                    )
                }
            }
        }
    }
}
