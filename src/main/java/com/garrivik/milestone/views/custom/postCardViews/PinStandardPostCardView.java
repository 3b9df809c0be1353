/*
 * Renders a pinned post card with a header, an optional preview of the first image plus a count of
 * further photos, collapsible text, like and comment counts, and translation. The constructor
 * inflates the layout, binds child views, applies the grey text colour and registers listeners, in
 * that order, so the listeners attach to views that already exist. setMerchantCard then fills the
 * card from a Post and stores it in the inherited post field, which the click and expand handlers
 * read later. getPostImageView builds the preview and sets imageCount as a side effect;
 * setMerchantCard hides the label again when no preview is built.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.belvelor.common.R;

import java.util.List;

public class PinStandardPostCardView extends PinBasePostCardView implements View.OnClickListener{


    private RelativeLayout postImageContainer;
    private ExpandableTextView feedTextView;
    /**
     * Reassigned on every call to getPostImageView, so it points at the image inside the preview
     * most recently added to the container; null before the first bind.
     */
    private ImageView postImage1;
    private ImageView postImage2;
    private TextView imageCount;

    public PinStandardPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Theme and listeners need the views that initialiseView binds, so this order must hold.
        initialiseView();
        setTheme();
        registerListeners();
    }

    private void initialiseView() {
        // Passing this as the root attaches the layout directly to the card, which is why plain
        // findViewById on the card finds the child views below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pin_standard_feed_post_card, this);
        // Hands the inflated layout to the base class before this class looks up its own children.
        initBaseViews(view,getContext());
        postImageContainer = (RelativeLayout)findViewById(R.id.post_image_container);
        feedTextView = view.findViewById(R.id.feed_text_view);
        feedTextView.setBehavior(ExpandableTextView.NAVIGATE);
        imageCount = (TextView)findViewById(R.id.tv_pin_post_image_count);
    }

    private void setTheme() {
        feedTextView.setTextColor(AppTheme.getInstance(feedTextView.getContext()).getGreyTextColor());
    }


    private void registerListeners() {

        // Any change of expand state, in either direction, opens the detail view for the post last
        // bound; isExpanded is ignored.
        feedTextView.setOnExpandStateChangeListener((textView, isExpanded) -> {
                loadFeedDetailView(post, 0);
        });

        // Taps on the preview area arrive in onClick as postImageContainer and open the
        // full-screen viewer at image index 0.
        postImageContainer.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every click, including clicks on views this class does not
        // handle.
        super.onClick(v);
        if(post != null) {
            if (v.equals(postImage1) || v.equals(postImageContainer)) {
                loadFullScreenImageActivity(v, 0);
            } else if (v.equals(postImage2)) {
                loadFullScreenImageActivity(v, 1);
            }
        }else
        {
            // Reached when a click arrives before setMerchantCard has bound a post; it is only
            // logged.
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Any exception during binding is logged and swallowed, so a failure partway leaves the card
     * partly updated.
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

            //image related changes
            List<Attachment> attachment = post.getAttachments();
            // The preview is hidden in three cases: no attachments, a sponsored post with an app
            // name, or getPostImageView returning null.
            if (!attachment.isEmpty()) {
                if (!ObjectHelper.isEmpty(post.getSponsoredData()) && !ObjectHelper.isEmpty(post.getSponsoredData().getAppName())) {
                    this.postImageContainer.setVisibility(GONE);
                    this.imageCount.setVisibility(GONE);
                } else {
                    this.postImageContainer.setVisibility(VISIBLE);
                    FrameLayout postImageView = getPostImageView(post.getAttachments());
                    if (postImageView != null) {
                        // Clearing first keeps a reused card from stacking an old preview under
                        // the new one.
                        this.postImageContainer.removeAllViews();
                        this.postImageContainer.addView(postImageView);
                    } else {
                        this.postImageContainer.setVisibility(GONE);
                        this.imageCount.setVisibility(GONE);
                    }
                }
            } else {
                this.postImageContainer.setVisibility(GONE);
                this.imageCount.setVisibility(GONE);
            }

            // Text is hidden only when plain text is empty and rich text is missing or has no
            // data.
            if (ObjectHelper.isEmpty(post.getText()) && (ObjectHelper.isEmpty(post.getRichText()) || ObjectHelper.isEmpty(post.getRichText().getData()))) {
                feedTextView.setVisibility(GONE);
            } else {
                feedTextView.setVisibility(VISIBLE);
                // Relies on the image visibility set above: 2 collapsed lines beside an image, 10
                // without one.
                feedTextView.setMaxCollapsedLines(postImageContainer.getVisibility() == VISIBLE ? 2 : 10);

            }
            // Called even when the text view is hidden.
            displayText(feedTextView);

            updateLikeCount(post);
            updateCommentCount(post);

            updateTranslation(post);

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Returns null when no inflater is available, the list is empty, or the first attachment has
     * no loading URL; otherwise it builds a preview of the first attachment only.
     */
    private FrameLayout getPostImageView(final List<Attachment> attachmentList){
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (li == null || ObjectHelper.isEmpty(attachmentList) || ObjectHelper.isEmpty(attachmentList.get(0).getImageLoadingUrl())) {
            return null;
        }
        if(attachmentList.size() > 1){
            imageCount.setVisibility(VISIBLE);
            // The count excludes the shown image: with 4 attachments, 3 is passed both as the
            // plural quantity and as the format argument.
            imageCount.setText(getResources().getQuantityString(R.plurals.more_photos, attachmentList.size() - 1, attachmentList.size() - 1));
        }else{
            imageCount.setVisibility(GONE);
        }
        int radius = (int)getResources().getDimension(R.dimen.dimen_8);

        // With a null parent, layout attributes on the inflated root are not applied as layout
        // params; the view gets its params when it is added to the container.
        FrameLayout postImageView = (FrameLayout) li.inflate(R.layout.pin_post_image_view, null);

        this.postImage1 = (ImageView)postImageView.findViewById(R.id.post_image);
        // A final local so the anonymous listeners keep this exact view even if postImage1 is
        // reassigned by a later bind.
        final ImageView loadingImage = this.postImage1;
        // The target size comes from the container dimensions held by the base class.
        int imageWidthHeight[] = new int[]{this.imageContainerWidth, this.imageContainerHeight};

        this.postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // GIF URLs go through the GIF loader; all other URLs are loaded as bitmaps, both with
        // rounded corners of the dimen_8 radius.
        if(attachmentList.get(0).getImageLoadingUrl() != null && FileUtils.getInstance().isGIFUrl(attachmentList.get(0).getImageLoadingUrl())){
            GlideUtils.loadGifImageRoundedCorner(attachmentList.get(0).getImageLoadingUrl(),
                    imageWidthHeight[0],
                    imageWidthHeight[1],
                    radius,
                    R.drawable.noimage,
                    new GlideListener<GifDrawable>() {
                        @Override
                        public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // Clears any drawable resource on the view; returning false lets Glide
                            // still deliver the loaded resource to the target.
                            loadingImage.setImageResource(0);
                            return false;
                        }
                    }, this.postImage1);


        }else {
            GlideUtils.loadImageRoundedCorner(attachmentList.get(0).getImageLoadingUrl(),
                    imageWidthHeight[0],
                    imageWidthHeight[1],
                    radius,
                    R.drawable.noimage,
                    new GlideListener<Bitmap>() {

                        @Override
                        public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // Unlike the GIF branch, the bitmap branch also runs the parent
                            // listener's handling.
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            loadingImage.setImageResource(0);
                            return false;
                        }
                    }, this.postImage1);
        }

        return postImageView;
    }
}
