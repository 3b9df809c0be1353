/*
 * Renders an incoming chat message whose first attachment is an image or GIF, as a card inflated
 * from chat_image_others into this LinearLayout. The constructor fixes the group-chat and repeat
 * flags, then inflates, finds and themes the views. setMerchantCard binds one chat: reply preview,
 * bubble background, a container size scaled from the attachment's dimensions, sender avatar and
 * name, timestamp, and a Glide load of the image. It also keeps a copy of the surrounding chat
 * list, which onClick scans on an image tap to gather every image and the tapped index before
 * opening a full-screen viewer. An exception during binding is logged and leaves the card partly
 * bound.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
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
 * The class is its own click listener, set on chatContainer in init and on postImage in
 * setMerchantCard. onClick acts only when the clicked view is postImage.
 */
public class OthersChatImageCard extends LinearLayout implements View.OnClickListener {

    ImageView postImage;
    FrameLayout frameLayout;
    private ShapeableImageView userProfileImageView;
    SCTextView senderInitial;
    SCTextView chatReceiverInfoTextView;
    SCTextView timeStamp;
    /**
     * Display width minus 16dp on each side, set once in init. Two thirds of it caps the image
     * container in setMerchantCard.
     */
    private int deviceWidth;
    RelativeLayout chatContainer;
    /**
     * Both flags are fixed at construction and read by init and setMerchantCard. isRepeat drops
     * the top margin, swaps the bubble background and hides the sender name and avatar.
     */
    boolean isGroupChat;
    boolean isRepeat;
    LinearLayout mRootLayout;
    LinearLayout llContainer;
    /**
     * Copy of the chat list passed to setMerchantCard, replaced on each bind. onClick walks it to
     * build the full-screen image list.
     */
    public List<Chats> mChatList = new ArrayList();


    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;

    private ConstraintLayout rlReplyContainer;

    RelativeLayout chatTimestamp;

    private AppCompatImageView ivMessageType;

    private AppCompatImageView ivMediaType;

    private AppCompatImageView ivPlay;

    private LinearLayout rlContainerMessage;

    /**
     * The flags are assigned before init() because init reads isRepeat to choose the top margin.
     */
    public OthersChatImageCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }

    private void init() {

        // Inflating with this as the root attaches the layout to the card itself, so mRootLayout
        // is this view and the children are found through it.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_image_others, this);

        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        postImage = mRootLayout.findViewById(R.id.post_image);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);
        chatContainer.setOnClickListener(this);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // The initial letter starts hidden. setMerchantCard or the profile-image listener shows it
        // only when there is no photo or the photo fails to load.
        senderInitial.setVisibility(View.GONE);

        rlReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);

        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play);

        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Margin of 4dp in pixels. At 3x density that is 12px, so the top margin is 0 for a repeat
        // and 6px otherwise, with 12px at the start, end and bottom.
        int margin = DisplayUtils.getInstance().convertDpToPixel(4);

        if (isRepeat) {
            llparams.topMargin = 0;
        } else {
            llparams.topMargin = margin / 2;
        }
        llparams.setMarginStart(margin);
        llparams.setMarginEnd(margin);
        llparams.bottomMargin = margin;

        llContainer.setLayoutParams(llparams);

        // Runs after the findViewById calls because it colors chatReceiverInfoTextView, timeStamp
        // and the reply text views.
        setUiThemeColor();

        // Example at 3x density on a 1080px display: 1080 - 2 * 48 = 984px, so the image cap in
        // setMerchantCard is 984 * 2 / 3 = 656px.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - (2 * DisplayUtils.getInstance().convertDpToPixel(16));


        LayerDrawable layerDrawableBackground
                = (LayerDrawable) ResourcesCompat.getDrawable(getResources()
                , R.drawable.bg_chat_reply_root, null);
        // Colors the left_side layer of the reply background with the theme's primary color. The
        // cast needs that layer to be a GradientDrawable.
        final GradientDrawable leftSideDrawable = (GradientDrawable) layerDrawableBackground.findDrawableByLayerId(com.belvelor.common.R.id.left_side);
        leftSideDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());

    }

    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    /**
     * Binds one chat to the card. It assumes the chat has at least one attachment and reads only
     * the first for size, URL and GIF check. Any exception lands in the catch at the end, so later
     * steps are skipped. chatsList is copied, not kept, and spotUserObject is used only for the
     * sender name when its id matches the chat's sender.
     */
    public void setMerchantCard(Chats chats, List<Chats> chatsList, SpotUser spotUserObject,
                                boolean isShowTimeStamp) {

        try {
            // Stored for onClick, which sends its id as postId.
            mChats = chats;
            // Must run before the background below, because with no parent it clears
            // rlContainerMessage's background. The branch that follows sets it again, so swapping
            // the two would leave the bubble bare.
            setUpReplyView(chats);

            if (isRepeat) {
                // Repeat messages get a bordered bubble tinted with the tertiary light color at an
                // 8dp radius. First messages get the chat_others_norepeat shape in the same color.
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));

                ColoriseUtil.coloriseViewSelectorwithRadius(
                        DisplayUtils.getInstance().convertDpToPixel(8),
                        rlContainerMessage,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);

            } else {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(
                        rlContainerMessage,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);
            }

            int maxWidth = (deviceWidth * 2) / 3;

            // Only the width is checked for emptiness. An empty or unparsable height throws in
            // parseFloat and ends the bind in the catch. With no width, the container keeps
            // whatever size its layout params already hold.
            if (!TextUtils.isEmpty(chats.getAttachments().get(0).getWidth())) {
                int imageWidth = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chats.getAttachments().get(0).getWidth()));
                int imageHeight = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chats.getAttachments().get(0).getHeight()));

                // Both sides are in pixels here. A square image takes the landscape branch.
                if (imageHeight > imageWidth) {
                    //Portrait Image

                    SCLogsManager.getSCLogger().logDebug("Image is a Portrait Image");
                    // The portrait cap compares the height, not the width, to maxWidth. Example
                    // with maxWidth 656: a 900x1800px image becomes 900 * 656 / 1800 = 328 wide
                    // and 656 high.
                    if (maxWidth > imageHeight) {
                        chatContainer.getLayoutParams().width = imageWidth;
                        chatContainer.getLayoutParams().height = imageHeight;
                    } else {
                        chatContainer.getLayoutParams().width = (imageWidth * maxWidth) / imageHeight;
                        chatContainer.getLayoutParams().height = maxWidth;
                    }
                } else {
                    //Landscape Image or a Square Image

                    SCLogsManager.getSCLogger().logDebug("Image is a Landscape Image");
                    // Example with maxWidth 656: an 1800x900px image becomes 656 wide and 656 *
                    // 900 / 1800 = 328 high. An image narrower than 656 keeps its own size.
                    if (maxWidth > imageWidth) {
                        chatContainer.getLayoutParams().width = imageWidth;
                        chatContainer.getLayoutParams().height = imageHeight;
                    } else {
                        chatContainer.getLayoutParams().width = maxWidth;
                        chatContainer.getLayoutParams().height = (maxWidth * imageHeight) / imageWidth;
                    }
                }
            }

            mChatList.clear();
            mChatList.addAll(chatsList);
            // Applies the width and height written straight into the layout params above. The
            // Glide override below reads the same values.
            chatContainer.requestLayout();

            // The chat id is tagged on postImage under the chat_text_container key. onClick reads
            // it back to find the tapped chat in mChatList.
            postImage.setTag(R.id.chat_text_container, (chats.getId()));
            postImage.setOnClickListener(this);

            // Outside a group, the avatar and name are removed. In a group, a repeat keeps the
            // avatar slot INVISIBLE so it still takes space, and the bubble lines up with the
            // first message.
            if (!isGroupChat) {
                frameLayout.setVisibility(View.GONE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else {
                if (isGroupChat && isRepeat) {
                    frameLayout.setVisibility(View.INVISIBLE);
                    chatReceiverInfoTextView.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    chatReceiverInfoTextView.setVisibility(View.VISIBLE);
                }
            }

            // The timestamp row shows only when the caller asks for it and the chat has a modified
            // time. Otherwise it is GONE.
            if (isShowTimeStamp && chats.getModifiedAt() != null) {
                chatTimestamp.setVisibility(VISIBLE);
                timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt()));
            } else {
                chatTimestamp.setVisibility(GONE);
            }


            // The name and avatar are filled only for the first message of a group run, and only
            // when the sender is not the current user.
            if (this.isGroupChat && !isRepeat && chats.getNewUser() != null
                    && !chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId())) {

                SpotUser spotUser;
                // The name comes from spotUserObject when its id matches the sender, otherwise
                // from the chat's own user. The photo URL below always comes from the chat's user,
                // with the profile image tried before the thumbnail.
                if (spotUserObject != null && spotUserObject.getId() != null
                        && spotUserObject.getId().equalsIgnoreCase(chats.getNewUser().getId())) {
                    spotUser = spotUserObject;
                } else {
                    spotUser = chats.getNewUser();
                }
                chatReceiverInfoTextView.setText(spotUser.getName());
                if (chats.getNewUser().getProfileImage() != null
                        && !chats.getNewUser().getProfileImage().isEmpty()) {
                    setProfileImage(chats, spotUser, chats.getNewUser().getProfileImage());
                } else if (chats.getNewUser().getThumbNailImage() != null
                        && !chats.getNewUser().getThumbNailImage().isEmpty()) {
                    setProfileImage(chats, spotUser, chats.getNewUser().getThumbNailImage());
                } else {
                    // No photo URL, so the first letter of the name is drawn in white over the
                    // avatar view tinted with the theme's dark color.
                    senderInitial.setVisibility(View.VISIBLE);
                    senderInitial.setText(StringExtKt.firstLetterOnly(spotUser.getName()));
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(View.VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                    DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                }
            }


            // CENTER_INSIDE holds while the placeholder shows. Each listener switches to
            // FIT_CENTER once the image is ready.
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // The GIF check uses only the loading URL. A GIF caches its source data on disk, while
            // a still image caches the transformed bitmap. Both skip the memory cache and key the
            // cache on the URL.
            if (FileUtils.getInstance().isGIFUrl(chats.getAttachments().get(0).getImageLoadingUrl())) {
                ObjectKey objectKey = new ObjectKey(chats.getAttachments().get(0).getImageLoadingUrl());

                GlideApp.with(postImage.getContext())
                        .asGif()
                        .transform(new MultiTransformation<>(
                                new RoundedCorners((int) getResources().getDimension(R.dimen.dimen_4))))
                        .load(chats.getAttachments().get(0).getImageLoadingUrl())
                        .signature(objectKey)
                        .override(chatContainer.getLayoutParams().width, chatContainer.getLayoutParams().height)
                        .placeholder(R.drawable.imageplaceholder)
                        .error(R.drawable.noimage)
                        .fallback(R.drawable.noimage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .listener(new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Clearing the image resource removes the placeholder. Returning
                                // false lets Glide put the loaded GIF into postImage itself.
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);

                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                return false;
                            }
                        })
                        .into(postImage);

            } else {
                // The still-image branch sets no placeholder, so the view is empty until the
                // bitmap or the noimage drawable arrives.
                ObjectKey objectKey = new ObjectKey(chats.getAttachments().get(0).getImageLoadingUrl());

                GlideApp.with(postImage.getContext())
                        .asBitmap()
                        .transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(R.dimen.dimen_4))))
                        .load(chats.getAttachments().get(0).getImageLoadingUrl())
                        .signature(objectKey)
                        .override(chatContainer.getLayoutParams().width, chatContainer.getLayoutParams().height)
                        .error(R.drawable.noimage)
                        .fallback(R.drawable.noimage)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .listener(new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);

                                // Same handover as the GIF branch: clear, switch to FIT_CENTER,
                                // and return false so Glide sets the bitmap.
                                postImage.setImageResource(0);
                                postImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                return false;
                            }
                        })
                        .into(postImage);

            }


            chatContainer.setEnabled(true);

            if (this.isGroupChat) {

                if (chats != null && chats.getNewUser() != null) {
                    // Tapping the avatar opens the sender's profile with the chat's user under
                    // extra_user_info. The cast requires the card's context to be an Activity.
                    userProfileImageView.setOnClickListener(view -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_user_info", chats.getNewUser());
                        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
                    });
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(postImage)) {

            // In selection mode the tap does nothing here.
            if (PreferenceManager.isChatinselectionMode()) {
            } else {
                SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");

                // Reads back the chat id tagged on postImage in setMerchantCard.
                String chatId = postImage.getTag(R.id.chat_text_container).toString();
                List<String> imageList = null;
                List<Chats> chatListFiltered = null;
                int position = 0;
                try {
                    imageList = new ArrayList<>();
                    chatListFiltered = new ArrayList<>();

                    int counter = 0;
                    for (int spotCount = 0; spotCount < mChatList.size(); spotCount++) {
                        List<Attachment> tempAttachmentList = mChatList.get(spotCount).getAttachments();
                        // counter is the number of images collected so far, so chatImageStart is
                        // the index the chat's first image will take.
                        int chatImageStart = counter;
                        if (mChatList.get(spotCount) != null && mChatList.get(spotCount).getId() != null && mChatList.get(spotCount).getId().equalsIgnoreCase(chatId)) {
                            // position first holds the chat's index in mChatList. An image
                            // attachment of that chat replaces it with the image index.
                            position = spotCount;
                        }
                        // imageList and chatListFiltered grow together, one entry per image, so
                        // they stay parallel. Example: chat A has two images and chat B, which was
                        // clicked, has one. imageList is then A1, A2, B1 and position is 2. A
                        // clicked chat with several images maps to its first one, the one it shows.
                        for (Attachment attachment : tempAttachmentList) {

                            // Attachments typed image are always included. Other attachments count
                            // only if their MIME type is an image or they are typed file, and
                            // their attachment URL passes isValidImageFile. The loading URL is
                            // what goes into the list.
                            if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
                                imageList.add(attachment.getImageLoadingUrl());
                                chatListFiltered.add(mChatList.get(spotCount));
                                if (mChatList.get(spotCount).getId().equalsIgnoreCase(chatId)) {
                                    position = chatImageStart;
                                }
                                counter++;
                            } else if (FileUtils.getInstance().isImage(attachment.getMimeType()) ||
                                    attachment.getAttachmentType().equalsIgnoreCase("file")) {
                                if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                                    imageList.add(attachment.getImageLoadingUrl());
                                    chatListFiltered.add(mChatList.get(spotCount));
                                    if (mChatList.get(spotCount).getId().equalsIgnoreCase(chatId)) {
                                        position = chatImageStart;
                                    }
                                    counter++;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // On an exception mid-scan, the lists keep what was gathered so far and the
                    // viewer still opens with the current position.
                    SCLogsManager.getSCLogger().logInfo("Position cannot be found");
                    SCLogsManager.getSCLogger().logWarn(e);
                }

                Bundle bundle = new Bundle();
                // The cast holds because imageList was created as an ArrayList above.
                bundle.putStringArrayList("imageList", (ArrayList<String>) imageList);
                bundle.putInt("position", position);
                bundle.putString("postId", mChats.getId());

                // The tapped view's screen position and size go to the viewer along with the
                // images, the index and the chat for each image.
                int[] screenLocation = new int[2];
                v.getLocationOnScreen(screenLocation);

                FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
                fullScreenImageDetails.setImageList(imageList);
                fullScreenImageDetails.setPosition(position);
                fullScreenImageDetails.setChat(chatListFiltered);
                fullScreenImageDetails.setLeft(screenLocation[0]);
                fullScreenImageDetails.setTop(screenLocation[1]);
                fullScreenImageDetails.setWidth(v.getWidth());
                fullScreenImageDetails.setHeight(v.getHeight());
                // The cast requires the card's context to be an Activity.
                FragmentUtils.getInstance().loadFullScreenImageActivity((Activity) getContext(), fullScreenImageDetails, "FROM_CHAT_APP");
            }
        }

    }

    /**
     * Loads the sender photo into the avatar view. groupChats supplies the initial shown on
     * failure, taken from the chat's own user rather than spotUser.
     */
    public void setProfileImage(Chats groupChats, SpotUser spotUser, String photo) {
        GlideApp.with(getContext())
                .asBitmap()
                .load(photo)
                .fitCenter()
                .skipMemoryCache(true)
                .listener(new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the initial letter is shown over the avatar. The super call
                        // decides the return value, and with it whether Glide shows its own error
                        // handling.
                        senderInitial.setVisibility(View.VISIBLE);
                        senderInitial.setText(StringExtKt.firstLetterOnly(groupChats.getNewUser().getName()));
                        DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // Profile image loaded: hide the initial and clear the tint on the sender view
                        senderInitial.setVisibility(View.GONE);
                        userProfileImageView.clearColorFilter();
                        DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                        return false;
                    }
                })
                .into(userProfileImageView);
    }

    /**
     * With no parent message, the reply preview is hidden and the bubble background cleared.
     * setMerchantCard then sets the background again. Otherwise it fills in the replied-to sender,
     * the text, and an icon for the parent's first attachment.
     */
    private void setUpReplyView(Chats chats) {
        if (ObjectHelper.isEmpty(chats.getParent())) {
            rlReplyContainer.setVisibility(View.GONE);
            rlContainerMessage.setBackground(null);
        } else {
            rlReplyContainer.setVisibility(View.VISIBLE);
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.setMaxLines(Integer.MAX_VALUE);

            if (ObjectHelper.isNotEmpty(chats.getParent().getNewUser())) {
                // The current user's own parent message is labeled with the txt_you string instead
                // of a name. A parent without a user gets an empty name.
                if (ObjectHelper.isSame(chats.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId())) {
                    tvReplyToName.setText(R.string.txt_you);
                } else {
                    tvReplyToName.setText(chats.getParent().getNewUser().getName());
                }
            } else {
                tvReplyToName.setText("");
            }

            TaskData taskData = chats.getParent().getTaskData();

            // Task data takes precedence: its title is shown and all three attachment icons are
            // hidden, even if the parent has attachments.
            if (taskData != null) {

                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(taskData.getTitle(), false));
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            } else {

                // Set before the attachment check so a plain-text parent shows its text.
                // updateMessageTypeIcon overwrites it for most attachment types.
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chats.getParent().getText(), false));

                if (!ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);

                    updateMessageTypeIcon(chats.getParent().getAttachments().get(0));
                } else {
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Picks the preview icon and label from the attachment type. ivPlay is hidden first so only a
     * video shows it. An empty or unknown type hides both icons and leaves the parent's text in
     * place.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String type = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();

        ivPlay.setVisibility(View.GONE);

        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(View.GONE);
            ivMediaType.setVisibility(View.GONE);
        } else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), ivMediaType);
                // The label ends up as the video string. The file name set above is replaced.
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
                // The tint is cleared so the document icon keeps its own colors. A file has no
                // thumbnail, so ivMediaType is hidden.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(type, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(type, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // Assumes a contact attachment carries a contact object. A null one throws into
                // setMerchantCard's catch.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by setMerchantCard and read in onClick for postId. It stays null until the first bind,
     * which is also when postImage gets its click listener.
     */
    Chats mChats;

}
