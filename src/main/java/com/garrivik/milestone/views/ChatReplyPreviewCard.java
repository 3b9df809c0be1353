/*
 * Shows a compact preview of the chat message being replied to: who sent it, a one-line summary,
 * and, for attachments, a type icon and sometimes a rounded thumbnail. The host calls showPreview
 * with a message, which fills the child views and then makes the card visible; hidePreview or a
 * tap on the close icon hides it again. Theme colours are applied once, when the layout is
 * inflated. Closing through the icon calls the listener given to setCardReplyPreviewCloseListener,
 * so that listener has to be set before the card is shown.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.TaskData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.List;
import java.util.Objects;

/**
 * The card is the click listener for both itself and its close icon, but only clicks whose view id
 * is the close icon's id have an effect.
 */
public class ChatReplyPreviewCard extends ConstraintLayout implements View.OnClickListener {
    private SCTextView tvName;
    private SCTextView tvMessage;
    private ImageView ivClose;
    private View indicator;
    private AppCompatImageView ivReplyToType;
    private AppCompatImageView ivMediaPlaceHolder;
    private AppCompatImageView ivVideoPlay;
    /**
     * Stays null until setCardReplyPreviewCloseListener is called.
     */
    private ReplyCardPreviewListener replyCardPreviewListener;

    public ChatReplyPreviewCard(Context context) {
        super(context);
        init();
    }

    public ChatReplyPreviewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ChatReplyPreviewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Every constructor ends here, so the child view fields are filled before any other method
     * runs. The layout is inflated with this card as its root, so its children attach directly to
     * the card.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_reply_preview, this);
        tvName = view.findViewById(R.id.tv_name);
        tvMessage = view.findViewById(R.id.tv_message);
        ivClose = view.findViewById(R.id.iv_close_reply);
        indicator = view.findViewById(R.id.reply_indicator);
        ivMediaPlaceHolder = view.findViewById(R.id.iv_media);
        ivVideoPlay = view.findViewById(R.id.iv_video_play);
        ivReplyToType = view.findViewById(R.id.iv_reply_to_type);
        ivClose.setOnClickListener(this);
        setOnClickListener(this);
        setupTheme();
    }

    /**
     * Runs only from init, so these colours are read from AppTheme once, at construction.
     */
    private void setupTheme() {
        ColoriseUtil.coloriseText(tvName, AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(tvMessage, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseBackgroundView(indicator, AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(ivClose, AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseBackgroundView(this, AppTheme.getInstance(getContext()).getTertiaryLightColor());
    }

    /**
     * A message counts as a task card only when it has task data and that data has a non-empty
     * type.
     */
    private boolean isTaskCard(Chats taskMessage) {
        TaskData taskCardData = taskMessage.getTaskData();
        return ObjectHelper.isNotEmpty(taskCardData) && ObjectHelper.isNotEmpty(taskCardData.getType());
    }

    public void showPreview(Chats chats) {
        // If the sender's id matches the current user's id, ignoring case, the label is the
        // localized "you" string. Otherwise it is the sender's name.
        String userName = chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId()) ? getResources().getString(R.string.txt_you) : chats.getNewUser().getName();
        tvName.setText(userName);
        boolean isTaskCard = isTaskCard(chats);
        String chatText = chats.getText() != null ? chats.getText() : "";
        // A task card shows its task title instead of the message text. A null text becomes an
        // empty string. isTaskCard has already checked the task data, so requireNonNull passes
        // here.
        String text = isTaskCard ? Objects.requireNonNull(chats.getTaskData()).getTitle() : chatText;
        tvMessage.setText(FeedUtils.getInstance().getSpannablePostText(text, false));
        // The corner radius is a dimension in pixels, cut down to an int for the image loaders.
        int radius = (int) getResources().getDimension(R.dimen.dimen_8);
        // The card is reused from one message to the next, so the type icon's tint and visibility
        // are reset first. Each branch below turns the icon back on only if it needs it.
        ivReplyToType.clearColorFilter();
        ivReplyToType.setVisibility(GONE);
        // Only the first attachment decides what is shown. Its type is compared ignoring case, so
        // "Video" and "video" take the same branch.
        if (!ObjectHelper.isEmpty(chats.getAttachments())) {
            List<Attachment> attachments = chats.getAttachments();
            if (attachments != null && attachments.size() > 0) {
                ivReplyToType.setVisibility(VISIBLE);
                // For video, the snapshot URL is used as the thumbnail, the play overlay is shown,
                // and the text becomes the "video" label.
                if (attachments.get(0).getAttachmentType().equalsIgnoreCase("video")) {
                    GlideUtils.loadImageRoundedCorner(chats.getAttachments().get(0).getSnapshotUrl(),
                            radius, null, ivMediaPlaceHolder);
                    ivVideoPlay.setVisibility(VISIBLE);
                    ivMediaPlaceHolder.setVisibility(VISIBLE);
                    ivMediaPlaceHolder.setColorFilter(null);
                    tvMessage.setText(tvMessage.getResources().getText(R.string.video));
                    ivReplyToType.setImageResource(R.drawable.ic_gallery_video);
                    ColoriseUtil.coloriseImageView(ivReplyToType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("image")) {
                    String imageUrl = chats.getAttachments().get(0).getAttachmentUrl();
                    // The check is case-sensitive. For example, "a.gif" goes through the gif
                    // loader, but "a.GIF" goes through the plain image loader.
                    if (imageUrl.endsWith("gif")) {
                        GlideUtils.loadGifImageRoundedCorner(imageUrl, radius, null, ivMediaPlaceHolder);
                    } else {
                        GlideUtils.loadImageRoundedCorner(imageUrl, radius, null, ivMediaPlaceHolder);
                    }
                    ivMediaPlaceHolder.setColorFilter(null);
                    ivVideoPlay.setVisibility(GONE);
                    ivMediaPlaceHolder.setVisibility(VISIBLE);
                    tvMessage.setText(tvMessage.getResources().getText(R.string.photo));
                    ivReplyToType.setImageResource(R.drawable.ic_iv_gallery);
                    ColoriseUtil.coloriseImageView(ivReplyToType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("file")) {
                    // For a file, the icon is chosen from the MIME type and is not re-tinted here.
                    // No thumbnail is shown, and the file name replaces the message text.
                    FileUtils.getInstance().setDocumentIcon(ivReplyToType, attachments.get(0).getMimeType());
                    ivVideoPlay.setVisibility(GONE);
                    ivMediaPlaceHolder.setVisibility(GONE);
                    tvMessage.setText(attachments.get(0).getFileName());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("contact")) {
                    String name = attachments.get(0).getContact().getName();
                    // For a contact, the text is the contact's name, or the generic "contact"
                    // label when the name is empty.
                    if (ObjectHelper.isNotEmpty(name)) {
                        tvMessage.setText(name);
                    } else {
                        tvMessage.setText(tvMessage.getResources().getText(R.string.contact));
                    }
                    ivVideoPlay.setVisibility(GONE);
                    ivReplyToType.setVisibility(VISIBLE);
                    ivMediaPlaceHolder.setVisibility(GONE);
                    ivReplyToType.setImageResource(R.drawable.icon_contact);
                    ColoriseUtil.coloriseImageView(ivReplyToType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
                } else if (attachments.get(0).getAttachmentType().equalsIgnoreCase("location")) {
                    ivVideoPlay.setVisibility(GONE);
                    ivMediaPlaceHolder.setVisibility(GONE);
                    tvMessage.setText(tvMessage.getResources().getText(R.string.location));
                    ivReplyToType.setImageResource(R.drawable.ic_location);
                    ColoriseUtil.coloriseImageView(ivReplyToType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
                } else {
                    // For an unrecognised type, all media views are hidden and the text set
                    // earlier is kept.
                    ivVideoPlay.setVisibility(GONE);
                    ivMediaPlaceHolder.setVisibility(GONE);
                    ivReplyToType.setVisibility(GONE);
                }
            }
        } else {
            // With no attachments, only the name and the text remain visible.
            ivMediaPlaceHolder.setVisibility(GONE);
            ivVideoPlay.setVisibility(GONE);
            ivReplyToType.setVisibility(GONE);
        }
        // The card becomes visible only after all of its content has been set.
        setVisibility(VISIBLE);
    }

    public void hidePreview() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap on the card body reaches this method too, but it does nothing. The card hides
        // itself before it notifies the listener.
        if (v.getId() == R.id.iv_close_reply) {
            setVisibility(GONE);
            replyCardPreviewListener.onReplyCardClosed();
        }
    }

    /**
     * Replaces any listener that was set earlier.
     */
    public void setCardReplyPreviewCloseListener(ReplyCardPreviewListener replyPreviewCloseListener) {
        replyCardPreviewListener = replyPreviewCloseListener;
    }

    public interface ReplyCardPreviewListener {
        void onReplyCardClosed();
    }
}
