/*
 * Builds and binds one chat row for a video message from another user. The row shows a sized,
 * rounded thumbnail with a duration label and play overlay, an optional quoted reply, and the
 * sender's name and avatar in group chats, plus an optional timestamp. The constructor inflates
 * the layout, sets margins from isRepeat and works out the usable width. setMerchantCard must then
 * be called for each Chats: it sizes the thumbnail, fills the reply preview through setUpReplyView
 * and updateMessageTypeIcon, and loads the images with Glide. It also keeps a copy of the message
 * list and tags the thumbnail with the chat id, so a tap on the overlay can find that id in the
 * copy and open the video player with the first attachment's URLs.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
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

/**
 * A LinearLayout that inflates its content into itself and is the click listener for its thumbnail
 * views; isGroupChat and isRepeat are fixed at construction and steer margins, avatar visibility
 * and bubble background on every bind.
 */
public class OthersChatVideoCard extends LinearLayout implements View.OnClickListener
{
    /**
     * The Chats bound by the latest setMerchantCard call.
     */
    Chats mChats;
    LinearLayout mRootLayout;
    LinearLayout llContainer;
    ImageView postImage;
    FrameLayout frameLayout;
    ShapeableImageView userProfileImageView;
    SCTextView chatReceiverInfoTextView;
    SCTextView timeStamp;
    RelativeLayout chatTimestamp;
    RelativeLayout chatContainer;

    /**
     * Usable width in pixels: display width less 16dp on each side; if convertDpToPixel(16)
     * returns 48, a 1080px display gives 1080 − 96 = 984.
     */
    int deviceWidth;
    int deviceHeight;
    /**
     * Copy of the message list from the latest bind; onClick searches it for the chat whose id
     * matches the thumbnail's tag.
     */
    public List<Chats> mChatList = new ArrayList<>();

    private ConstraintLayout clReplyContainer;
    private SCTextView tvReplyToName;
    private SCTextView tvReplyMessage;
    private AppCompatImageView ivPlay;

    private LinearLayout rlContainerMessage;
    private ImageView ivMessageType;
    boolean isGroupChat;
    /**
     * True when this message follows another from the same sender; it drops the top margin, picks
     * the bordered bubble and hides the sender name in group chats.
     */
    boolean isRepeat;
    private AppCompatImageView ivMediaType;

    private RelativeLayout rlVideoOverlay;
    SCTextView senderInitial;
    private SCTextView videoDuration;

    /**
     * Both flags are stored before init runs, because init reads isRepeat to choose the top
     * margin.
     */
    public OthersChatVideoCard(Context context, AttributeSet attrs, boolean isGroupChat, boolean isRepeat)
    {
        super(context, attrs);
        this.isGroupChat = isGroupChat;
        this.isRepeat = isRepeat;
        OthersChatVideoCard.this.init();
    }

    /**
     * method is called to instantiate/initialize the all the views which is available in the xml file with help of id
     */
    private void init()
    {
        // Inflating with this card as root attaches the layout to it and returns the card itself,
        // so mRootLayout refers to this view.
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.chat_image_others, this);
        chatTimestamp = mRootLayout.findViewById(R.id.chat_timestamp);
        rlVideoOverlay = mRootLayout.findViewById(R.id.video_overlay_layout1);
        rlVideoOverlay.setVisibility(View.VISIBLE);
        timeStamp = mRootLayout.findViewById(R.id.tv_timestamp);
        chatContainer = mRootLayout.findViewById(R.id.chat_text_container);
        postImage = mRootLayout.findViewById(R.id.post_image);
        llContainer = mRootLayout.findViewById(R.id.chat_container);
        chatContainer.setOnClickListener(this);
        frameLayout = mRootLayout.findViewById(R.id.fl_sender_photo);
        userProfileImageView = mRootLayout.findViewById(R.id.sender_photo);
        chatReceiverInfoTextView = mRootLayout.findViewById(R.id.tv_chat_receiver_info);
        senderInitial = mRootLayout.findViewById(R.id.sender_name);
        // The sender initial starts hidden and is shown only when no avatar URL exists or the
        // avatar load fails.
        senderInitial.setVisibility(View.GONE);
        rlContainerMessage = mRootLayout.findViewById(R.id.rl_container_message);
        clReplyContainer = mRootLayout.findViewById(R.id.cl_reply_container);
        tvReplyToName = mRootLayout.findViewById(R.id.tv_reply_to_name);
        tvReplyMessage = mRootLayout.findViewById(R.id.tv_reply_message);
        ivMessageType = mRootLayout.findViewById(R.id.iv_msg_type);
        ivMediaType = mRootLayout.findViewById(R.id.iv_media);
        ivPlay = mRootLayout.findViewById(R.id.video_overlay_post_image_1);
        videoDuration = mRootLayout.findViewById(R.id.tv_video_duration);
        // Transparent so only the play icon and duration label sit over the thumbnail.
        rlVideoOverlay.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A repeat message gets no top margin so it stacks under the previous bubble, while a
        // first message gets 12dp; both keep 8dp start, 16dp end and 3dp bottom.
        if (isRepeat)
        {
            params.setMargins(DisplayUtils.getInstance().convertDpToPixel(8),
                    0, DisplayUtils.getInstance().convertDpToPixel(16), DisplayUtils.getInstance().convertDpToPixel(3));
        } else
        {
            params.setMargins(DisplayUtils.getInstance().convertDpToPixel(8), DisplayUtils.getInstance().convertDpToPixel(12),
                    DisplayUtils.getInstance().convertDpToPixel(16), DisplayUtils.getInstance().convertDpToPixel(3));
        }
        // Start and end are set again as relative margins so the 8dp and 16dp follow the layout
        // direction.
        params.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(8));
        params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(16));
        llContainer.setLayoutParams(params);
        deviceWidth = (DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16) * 2));
        deviceHeight = DisplayUtils.getInstance().getDisplayHeight();

        // Must run after all the lookups above, since it colours views found there.
        setUiThemeColor();
    }

    private void setUiThemeColor()
    {
        ColoriseUtil.coloriseText(chatReceiverInfoTextView, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(timeStamp, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        tvReplyToName.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        tvReplyMessage.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());

        // Tints the layer with id left_side of the bg_chat_reply_root drawable in the primary
        // colour; the casts require that drawable to be a layer list whose left_side layer is a
        // shape.
        LayerDrawable shape = (LayerDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.bg_chat_reply_root, null);
        GradientDrawable drawable = (GradientDrawable) shape.findDrawableByLayerId(R.id.left_side);
        drawable.setColor(AppTheme.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Binds one chat to the card. chats must carry at least one attachment, and only the first is
     * used for size, duration, thumbnail and playback. spotUserObject is the sender to show in
     * group chats when its id matches, and timestamp decides whether the time row may show. Any
     * exception thrown while binding is logged and leaves the card partly bound.
     */
    public void setMerchantCard(final Chats chats, List<Chats> mMessages, SpotUser spotUserObject,
                                boolean timestamp)
    {
        try
        {
            mChats = chats;
            // Cleared before copying so a reused card never finds chats from an earlier bind.
            mChatList.clear();
            mChatList.addAll(mMessages);
            // Fit the thumbnail within two thirds of the usable width, keeping its aspect ratio
            int thumbnailMaxWidthHeight = ((deviceWidth) * 2) / 3;
            // With no stored width the container keeps the size its layout params already hold,
            // from XML or an earlier bind. Width and height are parsed as floats, so a non-numeric
            // value throws and ends the bind in the catch below.
            if (!TextUtils.isEmpty(chats.getAttachments().get(0).getWidth()))
            {
                int width = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chats.getAttachments().get(0).getWidth()));
                int height = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chats.getAttachments().get(0).getHeight()));
                // A square thumbnail, with equal sides, takes the landscape branch.
                if (height > width)
                {
                    SCLogsManager.getSCLogger().logDebug("Thumbnail Image is a Portrait Image");
                    // Only the long side is checked against the limit; with a limit of 656 and a
                    // 300 by 900 pixel portrait, 900 exceeds it, so width becomes 300 × 656 / 900
                    // = 218 and height 656.
                    if (thumbnailMaxWidthHeight > height)
                    {
                        chatContainer.getLayoutParams().width = width;
                        chatContainer.getLayoutParams().height = height;
                    } else
                    {
                        chatContainer.getLayoutParams().width = (width * thumbnailMaxWidthHeight) / height;
                        chatContainer.getLayoutParams().height = thumbnailMaxWidthHeight;
                    }
                } else
                {
                    SCLogsManager.getSCLogger().logDebug("Thumbnail Image is a Landscape Image");
                    // With a limit of 656, a 1200 by 600 landscape becomes 656 wide and 656 × 600
                    // / 1200 = 328 high, while a 400 by 200 one fits and keeps its size.
                    if (thumbnailMaxWidthHeight > width)
                    {
                        chatContainer.getLayoutParams().width = width;
                        chatContainer.getLayoutParams().height = height;
                    } else
                    {
                        chatContainer.getLayoutParams().width = thumbnailMaxWidthHeight;
                        chatContainer.getLayoutParams().height = (thumbnailMaxWidthHeight * height) / width;
                    }
                }
            }
            // Image and overlay take the container's final size so the play overlay covers exactly
            // the thumbnail, and Glide below is asked for the same size.
            postImage.getLayoutParams().width = chatContainer.getLayoutParams().width;
            postImage.getLayoutParams().height = chatContainer.getLayoutParams().height;
            rlVideoOverlay.getLayoutParams().width = chatContainer.getLayoutParams().width;
            rlVideoOverlay.getLayoutParams().height = chatContainer.getLayoutParams().height;
            chatContainer.requestLayout();
            // The overlay's tag holds the chat id, but onClick reads the id from the keyed tag on
            // postImage set next; both are refreshed on every bind.
            rlVideoOverlay.setTag(chats.getId());
            rlVideoOverlay.setOnClickListener(this);
            postImage.setTag(R.id.chat_text_container, chats.getId());
            // Runs before the bubble background is set below, so the background chosen by isRepeat
            // replaces the one setUpReplyView clears when there is no parent message.
            setUpReplyView(chats);
            // A repeat message gets the bordered bubble rounded by 8dp, and a first message gets
            // the chat_others_norepeat shape; both are coloured with the tertiary light colour.
            if (isRepeat)
            {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_border_selected));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8),
                        rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else
            {
                rlContainerMessage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_others_norepeat));
                ColoriseUtil.coloriseShapeDrawable(rlContainerMessage, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
            }
            postImage.setOnClickListener(this);
            chatContainer.setBackground(null);
            // One-to-one chats show no sender at all; in group chats a repeat keeps the avatar's
            // space as INVISIBLE so its bubble lines up with the first one, and hides the name.
            if (isGroupChat == false)
            {
                frameLayout.setVisibility(View.GONE);
                chatReceiverInfoTextView.setVisibility(View.GONE);
            } else
            {
                if (isRepeat == true)
                {
                    frameLayout.setVisibility(View.INVISIBLE);
                    chatReceiverInfoTextView.setVisibility(View.GONE);
                } else
                {
                    frameLayout.setVisibility(View.VISIBLE);
                    chatReceiverInfoTextView.setVisibility(View.VISIBLE);
                }
            }

            // The time row shows only when the caller asks for it and the chat has a modified
            // time.
            if (timestamp)
            {
                if (chats.getModifiedAt() != null)
                {
                    chatTimestamp.setVisibility(View.VISIBLE);
                    timeStamp.setText(DateTimeUtils.getInstance().getDateTime(chats.getModifiedAt()));
                } else
                {
                    chatTimestamp.setVisibility(View.GONE);
                }
            } else
            {
                chatTimestamp.setVisibility(View.GONE);
            }

            // Name and avatar are filled only for the first message of a run in a group chat, and
            // never when the sender is the current user.
            if (isGroupChat == true)
            {
                if (isRepeat == false && chats.getNewUser() != null)
                {
                    if (!chats.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getCurrentUserId()))
                    {
                        // The passed user is kept only when its id matches the chat's sender,
                        // ignoring case; otherwise the sender held in the chat is used.
                        if (spotUserObject == null || spotUserObject.getId() == null ||
                                !spotUserObject.getId().equalsIgnoreCase(chats.getNewUser().getId()))
                        {
                            spotUserObject = chats.getNewUser();
                        }
                        chatReceiverInfoTextView.setText(spotUserObject.getName());
                        // The profile image is preferred over the thumbnail image, and an empty
                        // string counts as missing.
                        if (chats.getNewUser().getProfileImage() != null && !chats.getNewUser().getProfileImage().isEmpty())
                        {
                            setProfileImage(chats, spotUserObject, chats.getNewUser().getProfileImage());
                        } else if (chats.getNewUser().getThumbNailImage() != null && !chats.getNewUser().getThumbNailImage().isEmpty())
                        {
                            setProfileImage(chats, spotUserObject, chats.getNewUser().getThumbNailImage());
                        } else
                        {
                            // With no image URL, the name's initial is shown over the avatar
                            // tinted in the dark colour; a later successful load in
                            // setProfileImage clears that tint.
                            senderInitial.setVisibility(View.VISIBLE);
                            senderInitial.setText(StringExtKt.firstLetterOnly(spotUserObject.getName()));
                            ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getWhiteTextColor());
                            userProfileImageView.setVisibility(View.VISIBLE);
                            userProfileImageView.setColorFilter(AppTheme.getInstance(getContext()).getDarkColor());
                        }
                    }
                }
            }
            // CENTER_INSIDE keeps the placeholder at its own size while loading; the listener
            // switches to FIT_CENTER once the real bitmap arrives.
            postImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ColoriseUtil.coloriseText(videoDuration, AppTheme.getInstance(videoDuration.getContext()).getWhiteTextColor());
            // The stored duration wins. If it is missing, the length is derived from the trim
            // range, whose start may be zero and whose end must be positive. If neither is
            // available, the label is hidden.
            if (ObjectHelper.isNotEmpty(chats.getAttachments().get(0).getDuration())
                    && chats.getAttachments().get(0).getDuration() > 0)
            {
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(chats.getAttachments().get(0).getDuration()));
            } else if (chats.getAttachments().get(0).getVideoTrimStartTime() >= 0 &&
                    chats.getAttachments().get(0).getVideoTrimEndTime() > 0)
            {
                setDurationBgAndVisibility(DateTimeUtils.getInstance().
                        getDurationBySec(DateTimeUtils
                                .getInstance().getVideoDuration(chats.getAttachments().get(0).getVideoTrimStartTime(),
                                        chats.getAttachments().get(0).getVideoTrimEndTime())));
            } else
            {
                setDurationBgAndVisibility("");
            }

            // Decodes the first attachment's snapshot as a bitmap at the container's size, with
            // corners rounded by the dimen_4 dimension. The URL itself is the cache signature, the
            // memory cache is skipped and only the transformed result is kept on disk, so a repeat
            // load reads the resized, rounded bitmap. The placeholder shows while loading, and
            // noimage shows for a null URL or a failed load.
            GlideApp.with(getContext())
                    .asBitmap()
                    .transform(new MultiTransformation<>(
                            new RoundedCorners((int) (getResources().getDimension(R.dimen.dimen_4)))))
                    .load(chats.getAttachments().get(0).getSnapShotLoadingUrl())
                    .override(chatContainer.getLayoutParams().width, chatContainer.getLayoutParams().height)
                    .signature(new ObjectKey(chats.getAttachments().get(0).getSnapShotLoadingUrl()))
                    .placeholder(R.drawable.imageplaceholder)
                    .fallback(R.drawable.noimage)
                    .error(R.drawable.noimage)
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .listener(new GlideListener<Bitmap>()
                    {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                        {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // The placeholder is cleared and the scale type switched first;
                            // returning false then lets Glide set the bitmap into postImage with
                            // the cross-fade.
                            postImage.setImageResource(0);
                            postImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            return false;
                        }
                    })
                    .into(postImage);
            // Reached only when nothing above threw, so a failed bind leaves the container's
            // enabled state as it was.
            chatContainer.setEnabled(true);
        } catch (Exception e)
        {
            // Failures are only logged; nothing is rethrown to the caller.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Fills the quoted reply strip from the chat's parent message, or hides it when there is none.
     * A parent with task data shows the task title and no media icons. Otherwise the parent's text
     * is shown and, if it has attachments, updateMessageTypeIcon picks icon, thumbnail and label
     * from the first one.
     */
    private void setUpReplyView(Chats chats)
    {
        if (ObjectHelper.isEmpty(chats.getParent()))
        {
            clReplyContainer.setVisibility(GONE);
            rlContainerMessage.setBackground(null);
        } else
        {
            clReplyContainer.setVisibility(VISIBLE);
            // A file reply limits the preview to one line; every reply starts from all lines again.
            tvReplyMessage.setMaxLines(Integer.MAX_VALUE);
            if (ObjectHelper.isNotEmpty(chats.getParent().getNewUser()))
            {
                // A reply to the current user's own message is labelled with the txt_you string
                // rather than a name.
                if (ObjectHelper.isSame(chats.getParent().getNewUser().getId(), UserRepository.getInstance().getCurrentUserId()))
                {
                    tvReplyToName.setText(R.string.txt_you);
                } else
                {
                    tvReplyToName.setText(chats.getParent().getNewUser().getName());
                }
            } else
            {
                // Clears any name left from an earlier bind when the parent has no author.
                tvReplyToName.setText("");
            }

            TaskData taskData = chats.getParent().getTaskData();
            if (taskData != null)
            {
                String replyMessage = taskData.getTitle();
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(replyMessage, false));
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
                ivPlay.setVisibility(GONE);
            } else
            {
                String replyMessage = chats.getParent().getText();
                tvReplyMessage.setText(FeedUtils.getInstance().getSpannablePostText(replyMessage, false));
                // The icons made visible here stay visible only for types updateMessageTypeIcon
                // knows; it hides them again for empty or unknown types.
                if (ObjectHelper.isEmpty(chats.getParent().getAttachments()))
                {
                    ivMessageType.setVisibility(GONE);
                    ivMediaType.setVisibility(GONE);
                    ivPlay.setVisibility(GONE);
                } else
                {
                    ivMessageType.setVisibility(VISIBLE);
                    ivMediaType.setVisibility(VISIBLE);
                    updateMessageTypeIcon(chats.getParent().getAttachments().get(0));
                }
            }
        }
    }

    /**
     * Shows the duration label with the given text, or hides it when ObjectHelper reports the text
     * empty, as for the empty string passed when no duration is known.
     */
    private void setDurationBgAndVisibility(String duration)
    {
        if (ObjectHelper.isNotEmpty(duration))
        {
            videoDuration.setVisibility(VISIBLE);
            videoDuration.setText(duration);
        } else
        {
            videoDuration.setVisibility(GONE);
        }
    }

    /**
     * Only a tap on the video overlay does anything; taps on the container or thumbnail reach this
     * listener too but fall through.
     */
    @Override
    public void onClick( View v )
    {
        if (v.equals(rlVideoOverlay))
        {
            // While the chat is in selection mode, the tap is ignored here.
            if (PreferenceManager.isChatinselectionMode())
            {
                return;
            }
            Attachment attachment = null;
            // The id comes from the keyed tag on postImage, not from the overlay's own tag.
            if (postImage != null && (String) postImage.getTag(R.id.chat_text_container) != null)
            {
                String id = (String) postImage.getTag(R.id.chat_text_container);
                // Finds the first chat in the copied list whose id matches, ignoring case, and
                // takes its first attachment; if none matches, no player is opened.
                for (Chats chats : mChatList)
                {
                    if (id != null && chats.getId() != null && chats.getId().equalsIgnoreCase(id))
                    {
                        attachment = chats.getAttachments().get(0);
                        break;
                    }
                }
            }
            // Before the player starts, the host Activity's intent gets skipBackgroundCheck set,
            // and the cast needs this view's context to be an Activity.
            if (attachment != null)
            {
                ((Activity) getContext()).getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                intent.putExtra("video_url", attachment.getAttachmentUrl());
                intent.putExtra("video_thumb_url", attachment.getSnapShotLoadingUrl());
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Loads url into the avatar view through GlideUtils. On failure the initial of the chat's own
     * sender name is shown. On success the initial is hidden, the dark tint set by the fallback
     * path is removed and the corners are rounded by dimen_20.
     */
    public void setProfileImage(final Chats post, final SpotUser newUser, String url)
    {
        GlideUtils.loadProfileImage(url, new GlideListener<Bitmap>()
        {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
            {
                senderInitial.setVisibility(View.VISIBLE);
                senderInitial.setText(StringExtKt.firstLetterOnly(post.getNewUser().getName()));
                // Returning super's value leaves the rest of the failure handling to
                // GlideListener.
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
            {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                senderInitial.setVisibility(GONE);
                userProfileImageView.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(userProfileImageView, R.dimen.dimen_20);
                // false lets Glide place the bitmap into the avatar view as usual.
                return false;
            }
        }, userProfileImageView);
    }

    /**
     * Sets the reply strip's type icon, thumbnail and label from a parent attachment's type,
     * matched with ObjectHelper.isSame against video, image, image_preview, file, location and
     * contact. The play icon is hidden first and shown again only for video.
     */
    private void updateMessageTypeIcon(Attachment attachment)
    {
        String mediaType = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        ivPlay.setVisibility(GONE);
        if (ObjectHelper.isEmpty(mediaType))
        {
            ivMessageType.setVisibility(GONE);
            ivMediaType.setVisibility(GONE);
        } else
        {
            ivMessageType.setVisibility(VISIBLE);
            ivMediaType.setVisibility(VISIBLE);
            if (ObjectHelper.isSame(mediaType, "video"))
            {
                ivMessageType.setImageResource(R.drawable.ic_gallery_video);
                ivPlay.setVisibility(VISIBLE);
                tvReplyMessage.setText(attachment.getFileName());
                // Video replies show the snapshot image as thumbnail, and the label ends as the
                // video string, replacing the file name set just before.
                GlideUtils.loadImage(attachment.getSnapshotUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.video);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(mediaType, "image"))
            {
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(mediaType, "image_preview"))
            {
                // Handled the same way as image.
                ivMessageType.setImageResource(R.drawable.ic_iv_gallery);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), ivMediaType);
                tvReplyMessage.setText(R.string.photo);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(mediaType, "file"))
            {
                // File icons come from the mime type, so any tint from an earlier bind is cleared
                // first; the file name goes on one ellipsized line, which setUpReplyView undoes on
                // the next bind.
                ivMessageType.clearColorFilter();
                FileUtils.getInstance().setDocumentIcon(ivMessageType, mimeType);
                tvReplyMessage.setText(attachment.getFileName());
                tvReplyMessage.setSingleLineAndEllipsize();
                ivMediaType.setVisibility(GONE);
            } else if (ObjectHelper.isSame(mediaType, "location"))
            {
                ivMessageType.setImageResource(R.drawable.ic_location);
                ivMediaType.setVisibility(GONE);
                tvReplyMessage.setText(R.string.location);
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else if (ObjectHelper.isSame(mediaType, "contact"))
            {
                ivMessageType.setImageResource(R.drawable.icon_contact);
                ivMediaType.setVisibility(GONE);
                // Contact replies show the contact's name, so a contact attachment needs a
                // non-null contact, or the bind ends in setMerchantCard's catch.
                tvReplyMessage.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(ivMessageType, AppTheme.getInstance(getContext()).getLightGreyTextColor());
            } else
            {
                // Unknown types hide both icons and keep the parent's text set by setUpReplyView
                // as the label.
                ivMessageType.setVisibility(GONE);
                ivMediaType.setVisibility(GONE);
            }
        }
    }
}
