/*
 * Gives typed access to the views of the item_content_app layout. Either inflate overload builds
 * the layout and passes its top view to bind, which finds the three required children by id, casts
 * the top view itself to RelativeLayout, and hands everything to the private constructor. The
 * resulting object only holds those references. A missing child or a top view of another type
 * makes bind throw rather than return a partial binding.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemContentAppBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SCTextView contentName;

    @NonNull
    public final ShapeableImageView microImage;

    @NonNull
    public final RelativeLayout microImageContainer;

    /**
     * This is the same object as rootView, because bind fills it by casting the top view rather
     * than by an id lookup.
     */
    @NonNull
    public final RelativeLayout parentLayout;

    private ItemContentAppBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView contentName,
                                  @NonNull ShapeableImageView microImage,
                                  @NonNull RelativeLayout microImageContainer,
                                  @NonNull RelativeLayout parentLayout) {
        this.rootView = rootView;
        this.contentName = contentName;
        this.microImage = microImage;
        this.microImageContainer = microImageContainer;
        this.parentLayout = parentLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContentAppBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContentAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false means the parent only supplies layout params, and
        // attaching is done by hand below. A true attachToParent with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.item_content_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContentAppBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.content_name;
            SCTextView contentName = ViewBindings.findChildViewById(rootView, id);
            if (contentName == null) {
                break missingId;
            }

            id = R.id.micro_image;
            ShapeableImageView microImage = ViewBindings.findChildViewById(rootView, id);
            if (microImage == null) {
                break missingId;
            }

            id = R.id.micro_image_container;
            RelativeLayout microImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (microImageContainer == null) {
                break missingId;
            }

            // The top view is cast, so bind needs a RelativeLayout root. Any other type throws
            // ClassCastException here, but only after all three lookups have passed.
            RelativeLayout parentLayout = (RelativeLayout) rootView;

            return new ItemContentAppBinding((RelativeLayout) rootView, contentName, microImage,
                    microImageContainer, parentLayout);
        }
        // This line is reached only through a break, so id still holds the lookup that failed. For
        // example, if content_name is found but micro_image is not, the message names micro_image
        // in getResourceName's package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
