/*
 * Card for one liked user's profile picture. The caller sets the image view through
 * setUserProfilePic, then calls setCardViewData, which loads the user's profile image into it and
 * rounds its corners.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.belvelor.common.R;

public class BaseLikedUserImageCardView extends FrameLayout implements ViewHolderViewCardInteractor<LikesData> {
    public LikesData getLikesData() {
        return likesData;
    }

    public void setLikesData(LikesData likesData) {
        this.likesData = likesData;
    }

    /**
     * Set only through setLikesData; setCardViewData does not store its argument here.
     */
    LikesData likesData;
    public BaseLikedUserImageCardView(Context context) {
        super(context);
    }

    public ShapeableImageView getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(ShapeableImageView userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    /**
     * Null until setUserProfilePic is called, and setCardViewData reads it through the getter.
     */
    ShapeableImageView userProfilePic;


    @Override
    public void setCardViewData(LikesData mLikesData) {
        // Null data or a missing spot user only logs a warning and leaves the image as it was.
        if (mLikesData!=null&&mLikesData.getSpotUser()!=null) {
           ShapeableImageView userProfilePic=getUserProfilePic();
            GlideUtils.loadImage(mLikesData.getSpotUser().getProfileImage(),userProfilePic);
            // Corners are rounded with the dimen_16 resource after the image load is requested.
            DisplayUtils.getInstance().addRoundedCorner(userProfilePic,R.dimen.dimen_16);
        } else {
            SCLogsManager.getSCLogger().logWarn("User object is null in likesData");
        }
    }
}
