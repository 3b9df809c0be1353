// Stand-in for nonet's BannerView: a plain view for the layout that names it; nothing in the app shows it.
package com.keiferstone.nonet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
