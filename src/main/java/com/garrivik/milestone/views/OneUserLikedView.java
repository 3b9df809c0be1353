/*
 * A LinearLayout that displays the avatar of the first user who reacted to a post: either that
 * user's profile picture, or an initial letter over a tinted circle. init inflates view_liked_one
 * without a parent and keeps it in rootView, which callers fetch with _getRootView and attach
 * themselves. setData does nothing unless the post has a non-empty reactions list.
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

public class OneUserLikedView extends LinearLayout {

    FrameLayout userProfileCircleImageViewRoot;
    ShapeableImageView userProfileCircleImageView;
    SCTextView senderInitial;
    SCTextView likedTextView;
    View rootView;

    /**
     * Gives callers the inflated layout under a separate name, so View.getRootView keeps its
     * framework meaning.
     */
    public View _getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public OneUserLikedView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_liked_one, null);
        userProfileCircleImageViewRoot = rootView.findViewById(R.id.fl_circle_image_root);
        userProfileCircleImageView = rootView.findViewById(R.id.user_profile_pic);
        likedTextView = rootView.findViewById(R.id.tv_liked_text);
        ColoriseUtil.coloriseText(likedTextView, AppTheme.getInstance(getContext()).getGreyTextColor());
        senderInitial = rootView.findViewById(R.id.sender_name);
        // The initial stays hidden until setData chooses the fallback branch.
        senderInitial.setVisibility(View.GONE);
    }

    public void setData(Post post) {
        if (post != null && post.getReactionsList() != null && !post.getReactionsList().isEmpty()) {
            // Only the first reaction is shown, whatever the list's length.
            LikesData likesData = post.getReactionsList().get(0);
            // The fallback is used when the reaction or its user is missing, or the user has no
            // profile image. If the user object is absent, the initial becomes visible but keeps
            // whatever text it already had.
            if (likesData==null ||  likesData.getSpotUser() == null || TextUtils.isEmpty(likesData.getSpotUser().getProfileImage())) {
                senderInitial.setVisibility(View.VISIBLE);
                if(likesData!=null && likesData.getSpotUser() != null)
                    senderInitial.setText(StringExtKt.firstLetterOnly(likesData.getSpotUser().getName()));
                userProfileCircleImageView.setVisibility(View.VISIBLE);
                ColoriseUtil.coloriseText(senderInitial, AppTheme.getInstance(getContext()).getPrimaryDarkColor());
                // The color filter tints the image view so it forms the coloured circle behind the
                // initial.
                userProfileCircleImageView.setColorFilter(AppTheme.getInstance(getContext()).getSecondaryColor());
            } else {
                loadProfilePic(likesData, userProfileCircleImageView);
            }
            // Rounding is applied in both branches, so the picture and the tinted circle share one
            // shape.
            DisplayUtils.getInstance().addRoundedCorner(userProfileCircleImageView, R.dimen.dimen_13dp);
        }
    }

    /**
     * Clears any tint left by the fallback branch before loading, so a loaded photo is not
     * coloured over. It also hides the initial so the photo is not covered.
     */
    private void loadProfilePic(LikesData likesData, ImageView imageView) {
        if (likesData != null && likesData.getSpotUser() != null) {
            imageView.clearColorFilter();
            GlideUtils.loadImage(likesData.getSpotUser().getProfileImage(), imageView);
            senderInitial.setVisibility(View.GONE);

        }
    }
}
