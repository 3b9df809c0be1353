/*
 * A header view that inflates the app header layout into itself when constructed from XML.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvelor.common.R;

public class AppsHeaderView extends FrameLayout {
    ConstraintLayout view;

    public AppsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout as a child of this frame.
        LayoutInflater.from(context).inflate(R.layout.app_header_view, this);

    }
}
