/*
 * Inflates the sticky_filter_view layout into this frame when it is built and makes its filterView
 * child visible, whatever visibility the layout file gives it. The layout must contain filterView,
 * because setVisibility is called on the lookup result.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class StickyFilterView extends FrameLayout {

    public ImageView noCuesImages;
    SCTextView noFeedTextView;
    View filter;

    public StickyFilterView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sticky_filter_view, this);
        filter = findViewById(R.id.filterView);
        filter.setVisibility(VISIBLE);
    }

}
