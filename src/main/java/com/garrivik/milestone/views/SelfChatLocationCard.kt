/*
 * Renders a chat bubble for a location message sent by the current user. The bubble shows a map
 * with a marker, the place title and address, an optional reply preview, a timestamp and a read
 * status. The constructor inflates the layout, sets the margins and requests the map
 * asynchronously. setMerchantCard binds a Chats item and stores it in post. The marker is placed
 * by updateMapMethod, either during the bind if the map is already ready, or later from onMapReady
 * once the map arrives. The MapView lifecycle calls come from the constructor, onMapReady and the
 * window attach and detach callbacks.
 */
package com.garrivik.milestone.views

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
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
 * isGroupChat keeps the read-status row hidden for the whole life of the card. isRepeat selects a
 * zero top margin and the bordered, rounded bubble background instead of the standalone one.
 */
class SelfChatLocationCard(context: Context, val isGroupChat: Boolean, val isRepeat: Boolean) : RelativeLayout(context), View.OnClickListener, OnMapReadyCallback {

    private val mRootLayout: View
    private var deviceWidth: Int = 0
    private var containerWidth: Int = 0
    /**
     * Stays null until onMapReady runs, so a bind that happens before then skips the marker update
     * and leaves it to onMapReady.
     */
    private var mGoogleMap: GoogleMap? = null
    /**
     * Holds a copy of the list passed to setMerchantCard, cleared and refilled on every bind.
     */
    private val mChatList by lazy { ArrayList<Chats>() }
    private val chatContainer: RelativeLayout
    private val llChatContainer: LinearLayout
    private val postImageContainer: FrameLayout
    private val chatTimestamp: RelativeLayout
    private val timeStamp: SCTextView
    private val rootSelfChat: RelativeLayout
    private var clReplyContainer: ConstraintLayout
    private var tvReplyToName: SCTextView
    private var tvReplyMessage: SCTextView
    private var ivMessageType: AppCompatImageView
    private var ivMediaType: AppCompatImageView
    private var ivPlay: AppCompatImageView
    private var mapView: MapView?
    private var  tvAddress: SCTextView
    private var  tvAddressTitle: SCTextView
    /**
     * The chat currently bound, null until the first setMerchantCard call; the map click listener
     * and updateMapMethod read its first attachment.
     */
    private var post: Chats? = null
    var readStatus: RelativeLayout? = null
    var readStatusView: SCImageView? = null
    /**
     * Becomes true once a selected chat is bound.
     */
    private var wasPostSelected: Boolean = false
    /**
     * onMapReady does its setup only when this is non-null; it is assigned in the constructor
     * before getMapAsync is called.
     */
    var mContext: Context? = null


    init {

        // Passing this as the root attaches the inflated layout to the card, so every lookup below
        // searches the card's own children.
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.chat_location_self, this)
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container)
        llChatContainer = mRootLayout.findViewById(R.id.ll_chat_container)
        postImageContainer = mRootLayout.findViewById(R.id.post_image_container)
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp)
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp)
        rootSelfChat = mRootLayout.findViewById(R.id.root_selftext)
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container)
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name)
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message)
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type)
        ivMediaType = mRootLayout.findViewById(R.id.iv_media)
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play)
        tvAddress = mRootLayout.findViewById(R.id.address)
        tvAddressTitle = mRootLayout.findViewById(R.id.address_title)
        readStatus = mRootLayout.findViewById(R.id.readStatus)
        readStatusView = mRootLayout.findViewById(R.id.readStatusView)
        // Starts hidden; setMerchantCard decides later whether the row is shown.
        readStatus?.visibility = View.GONE
        mapView = mRootLayout.findViewById(R.id.mapView)
        mContext = context
        // The MapView lifecycle is driven by hand. A fresh Bundle restores no saved map state.
        // onResume is called from onMapReady and on reattach, and onPause when the card is detached.
        mapView?.onCreate(Bundle())
        mapView?.getMapAsync(this)

        // Example: if 4dp converts to 12px, a non-repeat bubble gets a top margin of 6px (12 / 2,
        // integer division), a repeat bubble gets 0, and start, end and bottom margins are all
        // 12px.
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        val mTopMargin = DisplayUtils.getInstance().convertDpToPixel(4f)
        if (isRepeat) {
            params.topMargin = 0
        } else {
            params.topMargin = mTopMargin / 2
        }
        params.marginStart = mTopMargin
        params.marginEnd = mTopMargin
        params.bottomMargin = mTopMargin
        // Aligning to the parent's end keeps the bubble on the outgoing-message side in both LTR
        // and RTL layouts.
        params.addRule(ALIGN_PARENT_END)
        llChatContainer.layoutParams = params

        // Screen width minus 16dp padding on each side
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16f) * 2
        // Tints the left_side layer of the reply background with the theme primary color. Both
        // casts throw at construction if the resource is not a LayerDrawable whose layer is a
        // GradientDrawable.
        val drawable = ContextCompat.getDrawable(context, R.drawable.bg_chat_reply_root) as LayerDrawable
        val bgDrawable = drawable.findDrawableByLayerId(R.id.left_side)
        (bgDrawable as GradientDrawable).setColor(AppTheme.getInstance(context).primaryColor)

    }



    /**
     * Binds one chat to the card, and timestamp says whether the caller wants the time row shown.
     * The whole body runs inside a try block. Any exception, such as an empty attachments list
     * hitting attachments[0], is logged, and the card stays partly bound.
     */
    fun setMerchantCard(chats: Chats, mChatList: List<Chats>, timestamp: Boolean) {
        try {
            this.post = chats
            // A selected chat gets the primary color at 20% alpha as its background, and an
            // unselected one gets white. This also resets a recycled card.
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f))
                wasPostSelected = true
            } else {

                ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(rootSelfChat.context, R.color.white))
            }

            // Example: a deviceWidth of 1000px gives a containerWidth of 666px. That makes the map
            // container 666x666 and the text container 666x333.
            this.containerWidth = deviceWidth * 2 / 3
            postImageContainer.layoutParams.width = containerWidth
            postImageContainer.layoutParams.height = containerWidth
            chatContainer.layoutParams.width = containerWidth
            chatContainer.layoutParams.height = containerWidth /2

            this.mChatList.clear()
            this.mChatList.addAll(mChatList)

            // The layout params above were changed in place rather than set again, so a new layout
            // pass has to be requested explicitly.
            chatContainer.requestLayout()
            // post is assigned before this check, so if the map is not ready yet, onMapReady can
            // still find the coordinates later.
            if (mGoogleMap != null && chats.attachments[0].locationDetails != null) {
                updateMapMethod()
            }
            setUpReplyView(chats)
            ColoriseUtil.coloriseText(tvAddressTitle, AppTheme.getInstance(AppHolder.getContext()).darkTextColor)
            ColoriseUtil.coloriseText(tvAddress, AppTheme.getInstance(AppHolder.getContext()).darkTextColor)
            ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(context).primaryColor)
            // Each label is hidden when its text is empty, so a missing title or address leaves no
            // blank gap in the bubble.
            if(ObjectHelper.isNotEmpty(chats.attachments[0]?.locationDetails?.title)) {
                tvAddressTitle.text = chats.attachments[0]?.locationDetails?.title
                tvAddressTitle.visibility = View.VISIBLE
            }
            else {
                tvAddressTitle.visibility = View.GONE
            }
            if(ObjectHelper.isNotEmpty(chats.attachments[0]?.locationDetails?.address)) {
                tvAddress.text = chats.attachments[0]?.locationDetails?.address
                tvAddress.visibility = View.VISIBLE
            }
            else {
                tvAddress.visibility = View.GONE
            }

            postImageContainer.isEnabled = true
            val timeString = chats.modifiedAt
            // The time row is shown only when the caller asks for it and modifiedAt is non-null.
            if (timestamp && timeString != null) {
                chatTimestamp.visibility = View.VISIBLE
                timeStamp.text = DateTimeUtils.getInstance().getDateTime(timeString)
            } else {
                chatTimestamp.visibility = View.GONE
            }
            if (chats.isSelected) {
                rootSelfChat.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.context).primaryColor, 0.2f))
                wasPostSelected = true
            } else {

                ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(rootSelfChat.context, R.color.white))
            }
            // An empty status hides the row. In a group chat the row keeps its constructor state,
            // which is hidden. A status of "read" gets the icon in the primary color and "sent"
            // gets the same icon in light gray. Any other value leaves the icon as the previous
            // bind set it.
            if (ObjectHelper.isEmpty(chats.readStatus)) {
                readStatus?.visibility = View.GONE
            } else if (ObjectHelper.isNotEmpty(chats.readStatus) && !isGroupChat) {
                readStatus?.visibility = View.VISIBLE

                if (ObjectHelper.isSame(chats.readStatus, "read")) {

                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(context).primaryColor)


                } else if (ObjectHelper.isSame(chats.readStatus, "sent")) {

                    readStatusView?.setImageResource(R.drawable.ic_read)
                    ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(context, R.color.light_gray))
                }
            }
            // Repeat bubbles get the bordered drawable recolored with an 8dp corner radius, and
            // standalone bubbles get the norepeat shape. Both use the theme's secondaryLightColor.
            if (isRepeat) {
                llChatContainer.background = ContextCompat.getDrawable(this@SelfChatLocationCard.context, R.drawable.edit_text_border_selected)
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8f).toFloat(),
                    llChatContainer,
                    AppTheme.getInstance(this@SelfChatLocationCard.context).secondaryLightColor,
                    AppTheme.getInstance(this@SelfChatLocationCard.context).secondaryLightColor, 1)

            } else {
                llChatContainer.background = ContextCompat.getDrawable(this@SelfChatLocationCard.context, R.drawable.chat_self_norepeat)
                ColoriseUtil.coloriseShapeDrawable(llChatContainer, AppTheme.getInstance(this@SelfChatLocationCard.context).secondaryLightColor,
                    AppTheme.getInstance(this@SelfChatLocationCard.context).secondaryLightColor, 1)
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so a bad chat never reaches the caller.
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Fills the reply preview from chats.parent, or hides it when there is no parent. For the
     * preview text and icons, task data takes precedence over the parent's text and attachments.
     */
    private fun setUpReplyView(chats: Chats) {
        if (ObjectHelper.isEmpty(chats.parent)) {
            clReplyContainer.visibility = View.GONE
        } else {
            clReplyContainer.visibility = View.VISIBLE
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.maxLines = Int.MAX_VALUE
            if(ObjectHelper.isNotEmpty(chats.parent?.newUser)) {
                // When the replied-to message is from the current user, the "you" string is shown
                // instead of that user's name.
                if (ObjectHelper.isSame(chats.parent?.newUser?.id, UserRepository.instance.currentUserId))
                    tvReplyToName.setText(R.string.txt_you)
                else
                    tvReplyToName.text = chats.parent?.newUser?.name
            }
            else
                tvReplyToName.text = ""

                // A parent with task data shows its task title and no type or media icons.
                if(chats.parent?.taskData !=null) {
                    tvReplyMessage.text = FeedUtils.getInstance().getSpannablePostText(chats.parent?.taskData?.title, false)
                    ivMessageType.visibility = View.GONE
                    ivMediaType.visibility = View.GONE
                }
                else {
                    // The parent's text is set first; updateMessageTypeIcon may then replace it
                    // with a label or file name that matches the attachment.
                    tvReplyMessage.text = FeedUtils.getInstance().getSpannablePostText(chats.parent?.text, false)
                    if(ObjectHelper.isEmpty(chats.parent?.attachments)) {
                        ivMessageType.visibility = View.GONE
                        ivMediaType.visibility = View.GONE
                    }

                    else {
                        ivMessageType.visibility = View.VISIBLE
                        ivMediaType.visibility = View.VISIBLE
                        // Only the parent's first attachment decides the icon and thumbnail.
                        chats.parent?.let { updateMessageTypeIcon(it.attachments[0]) }
                    }
                }
        }
    }

    /**
     * Maps the attachment type to a type icon, an optional thumbnail and a preview label. An empty
     * or unknown type hides both icons.
     */
    private fun updateMessageTypeIcon(attachment: Attachment) {
        val attachmentType = attachment.attachmentType
        val mimeType = attachment.mimeType
        // The play overlay is hidden first, so it shows only when the type turns out to be video.
        ivPlay.visibility = View.GONE
        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.visibility = View.GONE
            ivMediaType.visibility = View.GONE
        } else {
            ivMessageType.visibility = View.VISIBLE
            ivMediaType.visibility = View.VISIBLE
            // Video and image types load a thumbnail through GlideUtils: the video snapshot URL
            // for video and the attachment URL for images. Their icons are tinted light grey.
            if (ObjectHelper.isSame(attachmentType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video)
                ivPlay.visibility = View.VISIBLE
                tvReplyMessage.text = attachment.fileName
                GlideUtils.loadImage(attachment.snapshotUrl, ivMediaType)
                tvReplyMessage.setText(R.string.video)
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(context).lightGreyTextColor)
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)
                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(context).lightGreyTextColor)
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery)
                GlideUtils.loadImage(attachment.attachmentUrl, ivMediaType)
                tvReplyMessage.setText(R.string.photo)
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(context).lightGreyTextColor)
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // Any color filter is cleared before FileUtils picks the document icon from the
                // mime type.
                ivMessageType.clearColorFilter()
                FileUtils.instance.setDocumentIcon(ivMessageType, mimeType)
                tvReplyMessage.text = attachment.fileName
                // This is the single-line mode that setUpReplyView undoes by resetting maxLines on
                // every reply.
                tvReplyMessage.setSingleLineAndEllipsize()
                ivMediaType.visibility = View.GONE
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location)
                ivMediaType.visibility = View.GONE
                tvReplyMessage.setText(R.string.location)
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(context).lightGreyTextColor)
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact)
                ivMediaType.visibility = View.GONE
                tvReplyMessage.text = attachment.contact?.name
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(context).lightGreyTextColor)
            } else {
                ivMessageType.visibility = View.GONE
                ivMediaType.visibility = View.GONE
            }
        }
    }

    /**
     * Required by View.OnClickListener; it does nothing.
     */
    override fun onClick(v : View?) {

    }

    /**
     * Resumes the map only when it is already loaded; the first resume happens in onMapReady.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mGoogleMap != null) {
            mapView?.onResume()
        }
    }

    /**
     * Pauses the map while the card is off screen and pairs with the resume on reattach.
     */
    override fun onDetachedFromWindow() {
        mapView?.onPause()
        super.onDetachedFromWindow()
    }

    /**
     * Stores the map, initializes the Maps SDK and turns off the map toolbar. It then installs the
     * tap handler, places the marker if a chat is already bound, and finally resumes the MapView.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mContext?.let {
            MapsInitializer.initialize(it)
            googleMap.uiSettings.isMapToolbarEnabled = false
            mGoogleMap?.setOnMapClickListener {
                // While chat selection mode is on, a tap on the map does not open anything.
                if(!PreferenceManager.isChatinselectionMode()) {
                    // Opens a VIEW intent for a maps URL built from the coordinates. For example,
                    // latitude 12.5 and longitude 77.1 give "...maps?q=loc:12.5,77.1". The
                    // listener requires post to be set when a tap happens.
                    context.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/maps?q=loc:" + post!!.attachments[0].locationDetails?.latitude + "," + post!!.attachments[0].locationDetails?.longitude)))
                }
            }
            // post may still be null if the map loads before the first bind; in that case the bind
            // places the marker instead.
            val latLong = post?.attachments?.get(0)?.locationDetails
            if(latLong !=null) {
                updateMapMethod()
            }
            mapView?.onResume()
        }

    }


    private fun updateMapMethod() {
        // Clearing removes the marker from an earlier bind, so a reused card shows only one.
        mGoogleMap?.clear()
        // Latitude and longitude must both be non-null, otherwise !! throws. The callers check
        // only that locationDetails exists.
        val latLng = LatLng(this.post?.attachments?.get(0)?.locationDetails?.latitude!!, this.post?.attachments?.get(0)?.locationDetails?.longitude!!)
        mGoogleMap?.uiSettings?.isMapToolbarEnabled = false
        val marker = MarkerOptions()
        marker.position(latLng)
        mGoogleMap?.addMarker(marker)
        // Centers the camera on the marker without animation and keeps the current zoom level.
        mGoogleMap?.moveCamera(CameraUpdateFactory.newLatLng(latLng))

    }

};
