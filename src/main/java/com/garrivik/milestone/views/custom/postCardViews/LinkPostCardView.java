/*
 * Binds a link post into a card. setMerchantCard fills post info, header and text, then
 * setEmbeddedLayout shows the template's title, description and first attachment's image and
 * checks whether the link is a YouTube address. The id found there is kept in linkID, which
 * openLink sends with the browser event, so a tap carries the id from the most recent bind.
 * Opening goes through the deep link handler, whose callback posts StartBrowserActivity on the
 * bus.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivik.milestone.deeplink.DeeplinkHandler;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.feedheader.FeedHeaderView;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.belvelor.common.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card of a post that shares a web link: the text, then the link's preview image, title and
 * description. Tapping the preview opens the link; a YouTube link shows a play button over it.
 */
public class LinkPostCardView extends BasePostCardView {

    private final View rootView;
    private final ExpandableTextView subHead;
    private final RelativeLayout imageContainer;
    public final ImageView postImage1;
    private final RelativeLayout videoOverlay;
    private final SCTextView linkTitle, linkDescription, thumbnailNotFound;
    /**
     * Null before the first bind and whenever the bound link is not a recognised YouTube address.
     */
    private String linkID;

    public LinkPostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.link_feed_post_card, this);
        initView(rootView, getContext());
        feedHeaderView = new FeedHeaderView(getContext());
        feedHeaderView.initHeaderView(rootView);
        // Set from this card's layout so tooltips attach to it.
        mToolTipFrameLayout = findViewById(R.id.activity_main_tooltipframelayout);
        subHead = findViewById(R.id.sub_head);
        imageContainer = findViewById(R.id.post_image_container);
        postImage1 = findViewById(R.id.post_image_1);
        videoOverlay = findViewById(R.id.video_overlay_layout1);
        linkTitle = findViewById(R.id.embedly_title);
        linkDescription = findViewById(R.id.embedly_text);
        thumbnailNotFound = findViewById(R.id.thumbnail_url_not_found);
        subHead.setBehavior(ExpandableTextView.NAVIGATE);
        // Expanding the text opens the post detail instead of expanding in place.
        subHead.setOnExpandStateChangeListener((textView, isExpanded) -> loadFeedDetailView(getPost(), 0));
        subHead.setTextColor(getAppTheme().getDarkTextColor());
        ColoriseUtil.coloriseText(linkTitle, getAppTheme().getDarkTextColor());
        if (txtFeedPost != null) {
            txtFeedPost.setOnClickListener(this);
        }
        // The whole preview area, not only the image, opens the link.
        imageContainer.setOnClickListener(view -> openLink());
    }

    private void openLink() {
        Post post = getPost();
        TemplateData templateData = post == null ? null : post.getTemplateData();
        // With no post, no template or no link, a tap does nothing.
        if (templateData != null && templateData.getLink() != null) {
            // linkID is the YouTube id found when the card was bound, or null.
            DeeplinkHandler.getInstance().handleAppLinkClick(templateData.getLink(), deepLinkAction -> {
                BusProvider.getInstance().post(new StartBrowserActivity(deepLinkAction, linkID));
                return null;
            });
        }
    }

    public void setMerchantCard(Post post, boolean isGroupFeed) {
        setPostInfo(post);
        inflatingCommentInteractionLayout(post, isGroupFeed);
        feedHeaderView.setPostValue(post);
        try {
            feedHeaderView.initialiseBadgeValue();
            feedHeaderView.setHeaderValues();
            displayText(subHead);
            // The text row is hidden when displayText left it empty.
            subHead.setVisibility(ObjectHelper.isEmpty(subHead.getText()) ? GONE : VISIBLE);
            setEmbeddedLayout(post);
            initialiseOverlay(post);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    private void setEmbeddedLayout(Post post) {
        TemplateData templateData = post.getTemplateData();
        // Reset first so binding a non-YouTube link does not keep the previous post's id.
        linkID = null;
        if (templateData != null && templateData.getLink() != null) {
            Matcher matcher = Pattern.compile("http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/))([^&#?\\n]+)")
                    .matcher(templateData.getLink());
            // find searches anywhere in the link, so the address need not match it from start to
            // end.
            if (matcher.find()) {
                linkID = matcher.group(1);
            }
        }
        // A missing template blanks and hides both title and description.
        String title = templateData == null ? null : templateData.getTitle();
        String description = templateData == null ? null : templateData.getDescription();
        linkTitle.setText(title);
        linkTitle.setVisibility(ObjectHelper.isEmpty(title) ? GONE : VISIBLE);
        linkDescription.setText(description);
        linkDescription.setVisibility(ObjectHelper.isEmpty(description) ? GONE : VISIBLE);

        // Only the first attachment feeds the preview; an empty list means no image.
        Attachment attachment = post.getAttachments().isEmpty() ? null : post.getAttachments().get(0);
        // Presence is judged by getAttachmentUrl, while the load below uses getImageLoadingUrl.
        boolean hasImage = attachment != null && ObjectHelper.isNotEmpty(attachment.getAttachmentUrl());
        postImage1.setVisibility(hasImage ? VISIBLE : GONE);
        if (hasImage) {
            GlideUtils.loadImage(attachment.getImageLoadingUrl(), postImage1);
        }
        // A YouTube link gets a play button; without a preview image it also says so.
        videoOverlay.setVisibility(linkID != null ? VISIBLE : GONE);
        // For example, a YouTube link with no attachment shows both the play overlay and the
        // not-found text.
        thumbnailNotFound.setVisibility(linkID != null && !hasImage ? VISIBLE : GONE);
    }

    /**
     * Shows the whole text, as the detail screen does.
     */
    public void showCompleteText() {
        subHead.setMaxCollapsedLines(999);
    }
}
