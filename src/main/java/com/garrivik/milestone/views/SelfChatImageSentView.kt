/*
 * Renders one outgoing chat message whose first attachment is an image or GIF, inside a bubble
 * aligned to the end of the row. The constructor inflates the layout, caches its child views and
 * sets the bubble margins. setMerchantCard sizes the image frame from the attachment's dp size and
 * loads the image with Glide. It also fills in the reply preview, timestamp, read status,
 * selection tint and bubble shape. showSelectedChat only refreshes the selection tint. onClick
 * uses the chat and the copied chat list that setMerchantCard stores to build the image gallery it
 * passes to the full-screen viewer.
 */
package com.garrivik.milestone.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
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
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.glide.GlideApp
import com.garrivik.milestone.glide.GlideListener
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.FullScreenImageDetails
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.FileUtils
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCImageView
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

/**
 * isGroupChat keeps the read-status row from being turned on in setMerchantCard. isRepeat marks a
 * bubble that follows another one; it removes the top margin and swaps the background drawable.
 */
class SelfChatImageSentView(context: Context,val isGroupChat:Boolean,val isRepeat:Boolean) :
    RelativeLayout(context), View.OnClickListener {
    /**
     * Chat last bound by setMerchantCard or showSelectedChat; onClick reads its isSelected flag
     * through !!.
     */
    private var post: Chats? = null
    /**
     * Private copy of the conversation passed to setMerchantCard, cleared and refilled on each
     * bind, so onClick can collect every image in the chat and not only this one.
     */
    private val mChatList = ArrayList<Chats>()
    private val postImage: ImageView
    private val mRootLayout: View
    private val llChatContainer: LinearLayout
    private val postImageContainer: FrameLayout
    private val chatContainer: RelativeLayout
    private val rootSelfChat: RelativeLayout
    private val chatTimestamp: RelativeLayout
    private val timeStamp: SCTextView
    /**
     * Pixel bound for the image frame's longer side: two thirds of deviceWidth, recomputed on each
     * bind.
     */
    private var containerWidth = 0
    /**
     * Set whenever the chat is shown as selected and cleared only by onClick. The first tap after
     * the chat leaves selection therefore just clears it instead of opening the viewer.
     */
    private var wasPostSelected = false
    private var clReplyContainer: ConstraintLayout
    private var tvReplyToName: SCTextView
    private var tvReplyMessage: SCTextView
    private var ivMessageType: AppCompatImageView
    private var ivMediaType: AppCompatImageView
    private var ivPlay: AppCompatImageView

    /**
     * Read-status row and tick icon, shown only for one-to-one chats with a non-empty status.
     */
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    /**
     * Display width minus 16dp on each side, in pixels; the base for containerWidth.
     */
    private var deviceWidth: Int = 0

    init {
        // Inflating with this view as root attaches the layout's children to this RelativeLayout
        // and returns it, so every lookup below searches this view's own children.
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.chat_image_self, this)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container)
        llChatContainer = mRootLayout.findViewById(R.id.ll_chat_container)
        postImageContainer = mRootLayout.findViewById(R.id.post_image_container)
        postImage = mRootLayout.findViewById(R.id.post_image)
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp)
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp)
        rootSelfChat = mRootLayout.findViewById(R.id.root_selftext)
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container)
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message)
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type)
        ivMediaType = mRootLayout.findViewById(R.id.iv_media)
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play)

        readStatus = mRootLayout.findViewById(R.id.readStatus)
        readStatusView = mRootLayout.findViewById(R.id.readStatusView)

        // Stays hidden unless setMerchantCard finds a status for a one-to-one chat.
        readStatus?.visibility = View.GONE

        // Only the image is clickable; onClick tells it apart by comparing the view with
        // postImage.
        postImage.setOnClickListener(this)
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // 4dp in pixels, used for the side and bottom margins and halved for the top margin of a
        // first bubble.
        val margin = DisplayUtils.getInstance().convertDpToPixel(4f)
        // A repeated bubble has no top margin, so consecutive bubbles stack tightly. If 4dp is
        // 12px, a first bubble gets a 6px top margin.
        if(isRepeat){
            params.topMargin = 0
        } else{
            params.topMargin = margin / 2
        }

        params.marginStart = margin
        params.marginEnd = margin
        params.bottomMargin = margin
        // Pins the bubble to the end edge, the side used for the current user's messages.
        params.addRule(RelativeLayout.ALIGN_PARENT_END)
        llChatContainer.layoutParams = params

        // Example: on a 1080px screen where 16dp is 48px, this gives 1080 - 96 = 984px.
        deviceWidth =
            DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(
                16f
            ) * 2

        // Tints the left_side layer of the reply background with the theme's primary colour. The
        // casts throw if the resource is not a LayerDrawable whose left_side layer is a
        // GradientDrawable.
        val drawable =
            ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root) as LayerDrawable
        drawable.findDrawableByLayerId(R.id.left_side).apply {
            (this as GradientDrawable).setColor(AppTheme.getInstance(context).primaryColor)
        }
    }

    override fun onClick(view: View) {
        if (view == postImage) {
            // While the list is in selection mode, a tap belongs to selection handling, so the
            // viewer is not opened.
            if (PreferenceManager.isChatinselectionMode()) {
                return
            }
            // The chat was highlighted earlier but no longer is; this tap only clears the
            // remembered state.
            if(!post!!.isSelected&&wasPostSelected){
                wasPostSelected = false
                return
            }
            SCLogsManager.getSCLogger().logInfo("On Post image clicked: ")
            // The tag holds the bound chat's id, set in setMerchantCard, and identifies which chat
            // was tapped.
            val mClickPosition = postImage.getTag(R.id.post_image_container).toString()
            val postImageList = ArrayList<String>()
            val chatPostArrayList = ArrayList<Chats>()
            // position ends as the index in postImageList of the tapped chat's first image.
            // Example: chat A has two images, B one image-typed file and C one image, and C is
            // tapped. A fills slots 0 and 1 and B fills slot 2, so C's chatImageStart is 3 and
            // position is 3. chatPostArrayList lists A twice, so each image keeps its chat. If the
            // tapped chat has no qualifying image, position stays at its index in mChatList.
            var position = 0
            try {
                var postImagePosition = 0
                // Walks the whole conversation so the viewer can move across every image, not only
                // this message's.
                for (i in mChatList.indices) {
                    // Number of images collected before this chat, so position points at the
                    // chat's first image rather than its last.
                    val chatImageStart = postImagePosition
                    if (mChatList[i].id.equals(mClickPosition, ignoreCase = true))
                        position = i
                    for (attachmentType in mChatList[i].attachments) {
                        if (attachmentType.attachmentType.equals(
                                "image", ignoreCase = true
                            )
                        ) {
                            postImageList.add(attachmentType.imageLoadingUrl)
                            chatPostArrayList.add(mChatList.get(i))
                            if (mChatList[i].id.equals(mClickPosition, ignoreCase = true))
                                position = chatImageStart
                            postImagePosition++
                        } else if (attachmentType.attachmentType.equals(
                                "file",
                                ignoreCase = true
                            )
                        ) {
                            // A file attachment counts as an image when either its MIME type or
                            // its URL qualifies.
                            if (FileUtils.instance.isImage(attachmentType.mimeType) ||
                                FileUtils.instance
                                    .isValidImageFile(attachmentType.attachmentUrl)
                            ) {
                                postImageList.add(attachmentType.imageLoadingUrl)
                                chatPostArrayList.add(mChatList.get(i))
                                if (mChatList[i].id.equals(mClickPosition, ignoreCase = true))
                                    position = chatImageStart
                                postImagePosition++
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logInfo("Position cannot be found")
                SCLogsManager.getSCLogger().logWarn(ex)
            }

            // On-screen position and size of the tapped image, passed to the viewer in details.
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            val details = FullScreenImageDetails()
            details.imageList = postImageList
            details.position = position
            details.chat = chatPostArrayList
            details.left = loc[0]
            details.top = loc[1]
            details.width = view.width
            details.height = view.height
            // The view's context must be an Activity; this cast throws otherwise.
            FragmentUtils.getInstance().loadFullScreenImageActivity(
                context as Activity, details,
                "FROM_CHAT_APP"
            )
        }
    }


    /**
     * Lighter rebind for when only selection changes. It swaps the background between a 20% alpha
     * primary tint and white without reloading the image.
     */
    fun showSelectedChat(chat: Chats){
        this.post = chat
        if (chat.isSelected) {
            rootSelfChat.setBackgroundColor(
                ColoriseUtil.getColorWithAlpha(
                    AppTheme.getInstance(rootSelfChat.context).primaryColor,
                    .2f
                )
            )
            // Remembered so onClick can recognise the first tap after deselection.
            wasPostSelected = true
        } else {
            ColoriseUtil.coloriseBackgroundView(
                rootSelfChat, ContextCompat.getColor(
                    rootSelfChat.context, R.color.white
                )
            )
        }
    }

    /**
     * Binds a chat whose first attachment is the image. Any exception is logged and the remaining
     * setup is skipped, leaving those views as they were; examples are an empty attachments list
     * or a non-numeric width or height.
     */
    fun setMerchantCard(chats: Chats, mChatList: List<Chats>,  timestamp: Boolean) {
        try {
            this.post = chats
            // Example: a deviceWidth of 984 gives a containerWidth of 656.
            containerWidth = deviceWidth * 2 / 3

            // Without a stored width, the frame keeps its current layout size. Width and height
            // are dp strings converted to pixels.
            if (!TextUtils.isEmpty(chats.attachments[0].width)) {
                val width = DisplayUtils.getInstance().convertDpToPixel(
                    chats.attachments[0].width.toFloat()
                )
                val height = DisplayUtils.getInstance().convertDpToPixel(
                    chats.attachments[0].height.toFloat()
                )
                // Portrait images are capped by height. At 3x density, 300x400dp becomes
                // 900x1200px; 656 is not above 1200, so the frame is 656*900/1200 = 492 wide and
                // 656 tall. Integer division rounds down.
                if (height > width) { // portrait
                    SCLogsManager.getSCLogger().logDebug("Image is a Portrait Image")
                    if (containerWidth > height) {
                        postImageContainer.layoutParams.width = width
                        postImageContainer.layoutParams.height = height
                    } else {
                        postImageContainer.layoutParams.width = containerWidth * width / height
                        postImageContainer.layoutParams.height = containerWidth
                    }
                } else {
                    // Landscape and square images are capped by width. 400x300dp becomes
                    // 1200x900px, so the frame is 656 wide and 656*900/1200 = 492 tall. Images
                    // narrower than 656px keep their own size.
                    SCLogsManager.getSCLogger().logDebug("Image is a Landscape Image")
                    if (containerWidth > width) {
                        postImageContainer.layoutParams.width = width
                        postImageContainer.layoutParams.height = height
                    } else {
                        postImageContainer.layoutParams.width = containerWidth
                        postImageContainer.layoutParams.height = containerWidth * height / width
                    }
                }
                // Keeps the bubble as wide as the image frame.
                chatContainer.layoutParams.width = postImageContainer.layoutParams.width
            }
            this.mChatList.clear()
            this.mChatList.addAll(mChatList)
            // The layout params were changed in place, which alone does not trigger a new layout
            // pass.
            chatContainer.requestLayout()
            // CENTER_INSIDE is used for the placeholder. The listeners switch to FIT_CENTER once
            // the real image arrives, so each rebind starts again from the placeholder scale.
            postImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            // Stored under the container id key so onClick can find this chat in mChatList.
            postImage.setTag(R.id.post_image_container, chats.id)

            setUpReplyView(chats)

            // GIF URLs load as an animated GifDrawable; anything else loads as a static Bitmap.
            if (FileUtils.instance
                    .isGIFUrl(chats.attachments[0].imageLoadingUrl)
            ) {
                // The cache key depends only on the URL, so the same URL reuses its cached entry
                // across binds.
                val signatureImage = ObjectKey(
                    chats.attachments[0].imageLoadingUrl
                )
                // Rounds corners by dimen_4, sizes the decode to the bubble's layout params, skips
                // the memory cache and keeps only the downloaded data on disk.
                GlideApp.with(
                    postImage.context
                )
                    .asGif()
                    .transform(
                        MultiTransformation(
                            RoundedCorners(
                                resources.getDimension(R.dimen.dimen_4)
                                    .toInt()
                            )
                        )
                    )
                    .load(chats.attachments[0].imageLoadingUrl)
                    .signature(signatureImage)
                    .override(
                        chatContainer.layoutParams.width,
                        chatContainer.layoutParams.height
                    )
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(
                        DiskCacheStrategy.DATA
                    )
                    .listener(object : GlideListener<GifDrawable?>() {
                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any,
                            target: Target<GifDrawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )
                            // Clears the placeholder and switches to FIT_CENTER; returning false
                            // lets Glide still put the GIF into postImage.
                            postImage.setImageResource(0)
                            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                            return false
                        }
                    })
                    .into(
                        postImage
                    )
            } else {
                val signatureImage = ObjectKey(
                    chats.attachments[0].imageLoadingUrl
                )
                // Same setup as the GIF path except DiskCacheStrategy.RESOURCE, which stores the
                // decoded, transformed bitmap on disk rather than the source data.
                GlideApp.with(
                    postImage.context
                )
                    .asBitmap()
                    .transform(
                        MultiTransformation(
                            RoundedCorners(
                                resources.getDimension(R.dimen.dimen_4)
                                    .toInt()
                            )
                        )
                    )
                    .load(chats.attachments[0].imageLoadingUrl)
                    .signature(signatureImage)
                    .override(
                        chatContainer.layoutParams.width,
                        chatContainer.layoutParams.height
                    )
                    .placeholder(R.drawable.imageplaceholder)
                    .error(R.drawable.noimage)
                    .fallback(R.drawable.noimage)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(
                        DiskCacheStrategy.RESOURCE
                    )
                    .listener(object : GlideListener<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any,
                            target: Target<Bitmap?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            super.onResourceReady(
                                resource,
                                model,
                                target,
                                dataSource,
                                isFirstResource
                            )
                            // Same as the GIF listener: clear the placeholder, fit the bitmap, and
                            // return false so Glide sets it into the view.
                            postImage.setImageResource(0)
                            postImage.scaleType = ImageView.ScaleType.FIT_CENTER
                            return false
                        }
                    })
                    .into(
                        postImage
                    )
            }

            postImageContainer.isEnabled = true
            val modifiedTime = chats.modifiedAt

            // The caller decides per message whether the timestamp row shows; it also stays hidden
            // when there is no modification time.
            if (timestamp && modifiedTime != null) {
                chatTimestamp.visibility = VISIBLE
                timeStamp.text = DateTimeUtils.getInstance()
                    .getDateTime(modifiedTime)
            } else {
                chatTimestamp.visibility = GONE
            }

            // Default tint for the tick. Statuses other than read and sent keep whatever icon the
            // view already shows, with this tint.
            ColoriseUtil.coloriseImageView(
                readStatusView,
                AppTheme.getInstance(context).primaryColor
            )

            // In group chats a non-empty status changes nothing here, so the row keeps the
            // visibility it already had.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = GONE
            }else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {

                readStatus?.visibility = VISIBLE

                if (ObjectHelper.isSame(chats.readStatus, "read")) {
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        AppTheme.getInstance(context).primaryColor
                    )
                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {
                    // sent uses the same icon as read and differs only by its light gray tint.
                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(
                        readStatusView,
                        ContextCompat.getColor(
                            context, R.color.light_gray
                        )
                    )
                }
            }


            // Same selection tint as showSelectedChat, applied on every bind so a reused view
            // drops an earlier highlight.
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(
                    ColoriseUtil.getColorWithAlpha(
                        AppTheme.getInstance(rootSelfChat.context).primaryColor,
                        .2f
                    )
                )
                wasPostSelected = true
            } else {
                ColoriseUtil.coloriseBackgroundView(
                    rootSelfChat, ContextCompat.getColor(
                        rootSelfChat.context, R.color.white
                    )
                )
            }

            // Repeated bubbles get a bordered shape with an 8dp radius; the first bubble uses
            // chat_self_norepeat. Both are coloured with the theme's secondary light colour.
            if(isRepeat){
                llChatContainer.background = ContextCompat.getDrawable(context,R.drawable.edit_text_border_selected)
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),llChatContainer,AppTheme.getInstance(context).secondaryLightColor,AppTheme.getInstance(context).secondaryLightColor,1)
            }else{
                llChatContainer.background = ContextCompat.getDrawable(context,R.drawable.chat_self_norepeat)
                ColoriseUtil.coloriseShapeDrawable(llChatContainer,AppTheme.getInstance(
                    context).secondaryLightColor,AppTheme.getInstance(context).secondaryLightColor,1)
            }


        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    /**
     * Shows the quoted parent message above the image, or hides the block when there is no parent.
     */
    private fun setUpReplyView(chats: Chats) {

        if (ObjectHelper.isEmpty(chats.parent)) {
            clReplyContainer.visibility = GONE
        } else {
            clReplyContainer.visibility = View.VISIBLE
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.maxLines = Int.MAX_VALUE

            //Replied to name
            if (ObjectHelper.isNotEmpty(chats.parent?.newUser)) {

                // The current user's own messages are labelled with the txt_you string instead of
                // a name.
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
                // Cleared so a reused view does not keep the previous parent's name.
                tvReplyToName.text = ""
            }

            // A task parent shows its title and never shows a type or media icon.
            if (chats.parent?.taskData != null) {
                tvReplyMessage.text =
                    FeedUtils.getInstance().getSpannablePostText(chats.parent?.taskData?.title, false)
                ivMessageType.visibility = GONE
                ivMediaType.visibility = GONE
            } else {
                tvReplyMessage.text =
                    FeedUtils.getInstance().getSpannablePostText(chats.parent?.text, false)


                // With attachments, the first one picks the icons and may replace the parent's
                // text with a label such as photo or location.
                if (ObjectHelper.isEmpty(chats.parent?.attachments)) {
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                } else {
                    ivMessageType.visibility = View.VISIBLE
                    ivMediaType.visibility = View.VISIBLE


                    chats.parent?.let {
                        updateMessageTypeIcon(it.attachments[0])
                    }
                }


            }
        }
    }

    /**
     * Maps the parent's first attachment type to a type icon, an optional thumbnail and the
     * preview text. Unknown or empty types hide both icons.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {
        val attachmentType = attachment.attachmentType
        val mime = attachment.mimeType
        // Hidden by default, so only a video parent shows the play overlay.
        ivPlay.visibility = GONE

        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE

            if (ObjectHelper.isSame(attachmentType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                ivPlay.visibility = VISIBLE

                tvReplyMessage.text = attachment.fileName
                // Videos use their snapshot image as the thumbnail.
                GlideUtils.loadImage(attachment.snapshotUrl, ivMediaType)

                tvReplyMessage.setText(R.string.video)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                // image and image_preview render the same way: gallery icon, attachment thumbnail
                // and the photo string.
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)

                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(
                    attachmentType,
                    "image_preview"
                )
            ) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)

                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Removes any grey tint an earlier bind left, so the document icon keeps its own
                // colours.
                ivMessageType.clearColorFilter()

                FileUtils.instance.setDocumentIcon(ivMessageType, mime)

                tvReplyMessage.text = attachment.fileName
                tvReplyMessage.setSingleLineAndEllipsize()
                ivMediaType.visibility = GONE
            } else if (ObjectHelper.isSame(
                    attachmentType,
                    "location"
                )
            ) {
                ivMessageType.setImageResource(R.drawable.ic_location)
                tvReplyMessage.setText(R.string.location)
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
                // Location and contact replies have no thumbnail, so the media view is hidden.
                ivMediaType.visibility = GONE
            } else if (ObjectHelper.isSame(
                    attachmentType,
                    "contact"
                )
            ) {
                ivMessageType.setImageResource(R.drawable.icon_contact)
                ivMediaType.visibility = GONE
                // A contact with no name leaves the preview text empty.
                tvReplyMessage.text = attachment.contact?.name
                ColoriseUtil.coloriseImageView(
                    ivMessageType,
                    AppTheme.getInstance(context).lightGreyTextColor
                )
            } else {
                // Unknown types hide both icons, the same as when no attachment type is given.
                ivMessageType.visibility = View.GONE
                ivMediaType.visibility = View.GONE
            }
        }


    }
}
