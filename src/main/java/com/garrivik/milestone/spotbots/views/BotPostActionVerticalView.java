/*
 * Builds a vertical list of action buttons for a bot post and turns a tap into a submission of the
 * post's form. bindData sorts the actions, stores the owning card and post, resets the row holders
 * and calls addRow for each action. Each ViewHolder styles its button from the action's normal
 * style and wires a click handler. On a tap, the handler asks the card's
 * mBotPostCustomVerticalView to validate, check uploads and save, then posts a BotPostActionEvent
 * with the collected input on the shared bus. bindData must run before addRow, because addRow
 * reads holderArrayList and currentPost.
 */
package com.garrivik.milestone.spotbots.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.events.BotPostActionEvent;
import com.garrivik.milestone.spotbots.models.BotPostActionData;
import com.garrivik.milestone.spotbots.models.BotPostActions;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BotPostActionVerticalView extends LinearLayout {

    private final  String TYPE_NORMAL="NORMAL";
    private final  String TYPE_INPUT="INPUT";
    private final  String TYPE_SELECT="SELECT";

    /**
     * Holders for the current rows, replaced by a new list on each bindData. It is null until the
     * first bind, so calling addRow before bindData throws inside its try, and that row is logged
     * and never added.
     */
    ArrayList<ViewHolder> holderArrayList;
    /**
     * Card that owns this view; its mBotPostCustomVerticalView supplies the validation, upload
     * state and user input that the click handler reads.
     */
    BotPostSingle mBotFeedPostCardView;
    /**
     * Post whose isPostCreatedToServer flag decides whether newly added rows start disabled.
     */
    Post currentPost;


    /**
     * Only the XML inflation constructor is declared, so this view is created from a layout
     * resource.
     */
    public BotPostActionVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Sets up one inflated row: it finds the button and separator, tints both with the theme
     * primary colour, applies the normal style and sets the click handler. An exception during
     * setup is logged and leaves the row partly configured.
     */
    class ViewHolder {

        View separator;
        SCTextView btnAction;

        public ViewHolder(LinearLayout layout, String type, BotPostActionData actionData) {

            try {
                btnAction = layout.findViewById(R.id.btn_custompost_action);
                ColoriseUtil.coloriseText(btnAction,
                        AppTheme.getInstance(getContext()).getPrimaryColor());

                btnAction.setText(actionData.getNormalState());
                btnAction.setTag(type);
                applyNormalSelection(btnAction,actionData);

                separator = layout.findViewById(R.id.seprator_botpostcontent);
                ColoriseUtil.coloriseBackgroundView(separator, AppTheme.getInstance(getContext()).getPrimaryColor());

                // Works in a fixed order: apply the selected style, clear focus and flag required
                // fields, stop if any required field is empty, and stop with a toast if an upload
                // is running. Only then does it save, read the input and post the event, so
                // saveData is never reached for an incomplete or uploading form.
                btnAction.setOnClickListener(view -> {

                    btnAction.requestFocus();
                    btnAction.setSelected(true);

                    if (btnAction.isSelected()) {
                        applySelectedSelection(btnAction, actionData);

                    } else {
                        applyNormalSelection(btnAction,actionData);

                    }
                    mBotFeedPostCardView.mBotPostCustomVerticalView.clearFocus();
                    mBotFeedPostCardView.mBotPostCustomVerticalView.setRequiredErrorField();

                    if (!mBotFeedPostCardView.mBotPostCustomVerticalView.isAllRequiredFieldSet()) {
                        return;
                    }
                    if (mBotFeedPostCardView.mBotPostCustomVerticalView.isUploadInProgress()) {
                        Toast.makeText(getContext(), getContext().getString(R.string.attachment_uploading_wait), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    mBotFeedPostCardView.mBotPostCustomVerticalView.saveData();

                    HashMap<String, Object> inputFromUser = mBotFeedPostCardView.mBotPostCustomVerticalView.getInputFromUser();


                    // The button is disabled and dimmed only when at least one input was
                    // collected; with an empty map it stays enabled, so the action can be sent
                    // again.
                    if (inputFromUser.size() >= 1) {
                        btnAction.setEnabled(false);
                        btnAction.setAlpha(0.4f);

                    }

                    for (Map.Entry<String, Object> entry : inputFromUser.entrySet()) {
                        Logger.d("input", "input from user" + entry.getKey() + " : " + entry.getValue());
                    }
                    BusProvider.getInstance().post(new BotPostActionEvent(actionData,inputFromUser));

                });

            }catch (Exception e) {
                SCLogsManager.getSCLogger().logInfo("customview", e.getMessage());
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
        /**
         * Applies the normal style: a size, if present, and a weight of BOLD, ITALIC or UNDERLINE,
         * matched ignoring case. Any other weight, or a missing style or normal entry, leaves the
         * button unchanged. UNDERLINE only ORs in a paint flag, so once set it stays.
         */
        private void applyNormalSelection(SCTextView btnAction, BotPostActionData actionData) {

            if (!ObjectHelper.isEmpty(actionData.getStyle()) && !ObjectHelper.isEmpty(actionData.getStyle().getNormal())) {

                if (!ObjectHelper.isEmpty(actionData.getStyle().getNormal().getSize())) {
                    btnAction.setTextSize(actionData.getStyle().getNormal().getSize());
                }
                if (!ObjectHelper.isEmpty(actionData.getStyle().getNormal().getWeight())) {
                    if ("BOLD".equalsIgnoreCase(actionData.getStyle().getNormal().getWeight())) {
                        btnAction.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(actionData.getStyle().getNormal().getWeight())) {
                        btnAction.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(actionData.getStyle().getNormal().getWeight())) {
                        btnAction.setPaintFlags(btnAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        }

        /**
         * Uses the same matching rules as applyNormalSelection but reads the selected entry;
         * anything it does not set keeps what the normal style applied.
         */
        private void applySelectedSelection(SCTextView btnAction, BotPostActionData actionData) {
            if (!ObjectHelper.isEmpty(actionData.getStyle()) && !ObjectHelper.isEmpty(actionData.getStyle().getSelected())) {
                if (!ObjectHelper.isEmpty(actionData.getStyle().getSelected().getSize())) {
                    btnAction.setTextSize(actionData.getStyle().getSelected().getSize());
                }
                if (!ObjectHelper.isEmpty(actionData.getStyle().getSelected().getWeight())) {
                    if ("BOLD".equalsIgnoreCase(actionData.getStyle().getSelected().getWeight())) {
                        btnAction.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(actionData.getStyle().getSelected().getWeight())) {
                        btnAction.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(actionData.getStyle().getSelected().getWeight())) {
                        btnAction.setPaintFlags(btnAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        }
    }


    public void addRow(BotPostActionData actionData) {

        try {
            // Inflated with this view as parent but not attached, so the root's layout parameters
            // are resolved for this LinearLayout; addView below attaches it.
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_botpostaction_vertical, this, false);
            ViewHolder vh = new ViewHolder(layout, "dummy", actionData);
            holderArrayList.add(vh);

            this.addView(layout);

            //Disable if post already posted
            if(currentPost.isPostCreatedToServer()){
                vh.btnAction.setEnabled(false);
                vh.btnAction.setAlpha(0.4f);
            }
        }catch (Exception e) {
            SCLogsManager.getSCLogger().logInfo("customview", e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }




    public void bindData(BotPostActions actions, BotPostSingle view, Post mPost) {

        List<BotPostActionData> data = actions.getData();
        // Sorts the caller's list in place by BotPostActionData's natural ordering, which sets the
        // top-to-bottom order of the buttons.
        Collections.sort(data);

        // Stored before any row is built, because addRow and the click handlers read these fields.
        mBotFeedPostCardView=view;
        currentPost=mPost;
        holderArrayList = new ArrayList<ViewHolder>();

        // Clears earlier rows, so a rebind replaces the buttons instead of appending to them.
        this.removeAllViews();
        for (BotPostActionData item : data) {
            addRow(item);
            Logger.d("customview","Row added "+item.toString());

        }


    }
}
