/*
 * Binds a pinned news post into a card showing a header, the template title as text, and an
 * optional image from the first attachment. The constructor inflates the layout, themes the text,
 * and registers this view as click listener for both the image and the text. setMerchantCard
 * stores the post and spotlight flag in base-class fields that onClick reads later, then fills the
 * header, news view, like and comment counts, and translation.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Pin News post item view.
 * It is extended from parent class PinBasePostCardView
 * and handles clicks on the news image and content
 */
public class PinNewsPostCardView extends PinBasePostCardView implements View.OnClickListener {

    private ImageView newsImage;
    private SCTextView newsContent;

    public PinNewsPostCardView(Context context, AttributeSet attrs) {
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
        View view = layoutInflater.inflate(R.layout.pin_news_post_card, this);
        // Lets the base class find its shared views, such as pinFeedHeaderView, in the inflated
        // tree.
        initBaseViews(view, getContext());
        newsImage = (ImageView) findViewById(R.id.news_image);
        newsContent = (SCTextView) findViewById(R.id.news_content);
    }

    /**
     * set theme color for the view
     */
    private void setTheme() {
        newsContent.setTextColor(AppTheme.getInstance(getContext()).getLightGreyTextColor());
    }

    /**
     * set registerListeners
     */
    private void registerListeners() {
        // Both views route to onClick below, which tells them apart by identity.
        newsImage.setOnClickListener(this);
        newsContent.setOnClickListener(this);
    }

    /**
     * Base handling runs first for every click. Then an image click opens the full-screen viewer
     * at index 0, and a text click opens the post detail only while the network is connected. A
     * click with no bound post is only logged.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (post != null) {
            if (view.equals(newsImage))
                loadFullScreenImageActivity(view, 0);
            else if (view.equals(newsContent) && NetworkUtils.getInstance().isNetworkConnected())
                loadFeedDetailView(post, -1);
        } else
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
    }

    public void setMerchantCard(Post post, boolean isGroupFeed, boolean isSpotlight) {
        // post must be set before binding, since onClick and the base-class updates read it.
        this.post = post;
        this.isSpotlight = isSpotlight;
        View cardView = findViewById(R.id.pin_sponsored_post_card);
        updateHeight(cardView);

        enablingDisablingCommentLikeView();
        pinFeedHeaderView.setSpotlight(isSpotlight);
        pinFeedHeaderView.setPostValue(post);
        pinFeedHeaderView.setHeaderValues(isGroupFeed);
        setNewsView(post);

        //loading like counts
        updateLikeCount(post);

        //loading comment counts
        updateCommentCount(post);

        //translation
        updateTranslation(post);
    }

    /**
     * populates the news anouncement layout
     *
     * @param post
     */
    private void setNewsView(Post post) {
        // getTemplateData() is dereferenced without a null check, so a news post must carry
        // template data.
        newsContent.setText(post.getTemplateData().getTitle());
        // With an image the text is capped at 3 lines; without one the image is hidden and the
        // text may use up to 8 lines.
        if (post.getAttachments().size() > 0) {
            newsImage.setVisibility(View.VISIBLE);
            newsContent.setMaxLines(3);
            //setting dimension of image
            int width = imageContainerWidth;
            int height = imageContainerHeight;

            //visibility
            newsImage.setVisibility(View.VISIBLE);
            // CENTER_INSIDE keeps the placeholder uncropped until the listener switches to
            // CENTER_CROP.
            newsImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // GIF URLs use the GIF loader so they animate; other URLs load as a Bitmap.
            if (FileUtils.getInstance().isGIFUrl(post.getAttachments().get(0).getImageLoadingUrl())) {
                GlideUtils.loadGifImage(post.getAttachments().get(0).getImageLoadingUrl(), width,
                        height, R.drawable.imageplaceholder, R.drawable.noimage,
                        new GlideListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model,
                                                           Target<GifDrawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                // On success the placeholder is cleared and the image is cropped
                                // to fill the view; returning false lets Glide still set the
                                // resource on newsImage.
                                newsImage.setImageResource(0);
                                newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, newsImage);
            } else {
                GlideUtils.loadImage(post.getAttachments().get(0).getImageLoadingUrl(), width,
                        height, R.drawable.imageplaceholder, R.drawable.noimage,
                        new GlideListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model,
                                                           Target<Bitmap> target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                newsImage.setImageResource(0);
                                newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                return false;
                            }
                        }, newsImage);
            }
        } else {
            newsImage.setVisibility(View.GONE);
            newsContent.setMaxLines(8);
        }
    }
}
