/*
 * Gives typed access to the views of the item_language_selection layout. An inflate overload
 * creates the layout and passes its top view to bind. bind finds iv_done, casts the top view to
 * ConstraintLayout, and then finds the two text views before calling the private constructor. The
 * step order decides which error a malformed layout produces.
 */
package com.belvelor.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public final class ItemLanguageSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDone;

    /**
     * This is the same object as rootView, because bind takes it from the top view rather than
     * from an id.
     */
    @NonNull
    public final ConstraintLayout parentLayout;

    @NonNull
    public final SCTextView tvLanguage;

    @NonNull
    public final SCTextView tvScriptLanguage;

    private ItemLanguageSelectionBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ImageView ivDone,
                                         @NonNull ConstraintLayout parentLayout,
                                         @NonNull SCTextView tvLanguage,
                                         @NonNull SCTextView tvScriptLanguage) {
        this.rootView = rootView;
        this.ivDone = ivDone;
        this.parentLayout = parentLayout;
        this.tvLanguage = tvLanguage;
        this.tvScriptLanguage = tvScriptLanguage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload leaves the root detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is used only for layout params at inflation time. The view is attached
        // separately below, so a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_language_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLanguageSelectionBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.iv_done;
            ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
            if (ivDone == null) {
                break missingId;
            }

            // Because this cast comes after the iv_done lookup, a layout missing iv_done is
            // reported as a missing view even when the root has the wrong type. A wrong root type
            // with iv_done present throws ClassCastException before tv_language is ever checked.
            ConstraintLayout parentLayout = (ConstraintLayout) rootView;

            id = R.id.tv_language;
            SCTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }

            id = R.id.tv_script_language;
            SCTextView tvScriptLanguage = ViewBindings.findChildViewById(rootView, id);
            if (tvScriptLanguage == null) {
                break missingId;
            }

            return new ItemLanguageSelectionBinding((ConstraintLayout) rootView, ivDone,
                    parentLayout, tvLanguage, tvScriptLanguage);
        }
        // id holds the last lookup tried. For example, if iv_done and tv_language are found but
        // tv_script_language is not, id equals R.id.tv_script_language, and that name appears in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
