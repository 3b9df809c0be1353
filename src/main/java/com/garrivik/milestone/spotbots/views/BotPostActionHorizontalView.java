/*
 * Lays out a bot post's actions as stacked rows of up to three text buttons. bindData sorts the
 * action list in place, clears earlier rows and slices the list into groups of three. addRow
 * inflates one row per group, and a ViewHolder labels and shows as many buttons as the group
 * holds. holderArrayList keeps the holders of the current rows and is rebuilt on each bindData.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.spotbots.models.BotPostActionData;
import com.garrivik.milestone.spotbots.models.BotPostActions;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BotPostActionHorizontalView extends LinearLayout {

    /**
     * Stays null until bindData runs; addRow adds to it, so calling addRow first throws inside its
     * try, and the row is logged instead of added.
     */
    ArrayList<ViewHolder> holderArrayList;

    private final String TYPE_NORMAL = "NORMAL";
    private final String TYPE_INPUT = "INPUT";
    private final String TYPE_SELECT = "SELECT";

    public BotPostActionHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Binds one inflated row: all three buttons are tinted with the theme primary colour, then the
     * first one, two or three are labelled and made visible. A list of any other size, such as 0
     * or 4, leaves every button with its layout defaults; failures are logged, not thrown.
     */
    class ViewHolder {
        SCTextView btnActionfirst;
        SCTextView btnActionSecond;
        SCTextView btnActionThird;

        public ViewHolder(LinearLayout layout, String entityId, List<BotPostActionData> botPostActionData) {
            try {
                btnActionfirst = layout.findViewById(R.id.btn_post_haction1);
                btnActionSecond = layout.findViewById(R.id.btn_post_haction2);
                btnActionThird = layout.findViewById(R.id.btn_post_haction3);

                ColoriseUtil.coloriseText(btnActionfirst,
                        AppTheme.getInstance(getContext()).getPrimaryColor());
                ColoriseUtil.coloriseText(btnActionSecond,
                        AppTheme.getInstance(getContext()).getPrimaryColor());
                ColoriseUtil.coloriseText(btnActionThird,
                        AppTheme.getInstance(getContext()).getPrimaryColor());

                if (botPostActionData.size() == 1) {
                    btnActionfirst.setText(botPostActionData.get(0).getLabel());
                    btnActionfirst.setVisibility(View.VISIBLE);
                } else if (botPostActionData.size() == 2) {
                    btnActionfirst.setText(botPostActionData.get(0).getLabel());
                    btnActionfirst.setVisibility(View.VISIBLE);
                    btnActionSecond.setText(botPostActionData.get(1).getLabel());
                    btnActionSecond.setVisibility(View.VISIBLE);
                } else if (botPostActionData.size() == 3) {
                    btnActionfirst.setText(botPostActionData.get(0).getLabel());
                    btnActionfirst.setVisibility(View.VISIBLE);
                    btnActionSecond.setText(botPostActionData.get(1).getLabel());
                    btnActionSecond.setVisibility(View.VISIBLE);
                    btnActionThird.setText(botPostActionData.get(2).getLabel());
                    btnActionThird.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logInfo("customview", e.getMessage());
                SCLogsManager.getSCLogger().logWarn(e);
            }

        }


    }

    public void addRow(List<BotPostActionData> list) {
        try {
            // Inflated with this as parent for its layout params but not attached, so the addView
            // below is what adds the row.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_botpostaction_horizontal
                    , this, false);
            ViewHolder holder = new ViewHolder(layout, "dummy", list);

            holderArrayList.add(holder);
            addView(layout);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logInfo("customview", e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public void bindData(BotPostActions botPostActions) {
        // Sorts the caller's list itself, by the actions' own ordering, before it is sliced, so
        // rows follow the sorted order and the caller sees the new order too.
        Collections.sort(botPostActions.getData());
        holderArrayList = new ArrayList<>();
        removeAllViews();

        // rows of up to three actions each
        int findNoOfRow = findNoOfRow(botPostActions.getData().size());
        // Example with 7 actions: three rows, sliced as [0,3), [3,6) and [6,7); the clamp keeps
        // the last end at the list size. With no actions, no row is added.
        for (int row = 0; row < findNoOfRow; row++) {
            int starting = row * 3;
            int ending = starting + 3;
            if (ending > botPostActions.getData().size())
                ending = botPostActions.getData().size();
            // subList gives views of the sorted list, not copies.
            addRow(botPostActions.getData().subList(starting, ending));
        }


    }

    /**
     * Ceiling of the count divided by three: 6 gives 2, 7 gives 3, 0 gives 0.
     */
    int findNoOfRow(int sizeOfActionList) {
        return sizeOfActionList % 3 == 0 ? sizeOfActionList / 3 : (sizeOfActionList / 3) + 1;
    }


}
