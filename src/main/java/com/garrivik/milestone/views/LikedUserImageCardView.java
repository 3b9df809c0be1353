/*
 * Inflates the circle image layout into this card and gives its profile image view to the base
 * class through setUserProfilePic.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.imageview.ShapeableImageView;
import com.belvelor.common.R;

public class LikedUserImageCardView extends BaseLikedUserImageCardView {

    public LikedUserImageCardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_liked_circle_image_root, this);
        setUserProfilePic((ShapeableImageView) view.findViewById(R.id.user_profile_pic));
    }
}
