/*
 * Renders one incoming chat message whose content is a document, as a row inflated once and then
 * filled by setMerchantCard each time a message is bound. The constructor stores the group and
 * repeat flags before inflating, because the margins set at inflation and the later binding both
 * read them. Binding sets avatar and name visibility, the optional timestamp, a preview of the
 * parent message, the bubble background and the sender details, then swaps a fresh document view
 * into the post container. Profile images load through Glide with a first-letter fallback. The
 * reply preview takes its icon and caption from the parent's first attachment.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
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
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TaskData;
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
 * Child views are kept as fields so each rebind only updates them; mChatList is a copy of the list
 * last passed to setMerchantCard, cleared and refilled on every bind.
 */
public class OthersChatDocumentCard extends LinearLayout implements View.OnClickListener {
    LinearLayout llContainer;
    FrameLayout postImageContainer;
    LinearLayout mRootLayout;
    FrameLayout frameLayout;
    Chats mChats;
    public List<Chats> mChatList = new ArrayList<>();
    SCTextView chatReceiverInfoTextView;
    RelativeLayout chatTimestamp;
    SCTextView senderInitial;
    SCTextView timeStamp;
    ShapeableImageView userProfileImageView;
    ImageView postImage;
    RelativeLayout chatContainer;
    private ConstraintLayout rlReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private ImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private AppCompatImageView ivPlay;
    private LinearLayout rlContainerMessage;
    /**
     * deviceWidth is the display width less 16dp on each side, computed once in init.
     */
    int deviceWidth,deviceHeight;
    /**
     * Both flags are fixed at construction: isGroupChat allows sender name and avatar, and
     * isRepeat hides them and drops the bubble's top gap.
     */
    boolean isGroupChat,isRepeat;



    /**
     * The flags are assigned before init because init reads isRepeat to choose the container's top
     * margin.
     */
    public OthersChatDocumentCard(Context context, @Nullable AttributeSet attrs,boolean isGroupChat,boolean isfromRepeat) {
        super(context, attrs);
        this.isGroupChat=isGroupChat;
        this.isRepeat=isfromRepeat;
        init();
    }

    private void init() {
        // Inflating with this card as root attaches the layout's children to the card and returns
        // the card itself, so the cast holds and the later lookups through mRootLayout or directly
        // on this find the same views.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_document_others,this);
        chatTimestamp=findViewById(R.id.chat_timestamp);
        timeStamp=findViewById(R.id.tv_timestamp);
        chatContainer=findViewById(R.id.chat_text_container);
        postImageContainer = mRootLayout.findViewById(R.id.post_image_container);
        postImageContainer.setOnClickListener(this);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        rlReplyContainer = findViewById(R.id.cl_reply_container);
        tvReplyToName = findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = findViewById(R.id.tv_reply_message);
        ivMessageType = findViewById(R.id.iv_msg_type);
        ivMediaType = findViewById(R.id.iv_media);
        ivPlay = findViewById(R.id.iv_video_play);
        rlContainerMessage = findViewById(R.id.rl_container_message);
        // The initial letter stays hidden until binding finds no profile image or an image load
        // fails.
        senderInitial.setVisibility(GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With extraMargin as 4dp in pixels, the container gets a 2dp top gap (none for a repeat),
        // a 4dp start margin, a 60dp end margin and a 4dp bottom margin.
        int extraMargin = DisplayUtils.getInstance().convertDpToPixel(4);
        if (isRepeat)
            layoutParams.topMargin=0;
        else
            layoutParams.topMargin = extraMargin/2;
        layoutParams.setMarginStart(extraMargin);
        layoutParams.setMarginEnd(extraMargin * 15);
        layoutParams.bottomMargin = extraMargin;
        llContainer.setLayoutParams(layoutParams);
        // For example, on a 1080 px wide screen where 16dp is 48 px, deviceWidth is 1080 - 96 =
        // 984 px.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16) * 2;
        deviceHeight = DisplayUtils.getInstance().getDisplayHeight();
        setUiThemeColor();

    }

    /**
     * Applies theme colors to the sender name, timestamp and reply preview text once, at
     * construction; rebinding does not reapply them.
     */
    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());

        LayerDrawable layers = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable leftDrawable = (GradientDrawable) layers.findDrawableByLayerId(R.id.left_side);
        leftDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }


    /**
     * Binds one message to the card; chatsList is copied into mChatList and also handed to the
     * document view. Any exception while binding is logged, and the remaining steps are skipped,
     * so the card can be left partly updated.
     */
    public void setMerchantCard(final Chats chats, List<Chats> chatsList, SpotUser mSpotUser, boolean showtimestamp) {

        try {
            mChats = chats;
            mChatList.clear();
            mChatList.addAll(chatsList);
            SpotUser selectedUser=mSpotUser;

            // Three cases: a direct chat removes avatar and name from the layout; a group repeat
            // hides the name but keeps the avatar's space with INVISIBLE, so the bubble has the
            // same indent as a card with an avatar; otherwise both are shown.
            if (!isGroupChat) {
                frameLayout.setVisibility(GONE);
                chatReceiverInfoTextView.setVisibility(GONE);
            } else if (isGroupChat && isRepeat) {
                chatReceiverInfoTextView.setVisibility(GONE);
                frameLayout.setVisibility(View.INVISIBLE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                chatReceiverInfoTextView.setVisibility(View.VISIBLE);
            }

            // The timestamp row appears only when the caller asks for it and the message has a
            // modified time; otherwise it is removed from the layout.
            if (showtimestamp && chats.getModifiedAt()!=null) {
                chatTimestamp.setVisibility(VISIBLE);
                timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt()));
            }else{
                chatTimestamp.setVisibility(GONE);
            }

            setUpReplyView(chats);


            // A repeat card uses a bordered selector with 8dp corners, and a first card uses the
            // chat_others_norepeat shape; both are tinted with the tertiary light theme color.
            if (isRepeat){
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8),
                        rlContainerMessage,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);
            }else{
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage,AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);
            }

            // Sender details are filled only for non-repeat group cards whose author is someone
            // other than the signed-in user.
            if (isGroupChat && !isRepeat) {
                // Only show sender details for messages from other users
                if (chats.getNewUser() != null && !chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId())) {

                    // Uses the caller's user object when its id matches the message author,
                    // ignoring case; otherwise the author embedded in the message supplies the
                    // name.
                    if (mSpotUser!=null && mSpotUser.getId()!=null &&
                            mSpotUser.getId().equalsIgnoreCase(chats.getNewUser().getId())){
                        selectedUser = mSpotUser;
                    } else{
                        selectedUser = chats.getNewUser();
                    }

                    chatReceiverInfoTextView.setText(selectedUser.getName());
                    // The image URL comes from the message author in both branches: the full
                    // profile image first, then the thumbnail. With neither, the avatar shows the
                    // first letter of selectedUser's name over a dark color filter.
                    if (chats.getNewUser().getProfileImage() != null && !chats.getNewUser().getProfileImage().isEmpty()) {
                        setProfileImage(chats, selectedUser, chats.getNewUser().getProfileImage());
                    }else if(chats.getNewUser().getThumbNailImage()!=null && !chats.getNewUser().getThumbNailImage().isEmpty()){
                        setProfileImage(chats, selectedUser, chats.getNewUser().getThumbNailImage());
                    }else{
                            senderInitial.setVisibility(VISIBLE);
                            senderInitial.setText(StringExtKt.firstLetterOnly(selectedUser.getName()));
                            ColoriseUtil.coloriseText(senderInitial,AppTheme.getInstance(getContext()).getWhiteTextColor());
                            userProfileImageView.setVisibility(VISIBLE);
                        userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                    }

                    // Rounding happens here as well as after a successful load, so the letter
                    // fallback has the same shape as a loaded photo.
                    DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                }
            }
            // The container is cleared before the new document view goes in, so a reused card
            // never shows the previous message's document.
            postImageContainer.setEnabled(true);
            postImageContainer.removeAllViews();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DocumentFeedView documentFeedView = new DocumentFeedView(getContext());
            // Only the first attachment is shown. An empty attachment list throws here; the catch
            // below logs it and the container stays empty.
            documentFeedView.setData(null, chats.getAttachments().get(0), 0, chatsList);
            postImageContainer.addView(documentFeedView.getRootView(), layoutParams);
            // The bubble is two thirds of deviceWidth wide, e.g. 984 * 2 / 3 = 656 px. Its height
            // copies the post container's layout height, which can be a size constant such as wrap
            // content rather than a pixel count.
            chatContainer.getLayoutParams().width = deviceWidth * 2 / 3;
            chatContainer.getLayoutParams().height = postImageContainer.getLayoutParams().height;
            chatContainer.requestLayout();

            // In a group, tapping the avatar opens the author's profile, with the author passed
            // under extra_user_info; this needs the card's context to be an Activity for the cast
            // to succeed.
            if (isGroupChat) {
                if (chats != null) {
                    if (chats.getNewUser() != null) {
                        userProfileImageView.setOnClickListener(view -> {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("extra_user_info", chats.getNewUser());
                            FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
                        });
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }
    /**
     * Shows the quoted parent message. The name line reads the localized "you" string when the
     * parent's author is the signed-in user, the author's name otherwise, and is blank when there
     * is no author.
     */
    private void setUpReplyView(Chats chats) {
        if(ObjectHelper.isEmpty(chats.getParent())){
            rlReplyContainer.setVisibility(View.GONE);
            rlContainerMessage.setBackground(null);

        }else{
            rlReplyContainer.setVisibility(View.VISIBLE);
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.setMaxLines(Integer.MAX_VALUE);
            if(ObjectHelper.isNotEmpty(chats.getParent().getNewUser()))
            {
                if(ObjectHelper.isSame(chats.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId())){
                    tvReplyToName.setText(R.string.txt_you);
                }
                else{
                    tvReplyToName.setText(chats.getParent().getNewUser().getName());
                }
            }
            else{
                tvReplyToName.setText("");
            }

            // Task data on the parent takes precedence over its text and attachments: only the
            // task title is shown, with all three icons hidden.
            TaskData taskData = chats.getParent().getTaskData();
            if(taskData != null){
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(taskData.getTitle(), false));
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            }else {
                // The parent's text is set first; updateMessageTypeIcon may then replace it with a
                // caption for the first attachment.
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chats.getParent().getText(), false));
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(View.GONE);
                    ivMediaType.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                } else {
                    ivMessageType.setVisibility(View.VISIBLE);
                    ivMediaType.setVisibility(View.VISIBLE);
                    Attachment attachment = chats.getParent().getAttachments().get(0);
                    updateMessageTypeIcon(attachment);
                }
            }
        }
    }

    /**
     * Loads the avatar into userProfileImageView. On failure, the first letter of the post
     * author's name is shown. On success, the letter is hidden and the dark filter from the letter
     * fallback is cleared, so the photo keeps its own colors.
     */
    public void setProfileImage(final Chats post, final SpotUser mSpotUser, final String profileImage) {
        GlideUtils.loadImage(profileImage, new GlideListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                SCLogsManager.getSCLogger().logWarn(e);
                senderInitial.setVisibility(VISIBLE);
                senderInitial.setText(StringExtKt.firstLetterOnly(post.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                senderInitial.setVisibility(GONE);
                userProfileImageView.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                // Returning false lets Glide go on to set the bitmap on the target view.
                return false;
            }
        }, userProfileImageView);
    }
    @Override
    public void onClick(View v) {
    }
    /**
     * Picks the reply icon, thumbnail and caption from the attachment type. The play overlay is
     * hidden first so that only the video branch turns it on. An empty or unknown type hides both
     * icons and leaves the parent's text that the caller set.
     */
    private void updateMessageTypeIcon(Attachment attachment){
        String fileType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        ivPlay.setVisibility(View.GONE);
        if(ObjectHelper.isEmpty(fileType)){
            ivMessageType.setVisibility(View.GONE);
            ivMediaType.setVisibility(View.GONE);
        }
        else {
            ivMessageType.setVisibility(View.VISIBLE);
            ivMediaType.setVisibility(View.VISIBLE);
            // A video uses its snapshot as the thumbnail, shows the play overlay and ends with a
            // fixed video caption.
            if(ObjectHelper.isSame(fileType, "video")){
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(View.VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }
            else if(ObjectHelper.isSame(fileType, "image")){
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }
            else if(ObjectHelper.isSame(fileType, "image_preview")){
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }
            else if(ObjectHelper.isSame(fileType, "file")){
                // The filter is cleared so the document icon chosen from the mime type keeps its
                // own colors. The file name is cut to one line, and setUpReplyView resets the line
                // limit on the next bind.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(View.GONE);
            }
            else if(ObjectHelper.isSame(fileType, "contact")){
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }
            else if(ObjectHelper.isSame(fileType, "location")){
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(View.GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }
            else{
                ivMessageType.setVisibility(View.GONE);
                ivMediaType.setVisibility(View.GONE);
            }
        }
    }
}
