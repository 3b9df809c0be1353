/*
 * Shows a location message received from another chat participant as a bubble with a small
 * embedded map and marker, the place's title and address, an optional quoted reply, an optional
 * timestamp header and, in group chats, the sender's name and avatar. The constructor inflates the
 * layout, sets margins and starts loading the map in the background, and setMerchantCard then
 * binds one Chats item. The map can become ready before or after binding. For that reason both
 * setMerchantCard and onMapReady call updateMapMethod once mGoogleMap and the chat's location
 * details are both present, with mChats and mGoogleMap as the shared state between them. Attaching
 * to and detaching from the window forward resume and pause to the MapView once the map exists.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class OthersChatLocationCard extends LinearLayout implements View.OnClickListener, OnMapReadyCallback {

    RelativeLayout chatTimestamp;
    private LinearLayout rlContainerMessage;
    Chats mChats;
    SCTextView timeStamp;
    LinearLayout llContainer;
    private ConstraintLayout clReplyContainer;
    private SCTextView tvReplyToName, tvReplyMessage, tvAddressTitle, tvAddress;
    private ImageView ivMessageType;
    private AppCompatImageView ivMediaType;

    /**
     * Holds a copy of the list given to setMerchantCard; it is cleared and refilled on every bind,
     * so it never shares the caller's list object.
     */
    public List<Chats> mChatList = new ArrayList<>();
    ShapeableImageView userProfileImageView;
    FrameLayout frameLayout;
    SCTextView senderInitial, chatReceiverInfoTextView;
    RelativeLayout chatContainer;
    LinearLayout mRootLayout;
    /**
     * Both flags are fixed at construction. isRepeat removes the 12dp top margin, switches to the
     * bordered background and hides the sender's name while keeping the avatar slot's space.
     */
    boolean isGroupChat;
    boolean isRepeat;
    Context mContext;
    /**
     * deviceWidth is the display width minus 16dp on each side, and the bubble size is derived
     * from it.
     */
    int deviceWidth, deviceHeight;
    private MapView mapView;
    /**
     * Stays null until onMapReady runs; every use of the map is guarded by this null check.
     */
    protected GoogleMap mGoogleMap;

    /**
     * The flags must be stored before init(), because init reads isRepeat to choose the margins.
     */
    public OthersChatLocationCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        mContext = context;
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }

    private void init() {
        // Inflating with this view as the attached root returns the root itself, which is why the
        // result can be cast to LinearLayout.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_location_others, this);
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        tvAddress = mRootLayout.findViewById(R.id.address);
        tvAddressTitle = mRootLayout.findViewById(R.id.address_title);
        mapView = mRootLayout.findViewById(R.id.mapView);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        chatContainer.setOnClickListener(this);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // The initial letter starts hidden. It is shown only when the sender has no image URL or
        // the image fails to load.
        senderInitial.setVisibility(View.GONE);

        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);

        // MapView needs onCreate before getMapAsync; a null bundle means no saved map state is
        // restored, and onMapReady is called later.
        mapView.onCreate(null);
        mapView.getMapAsync(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // For a repeat the margins are 8dp start, 0 top, 16dp end and 3dp bottom; otherwise the
        // top margin is 12dp, which leaves a gap before a new run of messages.
        if (isRepeat) {
            params.setMargins(DisplayUtils.getInstance().convertDpToPixel(8), 0, DisplayUtils.getInstance().convertDpToPixel(16), DisplayUtils.getInstance().convertDpToPixel(3));
        } else {
            params.setMargins(DisplayUtils.getInstance().convertDpToPixel(8), DisplayUtils.getInstance().convertDpToPixel(12), DisplayUtils.getInstance().convertDpToPixel(16), DisplayUtils.getInstance().convertDpToPixel(3));
        }
        // Setting the relative start and end margins as well makes the 8dp and 16dp sides mirror
        // in right-to-left layouts.
        params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(8));
        params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(16));
        llContainer.setLayoutParams(params);
        // Example: a 1080px-wide display at density 3 gives 16dp = 48px, so deviceWidth = 1080 -
        // 96 = 984px.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16) * 2;
        deviceHeight = DisplayUtils.getInstance().getDisplayHeight();

        setUiThemeColor();
    }

    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());

        // The cast assumes the reply background is a layer-list whose left_side layer is a shape.
        // That strip is tinted with the theme's primary color.
        LayerDrawable drawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable viewDrawable = (GradientDrawable) drawable.findDrawableByLayerId(R.id.left_side);
        viewDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Binds one chat into the card. It expects chats to have at least one attachment. Any
     * exception, such as an empty attachment list or a null user id, is logged, and the card stays
     * as far as binding got.
     */
    public void setMerchantCard(final Chats chats, List<Chats> mChatList, SpotUser newUserObject, boolean timestamp) {
        try {
            mChats = chats;
            this.mChatList.clear();
            this.mChatList.addAll(mChatList);
            // The bubble is two thirds of deviceWidth wide and half that high. Example: 984px
            // gives 656 by 328px.
            int chatWidth = deviceWidth * 2 / 3;

            // If the map is already ready, it is redrawn for this chat at once; otherwise
            // onMapReady draws it later from mChats, so mChats has to be assigned before this
            // point.
            if (mGoogleMap != null && chats.getAttachments().get(0).getLocationDetails() != null) {
                updateMapMethod();
            }

            chatContainer.getLayoutParams().width = chatWidth;
            chatContainer.getLayoutParams().height = chatWidth / 2;
            chatContainer.requestLayout();
            chatContainer.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = (LayoutParams) chatContainer.getLayoutParams();
            int marginStart = DisplayUtils.getInstance().convertDpToPixel(4);
            // The background chosen just below replaces whatever background setUpReplyView leaves
            // on rlContainerMessage.
            setUpReplyView(chats);

            if (isRepeat) {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8), rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            }

            // A one-to-one chat hides avatar and name. A group repeat keeps the avatar INVISIBLE,
            // so the bubble lines up with the one above. The first message of a group run shows
            // both.
            if (!isGroupChat) {
                frameLayout.setVisibility(View.GONE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else if (isGroupChat && isRepeat) {
                frameLayout.setVisibility(View.INVISIBLE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                chatReceiverInfoTextView.setVisibility(View.VISIBLE);
            }

            // The timestamp header appears only when the caller asks for it and a modified time
            // exists.
            if (timestamp && chats.getModifiedAt() != null) {
                chatTimestamp.setVisibility(View.VISIBLE);
                timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt()));
            } else {
                chatTimestamp.setVisibility(View.GONE);
            }

            // Sender details are filled only for the first message of a run in a group chat, and
            // only when the sender is not the current user.
            if (isGroupChat && !isRepeat && chats.getNewUser() != null && !chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId())) {
                SpotUser spotUser;
                // The caller's user replaces the chat's embedded sender only when the ids match
                // ignoring case; the image URLs still come from the embedded sender.
                if (newUserObject != null && newUserObject.getId() != null && newUserObject.getId().equalsIgnoreCase(chats.getNewUser().getId())) {
                    spotUser = newUserObject;
                } else {
                    spotUser = chats.getNewUser();
                }
                chatReceiverInfoTextView.setText(spotUser.getName());
                // The full profile image is tried first, then the thumbnail. With neither, the
                // sender's first letter is drawn over the darkened image view.
                if (chats.getNewUser().getProfileImage() != null && !chats.getNewUser().getProfileImage().isEmpty()) {
                    setProfileImage(chats, spotUser, chats.getNewUser().getProfileImage());
                } else if (chats.getNewUser().getThumbNailImage() != null && !chats.getNewUser().getThumbNailImage().isEmpty()) {
                    setProfileImage(chats, spotUser, chats.getNewUser().getThumbNailImage());
                } else {
                    senderInitial.setVisibility(View.VISIBLE);
                    senderInitial.setText(StringExtKt.firstLetterOnly(spotUser.getName()));
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(View.VISIBLE);
                    // The dark color filter turns the empty image view into a solid backdrop for
                    // the white initial; a successful image load clears it in setProfileImage.
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                }

                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
            }

            ColoriseUtil.coloriseText(tvAddressTitle, AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor());
            ColoriseUtil.coloriseText(tvAddress, AppTheme.getInstance(AppHolder.getContext()).getDarkTextColor());

            // Only the first attachment is used. A missing title or address, or missing location
            // details, hides its line instead of leaving it blank.
            if (chats.getAttachments().get(0).getLocationDetails() != null && ObjectHelper.isNotEmpty(chats.getAttachments().get(0).getLocationDetails().getTitle())) {
                tvAddressTitle.setText(chats.getAttachments().get(0).getLocationDetails().getTitle());
                tvAddressTitle.setVisibility(View.VISIBLE);
            } else {
                tvAddressTitle.setVisibility(View.GONE);
            }
            if (chats.getAttachments().get(0).getLocationDetails() != null && ObjectHelper.isNotEmpty(chats.getAttachments().get(0).getLocationDetails().getAddress())) {
                tvAddress.setText(chats.getAttachments().get(0).getLocationDetails().getAddress());
                tvAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddress.setVisibility(View.GONE);
            }

            // Re-enabling the container happens only if every step above finished without an
            // exception.
            chatContainer.setEnabled(true);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Fills or hides the quoted-reply strip from the chat's parent, which is the message being
     * replied to.
     */
    private void setUpReplyView(Chats chats) {
        if (ObjectHelper.isEmpty(chats.getParent())) {
            clReplyContainer.setVisibility(View.GONE);
            rlContainerMessage.setBackground(null);
        } else {
            clReplyContainer.setVisibility(View.VISIBLE);
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.setMaxLines(Integer.MAX_VALUE);

            // The author shows as the "you" string when the parent's author id equals the current
            // user's id, as the author's name otherwise, and as blank when there is no author.
            if (ObjectHelper.isNotEmpty(chats.getParent().getNewUser())) {
                if (ObjectHelper.isSame(chats.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId())) {
                    tvReplyToName.setText(R.string.txt_you);
                } else {
                    tvReplyToName.setText(chats.getParent().getNewUser().getName());
                }
            } else {
                tvReplyToName.setText("");
            }

            // A parent with task data shows the task title and no icons. Otherwise the parent's
            // text is shown, and its first attachment, if any, picks the icon and may replace that
            // text.
            TaskData taskData = chats.getParent().getTaskData();
            if (taskData != null) {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(taskData.getTitle(),false));
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            } else {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chats.getParent().getText(),false));
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                } else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    updateMessageTypeIcon(chats.getParent().getAttachments().get(0));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Loads the sender's image with Glide into userProfileImageView. On failure the initial letter
     * is shown instead; on success the initial is hidden and the dark filter is cleared.
     */
    public void setProfileImage(final Chats post, final SpotUser newUser, final String url) {
        GlideUtils.loadProfileImage(url, new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                senderInitial.setVisibility(View.VISIBLE);
                senderInitial.setText(StringExtKt.firstLetterOnly(post.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                senderInitial.setVisibility(View.GONE);
                userProfileImageView.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                // Returning false lets Glide go on to set the loaded bitmap on the target view.
                return false;
            }
        }, userProfileImageView);
    }

    /**
     * Maps the attachment type string to a type icon, a preview thumbnail and a short label in the
     * reply strip. An empty or unknown type hides both images.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String attachmentType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.setVisibility(View.GONE);
            ivMediaType.setVisibility(View.GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            // Videos use the snapshot URL as the thumbnail, while images and image previews load
            // the attachment URL itself.
            if (ObjectHelper.isSame(attachmentType, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                tvReplyMessage.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "file")) {
                // The color filter is cleared so the document icon chosen from the mime type keeps
                // its own colors. The file name is kept to one ellipsized line and no thumbnail is
                // shown.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(View.GONE);
                // For a contact, the label is the name of the shared contact.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resumes the map only after it exists; before that, onMapReady resumes it itself. Together
     * with the pause on detach, this keeps the map's lifecycle tied to the card being attached to
     * a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mGoogleMap != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mGoogleMap != null) {
            mapView.onPause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Stores the map, initializes the Maps SDK and hides the map toolbar. A tap on the map opens a
     * view intent with the bound chat's latitude and longitude.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        MapsInitializer.initialize(mContext);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps are ignored while the chat is in selection mode. The coordinates are read
                // from mChats at tap time, so they follow the most recently bound chat.
                if (!PreferenceManager.isChatinselectionMode()) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=loc:" + mChats.getAttachments().get(0).getLocationDetails().getLatitude() + ","
                                    + mChats.getAttachments().get(0).getLocationDetails().getLongitude())));
                }
            }
        });
        // Covers the case where setMerchantCard ran before the map was ready.
        if (mChats != null && mChats.getAttachments().get(0).getLocationDetails() != null)
            updateMapMethod();
        mapView.onResume();
    }

    /**
     * Needs a ready map and location details on the first attachment. Clearing first removes any
     * marker from a chat bound earlier; the camera then jumps to the point without animation and
     * keeps its current zoom.
     */
    private void updateMapMethod() {
        mGoogleMap.clear();
        LatLng location = new LatLng(mChats.getAttachments().get(0).getLocationDetails().getLatitude(), mChats.getAttachments().get(0).getLocationDetails().getLongitude());
        MarkerOptions marker = new MarkerOptions();
        marker.position(location);
        mGoogleMap.addMarker(marker);

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
    }
}
