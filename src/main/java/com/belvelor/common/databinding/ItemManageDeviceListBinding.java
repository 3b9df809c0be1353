/*
 * Gives typed access to the views of the item_manage_device_list layout. The inflate overloads
 * create the layout, and bind looks up two guidelines and three text views by id in that order.
 * The top view is cast to ConstraintLayout only when the constructor is called. Every field is
 * required, so bind either returns a binding with all references set or throws naming the first id
 * it could not find.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemManageDeviceListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout guideline, kept so callers can read or move the constraint line it
     * defines at runtime.
     */
    @NonNull
    public final Guideline guidelineEnd1;

    @NonNull
    public final Guideline guidelineStart1;

    @NonNull
    public final SCTextView tvDeviceDescription;

    @NonNull
    public final SCTextView tvDeviceName;

    @NonNull
    public final SCTextView tvDeviceSignOut;

    /**
     * The parameter order must line up with the call in bind. Three of the parameters are
     * SCTextView and two are Guideline, so a swap within either group would still compile.
     */
    private ItemManageDeviceListBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull Guideline guidelineEnd1,
                                        @NonNull Guideline guidelineStart1,
                                        @NonNull SCTextView tvDeviceDescription,
                                        @NonNull SCTextView tvDeviceName,
                                        @NonNull SCTextView tvDeviceSignOut) {
        this.rootView = rootView;
        this.guidelineEnd1 = guidelineEnd1;
        this.guidelineStart1 = guidelineStart1;
        this.tvDeviceDescription = tvDeviceDescription;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceSignOut = tvDeviceSignOut;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemManageDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemManageDeviceListBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Inflating with attachToRoot false keeps the parent only as a source of layout params.
        // Attaching happens below, and it needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_manage_device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemManageDeviceListBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // Guidelines are looked up by id like visible views, so a layout without them makes
            // bind fail at the first step.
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

            id = R.id.tv_device_description;
            SCTextView tvDeviceDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceDescription == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            SCTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceName == null) {
                break missingId;
            }

            // The id is used exactly as the resource declares it, mixed case included. Renaming it
            // in the layout would make this lookup return null.
            id = R.id.tv_device_signOut;
            SCTextView tvDeviceSignOut = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceSignOut == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup has passed. A layout with all five
            // children but a non-ConstraintLayout root therefore throws ClassCastException instead
            // of the missing-view message.
            return new ItemManageDeviceListBinding((ConstraintLayout) rootView, guidelineEnd1,
                    guidelineStart1, tvDeviceDescription, tvDeviceName, tvDeviceSignOut);
        }
        // id names the first child that came back null. For example, if both guidelines are
        // present but tv_device_description is absent, the message names tv_device_description and
        // no later lookup runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
