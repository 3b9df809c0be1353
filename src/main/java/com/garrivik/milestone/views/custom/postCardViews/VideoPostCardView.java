/*
 * Builds a feed card for a video post. The post-taking constructor inflates the layout, looks up
 * the child views and sizes the media width from the display, then hands the post to
 * setMerchantCard. That method binds the header and comment parts held by the base class, sets
 * margins, body text and layout rules, and calls setEmbeddedLayout. setEmbeddedLayout shows the
 * template title and description and the first attachment's snapshot, scaled to the card width. A
 * touch that ends on the image container posts a StartVideoPlayerEvent with the attachment and
 * snapshot URLs, and an exception inside setMerchantCard is logged as a warning instead of thrown.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

public class VideoPostCardView extends BasePostCardView {

    RelativeLayout postImageContainer;
    RelativeLayout postInnerImageContainer;
    public ImageView postImage1;
    /**
     * Holds the post most recently passed to setMerchantCard.
     */
    public Post post;
    ExpandableTextView subHead;
    View rootView, mRoot;
    TextView videoDuration;
    RelativeLayout videoOverlayLayout;
    ImageView video_overlay_post_image_1;

    /**
     * Only calls super, so nothing is inflated and every view field stays null; only the
     * post-taking constructor builds the card.
     */
    public VideoPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPostCardView(Context context, Post post, boolean isFeedDetail) {
        super(context);
        // Must run before the findViewById calls below, since those child views exist only after
        // inflation.
        initialiseView();

        postImageContainer = findViewById(R.id.post_image_container);
        postInnerImageContainer = findViewById(R.id.image_container);
        mToolTipFrameLayout = findViewById(R.id.activity_main_tooltipframelayout);
        mRoot = findViewById(R.id.txt_feed);
        subHead = findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        txtFeedPost = findViewById(R.id.txt_feed_post);

        // The context must be a FragmentActivity for this cast; the detail screen gets narrower
        // side insets than the feed.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity)
                getContext()) instanceof FeedDetailFragment) {
            // If 16dp converts to 42px, a 1080px display gives 1080 - 42 * 2 = 996px; with 31dp as
            // 81px the feed branch gives 1080 - 162 = 918px.
            deviceWidth = DisplayUtils.getInstance().getDisplayWidth() -
                    DisplayUtils.getInstance().convertDpToPixel(16.0F) * 2;
        } else {
            deviceWidth = DisplayUtils.getInstance().getDisplayWidth() -
                    DisplayUtils.getInstance().convertDpToPixel(31.0F) * 2;
        }

        // Both the card root and the image container report clicks to this view as their listener.
        mRoot.setOnClickListener(this);
        postImageContainer.setOnClickListener(this);
        // Runs last because binding reads deviceWidth and the views looked up above.
        setMerchantCard(post, isFeedDetail);
    }

    private void initialiseView() {
        // Inflating with this view as root attaches the layout to it, so rootView is this card
        // itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_post_card, this);
        initView(rootView, getContext());
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(rootView);
    }

    /**
     * Fills the card from the post; any exception thrown along the way, including from
     * setEmbeddedLayout, is caught and logged at the end, so the card can stay partly bound.
     */
    public void setMerchantCard(final Post post, boolean isFeedDetail) {
        try {
            this.post = post;
            setPostInfo(post);
            inflatingCommentInteractionLayout(post, isFeedDetail);
            if (feedHeaderView != null) {
                feedHeaderView.setPostValue(post);
            }
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();

            // Expanding the body text always opens the detail view at position 0, logging the post
            // id first.
            subHead.setOnExpandStateChangeListener((view, isExpanded) -> {
                SCLogsManager.getSCLogger().logError("VideoPostCardView", post.getId());
                //Its always be feed detail fragment transition
                loadFeedDetailView(post, 0);
            });

            if (post != null) {
                // Both branches apply the same side margins and border, so any post with a user,
                // or of type SPONSORED in any letter case, gets them; a null type throws and ends
                // binding in the catch below.
                if (post.getUser() != null &&
                        !post.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    lParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    lParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(lParams);
                    if (txtFeedPost != null) {
                        txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                    }
                } else if (post.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    lParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    lParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(lParams);
                    if (txtFeedPost != null) {
                        txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                    }
                }

                displayText(subHead);
                subHead.setTextColor(getAppTheme().getDarkTextColor());
                setEmbeddedLayout(post);

                // Text that is only whitespace passes this check but is hidden by the trimmed
                // check further down, which sets the final visibility.
                if (!ObjectHelper.isEmpty(subHead.getText())) {
                    subHead.setVisibility(VISIBLE);
                } else {
                    subHead.setVisibility(GONE);
                }

                // Places the translation block under the media container.
                if (translationLayout != null) {
                    RelativeLayout.LayoutParams translationLP = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                    translationLP.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                    translationLayout.requestLayout();
                }
                RelativeLayout.LayoutParams commentViewLP = null;
                if (feedCommentView != null) {
                    commentViewLP = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                    // Anchors the comment view below the view with id more.
                    commentViewLP.addRule(RelativeLayout.BELOW, R.id.more);
                    feedCommentView.requestLayout();
                }
                RelativeLayout.LayoutParams subHeaderLayoutParams = (RelativeLayout.LayoutParams) subHead.getLayoutParams();
                // The body text goes under the header; the comment view's changed params are set
                // again only in this branch.
                if (feedHeaderView.feedHeader != null) {
                    subHeaderLayoutParams.addRule(RelativeLayout.BELOW, feedHeaderView.feedHeader.getId());
                    subHead.setLayoutParams(subHeaderLayoutParams);
                    if (feedCommentView != null) feedCommentView.setLayoutParams(commentViewLP);
                }
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                } else {
                    subHead.setVisibility(GONE);
                }
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Sets up the title, description, video snapshot, duration label and play overlay from the
     * post's template data and its first attachment.
     */
    private void setEmbeddedLayout(Post post) {

        String title, description;
        Attachment attachment;

        postImage1 = mRoot.findViewById(R.id.post_image_1);
        videoOverlayLayout = mRoot.findViewById(R.id.video_overlay_layout1);
        video_overlay_post_image_1 = mRoot.findViewById(R.id.video_overlay_post_image_1);
        videoDuration = mRoot.findViewById(R.id.tv_video_duration);

        SCTextView urlNotFound = mRoot.findViewById(R.id.thumbnail_url_not_found);
        urlNotFound.setVisibility(GONE);

        // The overlay first copies the image's layout size and is resized again once the video's
        // scaled size is known.
        videoOverlayLayout.getLayoutParams().width = postImage1.getLayoutParams().width;
        videoOverlayLayout.getLayoutParams().height = postImage1.getLayoutParams().height;
        videoOverlayLayout.requestLayout();

        postImage1.setVisibility(View.VISIBLE);

        SCTextView embeddedTitle = mRoot.findViewById(R.id.embedly_title);
        SCTextView embeddedText = mRoot.findViewById(R.id.embedly_text);
        title = null;
        description = null;
        attachment = null;
        TemplateData templateData = post.getTemplateData();
        if (templateData != null) {
            title = templateData.getTitle();
            description = templateData.getDescription();
        }

        if (title != null && !title.trim().isEmpty()) {
            embeddedTitle.setText(title);
            embeddedTitle.setVisibility(View.VISIBLE);
        } else {
            embeddedTitle.setVisibility(GONE);
        }

        if (description != null && !description.trim().isEmpty()) {
            embeddedText.setText(description);
            embeddedText.setVisibility(View.VISIBLE);
        } else {
            embeddedText.setVisibility(GONE);
        }

        // Only the first attachment is shown; an empty list leaves attachment null and skips the
        // media setup.
        if (!post.getAttachments().isEmpty()) {
            attachment = post.getAttachments().get(0);
        }

        // Without an attachment URL the image stays visible at its layout size with no snapshot or
        // play handler.
        if (attachment != null &&
                ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {
            // Width and height arrive as strings; a non-numeric value throws
            // NumberFormatException, ending binding in the caller's catch.
            int videoWidth = Integer.parseInt(attachment.getWidth());
            int videoHeight = Integer.parseInt(attachment.getHeight());
            int radius = (int) getResources().getDimension(R.dimen.dimen_8);
            int requiredWidth = deviceWidth;
            // Keeps the video's aspect ratio at the card width: 996px wide for a 1920x1080 video
            // gives 996 / 1920 * 1080 = 560.25, rounded to 560; a zero width divides to infinity
            // and rounds to Integer.MAX_VALUE.
            int requiredHeight = Math.round(((float) requiredWidth / videoWidth) * videoHeight);

            postImage1.getLayoutParams().width = requiredWidth;
            postImage1.getLayoutParams().height = requiredHeight;
            postImage1.requestLayout();
            postImage1.setVisibility(VISIBLE);
            // CENTER_INSIDE keeps the placeholder unstretched; the listener below switches to
            // CENTER_CROP once the bitmap arrives.
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            postInnerImageContainer.setVisibility(VISIBLE);

            //Set Video Duration
            if (ObjectHelper.isNotEmpty(attachment.getDuration()) && attachment.getDuration() > 0) {
                // A positive stored duration wins; otherwise a trim range with start at least 0
                // and end above 0 is used; otherwise the label is hidden.
                setDurationBgAndVisibility(DateTimeUtils.getInstance().getDurationBySec(attachment.getDuration()));
            } else if (attachment.getVideoTrimStartTime() >= 0
                    && attachment.getVideoTrimEndTime() > 0) {
                // The trim range is converted to a length in seconds and then formatted.
                String trimDuration = DateTimeUtils.getInstance().getDurationBySec(DateTimeUtils.getInstance().getVideoDuration(attachment.getVideoTrimStartTime(),
                        attachment.getVideoTrimEndTime()));
                setDurationBgAndVisibility(trimDuration);
            } else {
                // An empty string makes the helper hide the label.
                setDurationBgAndVisibility("");
            }

            //Set Image
            GlideUtils.loadImageRoundedCorner(attachment.getSnapShotLoadingUrl(),
                    requiredWidth, requiredHeight, radius, R.drawable.imageplaceholder, R.drawable.noimage,
                    new GlideListener<Bitmap>() {
                        // Switches to crop scaling and clears the placeholder drawable; returning
                        // false lets Glide put the bitmap on the target itself.
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            postImage1.setImageResource(0);
                            return false;
                        }
                    }, postImage1);

            //Upon Click Play Video
            Attachment finalAttachment = attachment;
            // ACTION_DOWN returns false, so the container's click handling still accepts the
            // gesture and later events arrive; returning true on ACTION_UP posts the play event
            // and keeps onTouchEvent from running, so the click listener set in the constructor
            // does not fire for it.
            postImageContainer.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    BusProvider.getInstance().post(new StartVideoPlayerEvent(finalAttachment.getAttachmentUrl(),
                            finalAttachment.getSnapShotLoadingUrl()));
                    return true;
                }
                return false;
            });

            // Makes the play overlay cover exactly the scaled image.
            videoOverlayLayout.getLayoutParams().width = requiredWidth;
            videoOverlayLayout.getLayoutParams().height = requiredHeight;
            videoOverlayLayout.requestLayout();
            video_overlay_post_image_1.setVisibility(VISIBLE);

            urlNotFound.setVisibility(GONE);
        }
    }

    /**
     * Helper method to set duration as text and visibility
     *
     * @param duration video duration in string format
     */
    private void setDurationBgAndVisibility(String duration) {
        // Null or empty text hides the label instead of showing a blank one.
        if (ObjectHelper.isNotEmpty(duration)) {
            videoDuration.setText(duration);
            videoDuration.setVisibility(VISIBLE);
        } else {
            videoDuration.setVisibility(GONE);
        }
    }

    /**
     * method to show full text
     */
    public void showCompleteText() {
        if (subHead != null) {
            // 999 collapsed lines lets practically any text show in full.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
