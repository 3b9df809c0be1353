/*
 * Binds a recognition post into a pin feed card: the constructor inflates the layout, colours the
 * text and wires the handlers. setMerchantCard then fills the header, the recognition text, title,
 * sender name and first attachment image, and finally the like, comment and translation state.
 * Expanding the text opens the post detail; tapping the container opens it only for sponsored
 * posts while the network is connected; tapping the image opens full-screen viewing. The handlers
 * read the post field when an event fires, so they act on the post from the latest bind.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.List;

/**
 * Custom view file for pin feed recognition post card.
 */

public class PinRecognitionCardView extends PinBasePostCardView implements View.OnClickListener {

    private ExpandableTextView feedTextView;
    private ConstraintLayout recognitionCardContainer;
    private ImageView recognitionCardImageView;
    private SCTextView recognitionTitle, recognitionSenderName;

    public PinRecognitionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: setTheme and registerListeners use the views looked up in initialiseView.
        initialiseView();
        setTheme();
        registerListeners();
    }

    /**
     * Initialise the view elements
     */
    private void initialiseView() {
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.pin_recognition_post_card, this);
        initBaseViews(view, getContext());
        feedTextView = findViewById(R.id.feed_text_view);
        recognitionCardContainer = findViewById(R.id.recognition_card_container);
        recognitionCardImageView = findViewById(R.id.recognition_card_image_view);
        recognitionTitle = findViewById(R.id.recognition_title);
        recognitionSenderName = findViewById(R.id.recognition_sender_name);
    }

    /**
     * Set the theme components of the view
     */
    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(getContext())
                .getDarkTextColor());
    }

    /**
     * register the listeners to handle the click operations of the view
     */
    private void registerListeners() {
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        // Expanding the text calls loadFeedDetailView with 0, whereas a container tap passes -1.
        feedTextView.setOnExpandStateChangeListener((expandableTextView, isExpanded) -> {
                    loadFeedDetailView(post, 0);
                }
        );
        recognitionCardContainer.setOnClickListener(this);
        recognitionCardImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; this method then adds handling for its own two
        // views.
        super.onClick(view);
        if (post != null) {
            // View does not override equals, so this matches only the exact child instance.
            if (view.equals(recognitionCardContainer)) {
                // Container taps do nothing for posts without sponsored data or while offline.
                if (post.getSponsoredData() != null && NetworkUtils.getInstance().isNetworkConnected()) {
                    loadFeedDetailView(post, -1);
                }
            } else if (view.equals(recognitionCardImageView)) {
                // Index 0 matches the first attachment, the only one loaded into this image view.
                loadFullScreenImageActivity(view, 0);
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    public void setMerchantCard(final Post post, boolean isGroupFeed, boolean isSpotlight) {
        try {
            this.post = post;
            this.isSpotlight = isSpotlight;
            View pinRegularCardView = findViewById(R.id.pin_standard_feed_post_card);
            updateHeight(pinRegularCardView);
            enablingDisablingCommentLikeView();
            pinFeedHeaderView.setSpotlight(isSpotlight);
            pinFeedHeaderView.setPostValue(post);
            //Set post header values
            pinFeedHeaderView.setHeaderValues(isGroupFeed);
            setRecognitionView(post);
            updateLikeCount(post);
            updateCommentCount(post);
            updateTranslation(post);
        } catch (Exception pe) {
            // A failure here is logged as an error and skips the remaining steps; failures inside
            // setRecognitionView are caught and logged there, so the like, comment and translation
            // updates still run.
            SCLogsManager.getSCLogger().logError(pe);
        }
    }

    /**
     * Sets the recognition text, title, sender name and attachment
     */
    private void setRecognitionView(Post post) {
        try {
            // The text is set only when template data exists and its text is non-empty; otherwise
            // the view keeps its previous text, and a null text throws into the outer catch,
            // skipping the rest of this method.
            if (post.getTemplateData() != null &&
                    !post.getTemplateData().getText().isEmpty()) {
                try {
                    feedTextView.setText(FeedUtils.getInstance().
                            getSpannablePostText(post.getTemplateData().getText()));
                } catch (Exception e) {
                    feedTextView.setText(FeedUtils.getInstance().
                            getSpannablePostText(post.getText()));
                }
            }
            recognitionTitle.setText(FeedUtils.getInstance().
                    getSpannablePostText(post.getContent()));
            recognitionSenderName.setText(post.getUser().getName());

            List<Attachment> attachments = post.getAttachments();
            // Only the first attachment is loaded. An empty list clears and hides the image view.
            if (ObjectHelper.isNotEmpty(attachments)) {
                //display attachment
                Attachment attachmentFile = attachments.get(0);
                int imageViewWidth = imageContainerWidth,
                        imageViewHeight = imageContainerHeight;
                recognitionCardImageView.setOnClickListener(this);
                recognitionCardImageView.setVisibility(VISIBLE);
                // CENTER_INSIDE applies to the placeholder and the loaded image alike; the
                // listeners below clear the image resource but leave the scale type unchanged.
                recognitionCardImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                //recognition card attachment roundness configuration
                int convertedCornerRadius = (int) recognitionCardImageView.getResources()
                        .getDimension(R.dimen.dimen_8);
                // GIFs use the rounded GIF loader with both placeholder and error drawables; other
                // images use loadImage with only the error drawable.
                if (FileUtils.getInstance().isGIFUrl(attachmentFile.getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachmentFile.getImageLoadingUrl(),
                            imageViewWidth, imageViewHeight, convertedCornerRadius,
                            R.drawable.imageplaceholder, R.drawable.noimage,
                            new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource,
                                                               Object model, Target<GifDrawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource,
                                            isFirstResource);
                                    // Clears the placeholder; returning false lets Glide set the
                                    // loaded image into the view.
                                    recognitionCardImageView.setImageResource(0);
                                    return false;
                                }
                            }, recognitionCardImageView);
                } else {
                    GlideUtils.loadImage(attachmentFile.getImageLoadingUrl(), imageViewWidth,
                            imageViewHeight, convertedCornerRadius,
                            R.drawable.noimage, new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model,
                                                               Target<Bitmap> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target,
                                            dataSource, isFirstResource);
                                    recognitionCardImageView.setImageResource(0);
                                    return false;
                                }
                            }, recognitionCardImageView);
                }

            } else {
                // Clearing the drawable drops any image from an earlier bind before the view is
                // hidden.
                recognitionCardImageView.setImageDrawable(null);
                recognitionCardImageView.setVisibility(GONE);
            }
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

}
