/*
 * Renders one chat message from another participant as a card. The constructor inflates the
 * layout, caches the child views, sets margins according to isRepeat and applies theme colours.
 * setMerchantCard then binds a Chats object in one pass: translation controls, bubble background,
 * the reply preview (setUpReplyView, then updateMessageTypeIcon for an attachment), the message
 * text with an optional highlight, the timestamp, and in group chats the sender's name and avatar
 * through setProfileImage. The auto-translate preference is read once at construction and drives
 * both the button label and an automatic translate click during binding.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateRepository;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DialogUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Chat bubble for messages not sent by the current user. It is built for one fixed isRepeat value
 * and can be rebound to different messages through setMerchantCard.
 */
public class ChatOthersCard extends RelativeLayout {

    /**
     * Because inflate is given this card as root, it attaches the layout to the card and returns
     * the card itself, so lookups on this field search the card's own children.
     */
    RelativeLayout mRootLayout;

    DetailTextView title;
    private DetailTextView titleTranslated;

    private ImageView translateBranding;
    private View dividerView;

    SCTextView timeStamp;

    private MaterialButton btnTranslate;
    /**
     * Fixed for the card's lifetime. It removes the top margin, switches the bubble background
     * and, in group chats, collapses the avatar column and hides the sender name.
     */
    boolean isRepeat;

    ShapeableImageView userProfileImageView;
    LinearLayout llContainer;
    FrameLayout frameLayout;
    LinearLayout chatContainer;
    SCTextView senderInitial;
    RelativeLayout chatTimestamp;
    SCTextView chatReceiverInfoTextView;
    private ConstraintLayout clReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private AppCompatImageView ivPlay;
    /**
     * Taken from the inflated layout before any binding changes them. setUpReplyView restores
     * these values because a file preview forces a single ellipsized line.
     */
    private int replyMessageMaxLines;
    private TextUtils.TruncateAt replyMessageEllipsize;
    /**
     * Read once in init, so a later change to the preference does not reach cards that already
     * exist.
     */
    boolean isAutoTranslateEnabled ;

    /**
     * isRepeat must be assigned before init runs, because init reads it to choose the container's
     * top margin.
     */
    public ChatOthersCard(Context context, AttributeSet attrs, boolean isRepeat) {
        super(context, attrs);
        this.isRepeat = isRepeat;
        init();
    }


    private void init() {
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_card_layout, this);

        //get auto translate status
        isAutoTranslateEnabled = PreferenceManager.isAutoTranslateEnabled();


        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        title = mRootLayout.findViewById(R.id.tv_title_others);
        titleTranslated = mRootLayout.findViewById(R.id.tv_title_translate);
        dividerView = mRootLayout.findViewById(R.id.divider);
        btnTranslate = mRootLayout.findViewById(R.id.btn_translate);
        // The label is chosen once here. Later binding only changes whether the button is visible,
        // not its text.
        if (isAutoTranslateEnabled) {
            //whenever auto translation is set on we do show "traslating ...." Strings to give perception
            // of  translated chats
            btnTranslate.setText(R.string.translating);
        } else {
            //auto translate is off so we show "view translation button" only
            btnTranslate.setText(R.string.view_translation);
        }
        translateBranding = mRootLayout.findViewById(R.id.translate_branding);

        llContainer = mRootLayout.findViewById(R.id.chat_container);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);

        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // Hidden by default. It is shown only when the sender has no image or the image load
        // fails.
        senderInitial.setVisibility(GONE);

        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        // Captured here, before any reply binding, so the values are the layout's own settings.
        replyMessageMaxLines = tvReplyMessage.getMaxLines();
        replyMessageEllipsize = tvReplyMessage.getEllipsize();
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play);

        // The layout must give llContainer LinearLayout params, otherwise this cast throws during
        // construction.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContainer.getLayoutParams();
        // margin4 is 4dp in pixels. At density 2 it is 8px, giving a 4px top margin for a first
        // message (0 for a repeat), 8px start, 120px end and 8px bottom. The end margin of fifteen
        // units (60dp) keeps bubbles away from the far side. The division is integer, so at 3px
        // the top margin is 1px.
        int margin4 = DisplayUtils.getInstance().convertDpToPixel(4);
        if (isRepeat) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = margin4 / 2;
        }

        layoutParams.setMarginStart(margin4);
        layoutParams.setMarginEnd(margin4 * 15);
        layoutParams.bottomMargin = margin4;
        llContainer.setLayoutParams(layoutParams);

        setUiThemeColor();
    }

    /**
     * Applies theme colours to the text views, the translate button and the reply background. It
     * runs once from init and is not repeated on rebinding.
     */
    private void setUiThemeColor() {
        title.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        titleTranslated.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());

        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());

        ColoriseUtil.coloriseText(btnTranslate, AppTheme.getInstance(btnTranslate.getContext()).getPrimaryColor());
        // Sets the fill of the layer with id left_side inside the reply background drawable to the
        // theme's primary colour.
        LayerDrawable layerDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.left_side);
        gradientDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }


    /**
     * Binds one message. spotUserObject may be null or belong to someone else, in which case the
     * chat's own sender is used. currentInlineLan is used only for the auto-translate confirmation
     * dialog, and isLast decides whether the timestamp row is shown. Any exception is logged,
     * which can leave the card partly bound.
     */
    public void setMerchantCard(final Chats chats, SpotUser spotUserObject, boolean isSpotGroupChat, boolean isLast,
                                String currentInlineLan) {


        try {
            // Translation controls appear only when the spot has translation enabled and the cache
            // says this chat needs the translation view. In every other case all four translation
            // views are hidden.
            if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
                if (SpotHomeUtilsMemoryCache.getInstance().needToShowTranslationViewForChat(chats)) {
                    // Tapping the button may first show a one-time confirmation, when a language
                    // is known, auto-translate is off and the counter is still zero. It then
                    // requests a translation only if the chat has none, so repeated taps on a
                    // translated chat send no request.
                    btnTranslate.setOnClickListener(view -> {
                        if (currentInlineLan != null) {
                            //check for auto translate
                            if (!isAutoTranslateEnabled && PreferenceManager.getAutoTranslateCounter() == 0) {
                                //get the current language to show auto translation confirmation
                                DialogUtils.getInstance().showAutoTranslateConfirmation(currentInlineLan);
                            }
                        }
                        if (!chats.isTranslated()) {
                            TranslateRepository.Companion.getInstance().requestTranslatedChats(chats);
                        }
                    });

                    // With auto-translate on, the click is posted to the UI thread's queue instead
                    // of running during binding. The listener's isTranslated check stops the
                    // posted click from re-requesting a chat that is already translated.
                    if (isAutoTranslateEnabled) {
                        //click the translate button programmatically
                        post(() -> btnTranslate.performClick());
                    }
                    // Translated chats show the translated text, divider and branding and hide the
                    // button. Untranslated chats show only the button.
                    showAfterTranslatedViews(chats.isTranslated());
                } else {
                    showTranslationViews(false);
                }
            } else {
                showTranslationViews(false);
            }

            // Reset first so a rebound card never keeps the previous message's timestamp. It is
            // decided again further down.
            chatTimestamp.setVisibility(GONE);

            // Three layouts. A direct chat has no avatar column or name. A repeated group message
            // keeps the column INVISIBLE, so it still takes its width and the bubble lines up with
            // the first message, and its height is cut to 1px so it adds no height. The first
            // message in a group shows both avatar and name.
            if (!isSpotGroupChat) {
                frameLayout.setVisibility(GONE);
                chatReceiverInfoTextView.setVisibility(GONE);

            } else if (isSpotGroupChat && isRepeat) {
                frameLayout.setVisibility(INVISIBLE);
                frameLayout.getLayoutParams().height = 1;
                chatReceiverInfoTextView.setVisibility(GONE);
            } else {
                frameLayout.setVisibility(VISIBLE);
                chatReceiverInfoTextView.setVisibility(VISIBLE);
            }


            // Repeated messages use the bordered rounded background with an 8dp corner radius.
            // First messages use the non-repeat shape. Both are tinted with the tertiary light
            // colour.
            if (isRepeat) {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8),
                        chatContainer,
                        AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        AppTheme.getInstance(getContext()).getTertiaryLightColor()
                        , 1);
            } else {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(chatContainer, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                        1);
            }

            //set up reply view
            setUpReplyView(chats);

            // When the chat has no text, title is left untouched.
            if (ObjectHelper.isNotEmpty(chats.getText())) {

                SpannableStringBuilder builder = FeedUtils.getInstance().getSpannablePostText(chats.getText());

                title.setText(builder);

                // A highlight applies only when both indices are set (not -1). The stored indices
                // go through getIndexInPlainText against the raw text, and the two returned
                // positions bound both the foreground and background spans. An active highlight
                // uses the primary colour with white text; otherwise it uses the light primary
                // colour with dark text.
                if (chats.getStartIndex() > -1 && chats.getEndIndex() > -1) {

                    int highlightColor = chats.isHighlight() ? AppTheme.getInstance(title.getContext()).getPrimaryColor()
                            : AppTheme.getInstance(title.getContext()).getPrimaryLightColor();
                    int highlightTextColor = chats.isHighlight() ? AppTheme.getInstance(title.getContext()).
                            getWhiteTextColor() : AppTheme.getInstance(title.getContext()).getDarkTextColor();

                    int[] indexArray = FeedUtils.getInstance().getIndexInPlainText(chats.getStartIndex(),
                            chats.getEndIndex(), chats.getText());
                    title.setTextForeground(indexArray[0], indexArray[1], highlightTextColor);
                    title.setTextBackground(indexArray[0], indexArray[1], highlightColor);
                }
            }

            // When a translation exists, the original is shrunk to 12sp beneath it. Otherwise the
            // original stays at the normal 16sp.
            if (chats.getTranslatedText() != null && !chats.getTranslatedText().isEmpty()) {
                SpannableStringBuilder builder = FeedUtils.getInstance().getSpannablePostText(chats.getTranslatedText());
                titleTranslated.setText(builder);
                title.setTextSize(12);
            } else {
                title.setTextSize(16);
            }

            // In selection mode, link movement is removed so taps select messages instead of
            // opening links.
            if (!PreferenceManager.isChatinselectionMode()) {
                title.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                title.setMovementMethod(null);
            }


            // Only the last message of a run that has a modification time shows the formatted
            // timestamp.
            if (isLast && (chats.getModifiedAt() != null)) {
                chatTimestamp.setVisibility(VISIBLE);
                String dateTime = DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt());
                timeStamp.setText(dateTime);
            } else {
                chatTimestamp.setVisibility(GONE);
            }

            // Sender details are filled only for the first message of a group run whose sender
            // exists and is not the current user.
            if (isSpotGroupChat && !isRepeat && chats.getNewUser() != null && !chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId())) {
                // The chat's own sender replaces the passed user when that user is missing or
                // differs. For example, a passed id "a" and a sender id "b" make the card use the
                // sender "b" for name and initial.
                if (spotUserObject == null || spotUserObject.getId() == null
                        || !spotUserObject.getId().equalsIgnoreCase(chats.getNewUser().getId())) {
                    spotUserObject = chats.getNewUser();
                }
                senderInitial.setVisibility(GONE);
                chatReceiverInfoTextView.setText(spotUserObject.getName());

                // Fallback order: profile image, then thumbnail, then a white initial letter over
                // the image view tinted with the dark colour.
                if (chats.getNewUser().getProfileImage() != null && !chats.getNewUser().getProfileImage().isEmpty()) {
                    setProfileImage(chats, spotUserObject, chats.getNewUser().getProfileImage());
                } else if (chats.getNewUser().getThumbNailImage() != null && !chats.getNewUser().getThumbNailImage().isEmpty()) {
                    setProfileImage(chats, spotUserObject, chats.getNewUser().getThumbNailImage());
                } else {
                    senderInitial.setVisibility(VISIBLE);
                    senderInitial.setText(StringExtKt.firstLetterOnly(spotUserObject.getName()));
                    ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                    userProfileImageView.setVisibility(VISIBLE);
                    userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                }
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
            }
            // Tapping the avatar opens the sender's profile with the user in the bundle. The
            // card's context must be an Activity for this cast.
            if (isSpotGroupChat && chats != null && chats.getNewUser() != null) {
                userProfileImageView.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_user_info", chats.getNewUser());
                    FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
                });
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Shows a quoted preview when the chat has a parent. Setting the minimum width to 0 when there
     * is no parent undoes the 200dp minimum a previous reply binding may have left on this reused
     * card.
     */
    private void setUpReplyView(Chats chats) {
        if (ObjectHelper.isEmpty(chats.getParent())) {
            clReplyContainer.setVisibility(GONE);
            chatContainer.setMinimumWidth(0);
        } else {
            chatContainer.setMinimumWidth(DisplayUtils.getInstance().convertDpToPixel(200));
            clReplyContainer.setVisibility(VISIBLE);

            // The name shows the "you" string when the parent was sent by the current user, the
            // sender's name otherwise, and empty text when the parent has no sender.
            if (ObjectHelper.isNotEmpty(chats.getParent().getNewUser())) {
                if (ObjectHelper.isSame(chats.getParent().getNewUser().getId(),
                        UserRepository.getInstance().getCurrentUserId())) {
                    tvReplyToName.setText(R.string.txt_you);
                } else {
                    tvReplyToName.setText(chats.getParent().getNewUser().getName());
                }
            } else {
                tvReplyToName.setText("");
            }

            // Restore the layout's line settings, since a file preview forces a single line.
            tvReplyMessage.setSingleLine(false);
            tvReplyMessage.setMaxLines(replyMessageMaxLines);
            tvReplyMessage.setEllipsize(replyMessageEllipsize);
            // Task data takes priority over the parent's text and attachments. Its title is shown
            // and every media icon is hidden.
            TaskData taskData = chats.getParent().getTaskData();
            if (taskData != null) {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(taskData.getTitle(), false));
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
            } else {
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chats.getParent().getText(), false));

                // Only the first attachment decides the icon and label. That choice can replace
                // the parent text set just above.
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments())) {
                    ivMessageType.setVisibility(GONE);
                    ivMediaType.setVisibility(GONE);
                    ivPlay.setVisibility(GONE);
                } else {
                    ivMessageType.setVisibility(VISIBLE);
                    ivMediaType.setVisibility(VISIBLE);
                    updateMessageTypeIcon(chats.getParent().getAttachments().get(0));
                }

            }


        }
    }

    /**
     * Shows or hides all four translation views together. The callers here only hide them.
     */
    private void showTranslationViews(boolean isShow) {
        titleTranslated.setVisibility(isShow ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        translateBranding.setVisibility(isShow ? View.VISIBLE : View.GONE);
        btnTranslate.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the translation views and the button in opposite states, so the button is visible only
     * while no translation is shown.
     */
    private void showAfterTranslatedViews(boolean isVisible) {
        titleTranslated.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        translateBranding.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        btnTranslate.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }


    /**
     * Loads the URL into the avatar view through GlideUtils. On failure it logs a warning and
     * shows the first letter of the chat sender's name over the image. On success it hides the
     * initial, clears the dark tint set for the initial case and rounds the corners again.
     */
    public void setProfileImage(final Chats post, final SpotUser senderObject, String profileUrl) {
        GlideUtils.loadImage(profileUrl,
                new GlideListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        SCLogsManager.getSCLogger().logWarn(e);
                        //show Initial
                        senderInitial.setVisibility(View.VISIBLE);
                        senderInitial.setText(StringExtKt.firstLetterOnly(post.getNewUser().getName()));
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide go on to place the bitmap into the target
                        // view.
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        senderInitial.setVisibility(View.GONE);
                        userProfileImageView.clearColorFilter();
                        DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                        //show profile image....
                        return false;
                    }
                }, userProfileImageView);
    }

    /**
     * Sets the reply preview's icon, thumbnail and label from the attachment type string. The play
     * overlay is reset first so only a video shows it. A missing or unknown type hides both icons.
     */
    private void updateMessageTypeIcon(Attachment attachment) {
        String attachmentType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();

        ivPlay.setVisibility(GONE);
        if (ObjectHelper.isEmpty(attachmentType)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(VISIBLE);
            ivMediaType.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(attachmentType, "video")) {
                // A video shows the video icon, the play overlay, the snapshot thumbnail and the
                // video label. The label replaces the file name set just before it.
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(VISIBLE);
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
                // The colour filter is cleared so a grey tint left from an earlier binding does
                // not cover the document icon chosen from the MIME type. The forced single line
                // here is what setUpReplyView undoes on the next bind.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(attachmentType, "location")) {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(attachmentType, "contact")) {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // A contact shows the contact's name. A null contact throws here, and the caller's
                // catch logs it.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }
}
