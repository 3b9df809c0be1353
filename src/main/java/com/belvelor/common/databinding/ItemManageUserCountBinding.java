/*
 * Gives typed access to the three child views of the item_manage_user_count layout and to its top
 * view. An inflate overload creates the layout, and bind finds the children by id in order and
 * casts the top view to ConstraintLayout when constructing the result. Any missing child makes
 * bind throw with that child's resource name instead of returning.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemManageUserCountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is an image view, separate from the two text views, found under the iv_user_count_bg
     * id.
     */
    @NonNull
    public final ShapeableImageView ivUserCountBg;

    @NonNull
    public final SCTextView tvUserCount;

    @NonNull
    public final SCTextView tvUserCountLabel;

    /**
     * Both text parameters share the SCTextView type, so their order here and in bind must stay
     * aligned or the count and its label would swap silently.
     */
    private ItemManageUserCountBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ShapeableImageView ivUserCountBg,
                                       @NonNull SCTextView tvUserCount,
                                       @NonNull SCTextView tvUserCountLabel) {
        this.rootView = rootView;
        this.ivUserCountBg = ivUserCountBg;
        this.tvUserCount = tvUserCount;
        this.tvUserCountLabel = tvUserCountLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemManageUserCountBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent, so the root is left detached with no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemManageUserCountBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent supplies layout params only, and the view is attached separately. A true
        // attachToParent therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.item_manage_user_count, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemManageUserCountBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.iv_user_count_bg;
            ShapeableImageView ivUserCountBg = ViewBindings.findChildViewById(rootView, id);
            if (ivUserCountBg == null) {
                break missingId;
            }

            id = R.id.tv_user_count;
            SCTextView tvUserCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUserCount == null) {
                break missingId;
            }

            id = R.id.tv_user_count_label;
            SCTextView tvUserCountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvUserCountLabel == null) {
                break missingId;
            }

            // The root cast happens only after all three lookups succeed. A wrong root type
            // therefore surfaces as ClassCastException rather than as a missing view.
            return new ItemManageUserCountBinding((ConstraintLayout) rootView, ivUserCountBg,
                    tvUserCount, tvUserCountLabel);
        }
        // For example, with iv_user_count_bg present and tv_user_count absent, the break leaves id
        // as R.id.tv_user_count, and that resource name is put into the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
