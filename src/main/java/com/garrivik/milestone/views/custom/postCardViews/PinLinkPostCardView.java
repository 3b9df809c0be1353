/*
 * Binds a pinned feed post that carries a web link into a card: header, optional post text, link
 * title and description, and a thumbnail area with a play button. The constructor inflates the
 * layout, then applies theme colours, then attaches listeners, because the later steps use views
 * found during inflation. setMerchantCard stores the post and spotlight flag, then
 * setEmbeddedLayout parses a YouTube video id from the template link into linkID. linkID decides
 * whether the play button is shown, and it is sent along when a tap on the image area opens the
 * link. The play container's inflated size, padding and background are captured once and restored
 * whenever a thumbnail is shown.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.garrivik.milestone.deeplink.DeeplinkHandler;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View class to represent the post structure for
 * content having web links on the landing page.
 * It is extended from parent class PinBasePostCardView
 */
public class PinLinkPostCardView extends PinBasePostCardView {

    private ConstraintLayout postImageContainer;
    private SCTextView feedTextView;
    private ImageView videoThumbnailImage;
    private RelativeLayout videoPlayContainer;
    private ImageView videoPlayButton;
    private SCTextView thumbnailNotFound;
    /**
     * Size, padding and background of the play container as inflated, kept so the thumbnail branch
     * of setEmbeddedLayout can undo the full-size black styling that the no-thumbnail branch
     * applies when this view is bound to another post.
     */
    private int playContainerWidth, playContainerHeight;
    private int playContainerPaddingStart, playContainerPaddingTop, playContainerPaddingEnd, playContainerPaddingBottom;
    private Drawable playContainerBackground;
    private SCTextView linkTitle, linkDescription;
    /**
     * Video id from the first regex match on the template link; a non-empty value shows the play
     * button and is passed with the browser event.
     */
    private String linkID;

    public PinLinkPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * link the layout and view objects
     */
    private void initialiseView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.pin_link_post_card, this);
        // Lets the base class find its shared views, such as pinFeedHeaderView, in the same
        // inflated tree before this card's own views are looked up.
        initBaseViews(view, getContext());
        postImageContainer = (ConstraintLayout) findViewById(R.id.post_image_container);
        feedTextView = (SCTextView) view.findViewById(R.id.feed_text_view);
        videoThumbnailImage = (ImageView) view.findViewById(R.id.video_thumbnail_image);
        videoPlayContainer = (RelativeLayout) view.findViewById(R.id.video_play_container);
        // Inflating with this view as root attaches the layout, so the container already has
        // layout params here; these are the values restored later.
        playContainerWidth = videoPlayContainer.getLayoutParams().width;
        playContainerHeight = videoPlayContainer.getLayoutParams().height;
        playContainerPaddingStart = videoPlayContainer.getPaddingStart();
        playContainerPaddingTop = videoPlayContainer.getPaddingTop();
        playContainerPaddingEnd = videoPlayContainer.getPaddingEnd();
        playContainerPaddingBottom = videoPlayContainer.getPaddingBottom();
        playContainerBackground = videoPlayContainer.getBackground();
        videoPlayButton = (ImageView) view.findViewById(R.id.video_play_button);
        thumbnailNotFound = (SCTextView) view.findViewById(R.id.thumbnail_not_found);
        linkTitle = (SCTextView) view.findViewById(R.id.link_title);
        linkDescription = (SCTextView) view.findViewById(R.id.link_description);
    }

    /**
     * set theme color for the view
     */
    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
        feedTextView.setLinkTextColor(AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(linkTitle, AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    /**
     * Listener to bind events
     */
    private void registerListeners() {
        postImageContainer.setOnClickListener(this);
        // Opening the link is handled on touch release rather than in onClick, and it is skipped
        // while the card is in spotlight mode.
        postImageContainer.setOnTouchListener((view, motionEvent) -> {
            //if user is in spotlight, dont execute URL clicking captions
            if (isSpotlight || !(motionEvent.getAction() == MotionEvent.ACTION_UP)) {
                // Returning false for non-release events and for any spotlight touch lets normal
                // touch handling, including the click listener, still run.
                return false;
            } else {
                TemplateData templateData = post.getTemplateData();
                if (templateData != null && templateData.getLink() != null) {
                    // The handler resolves the link and calls back with an action; the callback
                    // posts a StartBrowserActivity event on the bus with that action and the
                    // current linkID, and returns null because the callback must return a value.
                    DeeplinkHandler.getInstance().handleAppLinkClick(templateData.getLink(), deepLinkAction -> {
                        BusProvider.getInstance().post(new StartBrowserActivity(deepLinkAction, linkID));
                        return null;
                    });
                }
                // Returning true consumes the release even when there is no link, so the view's
                // own touch handling never sees it and no click is raised from that release.
                return true;
            }
        });
    }

    /**
     * Binds a post to the card; any exception during binding is caught and logged as a warning, so
     * the card stays only as far as binding got.
     */
    public void setMerchantCard(Post post, boolean isGroupFeed, boolean isSpotlight) {
        try {
            // post and isSpotlight are base-class fields read by the touch listener and the
            // header, so they are set before anything else.
            this.post = post;
            this.isSpotlight = isSpotlight;
            View cardView = findViewById(R.id.pin_link_post_card);
            updateHeight(cardView);

            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            pinFeedHeaderView.setHeaderValues(isGroupFeed);

            setEmbeddedLayout(post);
            // The text view is hidden only when plain text is empty and rich text is missing or
            // has empty data; for example, empty text with non-empty rich data still shows it.
            if (ObjectHelper.isEmpty(post.getText()) &&
                    (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData())))
                feedTextView.setVisibility(GONE);
            else
                feedTextView.setVisibility(View.VISIBLE);

            displayText(feedTextView);

            //loading like counts
            updateLikeCount(post);

            //loading comment counts
            updateCommentCount(post);

            //translation
            updateTranslation(post);
        } catch (Exception error) {
            SCLogsManager.getSCLogger().logWarn(error);
        }
    }

    /**
     * populates the embedded link layout
     *
     * @param post
     */
    private void setEmbeddedLayout(Post post) {
        TemplateData templateData = post.getTemplateData();
        String linkTitleValue = null, linkDescriptionValue = null;
        // An id is looked for only when the link is non-blank and the template title is not
        // "YouTube", compared ignoring case.
        if (templateData != null && templateData.getLink() != null && !templateData.getLink().trim().isEmpty()) {
            if (!"YouTube".equalsIgnoreCase(templateData.getTitle())) {
                String link = templateData.getLink();
                // extracts the YouTube video id from the link
                Pattern compiledPattern = Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)");
                Matcher matcher = compiledPattern.matcher(link);
                if (matcher.find()) {
                    linkID = matcher.group(1);
                }
            }
        }
        Attachment attachment = null;
        // Only the first attachment is used as the thumbnail source; getAttachments() is assumed
        // non-null.
        if (!post.getAttachments().isEmpty()) {
            attachment = post.getAttachments().get(0);
        }

        // Title and description come from the template; both stay null without one, so both views
        // are hidden below.
        if (templateData != null) {
            linkTitleValue = templateData.getTitle();
            linkDescriptionValue = templateData.getDescription();
        }

        //update title
        if (linkTitleValue != null && !linkTitleValue.trim().isEmpty()) {
            linkTitle.setText(linkTitleValue);
            linkTitle.setVisibility(View.VISIBLE);
        } else linkTitle.setVisibility(View.GONE);

        //update description
        if (linkDescriptionValue != null && !linkDescriptionValue.trim().isEmpty()) {
            linkDescription.setText(linkDescriptionValue);
            linkDescription.setVisibility(View.VISIBLE);
        } else linkDescription.setVisibility(View.GONE);

        // The thumbnail branch needs a non-empty attachment URL, but the image itself is loaded
        // from getImageLoadingUrl().
        if (attachment != null && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl())) {
            // The 8dp dimension is resolved to pixels and truncated to int for the rounded
            // corners.
            int videoThumbnailCornerRadius = (int) getContext().getResources().getDimension(R.dimen.dimen_8);
            //setting dimension of image
            int width = imageContainerWidth;
            int height = imageContainerHeight;

            //visibility
            videoThumbnailImage.setVisibility(View.VISIBLE);
            thumbnailNotFound.setVisibility(View.GONE);
            // Restores the inflated size, padding and background, undoing a previous no-thumbnail
            // binding of this view.
            videoPlayContainer.getLayoutParams().width = playContainerWidth;
            videoPlayContainer.getLayoutParams().height = playContainerHeight;
            videoPlayContainer.setPaddingRelative(playContainerPaddingStart, playContainerPaddingTop,
                    playContainerPaddingEnd, playContainerPaddingBottom);
            videoPlayContainer.setBackground(playContainerBackground);
            videoPlayContainer.requestLayout();
            // The play button is shown only when a video id was found.
            videoPlayButton.setVisibility(linkID == null || linkID.isEmpty() ? View.GONE : View.VISIBLE);
            // CENTER_INSIDE keeps the placeholder uncropped while loading; the success listener
            // switches to CENTER_CROP.
            videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // GIF URLs go through the GIF loader so they are decoded as an animated GifDrawable.
            if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, videoThumbnailCornerRadius, R.drawable.imageplaceholder,
                        R.drawable.noimage, new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // On success the placeholder is cleared and the view switches to
                                // CENTER_CROP so the real image fills the area; returning false
                                // lets Glide still set the resource on the target.
                                videoThumbnailImage.setImageResource(0);
                                videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, videoThumbnailImage);
            } else {
                GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, videoThumbnailCornerRadius, R.drawable.imageplaceholder,
                        R.drawable.noimage, new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                videoThumbnailImage.setImageResource(0);
                                videoThumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, videoThumbnailImage);
            }

        } else {
            // Without a thumbnail, a video link makes the play container fill the image area with
            // 10dp padding on start, top and end, a black background and a not-found label;
            // otherwise the button and label are hidden.
            videoThumbnailImage.setVisibility(View.GONE);
            if (linkID != null && !linkID.isEmpty()) {
                videoPlayContainer.getLayoutParams().width = imageContainerWidth;
                videoPlayContainer.getLayoutParams().height = imageContainerHeight;
                videoPlayContainer.setPaddingRelative(
                        DisplayUtils.getInstance().convertDpToPixel(10),
                        DisplayUtils.getInstance().convertDpToPixel(10),
                        DisplayUtils.getInstance().convertDpToPixel(10), 0);
                videoPlayContainer.requestLayout();
                videoPlayContainer.setBackgroundResource(R.color.black);
                videoPlayButton.setVisibility(View.VISIBLE);
                thumbnailNotFound.setVisibility(View.VISIBLE);
            } else {
                videoPlayButton.setVisibility(View.GONE);
                thumbnailNotFound.setVisibility(View.GONE);
            }
        }
    }
}
