/*
 * Shows custom key/value pairs side by side in a horizontally scrolling strip. bindData builds one
 * horizontal LinearLayout, fills it with a column from addColoum for each pair, and adds it as the
 * scroll view's single child after clearing the old one.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.spotbots.models.BotPostInnerCustomData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.List;

public class BotPostCustomDataHorizontalView extends HorizontalScrollView {
    public BotPostCustomDataHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Inflates one key/value column and tints the key with the primary colour and the value with
     * the dark text colour. It returns null if inflation itself fails; a failure after inflation
     * returns the partly filled layout.
     */
    public LinearLayout addColoum(BotPostInnerCustomData actionData) {

        LinearLayout layout=null;
        try {
            layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_botpostcustomdata_horizontal, null);

            SCTextView tv_botpostcustomh_key = layout.findViewById(R.id.tv_botpostcustomh_key);
            SCTextView tv_botpostcustomh_value = layout.findViewById(R.id.tv_botpostcustomh_value);

            ColoriseUtil.coloriseText(tv_botpostcustomh_value,
                    AppTheme.getInstance(getContext()).getDarkTextColor());

            ColoriseUtil.coloriseText(tv_botpostcustomh_key,
                    AppTheme.getInstance(getContext()).getPrimaryColor());

            tv_botpostcustomh_key.setText(actionData.getKey());
            tv_botpostcustomh_value.setText(actionData.getValue());
        }catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return layout;
    }


    /**
     * A HorizontalScrollView accepts one direct child, so all columns go into main. A null column
     * makes main.addView throw, the catch then skips addView(main), and the strip stays empty.
     */
    public void bindData(List<BotPostInnerCustomData> data) {

        LinearLayout main = new LinearLayout(getContext());
        main.setOrientation(LinearLayout.HORIZONTAL);
        this.removeAllViews();
        try {
            for (BotPostInnerCustomData item : data) {
                main.addView(addColoum(item));
            }

            addView(main);
        }catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}
