/*
 * Renders a pinned video post card with a header, a thumbnail with play button and duration label,
 * collapsible text, like and comment counts, and translation. The constructor inflates the layout,
 * applies the theme and registers listeners; setMerchantCard binds a Post and calls
 * setVideoThumbnailLayout, whose visibility decision then sets how many text lines stay collapsed.
 * Releasing a touch on the thumbnail posts a StartVideoPlayerEvent on the shared bus unless the
 * card is in spotlight mode. showCompleteText raises the collapse limit so the text can show in
 * full.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.belvelor.common.R;

public class PinVideoPostCardView extends PinBasePostCardView {

    private ConstraintLayout postImageContainer;

    private ExpandableTextView feedTextView;

    private ImageView videoThumbnailImage;
    private RelativeLayout videoPlayContainer;
    private ImageView videoPlayButton;
    TextView videoDuration;

    public PinVideoPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    private void initialiseView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pin_video_post_card, this);
        initBaseViews(view, getContext());
        postImageContainer = (ConstraintLayout)findViewById(R.id.post_image_container);
        feedTextView = view.findViewById(R.id.feed_text_view);
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        videoThumbnailImage = view.findViewById(R.id.video_thumbnail_image);
        videoPlayContainer = view.findViewById(R.id.video_play_container);
        videoPlayButton = view.findViewById(R.id.video_play_button);
        videoDuration = view.findViewById(R.id.tv_video_duration);
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
    }

    private void registerListeners() {

        // Any expand-state change opens the detail view for the bound post, whichever way it
        // changed.
        feedTextView.setOnExpandStateChangeListener((textView, isExpanded) -> {
                loadFeedDetailView(post, 0);
        });

        postImageContainer.setOnClickListener(this);

        // Acts only on ACTION_UP outside spotlight mode, and reads the first attachment of the
        // post already bound; in every other case it returns false, so the event is not consumed.
        postImageContainer.setOnTouchListener((v, event)-> {
            if(!isSpotlight){
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Attachment attachment = post.getAttachments().get(0);
                    if (attachment != null) {
                        // Sends the video URL and its snapshot URL to whatever listens on the bus,
                        // then consumes the touch.
                        BusProvider.getInstance().post(new StartVideoPlayerEvent(attachment.getAttachmentUrl(), attachment.getSnapShotLoadingUrl()));
                        return true;
                    }
                }
            }
            return false;
        });



    }

    /**
     * Any exception during binding is logged as a warning and swallowed, so a failure partway
     * leaves the card partly updated.
     */
    public void setMerchantCard(final Post post, boolean isGroupFeed, boolean isSpotlight) {
        try {
            this.post = post;

            this.isSpotlight = isSpotlight;

            View feedCardView = findViewById(R.id.pin_standard_feed_post_card);

            updateHeight(feedCardView);
            enablingDisablingCommentLikeView();

            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            pinFeedHeaderView.setHeaderValues(isGroupFeed);

            // Must run before the text block below, because the collapse limit reads the container
            // visibility that this call sets.
            setVideoThumbnailLayout(post);

            if (ObjectHelper.isEmpty(post.getText()) && (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
                feedTextView.setVisibility(GONE);
            } else {
                feedTextView.setVisibility(VISIBLE);
                feedTextView.setMaxCollapsedLines(postImageContainer.getVisibility() == VISIBLE ? 2 : 10);
            }
            displayText(feedTextView);

            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslation(post);

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void setVideoThumbnailLayout(Post post) {
        // Null when the list is null or empty; otherwise the first attachment is taken as the
        // video.
        Attachment video = (post.getAttachments() == null || post.getAttachments().isEmpty()) ? null : post.getAttachments().get(0);
        // Without a video URL the whole thumbnail area is hidden and nothing is loaded.
        if (video == null || !ObjectHelper.isNotEmpty(video.getAttachmentUrl())) {
            postImageContainer.setVisibility(GONE);
            return;
        }
        int radius = (int)getResources().getDimension(R.dimen.dimen_8);
        int width = this.imageContainerWidth;
        int height = this.imageContainerHeight;

        // Sizes the play area to the base container dimensions; requestLayout makes the changed
        // params take effect.
        videoPlayContainer.getLayoutParams().width = width;
        videoPlayContainer.getLayoutParams().height = height;
        videoPlayContainer.requestLayout();

        postImageContainer.setVisibility(VISIBLE);
        videoThumbnailImage.setVisibility(VISIBLE);
        videoPlayButton.setVisibility(VISIBLE);
        // CENTER_INSIDE while the thumbnail loads; the load listener switches to CENTER_CROP once
        // it is ready.
        videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // set duration
        if(ObjectHelper.isNotEmpty(video.getDuration()) && video.getDuration() > 0) {
            // An explicit duration above 0 is used first. Otherwise the trim range is used, but
            // only when it starts at 0 or later and ends above 0. Otherwise the label is hidden.
            setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(video.getDuration()));
        }else  if (video.getVideoTrimStartTime() >= 0 && video.getVideoTrimEndTime() > 0) {
            // Falls back to the length worked out from the trim start and end, formatted the same
            // way as an explicit duration.
            setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(
                    DateTimeUtils.getInstance().getVideoDuration(video.getVideoTrimStartTime(), video.getVideoTrimEndTime())));
        }else{
            // An empty string hides the duration label.
            setDurationBgAndVisibility("");
        }

        // update thumbnail image
        GlideUtils.loadImageRoundedCorner(video.getSnapShotLoadingUrl(),
                width,
                height,
                radius,
                R.drawable.imageplaceholder,
                R.drawable.noimage,
                new GlideListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // Once the snapshot is ready it is cropped to fill the area and the
                        // resource is cleared; returning false lets Glide still set the image.
                        videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        videoThumbnailImage.setImageResource(0);
                        return false;
                    }
                }, videoThumbnailImage);

    }

    private void setDurationBgAndVisibility(String dur){
        // Shows the label only for non-empty text, so the empty string passed above hides it.
        if(ObjectHelper.isNotEmpty(dur)){
            videoDuration.setVisibility(VISIBLE);
            videoDuration.setText(dur);
        }else{
            videoDuration.setVisibility(GONE);
        }

    }

    public void showCompleteText() {
        if(feedTextView != null) {
            // 999 collapsed lines lets any text up to 999 lines show without being cut.
            feedTextView.setMaxCollapsedLines(999);
        }
    }
}
