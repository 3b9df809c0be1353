/*
 * Builds a feed card for a promoted post. The card has an app-name header with the post time, a
 * description text and a link preview. The preview can show an image and, when the link is a
 * YouTube address, a video overlay. The constructor inflates the layout and wires the views once.
 * setMerchantCard then fills them from one Post, setting the visibility and size of each view it
 * touches instead of relying on earlier state. setEmbeddedLayout lays out the preview and returns
 * any extracted video id, which the touch handler on the image container sends with the link when
 * it opens the browser.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.EmbedlyInfo;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromotedPostCardView extends BasePostCardView implements View.OnClickListener{
    private static final String YOUTUBE_REGEX = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/)+))([^&#?\\]\\n]+)";
    /**
     * Post bound by the last setMerchantCard call; the click, expand and touch handlers read it,
     * so it is still null for them if nothing has been bound yet.
     */
    public Post post;
    public ImageView postImage1;
    View rootView;
    RelativeLayout postImageContainer;
    View mRoot;
    RelativeLayout appHeader;
    SCTextView appName;
    SCTextView appPostTime;
    View dotSeparator;
    RelativeLayout postInnerImageContainer;
    /**
     * Ends up true exactly when the bound post has a non-empty attachment list, because the later
     * assignment in setMerchantCard replaces the first one.
     */
    boolean postWithImage = false;
    ExpandableTextView subHead;

    public PromotedPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because every findViewById below searches the layout that
        // initialiseView attaches to this view.
        initialiseView();
        postImageContainer = (RelativeLayout) findViewById(R.id.post_image_container);
        postInnerImageContainer = (RelativeLayout) findViewById(R.id.image_container);
        mRoot = this.findViewById(R.id.txt_feed);
        appName = (SCTextView) findViewById(R.id.app_name);
        appPostTime = (SCTextView) findViewById(R.id.app_post_time);
        dotSeparator = findViewById(R.id.seprator);
        txtFeedPost = (RelativeLayout) findViewById(R.id.txt_feed_post);
        // Usable card width in pixels, equal to the screen width minus 25dp on each side; it sizes
        // the preview image and the 16:9 video placeholder.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(25.0F) * 2);
        subHead = (ExpandableTextView) findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        // Expanding the description opens the detail view for the current post with index 0, where
        // a header tap uses -1.
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> {
            loadFeedDetailView(post, 0);
        });
        subHead.setTextColor(getAppTheme().getDarkTextColor());
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        appHeader = (RelativeLayout) findViewById(R.id.app_name_container);
        // One handler serves the text area, the header and the image container; onClick acts on
        // its own only for the header and leaves the other views to the base class.
        mRoot.setOnClickListener(this);
        appHeader.setOnClickListener(this);
        postImageContainer.setOnClickListener(this);
        ColoriseUtil.coloriseText(appName, getAppTheme().getLightGreyTextColor());
        ColoriseUtil.coloriseText(appPostTime, getAppTheme().getLightGreyTextColor());
    }

    private void initialiseView() {
        // Passing this as the parent attaches the inflated layout to this view, so LayoutInflater
        // returns this view itself as rootView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.promoted_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        initView(rootView, getContext());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its shared click targets first; a header tap then also opens the
        // detail view with index -1.
        super.onClick(v);
        if (v.equals(appHeader)) {
            loadFeedDetailView(post, -1);
        }
        // A null post is only logged here, after the header branch above has already run with it.
        if (post==null)
        {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Method setting UI of Merchant feed
     */
    public void setMerchantCard(final Post post, boolean isGroupFeed) {
        // Everything runs inside one try. Any failure, such as null sponsored data, template data
        // or link data, or a non-numeric attachment size, stops binding at that step. The
        // exception is only logged as a warning, and the views not yet reached keep their previous
        // state.
        try {
            this.post = post;
            // Base-class binding and the comment/interaction layout run before the null check, so
            // they also receive a null post.
            setPostInfo(post);
            inflatingCommentInteractionLayout(post, isGroupFeed);
            Attachment postAttachment = null;
            if (post != null) {
                this.post = post;
                if ((post.getAttachments() != null) && post.getAttachments().size() > 0) {
                    postAttachment = post.getAttachments().get(0);
                }

                // Marks an image only when the first attachment's URL lacks "NoImage"; the check
                // further down overwrites this value.
                postWithImage = (postAttachment != null) && (!postAttachment.getAttachmentUrl().contains("NoImage"));
            }
            this.post = post;

            if (post != null) {
                // The header shows the sponsoring app's name in upper case, and the max width set
                // below caps it at the dimen_180 resource.
                appName.setText(post.getSponsoredData().getAppName().toUpperCase());

                showPinPost();
                String date = getDateTimeUtils().getTimeDiffText(post.getCreatedAt().getTime());
                appPostTime.setText(date);
                appPostTime.setVisibility(VISIBLE);
                // Only the post time appears next to the app name; the dot separator stays hidden.
                dotSeparator.setVisibility(GONE);
                appName.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.dimen_180));
                List<Attachment> attachments = null;
                if ((post.getAttachments() != null) && (post.getAttachments().size()) > 0) {
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                // Final value of postWithImage: true for any non-empty attachment list, whatever
                // its URLs contain.
                if ((attachments != null) && !attachments.isEmpty()) {
                    postWithImage = true;
                } else {
                    postWithImage = false;
                }

                // If merchant post then fill the space between the sides
                if ((post.getUser() != null) && (post.getType() != null) && !post.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                    // Margins are leftMargin, topMargin, rightMargin, bottomMargin
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
                    mRoot.setLayoutParams(layoutParams);
                    // Border for post
					txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
				} else if ((post.getType() != null) && post.getType().equalsIgnoreCase("SPONSORED")) {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
					// Margins are leftMargin, topMargin, rightMargin,
					// bottomMargin
					layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
					layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
					mRoot.setLayoutParams(layoutParams);
					// Border for post
					txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
				}

				// Rich text wins when its data is non-empty. Otherwise the plain description goes
				// through the feed span helper. With neither, the text is cleared and hidden.
				if (post.getTemplateData() != null && post.getTemplateData().getDescriptionRichText() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
					displayRichText(post.getTemplateData().getDescriptionRichText(), subHead);
                } else if (ObjectHelper.isNotEmpty(post.getTemplateData().getDescription())) {
                    subHead.setText(getFeedUtils().getSpannablePostText(post.getTemplateData().getDescription()));
                } else {
                    subHead.setText("");
                    subHead.setVisibility(GONE);
                }

				// Lays out the preview before the touch handler is set; the returned id is empty
				// unless a YouTube link matched.
				final String embeddedVideoId = setEmbeddedLayout(post);
				// On ACTION_UP the handler opens the browser through the event bus, but only when
				// the link is non-null, and attaches the video id. Returning true for ACTION_UP
				// stops the container's own click handling from firing for this tap. Other actions
				// return false, so the press is still tracked. The handler uses the post captured
				// when it was set.
				postImageContainer.setOnTouchListener((view, event) -> {
					if (event.getAction() == MotionEvent.ACTION_UP) {
                        EmbedlyInfo embedlyInfo = post.getTemplateData().getLinkData();
                        if (embedlyInfo != null && embedlyInfo.getLink() != null) {
                            BusProvider.getInstance().post(new StartBrowserActivity(embedlyInfo.getLink(), embeddedVideoId));
                        }
                        return true;// Touch event handled here
                    }

                    return false;
                });

                // Shows the description again when an earlier bind hid it and the new text is
                // non-blank.
                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                }
                // The counts/translation area sits below the image container, and the comment view
                // sits below the view with id more; both then request layout so the new rules take
                // effect.
                RelativeLayout.LayoutParams postActionCountsParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                postActionCountsParams.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                translationLayout.requestLayout();
                // Comment layout
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) feedCommentView.getLayoutParams();
                relativeParams.addRule(RelativeLayout.BELOW, R.id.more);
                feedCommentView.requestLayout();
                feedCommentView.setLayoutParams(relativeParams);

                if (!subHead.getText().toString().trim().isEmpty()) {
                    subHead.setVisibility(VISIBLE);
                }
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
            // The overlay is set up even when post is null, but this step is skipped if an earlier
            // step threw.
            initialiseOverlay(post);
        } catch (Exception exception) {
            SCLogsManager.getSCLogger().logWarn(exception);
        }
    }

    /**
     * Fills the link preview from the post's template link data and first attachment, then returns
     * the YouTube video id or an empty string. The template data and link data must be non-null;
     * if either is null, the caller's try catches the failure.
     */
    private String  setEmbeddedLayout(Post post) {
        postImage1 = (ImageView) mRoot.findViewById(R.id.post_image_1);
        RelativeLayout videoOverlayLayout = (RelativeLayout) mRoot.findViewById(R.id.video_overlay_layout1);
        ImageView overlayImage = (ImageView) mRoot.findViewById(R.id.video_overlay_post_image_1);
        SCTextView thumbnailNotFound = (SCTextView) mRoot.findViewById(R.id.thumbnail_url_not_found);
        String videoId = "";
        // First resets the overlay to its defaults: placeholder text hidden, transparent
        // background, full width and wrapped height. This stops a black video-placeholder layout
        // from an earlier bind carrying over.
        thumbnailNotFound.setVisibility(View.GONE);
        videoOverlayLayout.setBackgroundColor(Color.parseColor("#00000000"));
        videoOverlayLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        videoOverlayLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        videoOverlayLayout.requestLayout();

        postImage1.setVisibility(View.VISIBLE);
        SCTextView mEmbedlyTitle = (SCTextView) mRoot.findViewById(R.id.embedly_title);
        SCTextView mEmbedlyText = (SCTextView) mRoot.findViewById(R.id.embedly_text);
        ColoriseUtil.coloriseText(mEmbedlyTitle, getAppTheme().getDarkTextColor());
        EmbedlyInfo embedlyInfo = post.getTemplateData().getLinkData();
        if (embedlyInfo.getTitle() != null && !embedlyInfo.getTitle().trim().isEmpty()) {
            mEmbedlyTitle.setText(embedlyInfo.getTitle());
            mEmbedlyTitle.setVisibility(VISIBLE);
        } else {
            mEmbedlyTitle.setVisibility(View.GONE);
        }

        if (embedlyInfo.getDescription() != null && !embedlyInfo.getDescription().trim().isEmpty()) {
            mEmbedlyText.setText(embedlyInfo.getDescription());
            mEmbedlyText.setVisibility(VISIBLE);
        } else {
            mEmbedlyText.setVisibility(View.GONE);
        }

        // Extract the YouTube video id from the link, if any
        if (ObjectHelper.isNotEmpty(embedlyInfo.getLink()) && ObjectHelper.isNotEmpty(embedlyInfo.getTitle()) && !embedlyInfo.getTitle().equalsIgnoreCase("YouTube")) {
            String videoUrl = embedlyInfo.getLink();
            Pattern ytPattern = Pattern.compile(YOUTUBE_REGEX);
            Matcher matcher = ytPattern.matcher(videoUrl);
            if (matcher.find()) {
                videoId = matcher.group(1);
            }
        }
        Attachment embeddedImage = null;
        // Only the first attachment is shown. A null list is treated as empty.
        if (post.getAttachments() != null && !post.getAttachments().isEmpty())
            embeddedImage = post.getAttachments().get(0);
        if (embeddedImage != null && ObjectHelper.isNotEmpty(embeddedImage.getAttachmentUrl())) {
            // Width and height arrive as strings, so a non-numeric value throws
            // NumberFormatException, which setMerchantCard catches.
            int imageWidth = Integer.parseInt(embeddedImage.getWidth());
            int imageHeight = Integer.parseInt(embeddedImage.getHeight());
            // Scales the image to the card width and keeps its aspect ratio: with deviceWidth 1000
            // and an 800×600 image, 1000/800 = 1.25, and 1.25 × 600 = 750.
            int height = Math.round((float) deviceWidth / imageWidth * imageHeight);
            postImage1.getLayoutParams().width = deviceWidth;
            postImage1.getLayoutParams().height = height;

            postImage1.requestLayout();
            postImage1.setVisibility(View.VISIBLE);
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            postInnerImageContainer.setVisibility(View.VISIBLE);

            // A play overlay marks the image only when a video id was found.
            if (videoId != null && !videoId.isEmpty()) {
                overlayImage.setVisibility(View.VISIBLE);
            } else {
                overlayImage.setVisibility(View.GONE);
            }
            // GIFs and still images use separate loaders; both size the request to the computed
            // box and use the placeholder and no-image drawables.
            if (FileUtils.getInstance().isGIFUrl(embeddedImage.getImageLoadingUrl())) {
                GlideUtils.loadGifImage(embeddedImage.getImageLoadingUrl(), deviceWidth, height, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(final GifDrawable resource, final Object model, final Target<GifDrawable> target, final DataSource dataSource, final boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        // When the image arrives, this clears the resource and switches to
                        // CENTER_CROP; returning false lets Glide deliver the resource to the
                        // target as usual.
                        postImage1.setImageResource(0);
                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);
            } else {
                GlideUtils.loadImage(embeddedImage.getImageLoadingUrl(), deviceWidth, height, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(final Bitmap resource, final Object model, final Target<Bitmap> target, final DataSource dataSource, final boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        postImage1.setImageResource(0);
                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);
            }
        } else {
            postImage1.setVisibility(View.GONE);
            postInnerImageContainer.setVisibility(View.GONE);
            if (videoId != null && !videoId.isEmpty()) {
                // No image: show a 16:9 black video placeholder
                videoOverlayLayout.getLayoutParams().width = deviceWidth;
                // Height is 9/16 of the width in integer arithmetic: deviceWidth 1000 gives
                // 9000/16 = 562.
                videoOverlayLayout.getLayoutParams().height = deviceWidth * 9 / 16;
                // Adds 10dp of padding at the start, top and end and none at the bottom; the
                // thumbnail-missing text is shown inside this black box.
                videoOverlayLayout.setPaddingRelative(DisplayUtils.getInstance().convertDpToPixel(10.0F), DisplayUtils.getInstance().convertDpToPixel(10.0F), DisplayUtils.getInstance().convertDpToPixel(10.0F), 0);
                videoOverlayLayout.requestLayout();
                videoOverlayLayout.setBackgroundResource(R.color.black);
                overlayImage.setVisibility(View.VISIBLE);
                thumbnailNotFound.setVisibility(View.VISIBLE);
            } else {
                overlayImage.setVisibility(View.GONE);
            }
        }
        return videoId;
    }

    public void showCompleteText() {
        if (subHead != null) {
            // Raising the collapsed line limit to 999 lets the description show in full without
            // expanding; the null check covers an unset subHead.
            subHead.setMaxCollapsedLines(999);
        }
    }

}
