/*
 * Renders a row of three avatar slots for people who reacted to a post, each showing a loaded
 * profile photo or, when no photo is available, the person's initial on a tinted disc. init
 * inflates the view_liked_three layout once and caches the photo, frame and initial views of the
 * included slots image_0, image_1 and image_2. setData then fills those slots from reactions
 * entries 2, 1 and 0 in that order, with loadProfilePic as the shared photo path. When the post
 * has more than three reactions, setData also writes a count of the extra reactors into the
 * summary line. The inflated tree is held in rootView and reached through _getRootView rather than
 * added to this layout.
 */
package com.garrivik.milestone.views;

import android.content.Context;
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
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class ThreeUserLikedView extends LinearLayout {

    /**
     * Each slot is a photo view, its enclosing frame and an initial text view taken from the same
     * included layout; this unsuffixed group is slot image_0, which setData fills from reactions
     * entry 2.
     */
    ShapeableImageView userProfileCircleImageView;
    FrameLayout userProfileCircleImageViewRoot;
    /**
     * Slot image_1, filled from reactions entry 1.
     */
    ShapeableImageView userProfileCroppedCircleImageView1;
    FrameLayout userProfileCroppedCircleImageViewRoot1;
    /**
     * Slot image_2, filled from reactions entry 0.
     */
    ShapeableImageView userProfileCroppedCircleImageView2;
    FrameLayout userProfileCroppedCircleImageViewRoot2;
    SCTextView senderInitialCropped1;
    SCTextView senderInitialCropped2;
    SCTextView senderInitial;
    SCTextView likedTextView;
    /**
     * Tree inflated from view_liked_three without a parent; this class does not attach it to
     * itself, so it is displayed only where a caller attaches the view returned by _getRootView.
     */
    View rootView;

    public ThreeUserLikedView(Context context) {
        super(context);
        init(context);
    }

    public View _getRootView() {
        return rootView;
    }


    private void init(Context context) {
        // With a null parent, the layout parameters declared on the layout's root tag are ignored
        // until the view is added to a parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_liked_three, null);

        // Every slot includes the same sub-layout, so fl_circle_image_root, user_profile_pic and
        // sender_name are resolved inside the slot view; a lookup from rootView would only find
        // the first slot's copies.
        View inflatedUserProfilePic = rootView.findViewById(R.id.image_0);
        userProfileCircleImageViewRoot = inflatedUserProfilePic.findViewById(R.id.fl_circle_image_root);
        userProfileCircleImageView = inflatedUserProfilePic.findViewById(R.id.user_profile_pic);
        senderInitial = inflatedUserProfilePic.findViewById(R.id.sender_name);
        // Initials start hidden; setData shows one only for a reactor without a usable photo.
        senderInitial.setVisibility(GONE);

        View inflatedUserProfilePic1 = rootView.findViewById(R.id.image_1);
        userProfileCroppedCircleImageViewRoot1 = inflatedUserProfilePic1.findViewById(R.id.fl_circle_image_root);
        userProfileCroppedCircleImageView1 = inflatedUserProfilePic1.findViewById(R.id.user_profile_pic);
        senderInitialCropped1 = inflatedUserProfilePic1.findViewById(R.id.sender_name);
        senderInitialCropped1.setVisibility(GONE);

        View inflatedUserProfilePic2 = rootView.findViewById(R.id.image_2);
        userProfileCroppedCircleImageViewRoot2 = inflatedUserProfilePic2.findViewById(R.id.fl_circle_image_root);
        userProfileCroppedCircleImageView2 = inflatedUserProfilePic2.findViewById(R.id.user_profile_pic);
        senderInitialCropped2 = inflatedUserProfilePic2.findViewById(R.id.sender_name);
        senderInitialCropped2.setVisibility(GONE);

        likedTextView = rootView.findViewById(R.id.tv_liked_text);
        ColoriseUtil.coloriseText(likedTextView, AppTheme.getInstance(getContext()).getGreyTextColor());
    }

    public void setData(Post feedData) {
        // Only a missing post or a null or empty list is filtered out; every other case reads
        // indexes 2, 1 and 0, so the list must hold at least three entries or get throws
        // IndexOutOfBoundsException.
        if (null != feedData && null != feedData.getReactionsList() && !feedData.getReactionsList().isEmpty()) {
            LikesData userWhoLiked = feedData.getReactionsList().get(2);

            // Fallback when the entry, its user or the profile image is missing: the initial is
            // shown and the image view is tinted with the secondary colour so it acts as a
            // coloured disc behind it. The initial text is set only when a user exists.
            if (userWhoLiked == null || userWhoLiked.getSpotUser() == null || ObjectHelper.isEmpty(userWhoLiked.getSpotUser().getProfileImage())) {
                senderInitial.setVisibility(VISIBLE);
                if (userWhoLiked != null && userWhoLiked.getSpotUser() != null)
                    senderInitial.setText(StringExtKt.firstLetterOnly(userWhoLiked.getSpotUser().getName()));
                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                userProfileCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
            } else {
                senderInitial.setVisibility(GONE);
                loadProfilePic(userWhoLiked, userProfileCircleImageView);
            }

            // Rounding runs in both branches, so the slot has the same shape whether it shows a
            // photo or the tinted fallback.
            DisplayUtils.getInstance().addRoundedCorner(userProfileCircleImageView, R.dimen.dimen_13dp);


            // Same fallback rules as the first slot, applied to entry 1 and the image_1 views.
            LikesData userWhoLiked1 = feedData.getReactionsList().get(1);
            if (userWhoLiked1 == null || userWhoLiked1.getSpotUser() == null || ObjectHelper.isEmpty(userWhoLiked1.getSpotUser().getProfileImage())) {
                senderInitialCropped1.setVisibility(VISIBLE);
                if (userWhoLiked1 != null && userWhoLiked1.getSpotUser() != null)
                    senderInitialCropped1.setText(StringExtKt.firstLetterOnly(userWhoLiked1.getSpotUser().getName()));
                ColoriseUtil.coloriseText(senderInitialCropped1, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                userProfileCroppedCircleImageView1.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
            } else {
                senderInitialCropped1.setVisibility(GONE);
                loadProfilePic(userWhoLiked1, userProfileCroppedCircleImageView1);
            }

            DisplayUtils.getInstance().addRoundedCorner(userProfileCroppedCircleImageView1, R.dimen.dimen_13dp);


            // Same rules again, applied to entry 0 and the image_2 views.
            LikesData userWhoLiked2 = feedData.getReactionsList().get(0);
            if (userWhoLiked2 == null || userWhoLiked2.getSpotUser() == null || ObjectHelper.isEmpty(userWhoLiked2.getSpotUser().getProfileImage())) {
                senderInitialCropped2.setVisibility(VISIBLE);
                if (userWhoLiked2 != null && userWhoLiked2.getSpotUser() != null)
                    senderInitialCropped2.setText(StringExtKt.firstLetterOnly(userWhoLiked2.getSpotUser().getName()));
                ColoriseUtil.coloriseText(senderInitialCropped2, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                userProfileCroppedCircleImageView2.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
            } else {
                senderInitialCropped2.setVisibility(GONE);
                loadProfilePic(userWhoLiked2, userProfileCroppedCircleImageView2);
            }

            DisplayUtils.getInstance().addRoundedCorner(userProfileCroppedCircleImageView2, R.dimen.dimen_13dp);

            // Reactors beyond the three shown are counted into the summary: for a reactions count
            // of 5, the more_users_reacted format receives 2. At 3 or fewer, the text keeps
            // whatever the layout or an earlier call left in it.
            if (feedData.getReactionsCount() > 3) {
                int moreUsers = feedData.getReactionsCount() - 3;
                likedTextView.setText(String.format(likedTextView.getContext().getString(R.string.more_users_reacted), moreUsers));
            }
        }
    }

    /**
     * Clears any secondary-colour tint left by an earlier fallback before handing the image URL to
     * GlideUtils, so a reused view does not show the tint over the loaded photo. Without a user it
     * returns and loads nothing.
     */
    private void loadProfilePic(LikesData userWhoLiked, ImageView userProfileCircleImageView) {
        if (userWhoLiked == null || userWhoLiked.getSpotUser() == null)
            return;
        userProfileCircleImageView.clearColorFilter();
        GlideUtils.loadImage(userWhoLiked.getSpotUser().getProfileImage(), userProfileCircleImageView);
    }


}
