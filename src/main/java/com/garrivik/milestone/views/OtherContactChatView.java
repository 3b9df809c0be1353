/*
 * Shows one incoming chat message that carries a shared contact card, and lets the reader save
 * that contact to the device. The constructor fixes the group and repeat flags and inflates the
 * card. setMerchantCard then binds a message: it sizes the card, draws the reply preview, chooses
 * margins and the sender avatar, and shows the contact's name and vCard photo. The vCard photo
 * text is kept in photoString, so the card image and the save flow decode the same data. Tapping
 * the save label, the header row or the arrow builds a contact-insert intent from the vCard lines.
 */
package com.garrivik.milestone.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ChatUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Other contact Chat View.
 */
@SuppressLint("ViewConstructor")
public class OtherContactChatView extends FrameLayout implements View.OnClickListener {
    LinearLayout chatContainer;
    SCTextView senderInitial,
            timeStamp,
            chatReceiverInfoTextView;
    /**
     * Pixel sizes cached in init. dpToPx4 is 4dp in pixels and is the unit for every margin in
     * this view. deviceWidth is the display width minus 16dp on each side. deviceHeight is the
     * full display height.
     */
    int
            dpToPx4,
            deviceWidth,
            deviceHeight;
    Chats mChats;
    boolean wasPostSelected = false;
    /**
     * Holds the list passed to the latest setMerchantCard call. It is cleared first, so repeated
     * binds of a reused view do not pile up entries.
     */
    public List<Chats> mChatList = new ArrayList<>();
    /**
     * Set once in the constructor. isRepeat picks the card background and the avatar spacing in
     * every later bind.
     */
    boolean isGroupChat, isRepeat;
    /**
     * The contact from the first attachment of the bound message. openContact returns early while
     * it is null, that is, before any successful bind.
     */
    private ContactModel user;
    private SCTextView
            initialName,
            userName,
            saveUser,
            tvReplyMessage,
            tvReplyToName;
    private AppCompatImageView
            ivMessageType,
            ivMediaType,
            ivPlay;
    private ConstraintLayout
            clReplyContainer,
            bottomLayout,
            topLayout;
    private ShapeableImageView circleImageView;
    /**
     * Photo text pulled from the contact's vCard on each bind. setContactImage and openContact
     * both decode the part after its first colon.
     */
    private String photoString = null;
    RelativeLayout rootSelfChat;
    FrameLayout frameLayout;
    ShapeableImageView userProfileImageView;
    private View viewSeparator;
    public ImageView ivViewArrow;

    /**
     * Instantiates a new SC other contact view.
     *
     * @param context     the context
     * @param attrs       the attrs
     * @param isGroupChat whether the chat is a group chat
     * @param isRepeat    whether the message follows one from the same sender
     */
    public OtherContactChatView(Context context, AttributeSet attrs, Boolean isGroupChat, Boolean isRepeat) {
        super(context, attrs);
        // The Boolean arguments are unboxed here, so passing null throws a NullPointerException.
        this.isRepeat = isRepeat;
        this.isGroupChat = isGroupChat;
        init();
    }


    private void init() {
        // Width fills the parent and height wraps the card, so a list row grows with its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates into this view itself, so each findViewById below searches the card that was
        // just added.
        LayoutInflater.from(getContext()).inflate(R.layout.chat_contact_other_card, this);

        clReplyContainer = findViewById(R.id.cl_reply_container);
        tvReplyToName = findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = findViewById(R.id.tv_reply_message);
        ivMessageType = findViewById(R.id.iv_msg_type);
        ivMediaType = findViewById(R.id.iv_media);
        ivPlay = findViewById(R.id.iv_video_play);
        chatContainer = findViewById(R.id.chat_contact_container);
        timeStamp = findViewById(R.id.tv_timestamp);
        rootSelfChat = findViewById(R.id.root_self_layout);
        circleImageView = findViewById(R.id.contact_photo);
        circleImageView.setVisibility(VISIBLE);
        userName = findViewById(R.id.contact_name);
        saveUser = findViewById(R.id.save_contact);
        initialName = findViewById(R.id.individual_name);
        topLayout = findViewById(R.id.top_rl);
        bottomLayout = findViewById(R.id.bottom_rl);
        viewSeparator = findViewById(R.id.view_separator_line);
        frameLayout = findViewById(R.id.fl_sender_photo);
        userProfileImageView = findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = findViewById(R.id.tv_chat_receiver_info);
        senderInitial = findViewById(R.id.sender_name);
        // The sender initial stays hidden until a bind finds no usable profile image.
        senderInitial.setVisibility(GONE);
        ivViewArrow = findViewById(R.id.iv_arrow);

        // The starting state shows the full group layout. setMerchantCard hides the avatar frame
        // and the sender name again for one-to-one chats.
        frameLayout.setVisibility(VISIBLE);
        chatReceiverInfoTextView.setVisibility(VISIBLE);
        viewSeparator.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);

        userName.setVisibility(VISIBLE);
        saveUser.setVisibility(VISIBLE);
        saveUser.setText(R.string.save_contact);
        // Clicks on these views, on the sender photo and on chatContainer all reach onClick. It
        // opens the contact only for the save label, the header row and the arrow. The sender
        // photo gets its own handler only when a group bind replaces this listener.
        saveUser.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        ivViewArrow.setOnClickListener(this);
        userProfileImageView.setOnClickListener(this);
        // RelativeLayout params are installed here because setMerchantCard later casts
        // chatContainer's params to this type.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        dpToPx4 = DisplayUtils.getInstance().convertDpToPixel(4);

        // Base margins are 4dp start and bottom, 100dp end (25 times 4dp) and none on top.
        // setMerchantCard adjusts them for each chat type.
        layoutParams.topMargin = 0;
        layoutParams.setMarginStart(dpToPx4);
        layoutParams.setMarginEnd(dpToPx4 * 25);
        layoutParams.bottomMargin = dpToPx4;
        chatContainer.setLayoutParams(layoutParams);

        // Example: on a 1080px-wide screen at 3x density, 16dp is 48px, so deviceWidth is 1080 -
        // 96 = 984.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() -
                (DisplayUtils.getInstance().convertDpToPixel(16) * 2);
        deviceHeight = DisplayUtils.getInstance().getDisplayHeight();

        // set ui theme colors
        setUiThemeColor();
    }


    /**
     * Sets the contact card.
     *
     * @param chat              the chat
     * @param chatList          the chat list
     * @param mChatReceiverInfo the sender shown on the card
     * @param isGroupChat       whether the chat is a group chat
     * @param isShowTime        whether the timestamp is shown
     */
    @SuppressLint("SetTextI18n")
    public void setMerchantCard(final Chats chat, List<Chats> chatList, SpotUser mChatReceiverInfo, boolean isGroupChat, boolean isShowTime) {
        // Any exception while binding is logged, and the remaining steps are skipped. Examples are
        // a message without attachments, a message without a sender, or malformed photo Base64.
        try {
            mChats = chat;
            mChatList.clear();
            mChatList.addAll(chatList);
            // Only the first attachment is read. An empty attachment list throws here and is
            // caught below.
            user = chat.getAttachments().get(0).getContact();

            //get contacts photo string from vcf
            photoString = ChatUtils.getInstance().getPhotoFromVcf(user.getVcf());

            // The card takes two thirds of deviceWidth. With deviceWidth 984 that is 656px, and
            // integer division drops any fraction.
            int cardWidth = (deviceWidth * 2) / 3;
            chatContainer.getLayoutParams().width = cardWidth;
            chatContainer.requestLayout();
            chatContainer.setOnClickListener(this);

            // The timestamp shows only when the caller asks for it and the message has a modified
            // time. Otherwise it is removed from the layout.
            if (isShowTime && chat.getModifiedAt() != null) {
                timeStamp.setVisibility(VISIBLE);
                timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
            } else {
                timeStamp.setVisibility(GONE);
            }

            // This is the view's own params object, so the margin edits below change chatContainer
            // directly. The cast holds because init installed RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    chatContainer.getLayoutParams();

            // This must run before the background is set, because for messages with no parent it
            // clears chatContainer's background. The branch below then sets the real background.
            setUpReplyView(chat);

            // Follow-ups from the same sender get the bordered drawable with an 8dp corner radius.
            // The first message of a run gets the other-sender bubble shape. Both use the theme's
            // tertiary light color for fill and stroke.
            if (isRepeat) {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8)
                        , chatContainer, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(chatContainer,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            }

            // The isGroupChat argument drives these branches, not the field set in the
            // constructor, while isRepeat comes from the constructor. One-to-one chats drop the
            // avatar frame. A repeated group message keeps its frame space as INVISIBLE, so with
            // the 48dp start margin its bubble lines up under the first one.
            if (!isGroupChat) {
                layoutParams.setMarginStart(dpToPx4);
                layoutParams.setMarginEnd(0);
                layoutParams.bottomMargin = 0;
                frameLayout.setVisibility(GONE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else if (isGroupChat && isRepeat) {
                layoutParams.setMarginStart(dpToPx4 * 12);
                layoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(4));
                frameLayout.setVisibility(INVISIBLE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else {
                layoutParams.setMarginStart(dpToPx4 * 12);
                layoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(4));
                frameLayout.setVisibility(VISIBLE);
                chatReceiverInfoTextView.setVisibility(VISIBLE);
            }

            // The first group message of a run also gets a 32dp top margin (8 times 4dp) and a 4dp
            // bottom margin. It fills in the sender's name and avatar unless the sender is the
            // current user.
            if (isGroupChat && !isRepeat) {
                layoutParams.setMarginStart(dpToPx4 * 12);
                layoutParams.topMargin = dpToPx4 * 8;
                layoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(4));
                layoutParams.bottomMargin = DisplayUtils.getInstance().convertDpToPixel(4);

                if (chat.getNewUser() != null && !chat.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId())) {
                    // The caller's receiver info is replaced by the message's sender when it is
                    // missing, has no id, or names someone else. Ids are compared ignoring case.
                    if (mChatReceiverInfo == null || mChatReceiverInfo.getId() == null || !(mChatReceiverInfo.getId().equalsIgnoreCase(chat.getNewUser().getId()))) {
                        mChatReceiverInfo = chat.getNewUser();
                    }

                    chatReceiverInfoTextView.setText(mChatReceiverInfo.getName());
                    // The full profile image is preferred, then the thumbnail. With neither, the
                    // initial letter over a dark-tinted circle stands in.
                    if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                        setProfileImage(chat, mChatReceiverInfo, chat.getNewUser().getProfileImage());
                    } else if (chat.getNewUser().getThumbNailImage() != null && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                        setProfileImage(chat, mChatReceiverInfo, chat.getNewUser().getThumbNailImage());
                    } else {
                        senderInitial.setVisibility(VISIBLE);
                        senderInitial.setText(StringExtKt.firstLetterOnly(mChatReceiverInfo.getName()));
                        ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                        userProfileImageView.setVisibility(VISIBLE);
                        userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                    }
                }
            }

            // set name
            String name = ObjectHelper.isNotEmpty(user.getName()) ? user.getName() : (ObjectHelper.isNotEmpty(user.getLastName()) ? (user.getFirstName() + " " + user.getLastName()) : user.getFirstName());
            // The name prefers the contact's full name, then "first last" when a last name exists,
            // else the first name alone. For example, an empty name with first name Ann and last
            // name Lee gives "Ann Lee".
            userName.setText(name);

            //set user image
            if (ObjectHelper.isNotEmpty(photoString)) {
                setContactImage(user, circleImageView);
            } else {
                initialName.setVisibility(VISIBLE);
                String userInitial =
                        StringExtKt.firstLetterOnly(name);
                initialName.setText(userInitial);
                circleImageView.setVisibility(VISIBLE);
                ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
                circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
            }
            DisplayUtils.getInstance().addRoundedCorner(circleImageView, R.dimen.dimen_20);
            // This block runs for every chat type. It sets the sender name and avatar from the
            // message's sender, whatever receiver info the caller passed. A message without a
            // sender throws here and is caught.
            chatReceiverInfoTextView.setText(chat.getNewUser().getName());
            if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                setProfileImage(chat, chat.getNewUser(), chat.getNewUser().getProfileImage());
            } else if (chat.getNewUser().getThumbNailImage() != null && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                setProfileImage(chat, chat.getNewUser(), chat.getNewUser().getThumbNailImage());
            } else {
                senderInitial.setVisibility(VISIBLE);
                senderInitial.setText(StringExtKt.firstLetterOnly(chat.getNewUser().getName()));
                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                userProfileImageView.setVisibility(VISIBLE);
                userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
            }

            DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
            // In group chats the sender photo opens that user's profile, passing the sender under
            // the key extra_user_info. This replaces the listener set in init, and the view's
            // context must be an Activity for the cast to succeed.
            if (isGroupChat && chat != null && chat.getNewUser() != null) {
                userProfileImageView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_user_info", chat.getNewUser());
                    FragmentUtils.getInstance().loadUserProfile(
                            (Activity) getContext(), bundle);
                });
            }
        } catch (Exception pe) {
            SCLogsManager.getSCLogger().logError(pe);
        }
    }

    /**
     * Shows a preview of the message being replied to, or hides the reply area when the message
     * has no parent.
     */
    private void setUpReplyView(Chats chat) {
        // With no parent, the reply area is hidden and the card background is cleared. The caller
        // sets the background right after this returns.
        if (ObjectHelper.isEmpty(chat.getParent())) {
            clReplyContainer.setVisibility(View.GONE);
            chatContainer.setBackground(null);
        } else {
            viewSeparator.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            clReplyContainer.setVisibility(View.VISIBLE);
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.setMaxLines(Integer.MAX_VALUE);
            // The quoted author reads as the localized "you" string when its id matches the
            // current user. Otherwise it shows the author's name, and it stays blank when the
            // parent has no author.
            if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId())) {
                    tvReplyToName.setText(R.string.txt_you);
                } else tvReplyToName.setText(chat.getParent().getNewUser().getName());
            } else tvReplyToName.setText("");

            // A parent carrying task data shows the task title with all media icons hidden.
            // Otherwise the parent's text is shown, and its first attachment, if any, picks the
            // icons and may replace that text.
            TaskData post = chat.getParent().getTaskData();
            if (post != null) {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(post.getTitle(), false));
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            } else {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                } else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    updateMessageTypeIcon(chat.getParent().getAttachments().get(0));
                }
            }

        }
    }

    /**
     * Chooses the type icon, thumbnail and caption from the attachment type string. An empty or
     * unrecognised type hides both icons. The play badge is reset first, so it shows only for
     * video.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String type = attachment.getAttachmentType();
        String mime = attachment.getMimeType();
        ivPlay.setVisibility(View.GONE);
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(View.GONE);
            ivMediaType.setVisibility(View.GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            // Video loads its snapshot URL as the thumbnail and shows the play badge. The caption
            // ends up as the localized video label.
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "image_preview")) {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "file")) {
                // The color filter is cleared so the mime-based document icon keeps its own
                // colors. Files show their name on one ellipsized line with no thumbnail, which is
                // why setUpReplyView resets the line limit first.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mime);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(attachment.getContact().getName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "location")) {
                // Location replies show a fixed caption and no thumbnail.
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads a sender avatar into userProfileImageView as a bitmap, fitted to the view's center.
     * The in-memory cache is skipped, so each bind loads the image again rather than reusing a
     * decoded bitmap.
     */
    public void setProfileImage(final Chats mChatListData, final SpotUser receiverInfo, final String userUrl) {


        GlideApp
                .with(getContext())
                .asBitmap()
                .load(userUrl)
                .fitCenter()
                .skipMemoryCache(true)
                .listener(new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // On failure, the first letter of the message sender's name is shown in
                        // place of the picture.
                        senderInitial.setVisibility(View.VISIBLE);
                        senderInitial.setText(StringExtKt.firstLetterOnly(mChatListData.getNewUser().getName()));
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // Returning false below lets Glide still deliver the bitmap to the view.
                        // The initial is hidden, the dark tint is cleared so the photo is not
                        // darkened, and rounded corners are reapplied.
                        senderInitial.setVisibility(View.GONE);
                        userProfileImageView.clearColorFilter();
                        DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                        return false;
                    }
                })
                .into(userProfileImageView);
    }


    /**
     * Draws the contact's vCard photo into the given view, or falls back to the contact's initial
     * when photoString is empty. A null contact leaves the view untouched.
     */
    private void setContactImage(ContactModel user, ImageView imageView) {
        if (user != null) {
            if (ObjectHelper.isNotEmpty(photoString)) {
                initialName.setVisibility(View.GONE);
                // Only the text after the first colon is decoded: "x:abc" yields "abc". With no
                // colon, indexOf returns -1, so the offset is 0 and the whole string is decoded.
                String base64img = photoString.substring(photoString.indexOf(":") + 1);
                // Malformed Base64 throws IllegalArgumentException, which setMerchantCard's catch
                // logs.
                byte[] decodedString = Base64.decode(base64img, Base64.DEFAULT);
                // BitmapFactory returns null for bytes that are not an image, and setting a null
                // bitmap leaves the view empty.
                Bitmap photo = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imageView.clearColorFilter();
                imageView.setImageBitmap(photo);
            } else {
                initialName.setVisibility(VISIBLE);
                // The initial comes from the full name when present, else from the first name.
                String userInitial = ObjectHelper.isNotEmpty(user.getName()) ?
                        StringExtKt.firstLetterOnly(user.getName()) :
                        StringExtKt.firstLetterOnly(user.getFirstName());
                initialName.setText(userInitial);
                circleImageView.setVisibility(VISIBLE);
                ColoriseUtil.coloriseText(initialName, AppTheme.getInstance(initialName.getContext()).getPrimaryDarkColor());
                circleImageView.setColorFilter(AppTheme.getInstance(circleImageView.getContext()).getSecondaryColor());
            }
        }
    }

    /**
     * Applies theme colors to the fixed labels, timestamp and arrow. init calls it only after
     * every view lookup, because each view used here must already be non-null.
     */
    void setUiThemeColor() {
        ColoriseUtil.coloriseText(saveUser,
                AppTheme.getInstance(userName.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(chatReceiverInfoTextView,
                AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp,
                AppTheme.getInstance(getContext()).getLightGreyTextColor());
        // Recolors the left_side layer of the reply background drawable with the primary color.
        // That layer must be a GradientDrawable, and the resource a LayerDrawable, for the casts
        // to succeed.
        LayerDrawable stackQuantityIcon = (LayerDrawable) ResourcesCompat
                .getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable topCircle = (GradientDrawable)
                stackQuantityIcon.findDrawableByLayerId(R.id.left_side);
        topCircle.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(chatReceiverInfoTextView,
                AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(userName,
                AppTheme.getInstance(userName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseImageView(ivViewArrow,
                AppTheme.getInstance(ivViewArrow.getContext()).getPrimaryColor());
    }

    /**
     * Only the save label, the header row and the arrow open the contact. Clicks from the other
     * registered views fall through with no action.
     */
    @Override
    public void onClick(View v) {
        // save user
        if (v.equals(saveUser) || v.equals(topLayout) || v.equals(ivViewArrow)) {
            openContact();
        }
    }

    private void openContact() {
        // Does nothing while chat selection mode is on, or before a contact has been bound.
        if (PreferenceManager.isChatinselectionMode() || user == null) return;
        String vcfData = user.getVcf();
        byte[] decodedString = null;
        // The photo bytes come from photoString, not from the PHOTO line parsed below. They stay
        // null when the contact has no photo, which later makes every PHOTO line be skipped.
        if (ObjectHelper.isNotEmpty(photoString)) {
            String base64img = photoString.substring(photoString.indexOf(":") + 1);
            decodedString = Base64.decode(base64img, Base64.DEFAULT);
        }

        // Without vCard text, no intent is sent. The intent asks the contacts app to insert a new
        // contact, and the fields found below are passed as extras.
        if (ObjectHelper.isNotEmpty(vcfData)) {
            String vcf = vcfData;
            String[] arr = vcf.split("\r\n");
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.putExtra("skipBackgroundCheck", false);
            // A vCard with only one CRLF-separated line sends the insert screen with no prefilled
            // fields.
            if (arr.length > 1) {
                ArrayList<ContentValues> cVals =
                        new ArrayList<>();

                // map each vcf line to a contact data row
                for (String anArr : arr) {
                    String contactString = anArr;
                    // Each line is split on colons and only the first two pieces are used.
                    // "TEL;TYPE=CELL:555" gives key "TEL;TYPE=CELL" and value "555". Lines with no
                    // colon are skipped.
                    String[] split = contactString.split(":");

                    if (split.length >= 2) {
                        String contactKey = split[0];
                        String contactValue = split[1];
                        // Checks run from most to least specific. A key containing TEL and CELL
                        // becomes a mobile number, WORK and HOME get their own types, and any
                        // other TEL key falls to TYPE_OTHER. EMAIL keys follow the same order.
                        if (contactKey.contains("TEL") && contactKey.contains("CELL")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("TEL") && contactKey.contains("WORK")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("TEL") && contactKey.contains("HOME")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("TEL")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("EMAIL") && contactKey.contains("CELL")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.ADDRESS, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("EMAIL") && contactKey.contains("WORK")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.ADDRESS, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("EMAIL") && contactKey.contains("HOME")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.ADDRESS, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                            cVals.add(phoneRow);
                        } else if (contactKey.contains("EMAIL")) {
                            ContentValues phoneRow = new ContentValues();
                            phoneRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.ADDRESS, contactValue);
                            phoneRow.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                            cVals.add(phoneRow);
                        } else if (contactKey.startsWith("FN")) {
                            intent.putExtra(ContactsContract.Intents.Insert.NAME, contactValue);
                        } else if (contactKey.startsWith("PHOTO;")) {
                            // A photo row is added only when decoded bytes exist and are under
                            // 1000000 bytes. Otherwise the line is skipped through continue.
                            if (ObjectHelper.isEmpty(decodedString) || decodedString.length >= 1000000) {
                                continue;
                            }
                            ContentValues photoRow = new ContentValues();
                            photoRow.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                            photoRow.put(ContactsContract.CommonDataKinds.Photo.PHOTO, decodedString);
                            cVals.add(photoRow);
                        }
                    }
                }
                // All collected phone, email and photo rows go in together as the Insert.DATA
                // extra list. The list may be empty if no line matched.
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, cVals);
            }
            getContext().startActivity(intent);
        }
    }

}
