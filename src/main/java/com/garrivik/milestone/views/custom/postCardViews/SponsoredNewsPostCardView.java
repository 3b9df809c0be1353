/*
 * Builds a feed card for a sponsored news post. The card shows a NEWS headline, the post title,
 * and either a 16:9 background image from the first attachment or a background colour from the
 * template. The constructor inflates the layout and keeps the card's original background.
 * setMerchantCard stores the post and its sponsored data, then calls setNewsView to lay out the
 * card. Card taps open the detail view only when sponsored data is present and the network is
 * connected, while onClick maps the image views to full-screen indexes 0 to 2.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.List;

public class SponsoredNewsPostCardView extends BasePostCardView implements View.OnClickListener{

    View rootView;
    RelativeLayout gameCard;
    View mRoot;
    SponsoredData sponsoredData;
    RelativeLayout sponsoredPostLayout1;
    boolean postWithImage = false;
    private Drawable defaultCardBackground;
    public ImageView postImage1;
    public SCTextView more;
    public ImageView postImage2;
    public ImageView postImage3;

    /**
     * Post model
     */
    public Post post;
    public SponsoredNewsPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();
        gameCard = (RelativeLayout) findViewById(R.id.game_card);
        // Captured before any bind so setNewsView can restore it; the no-image branch replaces the
        // background with a plain colour, which would otherwise stay for the next post.
        defaultCardBackground = gameCard.getBackground();
        mRoot = this.findViewById(R.id.txt_feed);
        // Card width in pixels: the screen width minus 16dp on each side.
        deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16.0F) * 2);
        mRoot.setOnClickListener(this);
        gameCard.setOnClickListener(this);
    }

    private void initialiseView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sponsored_news_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));
        initView(rootView, getContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Image views open the full-screen view at indexes 0, 1 and 2. The card opens the detail
        // view with -1, but only when sponsored data exists and the network is up; otherwise it
        // just logs a warning.
        if (post != null) {
            if (v.equals(postImage1) || v.equals(sponsoredPostLayout1)) {
                SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");
                loadFullScreenImageActivity(v, 0);
            } else if (v.equals(postImage2)) {
                loadFullScreenImageActivity(v, 1);
            } else if (v.equals(postImage3)) {
                loadFullScreenImageActivity(v, 2);
            } else if (v.equals(gameCard)) {
                if (sponsoredData != null) {
                    if (NetworkUtils.getInstance().isNetworkConnected()) {
                        loadFeedDetailView(post, -1);
                    } else {
                        SCLogsManager.getSCLogger().logWarn("Can not Comment. No internet connection");
                    }
                }
            }
        }

        else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Method setting UI of Merchant feed
     */
    public void setMerchantCard(final Post post, boolean isGroupFeed) {
        try {
            this.post = post;
            setPostInfo(post);
            inflatingCommentInteractionLayout(post, isGroupFeed);
            // Here the overlay is set up before the null check and before any layout step that
            // could throw.
            initialiseOverlay(post);
            Attachment postAttachment = null;

            if (post != null) {
                this.post = post;
                if ((post.getAttachments() != null) && post.getAttachments().size() > 0) {
                    postAttachment = post.getAttachments().get(0);
                }
                // Overwritten below, where the final value is true for any non-empty attachment
                // list.
                postWithImage = (postAttachment != null) && (!postAttachment.getAttachmentUrl().contains("NoImage"));
                // Kept for onClick, which ignores card taps while this is null.
                this.sponsoredData = post.getSponsoredData();
            }

            this.post = post;
            if (post != null) {
                List<Attachment> attachments = null;
                if ((post.getAttachments() != null) && (post.getAttachments().size()) > 0) {
                    attachments = post.getAttachments();
                } else {
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                }
                if ((attachments != null) && !attachments.isEmpty()) {
                    postWithImage = true;
                } else {
                    postWithImage = false;
                }
                setNewsView(post);
                RelativeLayout.LayoutParams postActionCountsParams = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                // Places the counts/translation area below the game card.
                postActionCountsParams.addRule(RelativeLayout.BELOW, R.id.game_card);
                translationLayout.requestLayout();

            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception exception) {
            SCLogsManager.getSCLogger().logWarn(exception);
        }
    }

    /**
     * Lays out the card for one post. Failures inside are logged here and never reach
     * setMerchantCard's catch, but they skip the remaining steps, including setting the title.
     */
    private void setNewsView(Post post) {
        ImageView overLayImage = (ImageView) mRoot.findViewById(R.id.overlayImage);
        try {
            SCTextView tvNewsHeadline = (SCTextView) mRoot.findViewById(R.id.tvNewsHeadline);
            // The headline is the localised news string in upper case.
            tvNewsHeadline.setText(tvNewsHeadline.getContext().getString(R.string.news).toUpperCase());
            SCTextView tvAppName = (SCTextView) mRoot.findViewById(R.id.tvNewsContent);
            // Restores the original background first, so a colour set for an earlier post without
            // an image is cleared.
            gameCard.setBackground(defaultCardBackground);
            // Any attachment selects the image layout, but only the first one is loaded.
            if (post.getAttachments().size() > 0) {
                int deviceWidth = this.deviceWidth;
                // Dividing before multiplying truncates: width 1000 gives 1000/16 = 62, then 62 ×
                // 9 = 558 instead of 562.
                int deviceHeight = deviceWidth / 16 * 9;
                postImage1 = (ImageView) mRoot.findViewById(R.id.ivNewsBackground);
                postImage1.getLayoutParams().height = deviceHeight;
                // The image view is made 5% wider than the card, so 1000 gives 1050, while the
                // load below requests the unscaled width.
                postImage1.getLayoutParams().width = (int) (deviceWidth * 1.05);
                postImage1.requestLayout();
                postImage1.setVisibility(View.VISIBLE);
                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Attachment attachment = post.getAttachments().get(0);
                overLayImage.setVisibility(View.VISIBLE);
                if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                    GlideUtils.loadGifImage(attachment.getImageLoadingUrl(), deviceWidth, deviceHeight, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(final GifDrawable resource, final Object model, final Target<GifDrawable> target, final DataSource dataSource, final boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // Once the image is ready, the placeholder resource is cleared and the
                            // scale type becomes CENTER_CROP; returning false leaves the delivery
                            // of the image to Glide's target.
                            postImage1.setImageResource(0);
                            postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }, postImage1);
                } else {
                    GlideUtils.loadImage(attachment.getImageLoadingUrl(), deviceWidth, deviceHeight, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<Bitmap>() {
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
                // background code for no image
                mRoot.findViewById(R.id.ivNewsBackground).setVisibility(View.GONE);
                // The template background must be a non-null colour string that Color.parseColor
                // accepts. A blank string keeps the restored default, and an unparsable one throws
                // into the catch below.
                String bgColor = post.getTemplateData().getBackground();
                if (!bgColor.trim().isEmpty()) {
                    gameCard.setBackgroundColor(Color.parseColor(bgColor));
                }
                // Without an image, the content text moves below the news header. Its margins are
                // raw pixels rather than dp: 50 at the top, bottom and end, and 0 at the start.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvAppName.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.newsheader);
                tvAppName.setLayoutParams(params);
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) tvAppName.getLayoutParams();
                marginParams.setMargins(0, 50, 0, 50);
                marginParams.setMarginStart(0);
                marginParams.setMarginEnd(50);
                overLayImage.setVisibility(View.GONE);
            }
            // The title comes from the template in both layouts.
            tvAppName.setText(post.getTemplateData().getTitle());
        }
        catch (Exception exception )
        {
        SCLogsManager.getSCLogger().logWarn(exception);
        }
    }


}
