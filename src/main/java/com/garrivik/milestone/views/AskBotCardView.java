/*
 * A card that inflates the ask-bot layout on construction; setMerchantCard then tints its button
 * and label with the app theme and enables a click that opens the spot-bot list fragment.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.HashMap;
import java.util.Map;

public class AskBotCardView extends BaseImageHeaderForSpot implements View.OnClickListener {


    public AskBotCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs in the constructor so askTheBt and askBotTv are found before setMerchantCard uses
        // them; otherwise that call would hit null views.
        init(context);
    }

    SCTextView askBotTv;
    public LinearLayout askTheBt;

    Map<String, String> channelImageColor = new HashMap<>();


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ask_bot_layout, this);
        askTheBt = (LinearLayout) findViewById(R.id.ll_askBot_action);
        askBotTv = (SCTextView) findViewById(R.id.tv_askBot);
    }

    public void setMerchantCard() {
        // The button background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        ColoriseUtil.coloriseDrawable((GradientDrawable) askTheBt.getBackground(), AppTheme.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(askBotTv, AppTheme.getInstance(getContext()).getWhiteTextColor());
        // The click listener is registered only here, so taps do nothing until setMerchantCard has
        // been called.
        askTheBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_askBot_action) {
            // Requires that the view's context be an Activity, since it is cast before loading the
            // fragment.
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(((Activity) getContext()), SpotBotListFragment.class, null, true, false);
        }
    }
}
