/*
 * A plain frame layout used as a base for spot card headers, exposing a likes-count text view.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Default card header holding the likes count view.
 */
public class BaseImageHeaderForSpot extends FrameLayout {
    public BaseImageHeaderForSpot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Stays null until a subclass or caller assigns it.
     */
    public SCTextView likeCount;


}
