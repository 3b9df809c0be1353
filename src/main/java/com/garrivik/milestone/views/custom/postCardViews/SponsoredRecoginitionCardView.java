/*
 * Card view for a sponsored recognition post in the feed. The constructor inflates the layout into
 * this view, finds the header, text and card views, sets their colours and click listeners, and
 * computes `deviceWidth` from the current fragment. `setMerchantCard` then binds a `Post`: it runs
 * the base-class setup, fills the header and text, and calls `setRecognitionView`, which sizes the
 * single image to 16:9 of `deviceWidth` and loads the first attachment through Glide. The stored
 * `post` drives `onClick`, which opens either the full-screen image viewer or the detail view. The
 * constructor must run before binding, because the image size depends on `deviceWidth`.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.List;

/**
 * Feed card view for sponsored recognition posts
 */

public class SponsoredRecoginitionCardView extends BasePostCardView implements View.OnClickListener{

    public ImageView postImage1;
    public ImageView postImage2;
    public ImageView postImage3;
    RelativeLayout appHeader;
    RelativeLayout gameCard;
    View rootView;
    View mRoot;
    SCTextView appName;
    SCTextView appPostTime;
    View dotSeparator;
    boolean postWithImage = false;
    ExpandableTextView subHead;
    public SCTextView more;

    RelativeLayout sponsoredPostLayout1;

    SCTextView selfieContestText;
    SponsoredData sponsoredData;

    public SponsoredRecoginitionCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialiseView();

        appHeader = (RelativeLayout) findViewById(R.id.app_name_container);
        gameCard = (RelativeLayout) findViewById(R.id.game_card);
        mRoot = findViewById(R.id.txt_feed);
        txtFeedPost = (RelativeLayout) findViewById(R.id.txt_feed_post);
        appName = (SCTextView) findViewById(R.id.app_name);
        ColoriseUtil.coloriseText(appName, getAppTheme().getDarkTextColor());
        appPostTime = (SCTextView) findViewById(R.id.app_post_time);
        ColoriseUtil.coloriseText(appPostTime, getAppTheme().getLightGreyTextColor());
        dotSeparator = findViewById(R.id.seprator);
        // The cast requires the view's context to be a `FragmentActivity`; any other context
        // throws a `ClassCastException` here. Inside the detail fragment the side margin is 9dp,
        // elsewhere it is 24dp.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment) {
            // Subtracts twice the side margin from the display width. For example, with a 1080px
            // display and 9dp converting to 27px, the width is 1080 − 54 = 1026.
            deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(9f) * 2;
        } else {
            deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(24f) * 2;
        }
        subHead = (ExpandableTextView) findViewById(R.id.sub_head);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        // Expanding the collapsed text does not expand it in place; it opens the detail view for
        // the bound post with index 0.
        subHead.setOnExpandStateChangeListener((view, isExpanded) -> loadFeedDetailView(post, 0));

        mRoot.setOnClickListener(this);
        appHeader.setOnClickListener(this);
        gameCard.setOnClickListener(this);
    }

    private void initialiseView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.sponsored_recognition_feed_card, this);
        this.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        initView(rootView, getContext());
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so shared views it handles still react before the
        // checks below.
        super.onClick(v);
        if (post != null) {
            // Each image view maps to an attachment index (0, 1 or 2) for the full-screen viewer.
            if (v.equals(postImage1) || v.equals(sponsoredPostLayout1)) {
                SCLogsManager.getSCLogger().logInfo("On Post image clicked: ");
                loadFullScreenImageActivity(v, 0);
            } else if (v.equals(postImage2)) {
                loadFullScreenImageActivity(v, 1);
            } else if (v.equals(postImage3)) {
                loadFullScreenImageActivity(v, 2);
            } else if (v.equals(appHeader)) {
                loadFeedDetailView(post, -1);
            } else if (v.equals(gameCard)) {
                // A game-card tap only navigates when the post carries sponsored data and the
                // network is up. Offline, it logs a warning and the tap does nothing.
                if (sponsoredData != null) {
                    if (NetworkUtils.getInstance().isNetworkConnected()) {
                        loadFeedDetailView(post, -1);
                    } else {
                        SCLogsManager.getSCLogger().logWarn("Can not Comment. No internet connection");
                    }
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Set by `setMerchantCard`. Until then it is null, so clicks only log an error.
     */
    public Post post;

    /**
     * Binds the post in a fixed order: base-class info, the interaction layout and the overlay,
     * then this card's own views. Everything runs inside one try block, so an exception stops the
     * binding partway and is only logged.
     */
    public void setMerchantCard(final Post post, boolean isGroupFeed) {
        try {
            this.post = post;
            setPostInfo(post);
            inflatingCommentInteractionLayout(post, isGroupFeed);
            initialiseOverlay(post);
            // The cast assumes `mRoot` sits inside a `FrameLayout`. Both side margins are set from
            // the same dimension.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.post_card_margin_start_end);
            mRoot.setLayoutParams(layoutParams);
            txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
            Attachment attachments;
            if (null != post) {
                this.post = post;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachments = post.getAttachments().get(0);
                } else {
                    attachments = null;
                }
                if (attachments != null) {
                    // An attachment counts as an image unless its URL contains the `NoImage`
                    // marker.
                    if (!attachments.getAttachmentUrl().contains("NoImage"))
                        postWithImage = true;
                    else
                        postWithImage = false;
                } else {
                    postWithImage = false;
                }
            }
            this.post = post;
            if (post != null) {
                sponsoredData = post.getSponsoredData();
                List<Attachment> attachments1;
                if (post.getAttachments() != null && post.getAttachments().size() > 0) {
                    attachments1 = post.getAttachments();
                } else {
                    attachments1 = null;
                    SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");

                }
                // Recomputed from the attachment count alone, so any non-empty attachment list
                // sets it true, whatever the URL check above gave.
                if (attachments1 != null && !attachments1.isEmpty())
                    postWithImage = true;
                else
                    postWithImage = false;

                // Requires non-null sponsored data and a non-null app name. Otherwise the
                // exception goes to the outer catch and the remaining views stay unbound.
                appName.setText(post.getSponsoredData().getAppName().toUpperCase());
                showPinPost();
                String timeDiffText = DateTimeUtils.getInstance().getTimeDiffText(post.getCreatedAt().getTime());
                appPostTime.setText(timeDiffText);
                appPostTime.setVisibility(VISIBLE);
                dotSeparator.setVisibility(GONE);
                appName.setMaxWidth((int) getContext().getResources().getDimension(R.dimen.dimen_180));
                // Sets the plain post text first; `setRecognitionView` may replace it with
                // template text.
                subHead.setText(getFeedUtils().getSpannablePostText(post.getText()));
                setRecognitionView(post);
                // Places the translation layout below the game card. `requestLayout` makes the
                // changed rule take effect.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) translationLayout.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.game_card);
                translationLayout.requestLayout();
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }

        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Fills the recognition content, the giver's name and the image. Any exception is logged and
     * ends the method, leaving later views as they were.
     */
    private void setRecognitionView(Post post) {
        try {
            selfieContestText = mRoot.findViewById(R.id.recoContent);
            SCTextView recogivenby = mRoot.findViewById(R.id.recogivenby);
            int width = deviceWidth;
            // Integer 16:9 height, e.g. a width of 936 gives 936 × 9 / 16 = 526 (526.5 truncated).
            int height = width * 9 / 16;
            postImage1 = (ImageView) mRoot.findViewById(R.id.ivRecoCard);
            postImage1.setOnClickListener(this);
            postImage1.getLayoutParams().height = height;
            postImage1.getLayoutParams().width = width;
            postImage1.requestLayout();
            postImage1.setVisibility(VISIBLE);
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Corner radius in pixels from a dimension resource, truncated to int when it is
            // passed to Glide.
            float radius = postImage1.getResources().getDimension(R.dimen.dimen_8);

            if (post.getTemplateData() != null) {
                // Template text wins when it is non-empty. If building its spannable throws, the
                // plain post text is shown instead.
                if (post.getTemplateData().getText().length() > 0) {
                    try {
                        subHead.setText(getFeedUtils().getSpannablePostText(post.getTemplateData().getText()));
                    } catch (Exception e) {
                        subHead.setText(getFeedUtils().getSpannablePostText(post.getText()));
                    }
                } else {
                    SCLogsManager.getSCLogger().logInfo("TemplateText ", post);
                }
            } else {
                SCLogsManager.getSCLogger().logInfo("post.getTemplateData() ", post);
            }

            // The giver line shows the post author's name; a null user throws into the outer
            // catch.
            recogivenby.setText(post.getUser().getName());
            selfieContestText.setText(getFeedUtils().getSpannablePostText(post.getContent()));
            List<Attachment> attachments = post.getAttachments();
            // Only the first attachment is shown. A null list throws here and is caught below, so
            // no image is loaded.
            if (attachments.size() > 0) {
                Attachment attachment = attachments.get(0);
                // The loader is chosen by URL. The GIF path gets both a placeholder and an error
                // drawable; the bitmap path gets only the error drawable.
                if (FileUtils.getInstance().isGIFUrl(attachment.getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, (int) radius, R.drawable.imageplaceholder, R.drawable.noimage, new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            // Clears any previous drawable once the resource is ready. Returning
                            // false lets Glide still set the resource on `postImage1`.
                            postImage1.setImageResource(0);
                            return false;
                        }
                    }, postImage1);
                } else {
                    GlideUtils.loadImageRoundedCorner(attachment.getImageLoadingUrl(), width, height, (int) radius, R.drawable.noimage, new GlideListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            postImage1.setImageResource(0);
                            return false;
                        }
                    }, postImage1);
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Raises the collapsed-line limit to 999 so the text shows in full. Does nothing if the view
     * was never found.
     */
    public void showCompleteText() {
        if (subHead != null) {
            subHead.setMaxCollapsedLines(999);
        }
    }
}
