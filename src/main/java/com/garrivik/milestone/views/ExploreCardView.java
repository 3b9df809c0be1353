/*
 * Shows one group as a card in an explore list and lets the user send a join request from it. The
 * constructor inflates the layout and looks up its child views once. setExploreCardView then binds
 * a Groups object: it picks which one of the pending or declined label, joined badge, open join
 * button or locked join button is visible, and applies theme colours. onClick reads the bound
 * group, so a card must be bound before its buttons are tapped. After a tap, the card shows a
 * spinner in place of the button.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.feed.group.FeedGroupService;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class ExploreCardView extends FrameLayout implements View.OnClickListener {

    /**
     * Group currently bound by setExploreCardView; onClick reads its id.
     */
    Groups groups;
    ShapeableImageView image;
    SCTextView groupName;
    SCTextView groupDescription;
    SCTextView groupExploreJoin;
    ProgressBar joinProgressBar;
    SCTextView groupPendingStatus;
    SCTextView groupExploreJoined;
    RelativeLayout relativeLayout;
    /**
     * Containers for the open and the locked join buttons; each holds its label and a progress bar
     * that swap places after a tap.
     */
    View groupExploreJoinContainer;
    View groupExploreJoinLockContainer;
    SCTextView groupExploreJoinLock;
    ProgressBar joinLockProgressBar;

    /**
     * Finds every child once after inflating into this frame, and registers this view as the click
     * listener for both join labels so onClick can tell them apart by identity.
     */
    public ExploreCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.group_explore, this);
        image = findViewById(R.id.group_photo);
        groupName = findViewById(R.id.group_name);
        groupDescription = findViewById(R.id.group_description);
        groupExploreJoinContainer = findViewById(R.id.group_explore_join_container);
        groupExploreJoin = groupExploreJoinContainer.findViewById(R.id.group_explore_join);
        joinProgressBar = groupExploreJoinContainer.findViewById(R.id.group_explore_join_progress_bar);
        groupPendingStatus = findViewById(R.id.feed_status_txt);
        groupExploreJoined = findViewById(R.id.group_explore_joined);
        relativeLayout = findViewById(R.id.top_rl);

        groupExploreJoinLockContainer = findViewById(R.id.group_explore_join_lock_container);
        groupExploreJoinLock = groupExploreJoinLockContainer.findViewById(R.id.group_explore_join_lock);
        joinLockProgressBar = groupExploreJoinLockContainer.findViewById(R.id.group_explore_join_lock_progress_bar);

        groupExploreJoin.setOnClickListener(this);
        groupExploreJoinLock.setOnClickListener(this);

        ColoriseUtil.coloriseBackgroundView(relativeLayout, ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Status is checked first, case-insensitively, in the order pending, joined, rejected. Only
     * when it is null or some other value does the group's security choose between the locked and
     * the open join button. For example, status "Joined" shows the joined badge whatever the
     * security, while a null status with security "gated" shows the locked button with its spinner
     * hidden.
     */
    public void setExploreCardView(final Groups groups) {
        this.groups = groups;

        if ((null != groups.getStatus() && groups.getStatus().equalsIgnoreCase("pending"))) {
            groupPendingStatus.setVisibility(VISIBLE);
            groupPendingStatus.setText(R.string.request_pending);
            groupExploreJoinContainer.setVisibility(GONE);
            groupExploreJoinLockContainer.setVisibility(GONE);
            groupExploreJoinLockContainer.setVisibility(GONE);
            groupExploreJoined.setVisibility(GONE);
        } else if (null != groups.getStatus() && groups.getStatus().equalsIgnoreCase("JOINED")) {
            groupExploreJoined.setVisibility(VISIBLE);
            groupExploreJoined.setTextColor(Color.WHITE);
            groupExploreJoinContainer.setVisibility(GONE);
            groupExploreJoinLockContainer.setVisibility(GONE);
            groupPendingStatus.setVisibility(GONE);
        } else if (null != groups.getStatus() && groups.getStatus().equalsIgnoreCase("rejected")) {
            groupPendingStatus.setVisibility(VISIBLE);
            groupPendingStatus.setText(R.string.request_declined);
            groupExploreJoinContainer.setVisibility(GONE);
            groupExploreJoinLockContainer.setVisibility(GONE);
            groupExploreJoined.setVisibility(GONE);
        } else {
            groupPendingStatus.setVisibility(GONE);
            if (groups.getSecurity().equalsIgnoreCase("GATED")) {
                groupExploreJoinContainer.setVisibility(GONE);
                groupExploreJoined.setVisibility(GONE);
                groupExploreJoinLockContainer.setVisibility(VISIBLE);
                groupExploreJoinLock.setVisibility(VISIBLE);
                joinLockProgressBar.setVisibility(GONE);
            } else if (groups.getSecurity().equalsIgnoreCase("PUBLIC")){
                groupExploreJoinContainer.setVisibility(VISIBLE);
                // The label is shown again and its spinner hidden here because an earlier tap on
                // this card left the label invisible and the spinner showing.
                groupExploreJoin.setText(groupExploreJoin.getContext().getString(R.string.txt_join).toUpperCase());
                groupExploreJoin.setEnabled(true);
                groupExploreJoin.setVisibility(VISIBLE);
                joinProgressBar.setVisibility(GONE);
                groupExploreJoined.setVisibility(GONE);
                groupExploreJoinLockContainer.setVisibility(GONE);
            }
        }

        // A null or empty icon gets the placeholder drawable tinted with the theme's dark primary
        // colour on a circle tinted with the secondary colour.
        if (groups.getIcon() == null || groups.getIcon().length() == 0) {
            image.setImageResource(R.drawable.ic_group_placeholder_iv);
            image.setColorFilter(AppTheme.getInstance(getContext()).getPrimaryDarkColor());
            image.setBackgroundResource(R.drawable.circle_background);

            ColoriseUtil.coloriseBackgroundView(image, AppTheme.getInstance(getContext()).getSecondaryColor());
            ColoriseUtil.coloriseShapeDrawable(image,
                    AppTheme.getInstance(getContext()).getSecondaryColor(),
                    AppTheme.getInstance(getContext()).getSecondaryColor(), 0);
            ColoriseUtil.coloriseImageView(image, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
        } else {
            groups.getImage();
            // Clearing the filter and background first keeps the tint and circle from an earlier
            // placeholder bind of this same view off the loaded icon; the placeholder resource is
            // passed to the image loader.
            image.clearColorFilter();
            image.setBackground(null);
            GlideUtils.loadImage(groups.getIcon(),
                    R.drawable.ic_group_placeholder_iv, image);
        }
        DisplayUtils.getInstance().addRoundedCorner(image, R.dimen.dimen_20);

        groupName.setText(groups.getName());

        groupDescription.setText(groups.getDescription());

        // The lock icon is tinted with the primary colour and drawn on the left of the locked
        // label, matching the text colour that label gets below.
        groupExploreJoinLock.setCompoundDrawablesWithIntrinsicBounds(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.lock, AppTheme.getInstance(getContext()).getPrimaryColor()), null, null, null);

        ColoriseUtil.coloriseText(groupExploreJoinLock, AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(groupExploreJoin, AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(groupExploreJoined, AppTheme.getInstance(getContext()).getPrimaryColor());

        ColoriseUtil.coloriseShapeDrawable(groupExploreJoined,
                AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);

        ColoriseUtil.coloriseShapeDrawable(groupExploreJoinContainer,
                AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                AppTheme.getInstance(getContext()).getLightColor(), 1);

        ColoriseUtil.coloriseShapeDrawable(groupExploreJoinLockContainer,
                AppTheme.getInstance(getContext()).getTertiaryLightColor(),
                AppTheme.getInstance(getContext()).getLightColor(), 1);
    }

    @Override
    public void onClick(View view) {
        // Both join labels send the same request: an analytics event, then userJoinGroup with the
        // bound group's id and the current spot id from the in-memory cache.
        if (view.equals(groupExploreJoin) || view.equals(groupExploreJoinLock)) {
            FireBaseUtil.getInstance().triggerEvent("allgrp_joined");
            FeedGroupService.getInstance().userJoinGroup(groups.getId(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
            // Only the tapped label is swapped for its spinner; INVISIBLE rather than GONE keeps
            // the label's space so the container does not change size.
            if (view.equals(groupExploreJoin)) {
                groupExploreJoin.setVisibility(INVISIBLE);
                joinProgressBar.setVisibility(VISIBLE);
            } else {
                groupExploreJoinLock.setVisibility(INVISIBLE);
                joinLockProgressBar.setVisibility(VISIBLE);
            }
        }
    }
}
