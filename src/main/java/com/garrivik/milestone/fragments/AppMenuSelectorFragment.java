/*
 * Shows a bottom sheet built from the app_menu_selector layout, whose one wired control, the
 * cancel text, dismisses it. onCreateView inflates the layout and keeps the root and the cancel
 * view in fields. onStart then attaches the click listener and recolours five text views with the
 * theme's dark text colour. Both of those steps read the fields, so onCreateView must have run
 * first.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

/**
 * Class description : App menu selector Bottom sheet dialog fragment
 */
public class AppMenuSelectorFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    SCTextView ivCancel;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // pass the layout to inflate
        rootView = View.inflate(getContext(), R.layout.app_menu_selector, null);
        ivCancel = (SCTextView) rootView.findViewById(R.id.cancel_selector);
       return rootView;
    }

  // set on click listener to dimiss the BottomSheetDialog
    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached in onStart rather than onCreateView, so it is set again each
        // time the fragment starts. Setting the same listener again only replaces it.
        ivCancel.setOnClickListener(this);
        setUiThemeColor();
    }

    // on dismiss bottom sheet dialog
    @Override
    public void onClick(View v) {
        dismiss();
    }

    // set ui theme color
    public void setUiThemeColor() {
        // Each line looks up its view twice, once to cast it and once to get a Context for
        // AppTheme.getInstance. All five text views receive the same getDarkTextColor value.
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.cancel_selector), AppTheme.getInstance(rootView.findViewById(R.id.cancel_selector).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.tv_app_info), AppTheme.getInstance(rootView.findViewById(R.id.tv_app_info).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.tv_quick_access), AppTheme.getInstance(rootView.findViewById(R.id.tv_quick_access).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.tv_notif), AppTheme.getInstance(rootView.findViewById(R.id.tv_notif).getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) rootView.findViewById(R.id.attach_media), AppTheme.getInstance(rootView.findViewById(R.id.attach_media).getContext()).getDarkTextColor());
    }
}
