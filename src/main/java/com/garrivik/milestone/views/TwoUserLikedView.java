/*
 * Two-slot counterpart of the reactors row. init inflates view_liked_two and caches the photo,
 * frame and initial views of slots image_0 and image_1 plus the summary text. setData fills
 * image_0 from reactions entry 1 and image_1 from entry 0, each slot either loading a profile
 * photo through loadProfilePic or showing the reactor's initial on a tinted disc. The inflated
 * tree lives in rootView, which callers read with _getRootView or replace with setRootView. Here
 * the summary text is only coloured and is never given a count.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class TwoUserLikedView extends LinearLayout {

    ShapeableImageView userProfileCircleImageView;
    FrameLayout userProfileCircleImageViewRoot;
    View rootView;
    ShapeableImageView userProfileCroppedCircleImageView;
    FrameLayout userProfileCroppedCircleImageViewRoot;
    SCTextView senderInitialCropped;
    SCTextView senderInitial;
    SCTextView likedTextView;
    public TwoUserLikedView(Context context) {
        super(context);
        init(context);
    }

    public View _getRootView() {
        return rootView;
    }

    /**
     * Replaces the stored tree only; the cached child views still point into the tree built by
     * init, so setData keeps updating that original layout.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    private void init(Context context) {
        // Inflated with a null parent and not attached to this layout; callers display it through
        // _getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_liked_two, null);

        // Both slots include the same sub-layout, so the child ids are looked up inside each slot
        // view.
        View inflatedUserProfilePic = rootView.findViewById(R.id.image_0);
        userProfileCircleImageViewRoot = inflatedUserProfilePic.findViewById(R.id.fl_circle_image_root);
        userProfileCircleImageView = inflatedUserProfilePic.findViewById(R.id.user_profile_pic);
        senderInitial = inflatedUserProfilePic.findViewById(R.id.sender_name);
        senderInitial.setVisibility(GONE);

        View inflatedUserProfilePic1 = rootView.findViewById(R.id.image_1);
        userProfileCroppedCircleImageViewRoot = inflatedUserProfilePic1.findViewById(R.id.fl_circle_image_root);
        userProfileCroppedCircleImageView = inflatedUserProfilePic1.findViewById(R.id.user_profile_pic);
        senderInitialCropped = inflatedUserProfilePic1.findViewById(R.id.sender_name);
        senderInitialCropped.setVisibility(GONE);
        likedTextView = rootView.findViewById(R.id.tv_liked_text);
        ColoriseUtil.coloriseText(likedTextView, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    public void setData(Post feedData) {
        // Entries 1 and 0 are read, so past the non-empty check the list must hold at least two
        // entries.
        if (null != feedData && null != feedData.getReactionsList() && !feedData.getReactionsList().isEmpty()) {
            LikesData userWhoLiked = feedData.getReactionsList().get(1);
            // A missing entry, user or image selects the fallback of an initial on a
            // secondary-tinted disc (TextUtils.isEmpty treats null and zero-length strings alike).
            // The initial text is set only when a user exists.
            if (userWhoLiked == null || userWhoLiked.getSpotUser() == null || TextUtils.isEmpty(userWhoLiked.getSpotUser().getProfileImage())) {
                senderInitial.setVisibility(VISIBLE);
                if (userWhoLiked != null && userWhoLiked.getSpotUser() != null)
                    senderInitial.setText(StringExtKt.firstLetterOnly(userWhoLiked.getSpotUser().getName()));
                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                userProfileCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
            } else {
                senderInitial.setVisibility(GONE);
                loadProfilePic(userWhoLiked, userProfileCircleImageView);
            }

            // Rounding runs in both branches, so photo and fallback share the same shape.
            DisplayUtils.getInstance().addRoundedCorner(userProfileCircleImageView, R.dimen.dimen_13dp);


            // Second slot, same rules, fed from entry 0.
            LikesData userWhoLiked1 = feedData.getReactionsList().get(0);
            if (userWhoLiked1 == null || userWhoLiked1.getSpotUser() == null || TextUtils.isEmpty(userWhoLiked1.getSpotUser().getProfileImage())) {
                senderInitialCropped.setVisibility(VISIBLE);
                if (userWhoLiked1 != null && userWhoLiked1.getSpotUser() != null)
                    senderInitialCropped.setText(StringExtKt.firstLetterOnly(userWhoLiked1.getSpotUser().getName()));
                ColoriseUtil.coloriseText(senderInitialCropped, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                userProfileCroppedCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
            } else {
                senderInitialCropped.setVisibility(GONE);
                loadProfilePic(userWhoLiked1, userProfileCroppedCircleImageView);
            }

            DisplayUtils.getInstance().addRoundedCorner(userProfileCroppedCircleImageView, R.dimen.dimen_13dp);

        }
    }

    /**
     * Clears a tint left by an earlier fallback before GlideUtils loads the photo; without a user
     * it loads nothing.
     */
    private void loadProfilePic(LikesData userWhoLiked, ImageView userProfileCircleImageView) {
        if (userWhoLiked == null || userWhoLiked.getSpotUser() == null)
            return;
        userProfileCircleImageView.clearColorFilter();
        GlideUtils.loadImage(userWhoLiked.getSpotUser().getProfileImage(), userProfileCircleImageView);
    }
}
