/*
 * Draws one sent video message in a chat list as a thumbnail bubble on the end side, with a
 * duration badge, an optional reply preview, a timestamp, a selection highlight and a read tick.
 * The constructor inflates the layout, sets the bubble margins from isRepeat and computes a width
 * cap. setMerchantCard then binds a Chats value: it sizes the thumbnail, fills the reply preview,
 * loads the snapshot through Glide and styles the bubble. showSelectedChat changes only the
 * highlight and records it in wasPostSelected, which onClick reads before opening
 * VideoExoPlayerActivity, so a bind must come before any tap.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.prefs.PreferenceManager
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

/**
 * isRepeat marks a bubble that follows another from the same sender; it removes the top margin and
 * picks a different bubble drawable. isGroupChat turns off the read tick.
 */
class SelfChatVideoSentView(
    context: Context, val isGroupChat: Boolean, private val isRepeat: Boolean
) : RelativeLayout(context),
    View.OnClickListener {
    /**
     * Tap target for playback: it gets the click listener in setMerchantCard, is resized to match
     * the thumbnail, and is made transparent so the thumbnail shows through.
     */
    private val rlVideoOverlay: RelativeLayout
    private val llChatContainer: LinearLayout
    private val chatContainer: RelativeLayout
    private val postImageContainer: FrameLayout
    private val postImage: ImageView
    /**
     * Last message bound by setMerchantCard or showSelectedChat; onClick reads its selection flag
     * and first attachment from here.
     */
    private var chat: Chats? = null
    private lateinit var clReplyContainer: ConstraintLayout
    private lateinit var tvReplyToName: SCTextView
    private lateinit var tvReplyMessage: SCTextView
    private lateinit var ivMessageType: AppCompatImageView
    private lateinit var ivMediaType: AppCompatImageView
    private lateinit var ivPlay: AppCompatImageView
    private val rootSelfChat: RelativeLayout
    private val chatTimestamp: RelativeLayout
    private val timeStamp: SCTextView
    private lateinit var videoDuration: SCTextView
    private var wasPostSelected = false //to determine the background change

    private var readStatus: RelativeLayout? = null
    private var readStatusView: SCImageView? = null

    /**
     * Widest or tallest size, in pixels, that a thumbnail may take; longer sides are scaled down
     * to it in setMerchantCard.
     */
    private var containerWidth: Int = 0

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.chat_image_self, this) as RelativeLayout
        rlVideoOverlay = view.findViewById(R.id.video_overlay_layout1)
        rlVideoOverlay.visibility = VISIBLE
        llChatContainer = view.findViewById(R.id.ll_chat_container)
        chatContainer = view.findViewById(R.id.chat_text_container)
        postImageContainer = view.findViewById(R.id.post_image_container)
        postImage = view.findViewById(R.id.post_image)
        rootSelfChat = view.findViewById(R.id.root_selftext)
        chatTimestamp = view.findViewById(R.id.chat_timestamp)
        timeStamp = view.findViewById(R.id.tv_timestamp)
        postImageContainer.setOnClickListener(this)
        rlVideoOverlay.setBackgroundColor(Color.TRANSPARENT)
        clReplyContainer = view.findViewById(R.id.cl_reply_container)
        tvReplyToName = view.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = view.findViewById(R.id.tv_reply_message)
        ivMessageType = view.findViewById(R.id.iv_msg_type)
        ivMediaType = view.findViewById(R.id.iv_media)
        ivPlay = view.findViewById(R.id.video_overlay_post_image_1)
        videoDuration = view.findViewById(R.id.tv_video_duration)
        readStatus = view.findViewById(R.id.readStatus)
        readStatusView = view.findViewById(R.id.readStatusView)
        // Stays hidden until a bind finds a read status on a one-to-one chat.
        readStatus?.visibility = GONE

        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // With 4dp as 12 px at density 3: a repeat gets top margin 0 and other bubbles 6 px, while
        // start, end and bottom always get 12 px.
        val pad = DisplayUtils.getInstance().convertDpToPixel(4f)
        //Set the top margin depending on whether it is a chat repeat
        if (isRepeat) {
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = pad / 2
        }
        layoutParams.marginStart = pad
        layoutParams.marginEnd = pad
        layoutParams.bottomMargin = pad
        // Pushes the sent bubble to the end side of the row.
        layoutParams.addRule(ALIGN_PARENT_END)
        llChatContainer.layoutParams = layoutParams

        // Two thirds of the screen width after 16dp padding on each side, in integer pixels: a
        // 1080 px display at density 3 gives (1080 - 96) * 2 / 3 = 656.
        containerWidth = (DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(
            16f
        )) * 2) * 2 / 3
        // Theme colors are applied once here, not on every bind.
        setUiThemeColor()
    }

    /**
     * These accessors hand out or replace the read-tick references that setMerchantCard shows,
     * hides and tints; the setters do not add views to the layout.
     */
    fun getReadStatus(): RelativeLayout? {
        return readStatus
    }

    fun setReadStatus(readStatus: RelativeLayout?) {
        this.readStatus = readStatus
    }

    fun getReadStatusView(): SCImageView? {
        return readStatusView
    }

    fun setReadStatusView(readStatusView: SCImageView?) {
        this.readStatusView = readStatusView
    }

    /**
     * Plays only when the tap hits the overlay outside selection mode. If the message was
     * highlighted earlier and is no longer selected, this one tap is consumed to clear
     * wasPostSelected, so the tap that ends a selection does not also start playback. Otherwise
     * the first attachment's URL and snapshot URL go to the player as extras.
     */
    override fun onClick(view: View?) {
        if (view == rlVideoOverlay && !PreferenceManager.isChatinselectionMode()) {
            if (!chat!!.isSelected && wasPostSelected) {
                wasPostSelected = false
                return
            }
            if (chat != null && !ObjectHelper.isEmpty(chat?.attachments)) {
                val attachment = chat!!.attachments[0]
                val scExoPlayer = Intent(context, VideoExoPlayerActivity::class.java)
                scExoPlayer.putExtra("video_url", attachment.attachmentUrl)
                scExoPlayer.putExtra("video_thumb_url", attachment.snapShotLoadingUrl)
                context.startActivity(scExoPlayer)
            }
        }
    }

    /**
     * Repaints only the root background: 20% alpha of the theme primary color when selected, white
     * otherwise. wasPostSelected is set here but cleared only by onClick.
     */
    fun showSelectedChat(chat: Chats) {
        this.chat = chat
        if (chat.isSelected) {
            rootSelfChat.setBackgroundColor(
                ColoriseUtil.getColorWithAlpha(
                    AppTheme.getInstance(rootSelfChat.context).primaryColor, .2f
                )
            )
            wasPostSelected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(
                rootSelfChat,
                ContextCompat.getColor(rootSelfChat.context, R.color.white)
            )
        }
    }

    /**
     * Binds a video message: sizes the bubble, sets the duration badge, loads the thumbnail, then
     * sets timestamp, highlight, read tick and bubble shape. The whole body is inside one try, so
     * any exception, such as an empty attachments list or a width that is not a number, is logged
     * as a warning and every later step is skipped.
     */
    fun setMerchantCard(chats: Chats, timestamp: Boolean) {
        chat = chats
        try {
            // Computed again on each bind with the same formula as the constructor, so the cap
            // follows the display width at bind time.
            containerWidth = (DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance()
                .convertDpToPixel(16f) * 2) * 2 / 3

            // Attachment width and height are dimension strings read as dp; without a width the
            // bubble keeps the size chatContainer already has, and the lines after it copy that
            // size.
            if (!TextUtils.isEmpty(chats.attachments[0].width)) {
                val scaleWidth = DisplayUtils.getInstance().convertDpToPixel(chats.attachments[0].width.toFloat())
                val scaleHeight = DisplayUtils.getInstance().convertDpToPixel(chats.attachments[0].height.toFloat())
                // Only the longer side is held to containerWidth. Portrait at 300x600 dp and
                // density 3 is 900x1800 px; 656 is not above 1800, so the result is 656 * 900 /
                // 1800 = 328 wide and 656 high.
                if (scaleHeight > scaleWidth) {
                    SCLogsManager.getSCLogger()
                        .logDebug("Thumbnail Image is a Portrait Image")
                    // A portrait image whose height fits under the cap, such as 90x160 dp giving
                    // 270x480 px under 656, keeps its own pixel size.
                    if (containerWidth > scaleHeight) {
                        postImageContainer.layoutParams.width = scaleWidth
                        postImageContainer.layoutParams.height = scaleHeight
                    } else {
                        postImageContainer.layoutParams.width =
                            ((containerWidth * scaleWidth) / scaleHeight)
                        postImageContainer.layoutParams.height = containerWidth
                    }
                } else {
                    SCLogsManager.getSCLogger().logDebug("Thumbnail Image is a Landscape Image")
                    if (containerWidth > scaleWidth) {
                        postImageContainer.layoutParams.width = scaleWidth
                        postImageContainer.layoutParams.height = scaleHeight
                    } else {
                        postImageContainer.layoutParams.width = containerWidth
                        postImageContainer.layoutParams.height =
                            (containerWidth * scaleHeight) / scaleWidth
                    }
                }
                chatContainer.layoutParams.width = postImageContainer.layoutParams.width
                chatContainer.layoutParams.height = postImageContainer.layoutParams.height
            }
            // The image and the overlay always copy chatContainer's size so the tap area covers
            // the thumbnail exactly.
            postImage.layoutParams?.width = chatContainer.layoutParams.width
            postImage.layoutParams?.height = chatContainer.layoutParams.height
            rlVideoOverlay.layoutParams.width = chatContainer.layoutParams.width
            rlVideoOverlay.layoutParams.height = chatContainer.layoutParams.height

            chatContainer.requestLayout()
            // Must run on every bind so a reused view drops or refreshes the reply preview of a
            // previous message.
            setUpReplyView(chats)

            chatContainer.setBackground(null)
            // Views hold tags per resource id; the message id is stored under the overlay and
            // image ids.
            rlVideoOverlay.setTag(R.id.video_overlay_layout1, chats.id)
            rlVideoOverlay.setOnClickListener(this)

            // image
            postImage.setTag(R.id.post_image_container, chats.id)
            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
            ColoriseUtil.coloriseText(
                videoDuration,
                AppTheme.getInstance(videoDuration.context).whiteTextColor
            )
            // A positive stored duration wins. Failing that, the trim window is used when its start
            // is zero or more and its end positive. Otherwise the badge is hidden by the empty string.
            if (ObjectHelper.isNotEmpty(chats.attachments[0].duration) && chats.attachments[0].duration > 0) {
                setDurationBgAndVisibility(
                    DateTimeUtils.getInstance().getDurationBySec(
                        chats.attachments[0].duration
                    )
                )
            } else if (chats.attachments[0].videoTrimStartTime >= 0 && chats.attachments[0].videoTrimEndTime > 0) {
                setDurationBgAndVisibility(
                    DateTimeUtils.getInstance().getDurationBySec(
                        DateTimeUtils.getInstance().getVideoDuration(
                            chats.attachments[0].videoTrimStartTime, chats.attachments[0].videoTrimEndTime
                        )
                    )
                )
            } else {
                setDurationBgAndVisibility("")
            }

            // The snapshot URL doubles as the Glide signature, so the cache entry is tied to that
            // URL.
            val mediaSignature = ObjectKey(chats.attachments[0].snapShotLoadingUrl)
            GlideApp.with(postImage.context).asBitmap().transform(
                MultiTransformation(
                    RoundedCorners(this.resources.getDimension(R.dimen.dimen_4).toInt())
                )
            ).load(chats.attachments[0].snapShotLoadingUrl).signature(mediaSignature)
                .override(chatContainer.layoutParams.width, chatContainer.layoutParams.height)
                .placeholder(R.drawable.imageplaceholder).error(R.drawable.noimage)
                .fallback(R.drawable.noimage).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(object : GlideListener<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        super.onResourceReady(
                            resource, model, target, dataSource, isFirstResource
                        )
                        // Clears the placeholder before Glide sets the bitmap; returning false
                        // lets Glide still deliver the bitmap into postImage.
                        postImage.setImageResource(0)
                        postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        return false
                    }
                }).into(postImage)

            postImageContainer.isEnabled = true

            val messageTimestamp =
                chats.modifiedAt
            // The time row appears only when the caller asks for it and modifiedAt is present.
            if (timestamp && messageTimestamp != null) {
                chatTimestamp.visibility = VISIBLE
                timeStamp.text = DateTimeUtils.getInstance()
                    .getDateTime(messageTimestamp)
            } else {
                chatTimestamp.visibility = GONE
            }

            // Same highlight rule as showSelectedChat, applied at bind time.
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        AppTheme.getInstance(rootSelfChat.context).primaryColor, .2f
                    )
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat,
                    ContextCompat.getColor(rootSelfChat.context, R.color.white)
                )
            }

            // An empty status hides the tick. A non-empty status on a one-to-one chat shows it:
            // "read" tints it with the primary color and "sent" with light gray. Other values show
            // the tick without changing its icon, and in a group chat the visibility is left
            // unchanged.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                readStatus?.visibility = VISIBLE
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

            // Repeats get a bordered background with 8dp corners; other bubbles get the separate
            // chat_self_norepeat shape. Both are filled and outlined with the theme's light
            // secondary color.
            if (isRepeat) {
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.edit_text_border_selected)
                ColoriseUtil.coloriseViewSelectorwithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),
                    llChatContainer,
                    AppTheme.getInstance(context).secondaryLightColor,
                    AppTheme.getInstance(context).secondaryLightColor,
                    1
                )
            } else {
                llChatContainer.background =
                    ContextCompat.getDrawable(context, R.drawable.chat_self_norepeat)
                ColoriseUtil.coloriseShapeDrawable(
                    llChatContainer, AppTheme.getInstance(
                        context
                    ).secondaryLightColor, AppTheme.getInstance(context).secondaryLightColor, 1
                )
            }
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Fills the quoted-message box from chat.parent. The name shows the localized "you" string
     * when the parent's user id matches the current user, the user's name otherwise, and is blank
     * without a user.
     */
    private fun setUpReplyView(chat: Chats) {
        if (ObjectHelper.isEmpty(chat.parent)) {
            clReplyContainer.visibility = GONE
        } else {
            clReplyContainer.visibility = VISIBLE
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.maxLines = Int.MAX_VALUE

            if (ObjectHelper.isNotEmpty(chat.parent?.newUser)) {
                if (ObjectHelper.isSame(chat.parent?.newUser?.id, UserRepository.instance.currentUserId)) {
                    tvReplyToName.setText(R.string.txt_you)
                } else {
                    tvReplyToName.text = chat.parent?.newUser?.name
                }
            } else {
                tvReplyToName.text = ""
            }

            // A parent carrying task data shows the task title and no icons; otherwise its text
            // shows, and the icons depend on its first attachment.
            if (chat.parent!!.taskData != null) {
                tvReplyMessage.text =
                    FeedUtils.getInstance().getSpannablePostText(chat.parent?.taskData?.title, false)
                ivMessageType.visibility = GONE
                ivMediaType.visibility = GONE
            } else {
                tvReplyMessage.text =
                    FeedUtils.getInstance().getSpannablePostText(chat.parent?.text, false)

                if (ObjectHelper.isEmpty(chat.parent?.attachments)) {
                    ivMessageType.visibility = GONE
                    ivMediaType.visibility = GONE
                } else {
                    ivMessageType.visibility = VISIBLE
                    ivMediaType.visibility = VISIBLE
                    chat.parent?.let { updateMessageTypeIcon(it.attachments[0]) }
                }
            }
        }
    }

    /**
     * A null or empty string hides the badge, which is how setMerchantCard hides it when no
     * duration is known.
     */
    private fun setDurationBgAndVisibility(duration: String?) {
        if (ObjectHelper.isNotEmpty(duration)) {
            videoDuration.visibility = VISIBLE
            videoDuration.text = duration
        } else {
            videoDuration.visibility = GONE
        }
    }

    /**
     * Tints the timestamp and colors the left_side layer of bg_chat_reply_root with the primary
     * color. This drawable is not set on any view here; the change reaches views through the
     * constant state Android shares between drawables loaded from one resource until mutate() is
     * called.
     */
    private fun setUiThemeColor() {
        ColoriseUtil.coloriseText(
            timeStamp,
            AppTheme.getInstance(context).lightGreyTextColor
        )
        val layerDrawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root) as LayerDrawable
        val shape = layerDrawable.findDrawableByLayerId(R.id.left_side) as GradientDrawable
        shape.setColor(AppTheme.getInstance(context).primaryColor)
    }

    /**
     * Chooses icon, thumbnail and label by the attachment type string. Video, image and
     * image_preview load a thumbnail into ivMediaType; file, location and contact hide it. Unknown
     * or empty types hide both icons, while the preview text stays as setUpReplyView set it.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {
        val attachmentType = attachment.attachmentType
        val mimeType = attachment.mimeType
        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.visibility = GONE
            ivMediaType.visibility = GONE
        } else {
            ivMessageType.visibility = VISIBLE
            ivMediaType.visibility = VISIBLE
            if (ObjectHelper.isSame(attachmentType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                ivPlay.visibility = VISIBLE
                tvReplyMessage.text = attachment.fileName
                GlideUtils.loadImage(attachment.snapshotUrl, ivMediaType)
                tvReplyMessage.setText(R.string.video)
                ColoriseUtil.coloriseImageView(
                    ivMessageType, AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)
                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(
                    ivMessageType, AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)
                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(
                    ivMessageType, AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Removes the gray tint that other types apply, so the document icon keeps its own
                // colors.
                ivMessageType.clearColorFilter()
                FileUtils.instance.setDocumentIcon(ivMessageType, mimeType)
                tvReplyMessage.text = attachment.fileName
                // The one-line limit set here is undone by the reset at the start of the next
                // reply bind.
                tvReplyMessage.setSingleLineAndEllipsize()
                ivMediaType.visibility = GONE
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location)
                ivMediaType.visibility = GONE
                tvReplyMessage.setText(R.string.location)
                ColoriseUtil.coloriseImageView(
                    ivMessageType, AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact)
                ivMediaType.visibility = GONE
                tvReplyMessage.text = attachment.contact?.name
                ColoriseUtil.coloriseImageView(
                    ivMessageType, AppTheme.getInstance(context).lightGreyTextColor
                )
            } else {
                ivMessageType.visibility = GONE
                ivMediaType.visibility = GONE
            }
        }
    }
}
