/*
 * Renders a pinned sponsored post card with one cover image or video, a title, a description and a
 * set of action buttons, and routes taps on them. setMerchantCard stores the post and spotlight
 * flag. setSponsoredPostView then picks the cover through getSponsoredView, normalises action
 * statuses in getActionsList, and builds one LoadingButton per action in setActionButtonContainer
 * before it lays out the description. The chosen cover attachment and the button list are kept as
 * fields, so onClick can map a tapped view back to that attachment or to the action at the same
 * index. updatePostByPayload rebuilds only the buttons, and only for the two action-related
 * payloads.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.feed.ActivityFeedRepository;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SpotlightPostClickEvent;
import com.garrivik.milestone.events.WebAppSelectedEvent;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The card is its own click listener for the root, the cover container and every action button, so
 * onClick tells them apart by comparing views.
 */
public class PinSponsoredPostCardView extends PinBasePostCardView implements View.OnClickListener {
    private ConstraintLayout clRoot;
    /**
     * Holds the inflated cover frame; a tap on it opens the link, the full-screen image or the
     * video player.
     */
    private RelativeLayout sponsoredPostContainer;
    private SCTextView sponsoredTitle;
    private SCTextView sponsoredDescription;
    /**
     * Cover picked by the latest getSponsoredView call, reset to null on each bind and read by
     * onClick to choose between link, image and video handling.
     */
    private Attachment coverImageAttachment;
    private ExpandableTextView expandableSponsoredDesc;
    /**
     * Actions of the bound post's sponsored data, filled by getActionsList; actionsViewList is
     * built in the same order, so index i pairs a button with its action.
     */
    private List<Action> actionList;
    /**
     * True while at least one action button is shown; set in setActionButtonContainer and passed
     * to getMaxLines, so it must be set before the description is laid out.
     */
    private boolean actionsButtonVisible;
    private LinearLayout actionsButtonContainer;
    private List<View> actionsViewList;
    /**
     * Image view inside the most recently inflated cover frame; replaced on every bind that finds
     * a cover.
     */
    private ImageView postImage1;

    public PinSponsoredPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are looked up in initialiseView first because setTheme and registerListeners
        // dereference them.
        initialiseView();
        setTheme();
        registerListeners();
    }

    private void initialiseView() {
        // Inflates into this view itself, so the findViewById calls below search the card's own
        // hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pin_sponsored_post_card, this);
        initBaseViews(view, getContext());
        clRoot = (ConstraintLayout) findViewById(R.id.pin_sponsored_post_card);
        sponsoredPostContainer = (RelativeLayout) findViewById(R.id.post_image_container);
        sponsoredTitle = (SCTextView) findViewById(R.id.sponsored_title);
        sponsoredDescription = (SCTextView) findViewById(R.id.sponsored_description);
        expandableSponsoredDesc = (ExpandableTextView) findViewById(R.id.expandable_sponsored_desc);
        actionsButtonContainer = (LinearLayout) findViewById(R.id.action_button_container);
    }

    private void setTheme() {
        sponsoredTitle.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
        sponsoredDescription.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
    }

    private void registerListeners() {
        // Action buttons are not wired here; setActionButtonContainer attaches this listener each
        // time it rebuilds them.
        clRoot.setOnClickListener(this);
        sponsoredPostContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class reacts to its own views first; the branches below only handle this card's
        // views.
        super.onClick(v);
        // Every branch reads post, so a tap before setMerchantCard only logs an error.
        if (post != null) {
            if (v.equals(clRoot)) {
                // Outside spotlight a tap on the card body does nothing in this class.
                if (isSpotlight) {
                    loadFeedDetailView(post, -1);
                }
            } else if (v.equals(sponsoredPostContainer)) {
                // Without a cover the container was hidden, so nothing is opened.
                if (coverImageAttachment != null) {
                    // Link data on the template wins over the cover type, so even a video cover
                    // opens the link in a custom tab; the instanceof check also skips a null
                    // fragment.
                    if (ObjectHelper.isNotEmpty(post.getTemplateData()) && ObjectHelper.isNotEmpty(post.getTemplateData().getLinkData())) {
                        BusProvider.getInstance().post(new SpotlightPostClickEvent(post.getId(), true, false));
                        String ctaLink = post.getTemplateData().getLinkData().getLink();
                        BaseFragment fragment = getFragmentUtils().getCurrentFragment((FragmentActivity) getContext());
                        if (fragment instanceof BaseFragment) {
                            fragment.loadChromeCustomTabs(ctaLink);
                        }
                    } else if (FileUtils.getInstance().isValidImageFile(coverImageAttachment.getAttachmentUrl())) {
                        // Passes the cover's position within the post's full attachment list.
                        loadFullScreenImageActivity(v, post.getAttachments().indexOf(coverImageAttachment));
                    } else if (FileUtils.getInstance().isValidVideoFile(coverImageAttachment.getAttachmentUrl())) {
                        if (pinFeedHeaderView != null) {
                            // The skipBackgroundCheck flag goes on the host activity's own intent,
                            // not on the player intent, and only when the header view can supply
                            // that activity.
                            Activity activity = pinFeedHeaderView.getActivityContext(getContext());
                            if (activity != null)
                                activity.getIntent().putExtra("skipBackgroundCheck", true);
                        }
                        BusProvider.getInstance().post(new SpotlightPostClickEvent(post.getId(), true, false));
                        // The player receives the video URL and the snapshot URL as its thumbnail.
                        Intent intent = new Intent(getContext(), VideoExoPlayerActivity.class);
                        intent.putExtra("video_url", coverImageAttachment.getAttachmentUrl());
                        intent.putExtra("video_thumb_url", coverImageAttachment.getSnapShotLoadingUrl());
                        getContext().startActivity(intent);
                    }
                }
            } else if (actionsViewList != null && actionsViewList.size() > 0) {
                for (int i = 0; i < actionsViewList.size(); i++) {
                    if (v.equals(((LoadingButton) actionsViewList.get(i)).getButton())) {
                        SCLogsManager.getSCLogger().logInfo("On Action Button clicked");
                        // Offline taps only log and show a toast; no action state changes.
                        if (NetworkUtils.getInstance().isNetworkConnected()) {
                            try {
                                SponsoredData sponsoredData = post.getSponsoredData();
                                Action action;
                                if (sponsoredData != null) {
                                    // The tapped button's index selects the action at the same
                                    // index in the sponsored data, which holds because buttons are
                                    // built in action order.
                                    action = sponsoredData.getActions().get(i);
                                } else {
                                    action = null;
                                }
                                if (sponsoredData != null && action != null) {
                                    // With onAction refresh the tapped action is marked waiting,
                                    // so the next rebind keeps its button in the loading state.
                                    if ("refresh".equalsIgnoreCase(post.getOnAction()))
                                        action.setWaiting(true);
                                    JsonObject contextJsonValues = FeedUtils.getInstance().createContextValueJson(sponsoredData, i, post.getId());
                                    // Poll posts never submit here; they open the detail view at
                                    // -1 in spotlight and at 0 otherwise.
                                    if (ActivityFeedRepository.getInstance().isPollFeed(post)) {
                                        if (isSpotlight)
                                            loadFeedDetailView(post, -1);
                                        else
                                            loadFeedDetailView(post, 0);
                                    } else if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                                        BusProvider.getInstance().post(new SpotlightPostClickEvent(post.getId(), false, false));
                                        // Once the read receipt is marked, a submit tap posts the
                                        // click event but sends no further call.
                                        if (!FeedUtils.getInstance().isReadReceiptMarked(post.getSponsoredData())) {
                                            ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                                            if (FeedUtils.getInstance().isDigitalReadReceiptEnabled(post)) {
                                                SCLogsManager.getSCLogger().logDebug("Rearranging the Digital Read Receipt Post");
                                                // Digital read-receipt posts are unpinned and handed
                                                // to whichever list state managers exist, before the
                                                // submit call goes out.
                                                post.setPinned(false);
                                                if (getGroupPostListStateManager() != null)
                                                    getGroupPostListStateManager().rearrangeReadReceiptPost(post);
                                                if (getPostListStateManager() != null)
                                                    getPostListStateManager().rearrangeReadReceiptPost(post);
                                            }
                                            // Sends the action's set state together with the
                                            // context JSON built for this action index and post
                                            // id.
                                            FeedApiService.getInstance().actionSetCall(action.getSetState(), contextJsonValues, post.getId());
                                        }
                                    } else {
                                        // Every action type other than SUBMIT opens the web app
                                        // for action index i, after the click event is posted.
                                        BusProvider.getInstance().post(new SpotlightPostClickEvent(post.getId(), true, false));
                                        BusProvider.getInstance().post(new WebAppSelectedEvent(sponsoredData, i));
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while resolving or sending the action, such as an
                                // index missing from the action list, is logged and swallowed so
                                // the tap cannot crash the card.
                                SCLogsManager.getSCLogger().logWarn(e);
                            }
                        } else {
                            SCLogsManager.getSCLogger().logWarn("Can not navigate to WebApps. No internet connection");
                            if (getContext() != null)
                                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet_conn), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // This branch runs for every index whose button is not v. When v is another
                        // action button, online with onAction "refresh", each of those actions is
                        // marked waiting, and a later rebind shows a waiting submit action as loading.
                        if (NetworkUtils.getInstance().isNetworkConnected() && post.getOnAction() != null && (post.getOnAction().equalsIgnoreCase("refresh"))
                                && actionsViewList.stream().anyMatch(b -> v.equals(((LoadingButton) b).getButton()))) {
                            SponsoredData sponsoredData = post.getSponsoredData();
                            sponsoredData.getActions().get(i).setWaiting(true);
                        }
                    }
                }
            }
        } else {
            SCLogsManager.getSCLogger().logError("PostObject is null: ");
        }
    }

    /**
     * Binds a post to the card. post and isSpotlight are stored first because getSponsoredView,
     * the description layout and onClick read these fields rather than parameters.
     */
    public void setMerchantCard(final Post post, boolean isGroupFeed, boolean isSpotlight) {
        this.post = post;
        this.isSpotlight = isSpotlight;
        updateHeight(findViewById(R.id.pin_sponsored_post_card));
        enablingDisablingCommentLikeView();
        if (pinFeedHeaderView != null)
            pinFeedHeaderView.setSpotlight(isSpotlight);
        pinFeedHeaderView.setPostValue(post);
        pinFeedHeaderView.setHeaderValues(isGroupFeed);
        setSponsoredPostView(post);
        updateLikeCount(post);
        updateCommentCount(post);
        updateTranslation(post);

    }

    /**
     * Fills cover, buttons, title and description. The description source is chosen in order:
     * content rich text, then template description rich text, then plain content; with none of
     * them both description views are hidden.
     */
    private void setSponsoredPostView(final Post post) {
        boolean isImagePresent = false;
        FrameLayout frameLayout = getSponsoredView(post.getAttachments());
        // A null frame means there is no inline image or video cover, or no loadable URL for it,
        // so the container collapses with GONE.
        if (frameLayout != null) {
            isImagePresent = true;
            // Old cover views are removed first, since addView would otherwise stack a new frame
            // on top of the previous bind's frame.
            sponsoredPostContainer.removeAllViews();
            sponsoredPostContainer.addView(frameLayout);
            sponsoredPostContainer.setVisibility(View.VISIBLE);
            sponsoredPostContainer.setEnabled(true);
        } else {
            sponsoredPostContainer.setVisibility(View.GONE);
        }
        // Actions are normalised before buttons are built, and buttons are built before the
        // description, because getMaxLines reads actionsButtonVisible.
        getActionsList();
        setActionButtonContainer();
        if (!TextUtils.isEmpty(post.getSubtitle())) {
            sponsoredTitle.setText(FeedUtils.getInstance().getSpannablePostText(post.getSubtitle()));
            sponsoredTitle.setVisibility(View.VISIBLE);
            // Without a cover the title may wrap to two lines; with a cover it is held to one.
            sponsoredTitle.setMaxLines(!isImagePresent ? 2 : 1);
        } else {
            sponsoredTitle.setVisibility(View.GONE);
        }
        if (post.getContentRichText() != null && ObjectHelper.isNotEmpty(post.getContentRichText().getData())) {
            // Spotlight shows the expandable view, and any change of its expand state opens the
            // detail view at 0; other feeds show the plain view capped by getMaxLines.
            if (isSpotlight) {
                displayRichText(post.getContentRichText(), expandableSponsoredDesc);
                sponsoredDescription.setVisibility(View.GONE);
                expandableSponsoredDesc.setVisibility(View.VISIBLE);
                expandableSponsoredDesc.setBehavior(ExpandableTextView.NAVIGATE);
                expandableSponsoredDesc.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                expandableSponsoredDesc.setOnExpandStateChangeListener((textView, isExpanded) -> {
                    loadFeedDetailView(post, 0);
                });
                expandableSponsoredDesc.setMaxCollapsedLines(getMaxCollapsedLines(isImagePresent));
            } else {
                sponsoredDescription.setVisibility(View.VISIBLE);
                expandableSponsoredDesc.setVisibility(View.GONE);
                displayRichText(post.getContentRichText(), sponsoredDescription);
                sponsoredDescription.setMaxLines(getMaxLines(isImagePresent, actionsButtonVisible));
            }
        } else if (post.getTemplateData() != null && ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText()) &&
                ObjectHelper.isNotEmpty(post.getTemplateData().getDescriptionRichText().getData())) {
            // Same spotlight split as above, fed from the template's description rich text.
            if (isSpotlight) {
                displayRichText(post.getTemplateData().getDescriptionRichText(), expandableSponsoredDesc);
                sponsoredDescription.setVisibility(View.GONE);
                expandableSponsoredDesc.setVisibility(View.VISIBLE);
                expandableSponsoredDesc.setBehavior(ExpandableTextView.NAVIGATE);
                expandableSponsoredDesc.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                expandableSponsoredDesc.setOnExpandStateChangeListener((textView, isExpanded) -> {
                    loadFeedDetailView(post, 0);
                });
                expandableSponsoredDesc.setMaxCollapsedLines(getMaxCollapsedLines(isImagePresent));
            } else {
                sponsoredDescription.setVisibility(View.VISIBLE);
                expandableSponsoredDesc.setVisibility(View.GONE);
                displayRichText(post.getTemplateData().getDescriptionRichText(), sponsoredDescription);
                sponsoredDescription.setMaxLines(getMaxLines(isImagePresent, actionsButtonVisible));
            }
        } else if (!TextUtils.isEmpty(post.getContent())) {
            // Plain content is turned into spannable post text instead of being rendered as rich
            // text.
            if (isSpotlight) {
                expandableSponsoredDesc.setText(FeedUtils.getInstance().getSpannablePostText(post.getContent()));
                sponsoredDescription.setVisibility(View.GONE);
                expandableSponsoredDesc.setVisibility(View.VISIBLE);
                expandableSponsoredDesc.setBehavior(ExpandableTextView.NAVIGATE);
                expandableSponsoredDesc.setTextColor(AppTheme.getInstance(getContext()).getDarkTextColor());
                expandableSponsoredDesc.setOnExpandStateChangeListener((textView, isExpanded) -> {
                    loadFeedDetailView(post, 0);
                });
                expandableSponsoredDesc.setMaxCollapsedLines(getMaxCollapsedLines(isImagePresent));
            } else {
                sponsoredDescription.setVisibility(View.VISIBLE);
                expandableSponsoredDesc.setVisibility(View.GONE);
                sponsoredDescription.setText(FeedUtils.getInstance().getSpannablePostText(post.getContent()));
                sponsoredDescription.setVisibility(View.VISIBLE);
                sponsoredDescription.setMaxLines(getMaxLines(isImagePresent, actionsButtonVisible));
            }
        } else {
            expandableSponsoredDesc.setVisibility(View.GONE);
            sponsoredDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the cover from the attachments and inflates its frame, or returns null when there is
     * nothing to show.
     */
    private FrameLayout getSponsoredView(List<Attachment> attachmentList) {
        coverImageAttachment = null;
        boolean isAttachmentFound = false;
        // The first inline video or image becomes the cover
        for (int i = 0; i < attachmentList.size(); i++) {
            // Attachments that are not inline, and types other than video or image, are ignored,
            // and isAttachmentFound stops later matches from replacing the first. Example: [inline
            // image, inline video] gives the image as cover.
            if (attachmentList.get(i).getAttachmentType().equalsIgnoreCase("video")) {
                if (post != null && (post.getAttachments().get(i)).isInline() && !isAttachmentFound) {
                    coverImageAttachment = attachmentList.get(i);
                    isAttachmentFound = true;
                }
            } else if (post != null && (post.getAttachments().get(i)).getAttachmentType().equalsIgnoreCase("image") && (post.getAttachments().get(i)).isInline()) {
                if (!isAttachmentFound) {
                    coverImageAttachment = attachmentList.get(i);
                    isAttachmentFound = true;
                }
            }
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout = null;
        // Returns null when no cover was found or no inflater is available.
        if (inflater != null && !ObjectHelper.isEmpty(coverImageAttachment)) {
            // Corner radius in pixels from the dimen_8 resource, truncated to an int for the
            // rounded load.
            int corners = (int) (getResources().getDimension(R.dimen.dimen_8));
            frameLayout = (FrameLayout) inflater.inflate(R.layout.pin_post_image_view, null);
            ImageView playButtonView = (ImageView) frameLayout.findViewById(R.id.video_play_button);
            TextView textViewDuration = (TextView) frameLayout.findViewById(R.id.tv_video_duration);
            postImage1 = (ImageView) frameLayout.findViewById(R.id.post_image);
            // Final copy so the Glide listeners capture this bind's image view.
            final ImageView loadingImage = postImage1;
            // The image is requested at the base class's container size even in spotlight, where
            // only the container's layout params are resized below.
            int width = imageContainerWidth;
            int imageHeight = imageContainerHeight;
            Logger.d("width: " + width + " : imageHeight: " + imageHeight);
            if (isSpotlight) {
                Attachment attachment = coverImageAttachment;
                // Spotlight sizing reads the cover's dimensions. A value that does not parse as
                // an integer counts as zero. Example: a
                // display width of 1080 gives width1 918. A 1600x900 attachment then gives height
                // 918*900/1600 = 516, and zero or negative dimensions give 918*3/4 = 688.
                int widthCover = parseDimension(attachment.getWidth());
                int heightCover = parseDimension(attachment.getHeight());
                float spotlightWidth = DisplayUtils.getInstance().getDisplayWidth() * 0.85f;
                int width1 = (int) spotlightWidth;
                int height;
                if (widthCover > 0 && heightCover > 0) {
                    height = width1 * heightCover / widthCover;
                } else {
                    height = width1 * 3 / 4;
                }
                // Portrait covers fall back to a 4:3 box
                if (height * 1f / width1 > 1) {
                    height = width1 * 3 / 4;
                }
                // Only spotlight overwrites the container's layout params here; other feeds keep
                // the params already on it.
                sponsoredPostContainer.getLayoutParams().width = width1;
                sponsoredPostContainer.getLayoutParams().height = height;
            }
            // CENTER_INSIDE fits the placeholder; the listeners switch to CENTER_CROP once the
            // real image arrives.
            postImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            String imageURL = null;
            // Videos show their snapshot with a play button and duration; images hide both. A
            // cover URL that is neither a valid video nor a valid image leaves imageURL null.
            if (FileUtils.getInstance().isValidVideoFile(coverImageAttachment.getAttachmentUrl())) {
                imageURL = coverImageAttachment.getSnapShotLoadingUrl();
                playButtonView.setVisibility(View.VISIBLE);
                textViewDuration.setVisibility(View.VISIBLE);
                textViewDuration.setText(DateTimeUtils.getInstance().getDurationBySec(coverImageAttachment.getDuration()));
            } else if (FileUtils.getInstance().isValidImageFile(coverImageAttachment.getAttachmentUrl())) {
                imageURL = coverImageAttachment.getImageLoadingUrl();
                playButtonView.setVisibility(View.GONE);
                textViewDuration.setVisibility(View.GONE);
            }

            // With no usable URL the card gets no cover and the container is hidden, even though
            // coverImageAttachment stays set.
            if (ObjectHelper.isEmpty(imageURL)) {
                return null;
            }

            // GIF URLs go through the GIF loader and all others load as bitmaps; both listeners
            // clear the placeholder resource and switch to center crop when the resource is ready.
            if (FileUtils.getInstance().isGIFUrl(imageURL)) {
                GlideUtils.loadGifImageRoundedCorner(imageURL, width, imageHeight, corners, R.drawable.noimage, new GlideListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingImage.setImageResource(0);
                        loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);

            } else {
                GlideUtils.loadImageRoundedCorner(imageURL, width, imageHeight, corners, R.drawable.noimage, new GlideListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        loadingImage.setImageResource(0);
                        loadingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return false;
                    }
                }, postImage1);
            }

        }
        return frameLayout;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so each
     * of these yields 0, which the spotlight sizing treats as unknown and answers with a 4:3 box.
     */
    private int parseDimension(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Normalises the bound post's actions in place. A null status becomes empty, and a submit
     * action with an empty get state takes its normal state as status. Example: such a submit
     * action ends with status equal to its normal state, while one with a get state keeps an empty
     * status and is later shown as loading.
     */
    private void getActionsList() {
        SponsoredData sponsoredData = post.getSponsoredData();
        // Requires sponsored data with a non-null action list; the buttons are built from this
        // list.
        actionList = sponsoredData.getActions();
        if (!actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                if ((actionList.get(i) != null) && (actionList.get(i).getStatus() == null) && ObjectHelper.isNotEmpty(actionList.get(i).getNormalState())) {
                    actionList.get(i).setStatus("");
                } else if (actionList.get(i) != null) {
                    if (actionList.get(i).getStatus() == null) {
                        actionList.get(i).setStatus("");
                    }
                }
                if ((actionList.get(i) != null) && (actionList.get(i).getActionType().equalsIgnoreCase("submit")) && ObjectHelper.isEmpty(actionList.get(i).getGetState())) {
                    actionList.get(i).setStatus(actionList.get(i).getNormalState());
                }
            }
        }

        if (!actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                if ((actionList.get(i) != null) && (actionList.get(i).isWaiting() != true)) {
                    actionList.get(i).setWaiting(false);
                }
            }
        }
    }


    /**
     * Rebuilds one LoadingButton per action, then sets each button's text and loading and theme
     * state from its action.
     */
    public void setActionButtonContainer() {
        boolean isPollFeed = ActivityFeedRepository.getInstance().isPollFeed(post);
        if (actionList != null && !actionList.isEmpty()) {
            actionsButtonContainer.setVisibility(View.VISIBLE);
            actionsButtonVisible = true;
            actionsButtonContainer.removeAllViews();
            actionsViewList = new ArrayList<>();
            for (int i = 0; i < actionList.size() && actionsViewList.size() < actionList.size(); i++) {
                LinearLayout.LayoutParams layoutParams;
                // Exactly two actions sit side by side at half width each; one action or three and
                // more stack vertically at full width.
                if (actionList.size() == 2) {
                    actionsButtonContainer.setOrientation(LinearLayout.HORIZONTAL);
                    layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
                } else {
                    actionsButtonContainer.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                LoadingButton loadingButton = new LoadingButton(getContext());
                loadingButton.setLayoutParams(layoutParams);
                loadingButton.setGravity(Gravity.CENTER);
                // The card handles every button tap, and each button's id is its action index.
                loadingButton.setButtonOnClickListener(this);
                loadingButton.setId(i);
                loadingButton.setTheme(true, LoadingButton.TextSize.MEDIUM);
                // A disabled action disables both the wrapper and its inner button.
                if (actionList.get(i).isDisabled()) {
                    loadingButton.getButton().setEnabled(false);
                    loadingButton.setEnabled(false);
                }
                actionsViewList.add(loadingButton);
                actionsButtonContainer.addView(loadingButton);
                // Poll posts override every action's labels: the status becomes view results if
                // the user has participated and take poll otherwise, and the normal and selected
                // states are set to these two strings.
                if (isPollFeed) {
                    String take_poll = getResources().getString(R.string.take_poll);
                    String view_results = getResources().getString(R.string.view_results);
                    boolean isSelectedOption = (post != null
                            && post.getSponsoredData() != null
                            && post.getSponsoredData().getPoll() != null
                            && post.getSponsoredData().getPoll().getParticipated() != null
                            && post.getSponsoredData().getPoll().getParticipated().booleanValue());
                    actionList.get(i).setStatus(isSelectedOption ? view_results : take_poll);
                    actionList.get(i).setNormalState(take_poll);
                    actionList.get(i).setSelectedState(view_results);
                }
            }
        } else {
            actionsButtonVisible = false;
            actionsButtonContainer.setVisibility(View.GONE);
        }

        if (actionList != null && !actionList.isEmpty()) {
            for (int i = 0; i < actionList.size(); i++) {
                // Navigate buttons always show their normal state and submit buttons show their
                // current status, both resolved by id name through StringUtils.
                if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("navigate")) {
                    ((LoadingButton) actionsViewList.get(i)).setButtonText(StringUtils.getInstance().getStringByIdName(actionList.get(i).getNormalState()));
                } else if (actionList.get(i) != null && actionList.get(i).getActionType().equalsIgnoreCase("submit")) {
                    ((LoadingButton) actionsViewList.get(i)).setButtonText(StringUtils.getInstance().getStringByIdName(actionList.get(i).getStatus()));
                    // An empty status means the submit result is not yet known, so the button
                    // shows loading; a non-empty status stops loading unless the action is marked
                    // waiting.
                    if (TextUtils.isEmpty(actionList.get(i).getStatus())) {
                        ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                    } else {
                        ((LoadingButton) actionsViewList.get(i)).onStopLoading();
                        if (actionList.get(i).isWaiting() == true) {
                            ((LoadingButton) actionsViewList.get(i)).onStartLoading();
                        }
                        // A view results status, as set for answered polls, gets setTheme(false);
                        // any other status gets false only when it equals the selected state.
                        // Example: status equal to the selected state yields false, and status
                        // equal to the normal state yields true.
                        if (actionList.get(i).getStatus().equalsIgnoreCase(getResources().getString(R.string.view_results))) {
                            ((LoadingButton) actionsViewList.get(i)).setTheme(false, LoadingButton.TextSize.MEDIUM);
                        } else {
                            ((LoadingButton) actionsViewList.get(i)).setTheme(!actionList.get(i).getStatus().equalsIgnoreCase(actionList.get(i).getSelectedState()), LoadingButton.TextSize.MEDIUM);
                        }
                    }
                } else {
                    // Other action types get no text and are only logged.
                    if (actionList.get(i) != null)
                        SCLogsManager.getSCLogger().logWarn("action type is " + actionList.get(i).getActionType());
                }
            }
        }
    }

    @Override
    public void updatePostByPayload(Post post, Object payload, boolean isGroupFeed, boolean isSpotlight) {
        super.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
        this.isSpotlight = isSpotlight;
        // Both action payloads only rebuild the buttons; any other payload gets the base handling
        // alone.
        if (payload.equals("SPONSORED_ACTION")) {
            setActionButtonContainer();
        } else if (payload.equals("SPONSORED_ACTION_AND_ACCEPTCOUNT")) {
            setActionButtonContainer();
        }
    }
}
