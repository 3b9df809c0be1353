/*
 * Renders one outgoing document message as a chat bubble, with an optional reply preview, a
 * timestamp, a read-status tick and a selection highlight. The constructor inflates the layout
 * once, looks up the child views and fixes the bubble margins and width. setMerchantCard is the
 * bind step: it shows the timestamp, copies the chat list, rebuilds the document preview, fills
 * the reply preview from the parent message, then applies the selection, read-status and bubble
 * colours in that order. Every bind step runs inside one try block, so a failure logs a warning
 * and leaves the later steps undone. showSelectedChat can be called on its own to refresh only the
 * highlight.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class SelfChatDocumentSentView : FrameLayout {


    /**
     * Outer layout whose background shows whether the message is selected.
     */
    private val rootSelfChat: RelativeLayout
    private val chatContainer: RelativeLayout
    private val chatTimestamp: RelativeLayout
    /**
     * Holds exactly one DocumentFeedView at a time, because inflateDocumentView clears it before
     * adding a new one.
     */
    private val postImageContainer: FrameLayout
    private val timeStamp: SCTextView
    private val clReplyContainer: ConstraintLayout
    private val llChatContainer: LinearLayout
    private val tvReplyToName: SCTextView
    private val tvReplyMessage: SCTextView
    private val ivMessageType: AppCompatImageView
    private val ivMediaType: AppCompatImageView
    private val ivPlay: AppCompatImageView
    /**
     * Fixed in the constructor and applied to chatContainer on every bind. Integer arithmetic
     * truncates: with a 1080 px display and 16 dp = 42 px, (1080 - 84) * 2 / 3 gives 664 px.
     */
    private val containerWidth: Int
    /**
     * Public and nullable. Hidden at construction and shown only by setMerchantCard, for a
     * one-to-one chat whose message has a read status.
     */
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    /**
     * Own copy of the list passed to setMerchantCard, replaced on each bind and handed to
     * DocumentFeedView.setData.
     */
    private val mChatList = ArrayList<Chats>()
    val isGroupChat: Boolean
    val isRepeat: Boolean

    constructor(context: Context, isGroupChat: Boolean, isRepeat: Boolean) : super(context) {

        this.isGroupChat = isGroupChat
        this.isRepeat = isRepeat
        val view = LayoutInflater.from(context).inflate(R.layout.chat_document_self, this)
        chatContainer = view.findViewById(R.id.chat_text_container)
        chatTimestamp = view.findViewById<RelativeLayout>(R.id.chat_timestamp)
        postImageContainer = view.findViewById(R.id.post_image_container)
        timeStamp = view.findViewById(R.id.tv_timestamp)
        rootSelfChat=view.findViewById(R.id.root_selftext)
        clReplyContainer = view.findViewById(R.id.cl_reply_container)
        llChatContainer = view.findViewById(R.id.ll_chat_container)
        tvReplyToName = view.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = view.findViewById(R.id.tv_reply_message)
        ivMessageType = view.findViewById(R.id.iv_msg_type)
        ivMediaType = view.findViewById(R.id.iv_media)
        ivPlay = view.findViewById(R.id.iv_video_play)
        readStatus = view.findViewById(R.id.readStatus)
        readStatusView = view.findViewById(R.id.readStatusView)

        // Stays hidden until setMerchantCard finds a read status to show.
        readStatus?.visibility = View.GONE
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Base margin of 4 dp in pixels. When isRepeat is false, the top margin is half of it: at
        // 8 px the top gets 4 px, and an odd value rounds down. When isRepeat is true, the top
        // margin is 0.
        val marginPx = (DisplayUtils.getInstance().convertDpToPixel(4f))
        if (isRepeat) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = marginPx / 2
        }
        layoutParams.marginStart = marginPx
        layoutParams.marginEnd = marginPx
        layoutParams.bottomMargin = marginPx
        // Pins the bubble to the trailing edge of its parent.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        llChatContainer.layoutParams = layoutParams
        // Two thirds of the display width left after the side margins
        containerWidth =
                ((DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance()
                        .convertDpToPixel(16f) * 2)) * 2) / 3
        val convexShape = ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root)
                as LayerDrawable
        val drawableLeft =
                convexShape.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        drawableLeft.setColor(AppTheme.getInstance(context).primaryColor)
    }

    /**
     * Selected messages get the theme primary colour at 20% alpha, and others get plain white.
     * setMerchantCard repeats this same branch, so a change to the highlight must be made in both
     * places.
     */
    fun showSelectedChat(chat: Chats) {
        if (chat.isSelected){
            rootSelfChat.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f))
        } else{
            val sCView = rootSelfChat
            ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(sCView.context, R.color.white))
        }
    }

    /**
     * Timestamp row is shown only when the caller asks for it and modifiedAt is non-null. The
     * steps after it run in a fixed order: the chat list is copied before inflateDocumentView,
     * because that method passes mChatList on to DocumentFeedView. Any exception is logged as a
     * warning, and every step after the failing one is skipped, so those views keep the state they
     * had before the call.
     */
    fun setMerchantCard(chats: Chats, chatsList: List<Chats>, timestamp: Boolean) {
        try {
            val timeStr = chats.modifiedAt

            if(timestamp && timeStr !=null) {
                this.chatTimestamp.visibility = View.VISIBLE
                timeStamp.setText(
                    DateTimeUtils.getInstance().getDateTime(timeStr)
                )
            }else {
                this.chatTimestamp.visibility = View.GONE
            }
            // Cleared and refilled rather than reassigned, so the view keeps its own list instance
            // instead of holding the caller's.
            mChatList.clear()
            mChatList.addAll(chatsList)

            inflateDocumentView(chats)
            setUpReplyView(chats)
            setUiThemeColor()
            // Width comes from containerWidth. Height copies the declared height value of
            // postImageContainer, not its measured size, so a WRAP_CONTENT or MATCH_PARENT setting
            // is copied as that same mode.
            val containerLayout = chatContainer.layoutParams
            containerLayout.width = containerWidth
            containerLayout.height = postImageContainer.layoutParams.height
            chatContainer.requestLayout()
            postImageContainer.isEnabled=true

            if (chats.isSelected){
                rootSelfChat.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f))
            } else{
                val sCView = rootSelfChat
                ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(sCView.context, R.color.white))
            }


            // Default primary tint for the tick. The "sent" branch below overrides it with light
            // grey.
            ColoriseUtil.coloriseImageView(
                readStatusView,
                AppTheme.getInstance(context).primaryColor
            )

            // Empty status hides the tick. A non-empty status in a group chat matches neither
            // branch, so the visibility stays as the constructor or an earlier bind left it. A
            // status other than "read" or "sent" shows the tick but leaves its icon and tint
            // unchanged. "read" and "sent" use the same icon and differ only in colour.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = View.GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                readStatus?.visibility = View.VISIBLE
                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        AppTheme.getInstance(context).primaryColor
                    )
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(context, R.color.light_gray)
                    )
                }
            }

            // Repeated messages get the bordered background with an 8 dp corner radius, and the
            // others get the chat_self_norepeat shape. Both are filled and stroked with the theme
            // secondaryLightColor.
            if (isRepeat) {
                llChatContainer.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.edit_text_border_selected
                )
                ColoriseUtil
                        .coloriseViewSelectorwithRadius(
                                DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),
                                llChatContainer,
                                AppTheme.getInstance(context).secondaryLightColor,
                                AppTheme.getInstance(context).secondaryLightColor, 1
                        )
            } else {
                llChatContainer.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.chat_self_norepeat
                )
                ColoriseUtil
                        .coloriseShapeDrawable(
                                llChatContainer,
                                AppTheme.getInstance(context).secondaryLightColor,
                                AppTheme.getInstance(context).secondaryLightColor, 1
                        )
            }

        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Reply preview appears only when the message has a parent. The name shows the "you" string
     * when the parent's user id equals the current user id, the user's name for anyone else, and
     * an empty string when the parent has no user.
     */
    private fun setUpReplyView(chats: Chats) {
        if (ObjectHelper.isEmpty(chats.parent)) {
            clReplyContainer.visibility = View.GONE
        } else {
            clReplyContainer.visibility = View.VISIBLE
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.maxLines = Int.MAX_VALUE
            if (ObjectHelper.isNotEmpty(chats.parent?.newUser)) {
                if (ObjectHelper.isSame(
                            chats.parent?.newUser?.id,
                            UserRepository.instance.currentUserId
                    )
                ) {
                    tvReplyToName.setText(R.string.txt_you)
                } else {
                    tvReplyToName.text = chats.parent?.newUser?.name
                }
            } else {
                tvReplyToName.text = ""
            }

            // A parent with task data shows its title and hides both icons. Otherwise the parent's
            // text is shown, and its attachments decide the icons.
            if (chats.parent!!.taskData != null) {
                tvReplyMessage.text = FeedUtils.getInstance().getSpannablePostText(chats.parent!!.taskData?.title,false)
                ivMessageType.visibility = View.GONE
                ivMediaType.visibility = View.GONE
            } else {
                tvReplyMessage.text = FeedUtils.getInstance().getSpannablePostText(chats.parent?.text,false)
                if (ObjectHelper.isEmpty(chats.parent?.attachments)) {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                } else {
                    ivMessageType.visibility = View.VISIBLE
                    ivMediaType.visibility = View.VISIBLE
                    // Only the first attachment sets the icons. updateMessageTypeIcon may replace
                    // the reply text set just above with a label such as a photo caption, a file
                    // name or a contact name.
                    chats.parent?.let {
                        updateMessageTypeIcon(attachment = it.attachments.get(0))
                    }
               }
            }
        }
    }

    /**
     * Only the timestamp text is recoloured, using the theme light grey text colour.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(
            timeStamp,
            AppTheme.getInstance(context).lightGreyTextColor
        )
    }

    /**
     * Reads attachments[0] without a check, so a chat with no attachments throws here, and
     * setMerchantCard catches and logs it.
     */
    private fun inflateDocumentView(chats: Chats) {

        Logger.d(
                "$this : " + chats.attachments[0].attachmentUrl
            )
            // Drops the preview from the previous bind before a new one is added.
            postImageContainer.removeAllViews()
            val innerParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            val messageDocumentView = DocumentFeedView(context)
            // Both branches pass the same data. The stripe is kept for a plain message and removed
            // when the message is a reply.
            if(ObjectHelper.isEmpty(chats.parent)) {
                messageDocumentView.setData(
                    null,
                    chats.attachments[0],
                    0,
                    mChatList
                )
                messageDocumentView.setStripe()
            } else {
                messageDocumentView.setData(
                    null,
                    chats.attachments[0],
                    0,
                    mChatList
                )
                messageDocumentView.removeStripe()

            }
            postImageContainer.addView(messageDocumentView.rootView, innerParams)
    }

    /**
     * ivPlay is hidden first, so only the video case shows it. An empty type hides both icons.
     * Type strings are compared exactly, and any unmatched type also hides both.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {
        val type = attachment.attachmentType
        val mimeType = attachment.mimeType
        ivPlay.visibility = View.GONE
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE
            when {

                // Thumbnail is loaded from the snapshot URL, and the reply text ends up as the
                // "video" string.
                ObjectHelper.isSame(type, "video") -> {

                    ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                    ivPlay.visibility = View.VISIBLE
                    tvReplyMessage.setText(attachment.fileName)
                    GlideUtils.loadImage(attachment.snapshotUrl, ivMediaType)
                    tvReplyMessage.setText(R.string.video)
                    ColoriseUtil
                            .coloriseImageView(
                                    ivMessageType,
                                    AppTheme.getInstance(context).lightGreyTextColor
                            )
                }
                // "image" and "image_preview" are handled the same way: a gallery icon, a
                // thumbnail from the attachment URL and the "photo" label.
                ObjectHelper.isSame(type, "image") -> {
                    ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                    GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)
                    tvReplyMessage.setText(R.string.photo)
                    ColoriseUtil
                            .coloriseImageView(
                                    ivMessageType,
                                    AppTheme.getInstance(context).lightGreyTextColor
                            )
                }
                ObjectHelper.isSame(type, "image_preview") -> {
                    ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                    GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)
                    tvReplyMessage.setText(R.string.photo)
                    ColoriseUtil
                            .coloriseImageView(
                                    ivMessageType,
                                    AppTheme.getInstance(context).lightGreyTextColor
                            )
                }
                // Colour filter is cleared so the document icon keeps its own colours. The preview
                // is limited to one ellipsized line, which setUpReplyView undoes at the start of
                // the next reply.
                ObjectHelper.isSame(type, "file") -> {
                    ivMessageType.clearColorFilter()
                    FileUtils.instance.setDocumentIcon(
                            ivMessageType,
                            mimeType
                    )
                    tvReplyMessage.text = attachment.fileName
                    tvReplyMessage.setSingleLineAndEllipsize()
                    ivMediaType.visibility = View.GONE
                }
                // Location and contact replies show only the type icon, with no media thumbnail.
                ObjectHelper.isSame(type, "location") -> {
                    ivMessageType.setImageResource(R.drawable.ic_location)
                    tvReplyMessage.setText(R.string.location)
                    ColoriseUtil.coloriseImageView(
                            ivMessageType,
                            AppTheme.getInstance(context).lightGreyTextColor
                    )

                    ivMediaType.visibility = View.GONE
                }
                ObjectHelper.isSame(type, "contact") -> {
                    ivMessageType.setImageResource(R.drawable.icon_contact)
                    ivMediaType.visibility = View.GONE
                    // Text is the contact's name, or empty when the attachment has no contact.
                    tvReplyMessage.text = attachment.contact?.name
                    ColoriseUtil.coloriseImageView(
                            ivMessageType,
                            AppTheme.getInstance(context).lightGreyTextColor
                    )
                }
                else -> {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                }
            }
        }
    }

}
