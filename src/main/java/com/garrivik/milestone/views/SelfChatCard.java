/*
 * Renders a chat message sent by the current user as a bubble aligned to the end edge. The card
 * layout is inflated and themed once at construction, and each setMerchantCard call rebinds the
 * same views to a Chats item. Binding runs through the selection background, the bubble shape, the
 * reply preview, the message text with an optional highlighted range, the timestamp header and the
 * read-status tick. The reply preview is built by setUpReplyView, which passes the parent's first
 * attachment to updateMessageTypeIcon. The isRepeat and isGroupChat flags are fixed at
 * construction and change the margins, the bubble shape and whether ticks can appear.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class SelfChatCard extends RelativeLayout {
    DetailTextView title;
    RelativeLayout mRootLayout;
    RelativeLayout readStatus;
    SCImageView readStatusView;
    LinearLayout chatContainer;
    RelativeLayout chatTimestamp;
    /**
     * Holds the item from the most recent setMerchantCard call, assigned before any other binding
     * step.
     */
    Chats mChats;
    boolean isGroupChat;
    /**
     * When true the bubble gets no top margin and the rounded bordered background instead of
     * chat_self_norepeat.
     */
    boolean isRepeat;
    SCTextView timeStamp;
    RelativeLayout rootSelfChat;
    boolean wasPostSelected = false;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivMessageType;
    private AppCompatImageView ivMediaType;
    private AppCompatImageView ivPlay;
    private ConstraintLayout clReplyContainer;

    /**
     * The flags must be assigned before init runs, because init reads isRepeat to choose the top
     * margin.
     */
    public SelfChatCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat) {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        init();
    }

    /**
     * <p>initialises reference of the chat self text card layout.</p>
     */
    private void init() {
        // Inflating with this view as root attaches the layout to the card and returns the card
        // itself, which is why the cast to RelativeLayout holds.
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_self_layout_card, this);
        title = mRootLayout.findViewById(R.id.tv_title_self);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        rootSelfChat = mRootLayout.findViewById(R.id.root_selftext);
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = mRootLayout.findViewById(R.id.iv_video_play);
        readStatus = mRootLayout.findViewById(R.id.readStatus);
        readStatusView = mRootLayout.findViewById(R.id.readStatusView);
        // The tick starts hidden; setMerchantCard only makes it visible for one-to-one chats, so
        // cards built for group chats keep it hidden.
        readStatus.setVisibility(GONE);
        RelativeLayout.LayoutParams leftMediaParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Base spacing of 4dp in pixels. At density 2.0 this is 8px, so a non-repeat bubble gets a
        // 4px top margin and 8px at the start, end and bottom.
        int margin = DisplayUtils.getInstance().convertDpToPixel(4);
        if (isRepeat) {
            leftMediaParams.topMargin = 0;
        } else {
            leftMediaParams.topMargin = margin / 2;
        }
        leftMediaParams.setMarginStart(margin);
        leftMediaParams.setMarginEnd(margin);
        leftMediaParams.bottomMargin = margin;
        // Pins the bubble to the end edge under the timestamp header, so the bubble moves up to
        // the top when that header is GONE.
        leftMediaParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        leftMediaParams.addRule(RelativeLayout.BELOW, R.id.chat_timestamp);
        chatContainer.setLayoutParams(leftMediaParams);
        setUiThemeColor();
    }


    /**
     * <p>Set theme color specific to the ui view on the chat self text card.</p>
     */
    private void setUiThemeColor() {
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        title.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
        ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(getContext()).getPrimaryColor());
        // The casts require bg_chat_reply_root to be a layer list whose left_side layer is a shape
        // drawable; only that strip is tinted with the primary color.
        LayerDrawable rootDrawable = (LayerDrawable) ResourcesCompat
                .getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable leftSideDrawable = (GradientDrawable) rootDrawable.findDrawableByLayerId(R.id.left_side);
        leftSideDrawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * <p>initializes title and text view, adds chat message text to title text view.</p>
     * @param timeStampVisible whether the timestamp header is shown
     */
    public void setMerchantCard(final Chats chats, boolean timeStampVisible) {
        try {
            mChats = chats;
            // A selected item gets the primary color at 20% alpha. An unselected item is reset to
            // white only when the view itself is not in the selected state; otherwise its
            // background is left as it is.
            if (chats.isSelected()) {
                rootSelfChat.setBackgroundColor(ColoriseUtil.getColorWithAlpha(AppTheme.getInstance(rootSelfChat.getContext()).getPrimaryColor(), 0.2f));
                wasPostSelected = true;
            } else {
                if (!isSelected()) {
                    ColoriseUtil.coloriseBackgroundView(rootSelfChat, ContextCompat.getColor(rootSelfChat.getContext(), R.color.white));
                }
            }
            // Both shapes are filled and stroked with the secondary light color at width 1. The
            // repeat shape is also given an 8dp corner radius.
            if (isRepeat) {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8), chatContainer, AppTheme.getInstance(getContext()).getSecondaryLightColor(), AppTheme.getInstance(getContext()).getSecondaryLightColor(), 1);
            } else {
                chatContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_self_norepeat));
                ColoriseUtil.coloriseShapeDrawable(chatContainer, AppTheme.getInstance(getContext()).getSecondaryLightColor(), AppTheme.getInstance(getContext()).getSecondaryLightColor(), 1);
            }
            setUpReplyView(chats);
            // When the text is empty, the title view is not touched in this bind.
            if (ObjectHelper.isNotEmpty(chats.getText())) {
                final SpannableStringBuilder text = FeedUtils.getInstance().getSpannablePostText(chats.getText());
                title.setText(text);
                // A range applies only when both indexes are 0 or more. They refer to the raw
                // text, so they are mapped through getIndexInPlainText because the title shows the
                // spannable form. For example, isHighlight true gives a primary background with
                // white text; false gives a primary-light background with dark text.
                if (chats.getStartIndex() > -1 && chats.getEndIndex() > -1) {
                    int bgColor = chats.isHighlight() ? AppTheme.getInstance(title.getContext()).getPrimaryColor() : AppTheme.getInstance(title.getContext()).getPrimaryLightColor();
                    int fgColor = chats.isHighlight() ? AppTheme.getInstance(title.getContext()).getWhiteTextColor() : AppTheme.getInstance(title.getContext()).getDarkTextColor();
                    int[] indexes = FeedUtils.getInstance().getIndexInPlainText(chats.getStartIndex(), chats.getEndIndex(), chats.getText());
                    title.setTextForeground(indexes[0], indexes[1], fgColor);
                    title.setTextBackground(indexes[0], indexes[1], bgColor);
                }
            }
            // The header needs both the caller's flag and a modification time, which DateTimeUtils
            // formats for display.
            if (timeStampVisible && chats.getModifiedAt() != null) {
                chatTimestamp.setVisibility(VISIBLE);
                String dateTime = DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt());
                timeStamp.setText(dateTime);
            } else {
                chatTimestamp.setVisibility(GONE);
            }
            // Empty status hides the tick. A non-empty status in a one-to-one chat shows it:
            // "read" uses ic_read in the primary color, and "sent" uses the same icon in light
            // gray. Any other value shows the tick with its current image and tint. In group chats
            // a non-empty status leaves the visibility unchanged.
            if (ObjectHelper.isEmpty(chats.getReadStatus())) {
                readStatus.setVisibility(GONE);
            } else if (ObjectHelper.isNotEmpty(chats.getReadStatus()) && !isGroupChat) {
                readStatus.setVisibility(VISIBLE);
                if (ObjectHelper.isSame(chats.getReadStatus(), "read")) {
                    readStatusView.setImageResource(R.drawable.ic_read);
                    ColoriseUtil.coloriseImageView(readStatusView, AppTheme.getInstance(getContext()).getPrimaryColor());
                } else if (ObjectHelper.isSame(chats.getReadStatus(), "sent")) {
                    readStatusView.setImageResource(R.drawable.ic_read);
                    ColoriseUtil.coloriseImageView(readStatusView, ContextCompat.getColor(getContext(), R.color.light_gray));
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logDebug("Some error while setting merchant card: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the quoted parent message when one exists; with no parent the whole preview is hidden
     * and nothing else here runs.
     */
    private void setUpReplyView(Chats chat) {
        if (ObjectHelper.isEmpty(chat.getParent())) {
            clReplyContainer.setVisibility(GONE);
            return;
        }
        clReplyContainer.setVisibility(VISIBLE);
        // A file reply limits the preview to one line; every reply starts from all lines again.
        tvReplyMessage.setMaxLines(Integer.MAX_VALUE);
        // The name line shows the "you" string when the parent author's id matches the current
        // user id, and the author's name otherwise. It is empty when the parent has no user.
        if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
            if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId())) {
                tvReplyToName.setText(R.string.txt_you);
            } else {
                tvReplyToName.setText(chat.getParent().getNewUser().getName());
            }
        } else {
            tvReplyToName.setText("");
        }
        // Task data takes precedence: its title is shown and all three icons are hidden. Otherwise
        // the parent text is shown, and icons appear only when the parent has attachments.
        TaskData tdata = chat.getParent().getTaskData();
        if (tdata != null) {
            tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(tdata.getTitle(), false));
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
            ivPlay.setVisibility(GONE);
        } else {
            tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
            if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
            } else {
                ivMessageType.setVisibility(VISIBLE);
                ivMediaType.setVisibility(VISIBLE);
                // Only the first attachment decides the icon, and its branch may replace the
                // parent text just set in the preview line.
                updateMessageTypeIcon(chat.getParent().getAttachments().get(0));
            }
        }
    }

    private void updateMessageTypeIcon(Attachment attachment) {
        String type = attachment.getAttachmentType();
        String mime = attachment.getMimeType();
        ivPlay.setVisibility(GONE);
        // The type is compared exactly through ObjectHelper.isSame; a null or empty type hides
        // both icons and keeps the parent text.
        if (ObjectHelper.isEmpty(type)) {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else {
            ivMessageType.setVisibility(VISIBLE);
            ivMediaType.setVisibility(VISIBLE);
            // Video shows the play overlay, loads the snapshot URL as the thumbnail and ends with
            // the video label as the preview text.
            if (ObjectHelper.isSame(type, "video")) {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(VISIBLE);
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
                // Removes any color filter left on the reused icon view by an earlier bind before
                // the document icon is chosen from the MIME type. The file name is shown on one
                // ellipsized line, with no thumbnail.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mime);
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
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            }else {
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }
}
