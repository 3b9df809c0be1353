/*
 * Footer card showing a progress indicator at the end of a post list; setMerchantCard adjusts its
 * bottom padding from the list position.
 */
package com.garrivik.milestone.views.custom.postCardViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.garrivik.milestone.utils.DisplayUtils;
import com.belvelor.common.R;

public class ProgressCardView extends BasePostCardView {
    Context context;
    RelativeLayout progressRootView;

    public ProgressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_post_list_progressbar, this);
        progressRootView = (RelativeLayout)findViewById(R.id.progress_rootview);
    }

    public void setMerchantCard(int position) {
        // Positions 0 to 18 get 8dp of bottom padding, 19 and above get 24dp; position 19, for
        // example, gets 24dp.
        int paddingBottom = position < 19 ? DisplayUtils.getInstance().convertDpToPixel(8) : DisplayUtils.getInstance().convertDpToPixel(24);
        progressRootView.setPaddingRelative(0,0,0,paddingBottom);
    }
}
