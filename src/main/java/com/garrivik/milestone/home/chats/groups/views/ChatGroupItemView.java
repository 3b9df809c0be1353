/*
 * Renders one chat group row: the layout is inflated and its child views are looked up once, then
 * setGroupData stores a Groups model and showUI binds the icon, name and description. It then
 * shows either a status label or a join button, and coloriseUI applies the theme colors. mGroup is
 * the state shared between binding and clicks. Tapping join swaps the button content for a
 * progress bar and asks FeedGroupService to join the group in the current spot. It also posts a
 * JoinRequestEvent on the bus. Calling setGroupData again rebinds the row and clears the spinner.
 */
package com.garrivik.milestone.home.chats.groups.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.feed.group.FeedGroupService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.groups.event.JoinRequestEvent;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Description: Custom view to show chat group view.
 */

public class ChatGroupItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Child views found by findViews; the binding and click code rely on init having filled them.
     */
    private ConstraintLayout mParentLayout;
    private ShapeableImageView mGroupImg;
    private SCTextView mGroupNameTxt;
    private SCTextView mGroupDescriptionTxt;
    private LinearLayout mJoinBtn;
    private ImageView mLockImg;
    private SCTextView mJoinTxt;
    /**
     * Group currently bound; onClick reads its id, so setGroupData must run before the join button
     * is tapped.
     */
    private Groups mGroup;
    private ProgressBar mProgressBar;
    private SCTextView mStatusTxt;

    /**
     * Only this constructor inflates the layout and registers the join click listener.
     */
    public ChatGroupItemView(Context context) {
        super(context);
        init(context);
    }

    public ChatGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_chat_group_list, this);
        findViews();
        mJoinBtn.setOnClickListener(this);

    }

    private void findViews() {
        mParentLayout = findViewById(R.id.parent_layout);
        mGroupImg = findViewById(R.id.group_image);
        mGroupNameTxt = findViewById(R.id.group_name);
        mGroupDescriptionTxt = findViewById(R.id.group_description);
        mJoinBtn = findViewById(R.id.join_btn);
        mLockImg = findViewById(R.id.lock_img);
        mJoinTxt = findViewById(R.id.join_txt);
        mProgressBar = findViewById(R.id.join_progress_bar);
        mStatusTxt = findViewById(R.id.status_txt);
    }

    public void setGroupData(Groups groups) {
        mGroup = groups;
        showUI();
    }

    /**
     * Does nothing while no group is set, so the row keeps whatever it showed before.
     */
    private void showUI() {
        if (mGroup != null) {
            // A placeholder bind leaves a color filter and circle background on the image, so both
            // are cleared before the icon is loaded; otherwise a reused row would tint the real
            // icon.
            if (ObjectHelper.isNotEmpty(mGroup.getIcon())) {
                mGroupImg.clearColorFilter();
                mGroupImg.setBackground(null);
                DisplayUtils.getInstance().addRoundedCorner(mGroupImg, R.dimen.dimen_22dp);
                GlideUtils.loadImage(mGroup.getIcon(), R.drawable.ic_chatlist_placeholder, mGroupImg);
            } else {
                setDefaultChatGroupTheme();
            }

            if (ObjectHelper.isNotEmpty(mGroup.getName())) {
                mGroupNameTxt.setText(mGroup.getName());
            } else {
                mGroupNameTxt.setText("");
            }

            if (ObjectHelper.isNotEmpty(mGroup.getDescription())) {
                mGroupDescriptionTxt.setText(mGroup.getDescription());
            } else {
                mGroupDescriptionTxt.setText("");
            }
            // Reset first so a spinner left by an earlier join tap disappears when the row is
            // rebound.
            mProgressBar.setVisibility(GONE);
            mStatusTxt.setVisibility(GONE);

            // The status label replaces the button for members, and for gated groups whose request
            // is pending or rejected. For example, a non-member with security "Gated" and status
            // "Pending" sees the pending label. A non-member of a public group, or of a gated
            // group with no status, gets the join button.
            if (mGroup.isMember() || ("GATED".equalsIgnoreCase(mGroup.getSecurity()) && mGroup.getStatus() != null && (mGroup.getStatus().equalsIgnoreCase("pending") || mGroup.getStatus().equalsIgnoreCase("rejected")))) {

                // INVISIBLE rather than GONE keeps the button's space, so the status label does
                // not shift the layout.
                mJoinBtn.setVisibility(INVISIBLE);
                mStatusTxt.setVisibility(VISIBLE);
                if (mGroup != null) {
                    if ("PUBLIC".equalsIgnoreCase(mGroup.getSecurity())) {
                        mStatusTxt.setText(R.string.txt_joined);

                    } else if ("GATED".equalsIgnoreCase(mGroup.getSecurity()) && mGroup.getStatus() != null && mGroup.getStatus().equalsIgnoreCase("pending")) {
                        mStatusTxt.setText(R.string.request_pending);
                    } else if ("GATED".equalsIgnoreCase(mGroup.getSecurity()) && mGroup.getStatus() != null && mGroup.getStatus().equalsIgnoreCase("rejected")) {
                        mStatusTxt.setText(R.string.request_declined);
                    } else {
                        mStatusTxt.setText(R.string.txt_joined);
                    }


                }
            } else {
                mJoinBtn.setVisibility(VISIBLE);
                mJoinTxt.setVisibility(VISIBLE);


                // Gated groups show a lock tinted with the primary color and use 25dp side
                // padding; open groups hide the lock and use 34dp. Both use 8dp vertical padding.
                if (ObjectHelper.isNotEmpty(mGroup.getSecurity()) && mGroup.getSecurity().equalsIgnoreCase("GATED")) {
                    mLockImg.setImageDrawable(ColoriseUtil.getTintedDrawable(getResources(), R.drawable.lock, AppTheme.getInstance(getContext()).getPrimaryColor()));
                    mLockImg.setVisibility(VISIBLE);
                    int paddingDp = DisplayUtils.getInstance().convertDpToPixel(8f);
                    int paddingDpSide = DisplayUtils.getInstance().convertDpToPixel(25f);
                    mJoinBtn.setPadding(paddingDpSide, paddingDp, paddingDpSide, paddingDp);
                } else {
                    mLockImg.setVisibility(GONE);
                    int paddingDp = DisplayUtils.getInstance().convertDpToPixel(8f);
                    int paddingDpSide = DisplayUtils.getInstance().convertDpToPixel(34f);
                    mJoinBtn.setPadding(paddingDpSide, paddingDp, paddingDpSide, paddingDp);
                }
            }

            coloriseUI();
        }

    }


    private void setDefaultChatGroupTheme() {
        mGroupImg.setImageResource(R.drawable.ic_chatlist_placeholder);
        mGroupImg.setColorFilter(AppTheme.getInstance(getContext()).getPrimaryDarkColor());
        mGroupImg.setBackgroundResource(R.drawable.circle_background);
        DisplayUtils.getInstance().addRoundedCorner(mGroupImg, R.dimen.dimen_22dp);
        ColoriseUtil.coloriseBackgroundView(mGroupImg, AppTheme.getInstance(getContext()).getSecondaryColor());
    }


    /**
     * Does not restore the join text or lock; the next showUI call resets visibility.
     */
    @Override
    public void onClick(View v) {
        mJoinTxt.setVisibility(INVISIBLE);
        if (mLockImg.getVisibility() == VISIBLE) {
            mLockImg.setVisibility(INVISIBLE);
        }
        mProgressBar.setVisibility(VISIBLE);
        FireBaseUtil.getInstance().triggerEvent("chatGrp_joined");
        FeedGroupService.getInstance().userJoinGroup(mGroup.getId(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
        BusProvider.getInstance().post(new JoinRequestEvent(true));

    }


    /**
     * Runs at the end of every bind; theme colors are looked up from AppTheme each time rather
     * than cached.
     */
    private void coloriseUI() {
        ColoriseUtil.coloriseText(mGroupDescriptionTxt, AppTheme.getInstance(getContext()).getGreyTextColor());
        ColoriseUtil.coloriseText(mGroupNameTxt, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(mStatusTxt, AppTheme.getInstance(getContext()).getDarkTextColor());
        ColoriseUtil.coloriseShapeDrawable(mJoinBtn, AppTheme.getInstance(getContext()).getTertiaryLightColor(), AppTheme.getInstance(getContext()).getTertiaryLightColor(), 1);
        ColoriseUtil.coloriseText(mJoinTxt, AppTheme.getInstance(getContext()).getPrimaryColor());
    }


}
