/*
 * Binds a promoted post into a pin feed card: the constructor inflates the layout, colours the
 * text and attaches click and touch handlers, and setMerchantCard later fills the header, link
 * preview, first attachment and description from a Post. setEmbeddedLayout extracts a YouTube
 * video id from the link data into linkID. That id decides whether the play button shows, and it
 * travels with the browser event raised when the image area is tapped. The description goes either
 * to an expandable view in spotlight mode or to a plain text view, whose scheme-bearing URL spans
 * are swapped for LinkSpans. The handlers read the post and isSpotlight fields when an event
 * fires, so they see whatever setMerchantCard last stored.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.span.LinkSpan;
import com.belvelor.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom view file for pin feed merchant post, Pin merchant card view case.
 */

public class PinPromotedPostCardView extends PinBasePostCardView {

    private SCTextView feedTextView, thumbnailNotFound, embedlyTitle, embedlyDescription;
    private ExpandableTextView expandableDesc;
    private ImageView videoThumbnailImage, videoPlayButton;
    private RelativeLayout videoPlayContainer;
    /**
     * YouTube video id found by setEmbeddedLayout, or null; it is reset at the start of each bind,
     * so one post's id is not carried into the next, and it is sent with the browser event from
     * the image touch handler.
     */
    private String linkID;
    /**
     * Background and padding are read from the inflated layout so the attachment branch of
     * setEmbeddedLayout can restore them after the no-thumbnail video branch replaces them with a
     * black background and 10dp padding.
     */
    private Drawable videoPlayContainerBackground;
    private int videoPlayPaddingStart, videoPlayPaddingTop, videoPlayPaddingEnd, videoPlayPaddingBottom;
    private ConstraintLayout rootLayout, postImageContainer;

    public PinPromotedPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: setTheme and registerListeners use the child views that initialiseView
        // looks up.
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * initialise the view elements
     */
    private void initialiseView() {
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.pin_promoted_post_card, this);
        // Lets the base class bind its own views from this inflated hierarchy before the
        // card-specific lookups below.
        initBaseViews(view, getContext());
        rootLayout = findViewById(R.id.pin_promoted_post_card);
        postImageContainer = findViewById(R.id.post_image_container);
        feedTextView = view.findViewById(R.id.feed_text_view);
        expandableDesc = view.findViewById(R.id.expand_view_description);
        videoThumbnailImage = view.findViewById(R.id.video_thumbnail_image);
        videoPlayContainer = view.findViewById(R.id.video_play_container);
        // Captured once here, before any bind changes them, as the defaults to restore later.
        videoPlayContainerBackground = videoPlayContainer.getBackground();
        videoPlayPaddingStart = videoPlayContainer.getPaddingStart();
        videoPlayPaddingTop = videoPlayContainer.getPaddingTop();
        videoPlayPaddingEnd = videoPlayContainer.getPaddingEnd();
        videoPlayPaddingBottom = videoPlayContainer.getPaddingBottom();
        videoPlayButton = view.findViewById(R.id.video_play_button);
        thumbnailNotFound = view.findViewById(R.id.thumbnail_not_found);
        embedlyTitle = view.findViewById(R.id.embedly_title);
        embedlyDescription = view.findViewById(R.id.embedly_description);
        expandableDesc.setBehavior(ExpandableTextView.NAVIGATE);
        // Expanding the description opens the post detail; post is read when the event fires, so
        // it is the one set by the latest setMerchantCard.
        expandableDesc.setOnExpandStateChangeListener((textView, isExpanded) -> {
                    loadFeedDetailView(post, -1);
                }
        );
    }

    /**
     * set the theme elements
     */
    private void setTheme() {
        expandableDesc.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getDarkTextColor());
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
        feedTextView.setLinkTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        //embeded text
        ColoriseUtil.coloriseText(embedlyTitle, AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    /**
     * Register view click listener
     */
    private void registerListeners() {
        rootLayout.setOnClickListener(v -> {
            // Card taps are ignored outside spotlight mode.
            if (isSpotlight) {
                loadFeedDetailView(post, -1);
            }
        });

        /// open url
        postImageContainer.setOnTouchListener((v, event) -> {
            // Only the finger-lift action opens the link, and that event is consumed; other
            // actions return false and fall through to the view's own touch handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //url to be open in browser
                EmbedlyInfo linkData = post.getTemplateData().getLinkData();
                // With no link data or no link, the lift is still consumed but nothing opens.
                if (linkData != null && linkData.getLink() != null) {
                    BusProvider.getInstance().post(new StartBrowserActivity(linkData.getLink(), linkID));
                }
                return true;
            }
            return false;
        });

    }

    public void setMerchantCard(final Post post, boolean isGroupFeed, boolean isSpotlight) {
        try {
            this.post = post;
            this.isSpotlight = isSpotlight;
            View merchantCardView = findViewById(R.id.pin_promoted_post_card);
            updateHeight(merchantCardView);
            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            //Set post header values
            pinFeedHeaderView.setHeaderValues(isGroupFeed);
            setEmbeddedLayout(post);
            // Built up front, although it is only used when there is no rich text description.
            SpannableStringBuilder feedText = FeedUtils.getInstance()
                    .getSpannablePostText(post.getTemplateData().getDescription());
            // Rich text takes precedence over the plain description when its data is non-empty;
            // spotlight cards show it in the expandable view, other cards in the plain text view.
            if (post.getTemplateData().getDescriptionRichText() != null &&
                    ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
                if (isSpotlight) {
                    expandableDesc.setVisibility(VISIBLE);
                    feedTextView.setVisibility(GONE);
                    displayRichText(post.getTemplateData().getDescriptionRichText(), expandableDesc);
                } else {
                    expandableDesc.setVisibility(GONE);
                    feedTextView.setVisibility(VISIBLE);
                    displayRichText(post.getTemplateData().getDescriptionRichText(), feedTextView);
                }
            } else if (!feedText.toString().trim().isEmpty()) {
                expandableDesc.setVisibility(GONE);
                feedTextView.setText(feedText);
                feedTextView.setVisibility(VISIBLE);
                // Copied into a SpannableString so its spans can be removed and replaced in place
                // before the text is set back.
                SpannableString feedSpannable = new SpannableString(feedTextView.getText());
                setWebUrlSpans(feedSpannable);
                feedTextView.setText(feedSpannable);
            } else {
                // A blank description hides only the plain text view; the expandable view's
                // visibility is left as it was.
                feedTextView.setVisibility(GONE);
            }
            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslation(post);
        } catch (Exception pe) {
            SCLogsManager.getSCLogger().logWarn(pe);
        }
    }

    /**
     * It will set the video or website embedded view
     */
    private void setEmbeddedLayout(Post post) {
        String embedlyTitleTxt = null, embedlyDescTxt = null;
        EmbedlyInfo linkPreview = post.getTemplateData().getLinkData();
        //youtube case
        Attachment attachment = null;
        linkID = null;
        // The id is only sought when the link and title are non-empty and the title is not
        // "YouTube" in any letter case.
        if (linkPreview != null && ObjectHelper.isNotEmpty(linkPreview.getLink())
                && ObjectHelper.isNotEmpty(linkPreview.getTitle())
                && !linkPreview.getTitle().equalsIgnoreCase("YouTube")) {
            String linkUrl = linkPreview.getLink();
            // Group 1 captures the id after youtu.be/ or youtube.com/ followed by watch?v=, v/,
            // embed/ or user/ path segments, and stops at &, #, ?, ] or a newline; a link ending
            // in youtu.be/abc123?t=5 yields abc123.
            Pattern p = Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/)+))([^&#?\\]\\n]+)");
            Matcher m = p.matcher(linkUrl);
            // find() allows other text around the match; with no match linkID stays null.
            if (m.find()) {
                linkID = m.group(1);
            }
        }
        //set embedly title and description
        if (linkPreview != null) {
            embedlyTitleTxt = linkPreview.getTitle();
            embedlyDescTxt = linkPreview.getDescription();
        }
        // Title and description are each shown only when non-blank, so a preview with just one of
        // them hides the other.
        if (embedlyTitleTxt != null
                && !embedlyTitleTxt.trim().isEmpty()) {
            embedlyTitle.setText(embedlyTitleTxt);
            embedlyTitle.setVisibility(VISIBLE);
        } else {
            embedlyTitle.setVisibility(GONE);
        }
        if (embedlyDescTxt != null
                && !embedlyDescTxt.trim().isEmpty()) {
            embedlyDescription.setText(embedlyDescTxt);
            embedlyDescription.setVisibility(VISIBLE);
        } else {
            embedlyDescription.setVisibility(GONE);
        }
        if (!post.getAttachments().isEmpty()) {
            //update attachment
            attachment = post.getAttachments().get(0);
        }
        // An attachment counts only when it has a non-empty attachment URL, though the picture
        // itself is loaded from its image-loading URL.
        if (attachment != null && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {
            //provide the media attachment
            String imageUrlToShow = attachment.getImageLoadingUrl();
            int convertedCornerRadius = (int) getContext().getResources().getDimension(R.dimen.dimen_8);
            int postImageWidth = imageContainerWidth,
                    postImageHeight = imageContainerHeight;
            // Spotlight sizes the container to 85% of the display width and follows the
            // attachment's aspect ratio, with the height capped at three quarters of the width.
            // For example, a width of 1000 gives 850; a 1200x800 image gives 800*850/1200 = 566;
            // an 800x1200 image would give 1275, a ratio of 1.5, so it is cut to 850*3/4 = 637.
            if (isSpotlight) {
                int originalwidth = Integer.parseInt(attachment.getWidth()),
                        originalHeight = Integer.parseInt(attachment.getHeight()),
                        loadingWidth, loadingHeight;
                loadingWidth = (int) (DisplayUtils.getInstance().getDisplayWidth() *
                        0.85F);
                loadingHeight = loadingWidth * 3 / 4;
                // A zero or negative width or height keeps the default of three quarters of the
                // width.
                if (originalwidth > 0 && originalHeight > 0) {
                    //calculate height by applying ratio with width
                    loadingHeight = (originalHeight * loadingWidth) / originalwidth;
                }
                float aspectHeightRatio = (loadingHeight * 1.0F) /
                        loadingWidth;
                if (aspectHeightRatio > 1.0F) {
                    //terminating the upscaling of the height
                    loadingHeight = (3 * loadingWidth) / 4;
                }
                postImageWidth = loadingWidth;
                postImageHeight = loadingHeight;
                postImageContainer.getLayoutParams().width = postImageWidth;
                postImageContainer.getLayoutParams().height = postImageHeight;
            }
            videoThumbnailImage.setVisibility(VISIBLE);
            thumbnailNotFound.setVisibility(GONE);
            // Restores the padding and background captured at inflate, undoing any black
            // no-thumbnail styling left by an earlier bind.
            videoPlayContainer.setPaddingRelative(videoPlayPaddingStart, videoPlayPaddingTop,
                    videoPlayPaddingEnd, videoPlayPaddingBottom);
            videoPlayContainer.setBackground(videoPlayContainerBackground);
            // The play overlay shows only when a YouTube id was extracted.
            videoPlayButton.setVisibility(linkID != null && !linkID.isEmpty()
                    ? VISIBLE : GONE);
            // CENTER_INSIDE keeps the placeholder and error drawables from being scaled up; once a
            // real image arrives, the listeners switch to CENTER_CROP.
            videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // GIF URLs load as a GifDrawable and others as a Bitmap, with the same size, corner
            // radius, placeholder and error drawables.
            if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(imageUrlToShow,
                        postImageWidth, postImageHeight, convertedCornerRadius,
                        R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(
                                    GifDrawable resource,
                                    Object model, Target<GifDrawable> target,
                                    DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target,
                                        dataSource, isFirstResource);
                                // Clears the placeholder and switches to crop; returning false
                                // lets Glide put the loaded resource into the view as usual.
                                videoThumbnailImage.setImageResource(0);
                                videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, videoThumbnailImage);
            } else {
                GlideUtils.loadImageRoundedCorner(imageUrlToShow,
                        postImageWidth, postImageHeight, convertedCornerRadius,
                        R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(
                                    Bitmap resource,
                                    Object model, Target<Bitmap> target,
                                    DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target,
                                        dataSource, isFirstResource);
                                videoThumbnailImage.setImageResource(0);
                                videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, videoThumbnailImage);
            }
        } else {
            videoThumbnailImage.setVisibility(GONE);
            // Without an attachment, a YouTube link still gets a black box the size of the full
            // image container, with 10dp padding on every side except the bottom, plus the play
            // button and the not-found label.
            if (linkID != null && !linkID.isEmpty()) {
                videoPlayContainer.getLayoutParams().width = imageContainerWidth;
                videoPlayContainer.getLayoutParams().height = imageContainerHeight;
                int paddingPixel = DisplayUtils.getInstance().
                        convertDpToPixel(10.0f);
                videoPlayContainer.setPaddingRelative(paddingPixel, paddingPixel,
                        paddingPixel, 0);
                // Required because the layout params were changed directly rather than through a
                // setter.
                videoPlayContainer.requestLayout();
                videoPlayContainer.setBackgroundResource(R.color.black);
                videoPlayButton.setVisibility(VISIBLE);
                thumbnailNotFound.setVisibility(VISIBLE);
            } else {
                // With neither an attachment nor a video id, the image area shows nothing.
                videoPlayButton.setVisibility(GONE);
                thumbnailNotFound.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the URL spans of full web URLs with LinkSpans.
     */
    private void setWebUrlSpans(SpannableString s) {
        //remove the old LinkSpan
        URLSpan spans[] = s.getSpans(0, s.length(), LinkSpan.class);
        // Existing LinkSpans are removed first, so rebuilding cannot stack a second LinkSpan over
        // the same range.
        for (URLSpan span : spans) {
            s.removeSpan(span);
        }
        //create LinkSpan for hyperlinks that contain a scheme
        URLSpan urlSpans[] = s.getSpans(0, s.length(), URLSpan.class);
        // LinkSpan is itself a URLSpan, but after the removal above only the other URL spans
        // remain in this array.
        for (URLSpan span : urlSpans) {
            //WebUrl case
            if (span.getURL().contains("://")) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                //adding a LINK SPAN to show a proper underline
                LinkSpan linkSpan = new LinkSpan(span.getURL());
                // Exclusive-exclusive keeps the span from growing when text is inserted at either
                // edge.
                s.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

}
