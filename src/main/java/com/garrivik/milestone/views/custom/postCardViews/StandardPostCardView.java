/*
 * Renders one feed post as a card: the constructor inflates the card layout, measures the usable
 * image width for the current screen and wires clicks, and setMerchantCard then binds a Post to
 * the header, subtitle, margins and an image grid of one to three tiles. getPostImageView builds
 * that grid from the attachment list, sizing tiles from the deviceWidth and deviceHeight fields
 * and starting Glide loads whose listeners switch each tile to center-crop once its image is
 * ready. The post and tile fields set while binding are read later by onClick, which opens a
 * full-screen image at the tapped tile's index or runs the sponsored action-button flow. Until
 * setMerchantCard has stored a post, onClick does nothing beyond the base class handling and an
 * error log.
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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.WebAppSelectedEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

import java.util.List;

/**
 * Class for Displaying Post Card
 */
public class StandardPostCardView extends BasePostCardView implements View.OnClickListener {
    /**
     * Image tiles of the current grid, reassigned by getPostImageView on every bind; onClick
     * compares the tapped view against them to pick the full-screen index 0, 1 or 2, and they stay
     * null until a post with images is bound.
     */
    public ImageView postImage1, postImage2, postImage3;
    public ExpandableTextView subHead;
    public View mRoot;
    /**
     * True when the bound post has at least one attachment; setMerchantCard uses it to choose
     * between showing the image container and the text-only layout.
     */
    public boolean postWithImage = false;
    /**
     * The post last passed to setMerchantCard; both the click handler and the subtitle expand
     * listener read it at event time, so they always act on the latest bound post.
     */
    public Post post;
    /**
     * imageCountView is the "+N" overlay on the third tile, found only in the three-image layouts;
     * actionButton is compared in onClick to start the sponsored action flow.
     */
    SCTextView imageCountView, actionButton;
    View rootView;
    RelativeLayout postImageContainer;
    /**
     * Root of the image grid inflated by getPostImageView and returned to setMerchantCard; in the
     * single-image layout it is also a click target, which onClick treats like the first tile.
     */
    RelativeLayout sponsoredPostLayout1;
    /**
     * Full display height, captured once in the constructor and passed to the single-image sizing
     * helper for landscape three-image posts.
     */
    private final int deviceHeight;

    public StandardPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come first: it inflates the card layout into this view, and every findViewById
        // below depends on those children existing.
        initialiseView();
        postImageContainer = (RelativeLayout) findViewById(R.id.post_image_container);
        mToolTipFrameLayout = (ToolTipRelativeLayout) findViewById(R.id.activity_main_tooltipframelayout);
        subHead = (ExpandableTextView) rootView.findViewById(R.id.sub_head);
        // Expanding the subtitle does not grow it in place; the listener navigates to the post
        // detail view instead, starting at index 0.
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> {
            loadFeedDetailView(post, 0);
        });
        subHead.setTextColor(getAppTheme().getDarkTextColor());
        mRoot = findViewById(R.id.txt_feed);
        txtFeedPost = (RelativeLayout) findViewById(R.id.txt_feed_post);
        // The view must be created with a FragmentActivity context, otherwise this cast throws.
        // Cards inside the detail fragment reserve 16dp on each side, feed cards 31dp; for
        // example, with a 1080px display and 16dp converting to 48px, deviceWidth becomes 1080 -
        // 96 = 984, while 31dp at 93px gives 1080 - 186 = 894.
        if (getFragmentUtils().getCurrentFragment((FragmentActivity) getContext()) instanceof FeedDetailFragment)
            deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16.0F) * 2;
        else
            deviceWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(31.0F) * 2;
        deviceHeight = DisplayUtils.getInstance().getDisplayHeight();

        // The text-post container may be absent from the inflated layout, so its click listener is
        // attached only when found; the image container is assumed present.
        if (txtFeedPost != null) {
            txtFeedPost.setOnClickListener(this);
        }
        postImageContainer.setOnClickListener(this);
    }

    private void initialiseView() {
        // Inflating with this as the parent attaches the layout's children directly to the card,
        // so the returned rootView is the card itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.standard_feed_post_card, this);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // initView has to run before the header is built so the base class has bound its shared
        // child views from the same inflated tree.
        initView(rootView, getContext());
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(rootView);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clickable views first; the checks below only react to the
        // image tiles, the single-image layout and the action button.
        super.onClick(view);
        if (post != null) {
            // The single-image layout is matched with the first tile so tapping anywhere on a
            // one-image post opens image 0.
            if (view.equals(postImage1) || view.equals(sponsoredPostLayout1))
                loadFullScreenImageActivity(view, 0);
            else if (view.equals(postImage2))
                loadFullScreenImageActivity(view, 1);
            else if (view.equals(postImage3))
                loadFullScreenImageActivity(view, 2);
            else if (view.equals(actionButton)) {
                //On Action Button Click
                SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                // Without a connection the action is not attempted; the user gets a long toast and
                // the event is only logged as a warning.
                if (NetworkUtils.getInstance().isNetworkConnected()) {
                    // Any failure in the lookups below, such as missing sponsored data, an empty
                    // action list or a set-state value without ".com", is caught and logged as a
                    // warning so the tap never crashes the feed.
                    try {
                        SponsoredData sponsoredData = post.getSponsoredData();
                        // Only the first action of the sponsored data is used; the context JSON is
                        // built for index 0 and the post id to match it.
                        Action action = sponsoredData.getActions().get(0);
                        JsonObject contextValue = getFeedUtils().createContextValueJson(sponsoredData,
                                0, post.getId());

                        // A SUBMIT action records a read receipt on the server, and only when one
                        // is not yet marked; any other action type opens the web app through the
                        // event bus instead.
                        if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                            if (!getFeedUtils().isReadReceiptMarked(post.getSponsoredData())) {
                                //Mark Read Receipt as Read
                                boolean digitalReadReceiptEnabled = getFeedUtils().isDigitalReadReceiptEnabled(post);
                                // With digital read receipts on, the post is unpinned, its pin
                                // indicator refreshed, and each list state manager that exists is
                                // asked to move the post to its read position before the server
                                // call is made.
                                if (digitalReadReceiptEnabled) {
                                    SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                    post.setPinned(false);
                                    showPinPost();
                                    if (getGroupPostListStateManager() != null)
                                        getGroupPostListStateManager().rearrangeReadReceiptPost(post);
                                    if (getPostListStateManager() != null)
                                        getPostListStateManager().rearrangeReadReceiptPost(post);
                                }

                                FeedApiService.getInstance().actionSetCall(
                                        action.getSetState().split("\\.com")[1],
                                        contextValue,
                                        post.getId());
                            }
                        } else {
                            // The event carries the sponsored data and action index 0 so the
                            // subscriber opens the same action that was inspected above.
                            BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData,
                                    0));
                        }
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } else {
                    SCLogsManager.getSCLogger().logWarn(
                            "Can not navigate to WebApps. No internet connection");
                    // The context is checked before building the toast because it supplies both
                    // the message string and the toast's host.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else {
            // A click before any post was bound ends here with only a log entry.
            SCLogsManager.getSCLogger().logError("PostObject is null: " );
        }
    }

    /**
     * Binds a post to the card: header values, margins, subtitle text and the image grid.
     * setPostInfo and the comment/interaction layout run first and outside the try block; every
     * step after that is wrapped so a failure is logged and leaves the card partly bound rather
     * than throwing.
     */
    public void setMerchantCard(final Post postObject, boolean isGroupFeed) {
        setPostInfo(postObject);
        inflatingCommentInteractionLayout(postObject,isGroupFeed);
        if (feedHeaderView != null) {
            // The header must receive the post before its badge and header values are initialised
            // from it.
            feedHeaderView.setPostValue(postObject);
        }
        try {
            this.post = postObject;
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();
            List<Attachment> postImageLinks = null;
            Attachment attachmentRust = null;
            if (postObject != null) {
                this.post = postObject;
                List<Attachment> arrayList = post.getAttachments();
                // Looks only at the first attachment: an attachment with no URL or a URL
                // containing "NoImage" clears the flag.
                if (post.getAttachments().size() > 0)
                    attachmentRust = arrayList.get(0);
                postWithImage = !(attachmentRust == null || attachmentRust.getAttachmentUrl() == null || attachmentRust
                        .getAttachmentUrl().contains("NoImage"));
            }

            if (postObject != null) {
                if (post.getAttachments().size() > 0)
                    postImageLinks = post.getAttachments();
                else SCLogsManager.getSCLogger().logWarn("PostObject attachment is null: ");
                // The flag used by every later step is recomputed here from the attachment list
                // alone: any non-empty list counts as a post with images.
                postWithImage = !(postImageLinks == null || postImageLinks.isEmpty());
                // Posts with a user that are not sponsored and all sponsored posts get the same
                // start/end margin and bordered background; a non-sponsored post without a user
                // keeps the margins and background it already had.
                if (post.getUser() != null && !post.getType()
                        .equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot
                            .getLayoutParams();
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen
                            .post_card_margin_start_end);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen
                            .post_card_margin_start_end);
                    mRoot.setLayoutParams(layoutParams);
                    if (txtFeedPost != null) {
                        txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                    }
                } else if (post.getType().equalsIgnoreCase("SPONSORED")) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRoot
                            .getLayoutParams();
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen
                            .post_card_margin_start_end);
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen
                            .post_card_margin_start_end);
                    mRoot.setLayoutParams(layoutParams);
                    if (txtFeedPost != null) {
                        txtFeedPost.setBackgroundResource(R.drawable.sponsored_feed_border);
                    }
                }
                // Fills the subtitle before the visibility checks below, which read its text to
                // decide whether to show it.
                displayText(subHead);

                if (postWithImage) {
                    // Sponsored posts that carry an app name never show the image grid, even when
                    // attachments exist.
                    if (!ObjectHelper.isEmpty(post.getSponsoredData()) &&
                            !ObjectHelper.isEmpty(
                                    post.getSponsoredData().getAppName())) {
                        postImageContainer.setVisibility(View.GONE);
                    } else {
                        postImageContainer.setVisibility(View.VISIBLE);
                        // With images present an empty subtitle is hidden so the grid sits
                        // directly under the header.
                        if (ObjectHelper.isEmpty(subHead.getText()))
                            subHead.setVisibility(View.GONE);
                        else subHead.setVisibility(View.VISIBLE);
                        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (postImageLinks != null && !postImageLinks.isEmpty()) {
                            RelativeLayout relativeLayout = getPostImageView(layoutInflater,
                                    postImageLinks);
                            // Old tiles are removed before the new grid is added, so binding
                            // another post to this card replaces the grid instead of stacking a
                            // second one.
                            postImageContainer.removeAllViews();
                            postImageContainer.addView(relativeLayout);
                            postImageContainer.setEnabled(true);
                        }
                    }
                } else {
                    // A text-only post hides the image container and enables the like button; the
                    // subtitle is only ever shown here, never hidden.
                    postImageContainer.setVisibility(View.GONE);
                    if(btnLike!=null){
                        btnLike.setEnabled(true);
                    }
                    if (ObjectHelper.isNotEmpty(subHead.getText()))
                        subHead.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams relativeParams = null;
                // The translation layout is re-anchored below the image container and relaid out;
                // when the container is GONE the rule falls back to its own position in the
                // RelativeLayout.
                if (translationLayout != null) {
                    relativeParams = (RelativeLayout.LayoutParams)
                            translationLayout
                                    .getLayoutParams();
                }
                if (relativeParams != null) {
                    relativeParams.addRule(RelativeLayout.BELOW, R.id.post_image_container);
                }
                if (translationLayout != null)
                    translationLayout.requestLayout();

                RelativeLayout.LayoutParams commentParams = null;
                // The comment view is anchored below the view with id more, and its params are set
                // back to trigger a layout pass with the new rule.
                if (feedCommentView != null)
                    commentParams = (RelativeLayout.LayoutParams)
                            feedCommentView.getLayoutParams();
                if (commentParams != null) {
                    commentParams.addRule(RelativeLayout.BELOW, R.id.more);
                }
                if (feedCommentView != null) {
                    feedCommentView.requestLayout();
                    feedCommentView.setLayoutParams(commentParams);
                }

                // Final check that any non-empty subtitle is visible whichever branch ran above.
                if (ObjectHelper.isNotEmpty(subHead.getText()))
                    subHead.setVisibility(View.VISIBLE);
                // The overlay is set up last, after the margins, grid and layout rules for this
                // post are in place.
                initialiseOverlay(postObject);
            } else {
                SCLogsManager.getSCLogger().logError("PostObject is null: ");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Builds the image grid for up to three attachments and returns its root. Each tile's size is
     * fixed from deviceWidth before loading, and every load requests that size from Glide with
     * rounded corners, a placeholder and an error image. Widths and heights come from attachment
     * strings parsed with Integer.parseInt, so a non-numeric value throws and is caught by
     * setMerchantCard.
     */
    private RelativeLayout getPostImageView(LayoutInflater layoutInflater, final List<Attachment> postImageLinks) {
        // The listeners below reach the tiles through the fields, so the previous post's loads are
        // cleared before the fields point at new tiles.
        for (ImageView oldImage : new ImageView[]{postImage1, postImage2, postImage3}) {
            if (oldImage != null) GlideApp.with(getContext()).clear(oldImage);
        }
        int postImageSize;
        // At most three tiles are shown; extra attachments only appear as a count on the third
        // tile. An empty list matches no case, so the method then returns whatever layout the
        // field already holds; setMerchantCard only calls it with a non-empty list.
        postImageSize = Math.min(postImageLinks.size(), 3);
        int imageCornerRadius = (int) getResources().getDimension(R.dimen.dimen_8);
        FileUtils fileUtils = FileUtils.getInstance();
        int width;
        int height;
        switch (postImageSize) {
            case 3:
                width = Integer.parseInt(postImageLinks.get(0).getWidth());
                height = Integer.parseInt(postImageLinks.get(0).getHeight());

                // The first attachment's orientation picks the layout: landscape puts a full-width
                // image above two half-width squares, portrait puts a large square beside two
                // small ones.
                if (width > height) {
                    sponsoredPostLayout1 = (RelativeLayout)
                            layoutInflater.inflate(
                                    R.layout.post_image_view_3_landscape, null);
                    postImage1 = (ImageView) sponsoredPostLayout1
                            .findViewById(R.id.post_image_1);
                    int imageWidth = deviceWidth;
                    // The first image keeps its aspect ratio at full width; for deviceWidth 1000
                    // and a 1200x800 image the height is round(1000 * 800 / 1200) = 667.
                    int imageHeight = Math.round((float) imageWidth * (float) height / (float) width);
                    postImage1.getLayoutParams().width = imageWidth;
                    postImage1.getLayoutParams().height = imageHeight;
                    postImage1.requestLayout();

                    int spaceBetweenImages = 2;
                    // The two lower tiles and the count overlay are square and split the width
                    // with a 2px gap; for deviceWidth 1000 each is 1000 / 2 - 2 = 498px.
                    imageWidth = deviceWidth / 2 - spaceBetweenImages;
                    imageHeight = imageWidth;
                    postImage2 = (ImageView) sponsoredPostLayout1
                            .findViewById(R.id.post_image_2);
                    postImage2.getLayoutParams().height = imageHeight;
                    postImage2.getLayoutParams().width = imageWidth;
                    postImage2.requestLayout();
                    postImage3 = (ImageView) sponsoredPostLayout1
                            .findViewById(R.id.post_image_3);
                    postImage3.getLayoutParams().height = imageHeight;
                    postImage3.getLayoutParams().width = imageWidth;
                    postImage3.requestLayout();
                    imageCountView = (SCTextView) sponsoredPostLayout1
                            .findViewById(R.id.image_count);
                    imageCountView.getLayoutParams().height = imageHeight;
                    imageCountView.getLayoutParams().width = imageWidth;
                    imageCountView.requestLayout();

                } else {
                    sponsoredPostLayout1 = (RelativeLayout)
                            layoutInflater.inflate(
                                    R.layout.post_image_view_3_portrait, null);
                    postImage1 = (ImageView) sponsoredPostLayout1
                            .findViewById(R.id.post_image_1);
                    // In portrait the first tile is a square 66% of the width and the two side
                    // tiles 32.5%; for deviceWidth 1000 that is 660px and 325px, with the count
                    // overlay sized to cover the third tile.
                    double imageWidthRatio = 0.66;
                    postImage1.getLayoutParams().height = (int) (deviceWidth * imageWidthRatio);
                    postImage1.getLayoutParams().width = (int) (deviceWidth * imageWidthRatio);
                    postImage1.requestLayout();
                    imageWidthRatio = 0.325;
                    postImage2 = (ImageView) sponsoredPostLayout1
                            .findViewById(R.id.post_image_2);
                    postImage2.getLayoutParams().height = (int) (deviceWidth * imageWidthRatio);
                    postImage2.getLayoutParams().width = (int) (deviceWidth * imageWidthRatio);
                    postImage2.requestLayout();

                    postImage3 = (ImageView) sponsoredPostLayout1
                            .findViewById(R.id.post_image_3);
                    postImage3.getLayoutParams().height = (int) (deviceWidth * imageWidthRatio);
                    postImage3.getLayoutParams().width = (int) (deviceWidth * imageWidthRatio);
                    postImage3.requestLayout();
                    imageCountView = (SCTextView) sponsoredPostLayout1
                            .findViewById(R.id.image_count);
                    imageCountView.getLayoutParams().height = (int) (deviceWidth * imageWidthRatio);
                    imageCountView.getLayoutParams().width = (int) (deviceWidth * imageWidthRatio);
                    imageCountView.requestLayout();
                }
                // Tiles start with CENTER_INSIDE so the placeholder is shown unscaled; each load
                // listener switches its tile to CENTER_CROP once the image is ready.
                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                postImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                postImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                postImage1.setOnClickListener(StandardPostCardView.this);
                postImage2.setOnClickListener(StandardPostCardView.this);
                postImage3.setOnClickListener(StandardPostCardView.this);
                // The remaining count is appended to the overlay's existing layout text; with five
                // attachments "2" is appended and the overlay is made visible.
                if (postImageLinks.size() > 3) {
                    imageCountView.setText(imageCountView.getText() + String.valueOf(postImageLinks.size() - 3));
                    ColoriseUtil.coloriseText(imageCountView, getAppTheme().getWhiteTextColor());
                    imageCountView.setVisibility(VISIBLE);
                }

                int postIImageSize;
                if (width > height) {
                    // In landscape the first image's load size comes from the shared single-image
                    // sizing helper using the image's dimensions and the screen size, rather than
                    // from the tile size set above.
                    int[] widthHeight = DisplayUtils.getInstance().getWidthHeightForSingleImage(
                            Integer.parseInt(postImageLinks.get(0).getWidth()),
                            Integer.parseInt(postImageLinks.get(0).getHeight()),
                            deviceWidth,
                            deviceHeight
                    );
                    // GIF URLs are loaded as GifDrawable so they animate; other URLs load as
                    // Bitmap. Both listeners clear the placeholder with resource 0 and switch the
                    // first tile to CENTER_CROP.
                    if (fileUtils.isGIFUrl(postImageLinks.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                                widthHeight[0],
                                widthHeight[1],
                                imageCornerRadius,
                                R.drawable.imageplaceholder,
                                R.drawable.noimage,
                                new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                },
                                postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                                widthHeight[0],
                                widthHeight[1],
                                imageCornerRadius,

                                R.drawable.imageplaceholder,
                                R.drawable.noimage,
                                new GlideListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // The Bitmap listeners pass the event to GlideListener's
                                        // own handler before changing the tile.
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                },
                                postImage1);
                    }
                    // Load size for the two lower tiles: half the display width, capped by the
                    // first image's pixel width; for width 1200 and deviceWidth 1000 that is
                    // min(1200, 500) = 500.
                    postIImageSize = deviceWidth / 2;
                    postIImageSize = Math.min(width, postIImageSize);

                } else {
                    // The portrait first image loads at 66% of the width, capped by its own pixel
                    // width; for deviceWidth 1000 and a 600px-wide image that is min(600, 660) =
                    // 600.
                    postIImageSize = (int) (deviceWidth * 0.66);
                    postIImageSize = Math.min(width, postIImageSize);
                    if (fileUtils.isGIFUrl(postImageLinks.get(0).getImageLoadingUrl())) {
                        GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                                postIImageSize,
                                postIImageSize,
                                imageCornerRadius,
                                R.drawable.imageplaceholder,
                                R.drawable.noimage,
                                new GlideListener<GifDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                },
                                postImage1);
                    } else {
                        GlideUtils.loadImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                                postIImageSize,
                                postIImageSize,
                                imageCornerRadius,
                                R.drawable.imageplaceholder,
                                R.drawable.noimage,
                                new GlideListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                        postImage1.setImageResource(0);
                                        postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        return false;
                                    }
                                },
                                postImage1);
                    }
                    // The side tiles then load at 32.5% of the width, again capped by the first
                    // image's width, not their own.
                    postIImageSize = (int) (deviceWidth * 0.325);
                    postIImageSize = Math.min(width, postIImageSize);
                }

                // The second and third tiles use the size computed in whichever orientation branch
                // ran, and pick GIF or Bitmap loading per URL just like the first tile.
                if (fileUtils.isGIFUrl(postImageLinks.get(1).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(1).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Once the second tile's image is ready the placeholder is
                                    // cleared and the tile switches to CENTER_CROP.
                                    postImage2.setImageResource(0);
                                    postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage2);
                } else {
                    GlideUtils.loadImageRoundedCorner(postImageLinks.get(1).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage2.setImageResource(0);
                                    postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage2);
                }

                // The third tile loads the same way from the third attachment; the "+N" overlay
                // shares its position and size.
                if (fileUtils.isGIFUrl(postImageLinks.get(2).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(2).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    postImage3.setImageResource(0);
                                    postImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage3);
                } else {
                    GlideUtils.loadImageRoundedCorner(postImageLinks.get(2).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage3.setImageResource(0);
                                    postImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage3);
                }
                break;

            case 2:
                // Two images sit side by side as equal squares of half the width minus 2px; for
                // deviceWidth 1000 each is 498px, and the same size is requested from Glide.
                sponsoredPostLayout1 = (RelativeLayout) layoutInflater.inflate(
                        R.layout.post_image_view_2, null);
                postImage1 = (ImageView) sponsoredPostLayout1.findViewById(R.id.post_image_1);
                postImage2 = (ImageView) sponsoredPostLayout1.findViewById(R.id.post_image_2);
                postImage1.setOnClickListener(StandardPostCardView.this);
                postImage2.setOnClickListener(StandardPostCardView.this);

                postIImageSize = deviceWidth / 2 - 2;
                postImage1.getLayoutParams().width = postIImageSize;
                postImage1.getLayoutParams().height = postIImageSize;
                postImage1.requestLayout();
                postImage2.getLayoutParams().width = postIImageSize;
                postImage2.getLayoutParams().height = postIImageSize;
                postImage2.requestLayout();
                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                postImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                // The first attachment loads into the left tile, as GIF or Bitmap by URL.
                if (fileUtils.isGIFUrl(postImageLinks.get(0).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    postImage1.setImageResource(0);
                                    postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage1);

                } else {
                    GlideUtils.loadImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage1.setImageResource(0);
                                    postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage1);
                }
                // The second attachment loads into the right tile with the same size and listener
                // behaviour.
                if (fileUtils.isGIFUrl(postImageLinks.get(1).getImageLoadingUrl())) {
                    GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(1).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    postImage2.setImageResource(0);
                                    postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage2);

                } else {
                    GlideUtils.loadImageRoundedCorner(postImageLinks.get(1).getImageLoadingUrl(),
                            postIImageSize,
                            postIImageSize,
                            imageCornerRadius,
                            R.drawable.imageplaceholder,
                            R.drawable.noimage,
                            new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage2.setImageResource(0);
                                    postImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }
                            },
                            postImage2);
                }
                break;

            case 1:
                sponsoredPostLayout1 = (RelativeLayout) layoutInflater.inflate(
                        R.layout.post_image_view_1, null);

                // The single-image layout uses its own post_image id rather than the numbered ids
                // of the multi-image layouts.
                postImage1 = (ImageView) sponsoredPostLayout1.findViewById(R.id.post_image);

                width = Integer.parseInt(postImageLinks.get(0).getWidth());
                height = Integer.parseInt(postImageLinks.get(0).getHeight());

                postImage1.setOnClickListener(StandardPostCardView.this);
                // Both the image and its layout are clickable; onClick maps either to full-screen
                // index 0.
                sponsoredPostLayout1.setOnClickListener(StandardPostCardView.this);

                postIImageSize = deviceWidth;
                // The lone image fills deviceWidth and keeps its aspect ratio; for deviceWidth
                // 1000 and an 800x1200 image the height is round(1000 / 800 * 1200) = 1500.
                int imageHeight = Math.round((float) postIImageSize / (float) width * (float) height);
                postImage1.getLayoutParams().width = postIImageSize;
                postImage1.getLayoutParams().height = imageHeight;
                postImage1.requestLayout();

                postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (fileUtils.isGIFUrl(postImageLinks.get(0).getImageLoadingUrl())) {
                    // The single-image loads use the overload without a separate placeholder
                    // argument, passing only the no-image drawable, and request exactly the
                    // computed width and height.
                    GlideUtils.loadGifImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                            postIImageSize,
                            imageHeight,
                            imageCornerRadius,
                            R.drawable.noimage,
                            new GlideListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    postImage1.setImageResource(0);
                                    postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }

                            },
                            postImage1);
                } else {
                    // The non-GIF single image loads as a Bitmap at the same size, with the same
                    // switch to CENTER_CROP when ready.
                    GlideUtils.loadImageRoundedCorner(postImageLinks.get(0).getImageLoadingUrl(),
                            postIImageSize,
                            imageHeight,
                            imageCornerRadius,
                            R.drawable.noimage,
                            new GlideListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                                    postImage1.setImageResource(0);
                                    postImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    return false;
                                }

                            },
                            postImage1);
                }
                break;
        }
        // The caller adds this root to the image container; the tile fields now point at views
        // inside it.
        return sponsoredPostLayout1;
    }

    /**
     * to expand the text view
     */
    public void showCompleteText() {
        if (subHead != null) {
            // Raises the collapsed line limit to 999, so any subtitle up to 999 lines is shown
            // whole without expanding.
            subHead.setMaxCollapsedLines(999);
        }
    }
}
