/*
 * Gives typed access to the views of the item_manage_user_option layout: two guidelines, an arrow
 * image and three text views. The inflate overloads create the layout and delegate to bind. bind
 * finds each child by id in declaration order and casts the top view to ConstraintLayout when
 * calling the private constructor. The binding is either fully populated or not created at all,
 * because any null lookup leads to an exception naming that id.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemManageUserOptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This guideline uses the same id name as the device-list binding in this package. Lookups are
     * made only within this binding's own root, so the two layouts do not interfere.
     */
    @NonNull
    public final Guideline guidelineEnd1;

    @NonNull
    public final Guideline guidelineStart1;

    @NonNull
    public final ImageView ivRightArrow;

    @NonNull
    public final SCTextView tvCount;

    @NonNull
    public final SCTextView tvLabel;

    @NonNull
    public final SCTextView tvLabelDescription;

    /**
     * The constructor receives references in the same order bind finds them. The three SCTextView
     * parameters could be swapped without a compile error, so this order must be kept in step with
     * the call below.
     */
    private ItemManageUserOptionBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull Guideline guidelineEnd1,
                                        @NonNull Guideline guidelineStart1,
                                        @NonNull ImageView ivRightArrow,
                                        @NonNull SCTextView tvCount, @NonNull SCTextView tvLabel,
                                        @NonNull SCTextView tvLabelDescription) {
        this.rootView = rootView;
        this.guidelineEnd1 = guidelineEnd1;
        this.guidelineStart1 = guidelineStart1;
        this.ivRightArrow = ivRightArrow;
        this.tvCount = tvCount;
        this.tvLabel = tvLabel;
        this.tvLabelDescription = tvLabelDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemManageUserOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload leaves the inflated root detached and without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemManageUserOptionBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is passed only for layout params. The view is attached below when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_manage_user_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemManageUserOptionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // Guidelines must exist in the layout too; without this one, bind fails before looking
            // at any visible view.
            id = R.id.guideline_end1;
            Guideline guidelineEnd1 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd1 == null) {
                break missingId;
            }

            id = R.id.guideline_start1;
            Guideline guidelineStart1 = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart1 == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow;
            ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivRightArrow == null) {
                break missingId;
            }

            id = R.id.tv_count;
            SCTextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tv_label;
            SCTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_label_description;
            SCTextView tvLabelDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvLabelDescription == null) {
                break missingId;
            }

            // The cast of the root happens only after all six lookups succeed. A layout whose top
            // view is not a ConstraintLayout gets past every lookup and throws ClassCastException
            // here.
            return new ItemManageUserOptionBinding((ConstraintLayout) rootView, guidelineEnd1,
                    guidelineStart1, ivRightArrow, tvCount, tvLabel, tvLabelDescription);
        }
        // This line is reached only via a break, with id set to the lookup that failed. For
        // example, if tv_count and everything before it are present but tv_label is missing, id is
        // R.id.tv_label, and tv_label_description is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
