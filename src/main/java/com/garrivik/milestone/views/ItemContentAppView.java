/*
 * Shows one content app as an icon and a name. The view inflates its layout once in the
 * constructor; setViewData then stores the app and fills in the name and icon. A null app leaves
 * the view unchanged.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.models.ContentApp;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class ItemContentAppView extends RelativeLayout {
    private ContentApp mContentApp;
    private ShapeableImageView mMicroImage;
    private SCTextView mContentName;
    private RelativeLayout mParentLayout, mMicroImageContainer;

    public ItemContentAppView(Context context, ViewGroup viewGroup) {
        super(context);
        init(context, viewGroup);
    }

    /**
     * viewGroup is passed to inflate only so that the inflated root gets layout params from it;
     * with attachToRoot false, the root is then added to this view, not to viewGroup.
     */
    private void init(Context context, ViewGroup viewGroup) {

        mParentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_content_app,
                viewGroup, false);
        mMicroImageContainer = mParentLayout.findViewById(R.id.micro_image_container);
        mMicroImage = mParentLayout.findViewById(R.id.micro_image);
        mContentName = mParentLayout.findViewById(R.id.content_name);

        addView(mParentLayout);
    }

    public void setViewData(ContentApp contentApp) {
        mContentApp = contentApp;
        setUI();
    }

    private void setUI() {
        if (mContentApp != null) {
            mContentName.setText(mContentApp.getName());
            setMicroImage();
        }
    }

    private void setMicroImage() {
        // A non-empty theme icon is loaded tinted with the theme's dark primary colour on a
        // secondary-coloured container; otherwise the plain icon is loaded with any earlier tint
        // cleared, on a light container.
        if (mContentApp.getThemeIcon() != null && !mContentApp.getThemeIcon().isEmpty()) {
            ColoriseUtil.coloriseShapeDrawable(mMicroImageContainer,
                    AppTheme.getInstance(mMicroImageContainer.getContext()).getSecondaryColor(),
                    AppTheme.getInstance(mMicroImageContainer.getContext()).getSecondaryColor(), 0);
            ColoriseUtil.coloriseImageView(mMicroImage, AppTheme.getInstance(mMicroImage.getContext()).getPrimaryDarkColor());
            ColoriseUtil.coloriseBackgroundView(mMicroImage, AppTheme.getInstance(mMicroImage.getContext()).getSecondaryColor());
            GlideUtils.loadImage(mContentApp.getThemeIcon(), R.drawable.web_app_placeholder,
                    mMicroImage);
        } else {
            // Clearing the filter matters when this same view was bound earlier to an app that had
            // a theme icon.
            mMicroImage.clearColorFilter();
            GlideUtils.loadImage(mContentApp.getIcon(), R.drawable.web_app_placeholder,
                    mMicroImage);
            ColoriseUtil.coloriseShapeDrawable(mMicroImageContainer,
                    AppTheme.getInstance(mMicroImageContainer.getContext()).getLightColor(),
                    AppTheme.getInstance(mMicroImageContainer.getContext()).getLightColor(), 0);
        }
        // Rounded corners are applied in both branches.
        DisplayUtils.getInstance().addRoundedCorner(mMicroImage, R.dimen.dimen_18);
    }
}
