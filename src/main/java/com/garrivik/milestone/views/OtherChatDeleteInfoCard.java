/*
 * A RelativeLayout row that shows a deleted chat message sent by someone else. The three-argument
 * constructor records whether the message repeats the previous sender, then inflates
 * chat_delete_others into this view and sets the bubble's margins. setMerchantCard then decides,
 * from the group and repeat flags, which of the avatar, sender name and timestamp to show. It also
 * styles the bubble and makes the avatar open the sender's profile. setProfileImage loads the
 * avatar asynchronously through Glide and falls back to the sender's initial if loading fails.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class OtherChatDeleteInfoCard extends RelativeLayout {

    RelativeLayout mRootLayout;
    /**
     * True when this message follows one from the same sender. It is fixed at construction and
     * controls both the top margin and whether the avatar and name are hidden.
     */
    boolean isRepeat;
    FrameLayout frameLayout;
    SCTextView timeStamp;
    SCTextView sendersName;
    SCTextView senderInitial;
    ShapeableImageView userProfileImageView;
    SCTextView deletedtext;
    LinearLayout llContainer;

    /**
     * Inflates nothing and looks up no child views; only the three-argument constructor builds the
     * layout.
     */
    public OtherChatDeleteInfoCard(Context context) {
        super(context);
    }

    public OtherChatDeleteInfoCard(Context context, AttributeSet attrs, boolean isRepeat) {
        super(context, attrs);
        // Must be assigned before init, because init reads it to choose the top margin.
        this.isRepeat = isRepeat;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout, and inflate then returns this view
        // itself, hence the cast.
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_delete_others, this);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        sendersName = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        deletedtext = mRootLayout.findViewById(R.id.tv_chat_deleted);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        senderInitial.setVisibility(GONE);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginStart = DisplayUtils.getInstance().convertDpToPixel(8);
        int marginEnd = DisplayUtils.getInstance().convertDpToPixel(24);
        int marginBottom = DisplayUtils.getInstance().convertDpToPixel(3);
        // A repeated message gets no top margin so consecutive bubbles sit tight together;
        // otherwise a 2dp gap separates it. Start, end and bottom margins are 8dp, 24dp and 3dp in
        // both cases.
        if (isRepeat) {
            linearLayoutParam.setMargins(marginStart, 0, marginEnd, marginBottom);
        } else {
            linearLayoutParam.setMargins(marginStart, DisplayUtils.getInstance().convertDpToPixel(2), marginEnd, marginBottom);
        }
        // setMargins only sets left and right, so start and end are also set to keep the same
        // spacing in right-to-left layouts.
        linearLayoutParam.setMarginStart(marginStart);
        linearLayoutParam.setMarginEnd(marginEnd);
        llContainer.setLayoutParams(linearLayoutParam);
        setUiThemeColor();
    }

    /**
     * Applies the theme colours to the text views.
     */
    private void setUiThemeColor() {
        sendersName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(sendersName, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        ColoriseUtil.coloriseText(deletedtext, AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }

    public void setMerchantCard(Chats chat, SpotUser spotUser, boolean isGroup, boolean isLast) {
        // The whole setup runs in a try block, so any exception is logged and the row is left
        // partly configured instead of failing.
        try {
            // Hidden first; it is shown again below only for the last message.
            timeStamp.setVisibility(GONE);
            if (!isGroup) {
                frameLayout.setVisibility(View.GONE);
                sendersName.setVisibility(View.GONE);
            } else {

                // Inside this branch isGroup is always true. Making a repeat's avatar frame
                // invisible with a height of 1 keeps its width, so the bubble lines up with the
                // sender's first message without leaving vertical space.
                if (isGroup && isRepeat) {
                    frameLayout.setVisibility(View.INVISIBLE);
                    frameLayout.getLayoutParams().height = 1;
                    sendersName.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    sendersName.setVisibility(View.VISIBLE);

                }
            }
            deletedtext.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
            float baseRadius = DisplayUtils.getInstance().convertDpToPixel(8);
            int bgColor = ContextCompat.getColor(deletedtext.getContext(), R.color.deleted_chat);
            int pressedColor = ContextCompat.getColor(deletedtext.getContext(), R.color.deleted_chat);
            // The normal and pressed colours are the same resource, so pressing does not change
            // the bubble's colour. The 8dp value is the corner radius.
            ColoriseUtil.coloriseViewSelectorwithRadius(baseRadius, deletedtext, bgColor, pressedColor, 1);
            // An empty or null chat text leaves the layout's default text in place.
            if (chat.getText() != null && !chat.getText().isEmpty()) {
                deletedtext.setText(chat.getText());
            }

            // The time is shown only for the last message in a run that has a modified time. For
            // example, isLast true with a null modified time keeps the timestamp hidden.
            if (isLast && chat.getModifiedAt() != null) {
                timeStamp.setVisibility(VISIBLE);
                timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
            } else
                timeStamp.setVisibility(GONE);

            // The sender's name and avatar are filled in only for the first message of a run in a
            // group, and only when the sender is not the current user. Ids are compared ignoring
            // case.
            if (isGroup && !isRepeat && chat.getNewUser() != null && !chat.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId())) {
                SpotUser currentUser;
                // The passed spotUser is used for the name only when its id matches the chat's
                // sender; the image URLs still come from the chat's own user.
                if (spotUser != null && spotUser.getId() != null &&
                        spotUser.getId().equalsIgnoreCase(chat.getNewUser().getId())) {
                    currentUser = spotUser;
                } else {
                    currentUser = chat.getNewUser();
                }
                senderInitial.setVisibility(View.GONE);
                sendersName.setText(currentUser.getName());
                // The full profile image is tried first, then the thumbnail. When both are empty,
                // the initial is shown in white over a dark-tinted circle.
                if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                    setProfileImage(chat, currentUser, chat.getNewUser().getProfileImage());
                } else if (chat.getNewUser().getThumbNailImage() != null &&
                        !chat.getNewUser().getThumbNailImage().isEmpty()) {
                    setProfileImage(chat, currentUser, chat.getNewUser().getThumbNailImage());
                } else {
                    senderInitial.setVisibility(View.VISIBLE);
                    senderInitial.setText(StringExtKt.firstLetterOnly(currentUser.getName()));
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(View.VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                }
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
            }

            // Set for every group message, repeats included. A tap casts the context to Activity,
            // so this view needs an Activity context.
            if (isGroup && chat != null && chat.getNewUser() != null) {
                userProfileImageView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_user_info", chat.getNewUser());
                    FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
                });
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Glide calls back later, after setMerchantCard has returned. On failure the initial comes
     * from the chat's sender name; on success the initial is hidden, the dark tint is cleared and
     * the corners are rounded again.
     */
    public void setProfileImage(Chats chat, SpotUser newUser, String profileImage) {
        GlideUtils.loadImage(profileImage,
                new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        SCLogsManager.getSCLogger().logWarn(e);
                        senderInitial.setVisibility(View.VISIBLE);
                        senderInitial.setText(StringExtKt.firstLetterOnly(chat.getNewUser().getName()));
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        senderInitial.setVisibility(View.GONE);
                        userProfileImageView.clearColorFilter();
                        DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                        // Returning false lets Glide still deliver the bitmap into
                        // userProfileImageView.
                        return false;
                    }

                },
                userProfileImageView);
    }
}
