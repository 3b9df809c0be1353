/*
 * Builds a vertical form for a bot post from a list of custom data entries, inflating one row
 * layout per entry. Each row shows one of five kinds: a key/value label, a text field, a
 * drop-down, an upload button or an attached file. bindData sorts the entries, stores the post and
 * rebuilds the list of ViewHolder objects. Each holder looks up only the views for its row kind,
 * styles them from the entry's style data, and wires listeners that write user choices back into
 * the entry or post events on the BusProvider bus. The outer methods then walk the holder list to
 * check required fields (isAllRequiredFieldSet, setRequiredErrorField), freeze rows and mark the
 * post as created (saveData), and collect answers (getInputFromUser); once a post is marked as
 * created, rebuilt rows come up read-only.
 */
package com.garrivik.milestone.spotbots.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OpenBottomSheetEvent;
import com.garrivik.milestone.events.UpdateBotList;
import com.garrivik.milestone.events.UpdatePostOnRetry;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.CustomSpinnerDataModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.spotbots.events.DeleteBotPostAttachment;
import com.garrivik.milestone.spotbots.models.BotPostControlData;
import com.garrivik.milestone.spotbots.models.BotPostControlOptions;
import com.garrivik.milestone.spotbots.models.BotPostData;
import com.garrivik.milestone.spotbots.models.BotPostInnerCustomData;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.views.KeyboardManagingFocusListener;
import com.garrivik.milestone.views.MaterialSpinner;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

/**
 * A LinearLayout whose children are row layouts added by addRow. The holders in holderArrayList
 * stay in the same order as those children, because each holder is appended just before its row is
 * added.
 */
public class BotPostCustomDataVerticalView extends LinearLayout {


    /**
     * Null until bindData runs, and every method that walks it checks for null first. bindData
     * replaces it with a new list on each call.
     */
    ArrayList<ViewHolder> holderArrayList;
    /**
     * The post these rows belong to. bindData sets it before any row is built, because the holder
     * constructors read isPostCreatedToServer from it to decide whether controls stay editable.
     */
    private Post currentPost;


    /**
     * Row kinds, compared with the entry's type using equalsIgnoreCase, so "input" and "INPUT"
     * pick the same branch. Each holder also records one of these in tagType, and the outer loops
     * use that value to decide how to read, check or freeze the row.
     */
    private final String TYPE_NORMAL = "NORMAL";
    private final String TYPE_INPUT = "INPUT";
    private final String TYPE_TEXTAREA = "TEXTAREA";
    private final String TYPE_SELECT = "SELECT";
    private final String TYPE_FILE = "FILES";
    private final String TYPE_UPLOAD = "UPLOAD";

    /**
     * Binds one entry to the views of one inflated row. Only the fields for the entry's own kind
     * are filled in and the rest stay null. If no kind matches, tagType stays empty and every
     * outer loop skips the holder.
     */
    class ViewHolder {
        BotPostInnerCustomData data;
        private LinearLayout documentView;
        private LinearLayout ll;
        private SCTextInputLayout input_hint;
        private SCTextInputEditText input;
        private SCTextView tvKey;
        private SCTextView tvValue;
        private String tag;
        /**
         * Starts as an empty string rather than null, so the equalsIgnoreCase checks in the outer
         * loops can run on holders whose type matched no branch.
         */
        private String tagType = "";
        /**
         * Option value for the chosen drop-down key. It is null until the spinner reports a
         * selection, and isAllRequiredFieldSet treats null as unanswered.
         */
        private String selectedValue;
        private String selectedKey;
        private MaterialSpinner spinner;
        private ConstraintLayout fileRootView;
        private boolean isRequired;
        private String errorMessage;
        private TextView attachment;
        private TextView attachmentLabel;
        private MaterialButton upload;
        LinearLayout documentFeedViewLayout;
        AttachmentView documentFeedView;
        /**
         * Server response kept for an UPLOAD row and returned by getInputFromUser under the row's
         * key.
         */
        private String responseData;

        /**
         * Two holders are equal when they wrap equal entries under the same key. hashCode uses the
         * same two fields, so hash-based collections stay consistent with equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ViewHolder viewHolder = (ViewHolder) o;
            return Objects.equals(data, viewHolder.data) && Objects.equals(tag, viewHolder.tag);
        }

        @Override
        public int hashCode() {
            return Objects.hash(data, tag);
        }

        /**
         * Chooses the views and listeners for one row from the entry's type. Any exception is
         * logged and rethrown as a RuntimeException, which addRow catches. A row that fails here
         * is therefore added neither to the holder list nor to the layout.
         */
        public ViewHolder(LinearLayout linearLayout, String key, BotPostInnerCustomData data) {
            try {

                this.data = data;
                tag = key;
                errorMessage = data.getR_err_msg();

                // A missing required flag counts as optional.
                if (ObjectHelper.isEmpty(data.getRequired())) {
                    isRequired = false;
                } else {
                    isRequired = data.getRequired();
                }

                // Registers the holder on the event bus; finalize unregisters it.
                BusProvider.getInstance().register(this);
                // ViewHolder is not a View, so this calls the outer view's clearFocus, which
                // clears focus in the rows already built.
                clearFocus();

                if (TYPE_NORMAL.equalsIgnoreCase(data.getType())) {
                    /**
                     * NORMAL IS KEY AND VALUE like priority : high
                     * */
                    ll = (LinearLayout) linearLayout.findViewById(R.id.ll_botpost_keyvalue);
                    tvKey = (SCTextView) linearLayout.findViewById(R.id.tv_botpostcustom_key);
                    ColoriseUtil.coloriseText(tvKey, AppTheme.getInstance(getContext()).getDarkTextColor());
                    tvValue = (SCTextView) linearLayout.findViewById(R.id.tv_botpostcustom_value);
                    tvKey.setText(data.getKey());
                    tvValue.setText(data.getValue());
                    ColoriseUtil.coloriseText(tvValue, AppTheme.getInstance(getContext()).getDarkTextColor());
                    // The key ends in the primary color, overriding the dark color set two calls
                    // earlier. The value keeps the dark text color.
                    ColoriseUtil.coloriseText(tvKey, AppTheme.getInstance(getContext()).getPrimaryColor());
                    //for value font properties
                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getSize())) {
                        // The value uses the control style's size, which the one-argument
                        // setTextSize reads as scaled pixels. With no size it falls back to 16 sp,
                        // while the key below falls back to 12 sp.
                        tvValue.setTextSize(data.getControlData().getStyle().getSize());
                    } else {
                        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getWeight())) {
                        // Weight is compared ignoring case. BOLD and ITALIC replace the typeface
                        // style, and UNDERLINE ORs the underline bit into the existing paint flags
                        // so other flags stay set. Any other value leaves the text unchanged.
                        if ("BOLD".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            tvValue.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            tvValue.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            tvValue.setPaintFlags(tvValue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    //key  font properties
                    if (!ObjectHelper.isEmpty(data.getStyle()) && !ObjectHelper.isEmpty(data.getStyle().getSize())) {
                        tvKey.setTextSize(data.getStyle().getSize());
                    } else {
                        tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    // Same weight rules as the value, but read from the entry's own style rather
                    // than from the control style.
                    if (!ObjectHelper.isEmpty(data.getStyle()) && !ObjectHelper.isEmpty(data.getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(data.getStyle().getWeight())) {
                            tvKey.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(data.getStyle().getWeight())) {
                            tvKey.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(data.getStyle().getWeight())) {
                            tvKey.setPaintFlags(tvKey.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }
                    ll.setVisibility(VISIBLE);
                    // Views of other row kinds are hidden only when this holder already holds a
                    // reference to them. A freshly built holder has looked up only the views of
                    // its own kind.
                    if (input_hint != null) {
                        input_hint.setVisibility(GONE);
                    }
                    if (spinner != null) {
                        spinner.setVisibility(GONE);
                    }
                    if (attachmentLabel != null) {
                        attachmentLabel.setVisibility(GONE);
                    }
                    if (upload != null) {
                        upload.setVisibility(GONE);
                    }
                    if (documentFeedViewLayout != null) {
                        documentFeedViewLayout.setVisibility(GONE);
                    }

                    SCLogsManager.getSCLogger().logDebug("customviewtextView added " + data.getKey() + " : " + data.getValue());
                    // NORMAL rows hold no user input, and the outer loops have no branch for this
                    // tagType.
                    this.tagType = TYPE_NORMAL;
                } else if (TYPE_INPUT.equalsIgnoreCase(data.getType()) || TYPE_TEXTAREA.equalsIgnoreCase(data.getType())) {

                    input_hint = (SCTextInputLayout) linearLayout.findViewById(R.id.tv_botpostcustom_input);
                    input = (SCTextInputEditText) linearLayout.findViewById(R.id.et_botpostcustom_input);
                    // Starts with no error shown; an error appears only through validateEditText.
                    input_hint.setError(null);
                    input_hint.setErrorEnabled(false);
                    // The server value is shown first and then replaced by labelText when present.
                    // The text watcher below stores each edit in labelText, so a rebuilt row keeps
                    // the user's text rather than the original value.
                    if (!ObjectHelper.isEmpty(data.getValue())) {
                        input.setText(data.getValue());
                    }
                    if (!ObjectHelper.isEmpty(data.getLabelText())) {
                        input.setText(data.getLabelText());
                    }
                    // Once the post is on the server, the field is read-only. Otherwise, if the
                    // field already carries a Pair tag of key and text (the form saveData stores),
                    // its text is restored from the Pair's second element.
                    if (currentPost.isPostCreatedToServer()) {
                        input.setEnabled(false);
                    } else {
                        if (!ObjectHelper.isEmpty(input.getTag())) {
                            Pair pair = (Pair) input.getTag();
                            input.setText((String) pair.getSecond());
                        }
                    }

                    input.setOnFocusChangeListener(new KeyboardManagingFocusListener(input));
                    input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit is copied into the entry's labelText so the text survives
                            // a later rebind of the same entry.
                            data.setLabelText(String.valueOf(s));
                            // The view's context is cast to Activity, so this view needs an
                            // Activity context. Validation runs only while this field holds focus,
                            // so text set from code, as on restore, does not raise the required
                            // error.
                            Activity activity = ((Activity) BotPostCustomDataVerticalView.this.getContext());
                            if (activity.getCurrentFocus() == input) {
                                validateEditText(s, input_hint, input, errorMessage, isRequired);
                            }
                        }
                    });
                    if (ll != null) {
                        ll.setVisibility(GONE);
                    }
                    if (spinner != null) {
                        spinner.setVisibility(GONE);
                    }
                    if (attachmentLabel != null) {
                        attachmentLabel.setVisibility(GONE);
                    }
                    if (upload != null) {
                        upload.setVisibility(GONE);
                    }
                    if (documentFeedViewLayout != null) {
                        documentFeedViewLayout.setVisibility(GONE);
                    }
                    ColoriseUtil.coloriseEditText(input, AppTheme.getInstance(getContext()).getDarkTextColor());
                    input_hint.setHint(data.getLabel());
                    // All three state sets in the states field get the primary color. The hint
                    // therefore keeps the primary color whether the field is enabled, disabled or
                    // pressed.
                    int[] colors = {AppTheme.getInstance(getContext()).getPrimaryColor(),
                            AppTheme.getInstance(getContext()).getPrimaryColor(),
                            AppTheme.getInstance(getContext()).getPrimaryColor()
                    };
                    ColorStateList fontsColorStateList = new ColorStateList(states, colors);
                    // The tag holds the entry's key for now. saveData later replaces it with a
                    // Pair of key and current text, which getInputFromUser reads.
                    input.setTag(key);
                    input_hint.setDefaultHintTextColor(fontsColorStateList);
                    input_hint.setVisibility(VISIBLE);
                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getSize())) {
                        input.setTextSize(data.getControlData().getStyle().getSize());
                    } else {
                        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            input.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            input.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            input.setPaintFlags(input.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }
                    // TEXTAREA allows several lines, and both kinds turn suggestions off. Both
                    // kinds end with tagType TEXTAREA, and every outer loop tests for INPUT or
                    // TEXTAREA, so the two are handled alike.
                    if (TYPE_TEXTAREA.equalsIgnoreCase(data.getType())) {
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        this.tagType = TYPE_TEXTAREA;
                    } else if (TYPE_INPUT.equalsIgnoreCase(data.getType())) {
                        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        this.tagType = TYPE_TEXTAREA;
                    }

                } else if (TYPE_SELECT.equalsIgnoreCase(data.getType())) {
                    // A drop-down without control data has no options. The constructor returns
                    // early with tagType still empty, so the holder is kept but every outer loop
                    // skips it.
                    if (data.getControlData() == null) {
                        return;
                    }
                    spinner = (MaterialSpinner) linearLayout.findViewById(R.id.spinner);

                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getSize())) {
                        spinner.setTextSize(data.getControlData().getStyle().getSize());
                    } else {
                        spinner.setTextSize(16);
                    }
                    // Maps each option key, which is what the spinner shows, to its value. A
                    // repeated key keeps only the last option's value; for example, options High:1
                    // and High:2 leave High mapped to 2.
                    ArrayMap<String, String> spinnerValuesMap = new ArrayMap<>();
                    for (BotPostControlOptions item : data.getControlData().getOptions()) {
                        spinnerValuesMap.put(item.getKey(), item.getValue());
                    }

                    // Lists the keys in option order, so spinner position i is option i.
                    // getSelectedIndex relies on the same order.
                    String[] list = new String[data.getControlData().getOptions().size()];
                    int i = 0;
                    for (BotPostControlOptions option : data.getControlData().getOptions()) {
                        list[i] = option.getKey();
                        i++;
                    }

                    spinner.setItems(list);

                    spinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Looks up the shown key in the map to get its value. Both are also
                            // written into the control data so they outlive this holder and can be
                            // restored by the selected-key check below.
                            selectedValue = spinnerValuesMap.get(spinner.getSelectedItem());
                            selectedKey = (String) spinner.getSelectedItem();
                            data.getControlData().setSelectedVal(selectedValue);
                            data.getControlData().setSelectedKey(selectedKey);
                            // Clears focus from the rows so a text field does not keep it after a
                            // pick.
                            BotPostCustomDataVerticalView.this.clearFocus();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing.
                        }
                    });


                    // Preselects from the entry's value. getSelectedIndex compares the value with
                    // option keys ignoring case and returns 0 when nothing matches, so the first
                    // option is chosen in that case. For example, keys [Low, High] with value high
                    // give position 1.
                    if (!ObjectHelper.isEmpty(data.getValue())) {
                        int selectedPosition = getSelectedIndex(data);
                        if (selectedPosition >= 0) {
                            spinner.getSpinner().setSelection(selectedPosition);
                        }
                    }

                    // A key chosen earlier overrides that position and is matched exactly with
                    // indexOf. A key that is no longer among the options gives -1 and leaves the
                    // position unchanged.
                    if (!ObjectHelper.isEmpty(data.getControlData().getSelectedKey())) {
                        int selectedPosition = new ArrayList<>(Arrays.asList(list)).indexOf(data.getControlData().getSelectedKey());
                        if (selectedPosition >= 0) {
                            spinner.getSpinner().setSelection(selectedPosition);
                        }
                    }
                    // Once the post is on the server, the choice can no longer be changed.
                    if (currentPost.isPostCreatedToServer()) {
                        spinner.getSpinner().setEnabled(false);
                    }

                    spinner.setHint(data.getLabel());
                    spinner.setHintColor(AppTheme.getInstance(getContext()).getPrimaryColor());
                    spinner.setVisibility(VISIBLE);
                    if (ll != null) {
                        ll.setVisibility(GONE);
                    }
                    if (input_hint != null) {
                        input_hint.setVisibility(GONE);
                    }
                    if (attachmentLabel != null) {
                        attachmentLabel.setVisibility(GONE);
                    }
                    if (upload != null) {
                        upload.setVisibility(GONE);
                    }
                    if (documentFeedViewLayout != null) {
                        documentFeedViewLayout.setVisibility(GONE);
                    }
                    // The key stored in the tag becomes the map key in getInputFromUser.
                    spinner.setTag(key);
                    this.tagType = TYPE_SELECT;

                } else if (TYPE_FILE.equalsIgnoreCase(data.getType())) {
                    // FILES rows show the upload button and its label. Clicking the button asks,
                    // through the bus, for a bottom sheet that handles this control's data for the
                    // current post.
                    fileRootView = (ConstraintLayout) linearLayout.findViewById(R.id.attachment_root);
                    fileRootView.setVisibility(VISIBLE);
                    upload = (MaterialButton) linearLayout.findViewById(R.id.upload_btn);
                    ColoriseUtil.coloriseViewBackground(upload, AppTheme.getInstance(upload.getContext()).getPrimaryColor());
                    attachmentLabel = (TextView) linearLayout.findViewById(R.id.add_attachment);
                    attachmentLabel.setText(data.getLabel());
                    attachmentLabel.setVisibility(VISIBLE);
                    upload.setVisibility(VISIBLE);
                    if (documentFeedViewLayout != null) {
                        documentFeedViewLayout.setVisibility(GONE);
                    }

                    //for button

                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getSize())) {
                        upload.setTextSize(data.getControlData().getStyle().getSize());
                    } else {
                        upload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }

                    if (!ObjectHelper.isEmpty(data.getControlData()) && !ObjectHelper.isEmpty(data.getControlData().getStyle()) && !ObjectHelper.isEmpty(data.getControlData().getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            upload.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            upload.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(data.getControlData().getStyle().getWeight())) {
                            upload.setPaintFlags(upload.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }

                    //for label
                    if (!ObjectHelper.isEmpty(data.getStyle()) && !ObjectHelper.isEmpty(data.getStyle().getSize())) {
                        attachmentLabel.setTextSize(data.getStyle().getSize());
                    } else {
                        attachmentLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }

                    if (!ObjectHelper.isEmpty(data.getStyle()) && !ObjectHelper.isEmpty(data.getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(data.getStyle().getWeight())) {
                            attachmentLabel.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(data.getStyle().getWeight())) {
                            attachmentLabel.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(data.getStyle().getWeight())) {
                            attachmentLabel.setPaintFlags(attachmentLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }


                    // After the post is created on the server, the button is disabled and dimmed
                    // to 40% opacity; saveData applies the same look when it freezes the form.
                    if (currentPost.isPostCreatedToServer()) {
                        upload.setEnabled(false);
                        upload.setAlpha(0.4f);
                    } else {
                        upload.setEnabled(true);
                        upload.setAlpha(1.0f);
                    }

                    BotPostControlData postControlData = data.getControlData();
                    // Focus is cleared before the event is posted, so no text field keeps focus
                    // while the sheet opens.
                    upload.setOnClickListener((View v) ->
                    {
                        BotPostCustomDataVerticalView.this.clearFocus();
                        SCLogsManager.getSCLogger().logDebug("upload clicked");
                        BusProvider.getInstance().post(new OpenBottomSheetEvent(postControlData, currentPost));
                    });
                    this.tagType = TYPE_FILE;

                } else if (TYPE_UPLOAD.equalsIgnoreCase(data.getType())) {
                    // UPLOAD rows show an already attached file in a new AttachmentView, which is
                    // added to the row's download container with wrap-content size.
                    documentFeedViewLayout = (LinearLayout) linearLayout.findViewById(R.id.download_view);
                    documentFeedViewLayout.setVisibility(VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    documentFeedView = new AttachmentView(getContext());
                    documentFeedView.isViewFromBot(true);
                    documentFeedView.setData(data.getAttachment(), 0);

                    BotPostControlData postControlData = data.getControlData();
                    if (currentPost.isPostCreatedToServer()) {
                        // The delete control is hidden once the post is on the server, so
                        // attachments on a sent post cannot be removed from here.
                        documentFeedView.fileClose.setVisibility(GONE);
                    }

                    // With the socket connected, delete posts two events: one to remove the
                    // attachment from the post, and a cancel request whose id joins post id and
                    // attachment id with a bar. For example, post 12 and attachment a7 give
                    // "12|a7". Without a connection, only a toast is shown.
                    documentFeedView.fileClose.setOnClickListener((View v) -> {
                        if (NetworkUtils.getInstance().isSocketConnected()) {
                            SCLogsManager.getSCLogger().logDebug("delete clicked");
                            BusProvider.getInstance().post(new DeleteBotPostAttachment(currentPost, data.getServerResponseData(), data.getAttachment().getAttachmentId(), postControlData));
                            CancelUploadToServer cancelUploadToServer = new CancelUploadToServer(
                                    currentPost.getId() + "|" + data.getAttachment().getAttachmentId(),
                                    true);
                            cancelUploadToServer.setCancelUpload(true);
                            BusProvider.getInstance().post(cancelUploadToServer);
                        } else {
                            Toast.makeText(documentFeedView.fileSize.getContext(),
                                    BotPostCustomDataVerticalView.this.getContext().getString(R.string.no_internet_conn),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Tapping the size text asks, through the bus, to retry this attachment for
                    // the post, again only while the socket is connected.
                    documentFeedView.fileSize.setOnClickListener((View v) -> {
                        if (NetworkUtils.getInstance().isSocketConnected()) {
                            SCLogsManager.getSCLogger().logDebug("tap to retry clicked");
                            BusProvider.getInstance().post(new UpdatePostOnRetry(currentPost, data.getAttachment().getAttachmentId()));
                        } else {
                            Toast.makeText(documentFeedView.fileSize.getContext(),
                                    BotPostCustomDataVerticalView.this.getContext().getString(R.string.no_internet_conn),
                                    Toast.LENGTH_SHORT).show();
                        }

                    });
                    documentFeedViewLayout.addView(documentFeedView.getRootView(), params);
                    if (attachmentLabel != null) {
                        attachmentLabel.setVisibility(GONE);
                    }
                    if (upload != null) {
                        upload.setVisibility(GONE);
                    }

                    SCLogsManager.getSCLogger().logDebug("Bot Upload " + data.getAttachment().toString());
                    // Keeps the server response for getInputFromUser, and the container's tag
                    // carries the key that response is filed under.
                    responseData = data.getServerResponseData();
                    documentFeedViewLayout.setTag(key);
                    this.tagType = TYPE_UPLOAD;
                }
                clearFocus();
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logDebug("customview " + e.getMessage());
                SCLogsManager.getSCLogger().logWarn(e);
                throw new RuntimeException(e);
            }
        }

        /**
         * Unregisters the holder from the bus it joined in the constructor. This runs only when
         * the garbage collector finalizes the holder.
         */
        @Override
        protected void finalize() throws Throwable {
            /**Unregister any registered objects */
            BusProvider.getInstance().unregister(this);
            super.finalize();

        }
    }

    /**
     * Only the constructor that takes XML attributes is declared, which is the one Android uses
     * when inflating this view from a layout.
     */
    public BotPostCustomDataVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates one row without attaching it, builds its holder, and only then records the holder
     * and adds the row, so a failure in the holder leaves no partly built row. Exceptions are
     * logged, not passed on. bindData must run first, because it sets holderArrayList and
     * currentPost.
     */
    public void addRow(BotPostInnerCustomData data) {
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_botpostcustomdata_vertical
                    , this, false);
            ViewHolder holder = new ViewHolder(linearLayout, data.getKey(), data);
            holderArrayList.add(holder);
            addView(linearLayout);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logDebug("customview" + e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    /**
     * Rebuilds the form. The given list is sorted in place by the entries' own ordering, so the
     * caller's list order changes too. The holder list is then reset and old rows removed before
     * one row per entry is added, so calling this again replaces the earlier form.
     */
    public void bindData(List<BotPostInnerCustomData> dataList, BotPostSingle botFeedPostCardView, Context context, Post currentPost) {
        Collections.sort(dataList);
        holderArrayList = new ArrayList<>();
        this.currentPost = currentPost;
        this.removeAllViews();
        for (BotPostInnerCustomData item : dataList) {
            addRow(item);
            SCLogsManager.getSCLogger().logDebug("customviewRow added " + item.toString());
        }
    }

    /**
     * Collects answers keyed by entry key. Text rows read the Pair that saveData puts in the tag,
     * so saveData must run first; if the tag still holds only the key string, the cast fails. Each
     * text field read here is also made non-editable. Drop-downs give their selected value, which
     * may be null. Upload rows add their response to one shared list, and each upload key maps to
     * that same list; for example, two upload rows with key docs give docs -> [r1, r2].
     */
    public HashMap<String, Object> getInputFromUser() {
        HashMap<String, Object> map = new HashMap<>();
        ArrayList<String> list = new ArrayList<>();
        if (holderArrayList != null) {
            for (ViewHolder holder : holderArrayList) {
                if (holder.tagType.equalsIgnoreCase(TYPE_INPUT) || holder.tagType.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    Pair pair = (Pair) holder.input.getTag();
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + pair.getFirst());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + pair.getSecond());
                    disableInput(holder.input);
                    map.put((String) pair.getFirst(), pair.getSecond());
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_SELECT)) {
                    map.put(holder.spinner.getTag().toString(), holder.selectedValue);
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + holder.spinner.getTag().toString());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + holder.selectedValue);
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_UPLOAD)) {
                    list.add(holder.responseData);
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + holder.documentFeedViewLayout.getTag().toString());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + holder.responseData);
                    map.put(holder.documentFeedViewLayout.getTag().toString(), list);
                }
            }
        }
        return map;

    }

    /**
     * Returns true when any row, of any kind, has an attachment not yet marked as uploaded. It
     * returns false when there are no rows or no holder list.
     */
    public boolean isUploadInProgress() {
        boolean value = false;
        if (holderArrayList != null) {
            for (ViewHolder holder : holderArrayList) {
                if (holder.data.getAttachment() != null) {
                    if (!holder.data.getAttachment().isUploaded()) {
                        value = true;
                    }
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("isUploadInProgress value " + value);
        return value;
    }

    /**
     * Reads the live text of text rows and the selected value of drop-downs, and returns false at
     * the first required one that is empty. File and upload rows are not checked. With no holders
     * it returns true.
     */
    public boolean isAllRequiredFieldSet() {
        if (holderArrayList != null) {

            for (ViewHolder holder : holderArrayList) {
                if (holder.tagType.equalsIgnoreCase(TYPE_INPUT) || holder.tagType.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    Pair pair = new Pair<>(holder.input.getTag(), ObjectHelper.getText(holder.input));
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + pair.getFirst());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + pair.getSecond());
                    if (ObjectHelper.isEmpty(pair.getSecond()) && holder.isRequired) {
                        SCLogsManager.getSCLogger().logDebug("form is not filled completely");
                        return false;
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_SELECT)) {

                    SCLogsManager.getSCLogger().logDebug("inputKey : " + holder.spinner.getTag().toString());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + holder.selectedValue);
                    if (ObjectHelper.isEmpty(holder.selectedValue) && holder.isRequired) {
                        SCLogsManager.getSCLogger().logDebug("form is not filled completely");
                        return false;
                    }
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("form is filled completely");
        return true;

    }

    /**
     * Shows the required error on each empty required text field by validating it as empty text;
     * drop-downs get no marker here. Unlike isAllRequiredFieldSet, which only reports the result,
     * this changes what the user sees.
     */
    public void setRequiredErrorField() {
        if (holderArrayList != null) {
            for (ViewHolder holder : holderArrayList) {
                if (holder.tagType.equalsIgnoreCase(TYPE_INPUT) || holder.tagType.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    Pair pair = new Pair<>(holder.input.getTag(), ObjectHelper.getText(holder.input));
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + pair.getFirst());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + pair.getSecond());
                    if (ObjectHelper.isEmpty(pair.getSecond()) && holder.isRequired) {
                        validateEditText(new SpannableStringBuilder(""), holder.input_hint, holder.input, holder.errorMessage, holder.isRequired);
                        SCLogsManager.getSCLogger().logDebug("form is not filled completely");
                    }
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("form is filled completely");
    }


    /**
     * Freezes every row. Text fields get a Pair tag of key and current text, which
     * getInputFromUser needs, and are disabled. Drop-downs and upload buttons are disabled, and
     * attached files lose their delete control.
     */
    public void saveData() {
        if (holderArrayList != null) {
            for (ViewHolder holder : holderArrayList) {

                if (holder.tagType.equalsIgnoreCase(TYPE_INPUT) || holder.tagType.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    if (holder.input != null) {
                        Pair pair = new Pair<>(holder.input.getTag(), ObjectHelper.getText(holder.input));
                        holder.input.setTag(pair);
                        holder.input.setEnabled(false);
                        holder.input.clearFocus();
                    }
                    if (holder.ll != null) {
                        holder.ll.setEnabled(false);
                        holder.ll.clearFocus();
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_SELECT)) {
                    if (holder.spinner != null) {
                        holder.spinner.getSpinner().setEnabled(false);
                        holder.spinner.clearFocus();
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_FILE)) {
                    if (holder.upload != null) {
                        holder.upload.setEnabled(false);
                        holder.upload.setAlpha(0.4f);
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_UPLOAD)) {
                    if (holder.documentFeedView != null) {
                        holder.documentFeedView.fileClose.setVisibility(GONE);
                    }
                }

                // This sits inside the loop, so the post is marked as created and UpdateBotList is
                // posted once per row. With no rows, neither happens.
                currentPost.setPostCreatedToServer(true);

                BusProvider.getInstance().post(new UpdateBotList(currentPost));

            }
        }
    }

    /**
     * Overrides View.clearFocus to clear focus inside each row's own controls, chosen by tagType.
     * It is also called from the holders while rows are built and after a drop-down pick or upload
     * click.
     */
    @Override
    public void clearFocus() {
        if (holderArrayList != null) {
            for (ViewHolder holder : holderArrayList) {

                if (holder.tagType.equalsIgnoreCase(TYPE_INPUT) || holder.tagType.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    if (holder.input != null) {
                        holder.input.clearFocus();
                    }
                    if (holder.ll != null) {
                        holder.ll.clearFocus();
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_SELECT)) {
                    if (holder.spinner != null) {
                        holder.spinner.clearFocus();
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_FILE)) {
                    if (holder.upload != null) {
                        holder.upload.clearFocus();
                    }
                }
                if (holder.tagType.equalsIgnoreCase(TYPE_UPLOAD)) {
                    if (holder.documentFeedView != null) {
                        holder.documentFeedView.fileClose.findFocus();
                    }
                }
            }
        }
    }

    /**
     * Swaps in the new attachment on each entry of the post's first data block whose attachment id
     * matches, ignoring case, then writes the lists back into the post. The post needs at least
     * one data block, and the lists are changed in place.
     */
    private void updateCustomInnerData(Post currentPost, Attachment attachment) {

        List<BotPostData> dataList = currentPost.getGenericFeedData().getData();
        List<BotPostInnerCustomData> customData = dataList.get(0).getCustomData().getData();
        for (BotPostInnerCustomData data : customData) {
            if (data.getAttachment() != null) {
                if (data.getAttachment().getAttachmentId().equalsIgnoreCase(attachment.getAttachmentId())) {
                    data.setAttachment(attachment);
                }
            }
        }
        dataList.get(0).getCustomData().setData(customData);
        currentPost.getGenericFeedData().setData(dataList);
    }

    /**
     * Wraps each option in a CustomSpinnerDataModel, keeping the option order.
     */
    private List<CustomSpinnerDataModel> getCustomSpinnerValues(List<BotPostControlOptions> controlDataList) {
        List<CustomSpinnerDataModel> spinnerValues = new ArrayList<>();
        for (BotPostControlOptions data : controlDataList) {
            CustomSpinnerDataModel model = new CustomSpinnerDataModel();
            model.setData(data);
            spinnerValues.add(model);
        }
        return spinnerValues;
    }

    /**
     * Returns a new list with the same option objects, so adding to or removing from it does not
     * change the control data's list.
     */
    ArrayList<BotPostControlOptions> getSpinnerOptions(BotPostInnerCustomData data) {
        ArrayList<BotPostControlOptions> options = new ArrayList<>();
        for (BotPostControlOptions item : data.getControlData().getOptions()) {
            options.add(item);
        }
        return options;
    }

    /**
     * Returns the last option whose key equals the entry's value ignoring case, or 0 if none does,
     * so the result is never negative. For example, keys [a, B, b] with value b give 2.
     */
    int getSelectedIndex(BotPostInnerCustomData data) {
        int selectedIndex = 0;
        List<BotPostControlOptions> options = data.getControlData().getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getKey().equalsIgnoreCase(data.getValue())) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }


    /**
     * Makes a field read-only: TYPE_NULL stops the soft keyboard, the background is removed, and
     * the key listener returns true so every key event is consumed.
     */
    void disableInput(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextIsSelectable(false);
        editText.setBackground(null);
        editText.setOnKeyListener((view, keyCode, event) -> true);
    }

    /**
     * Clears any error when the field is optional. For required fields, it shows errorMessage only
     * when the text is empty or null, so a single space counts as filled.
     */
    private void validateEditText(Editable s, SCTextInputLayout input_hint, SCTextInputEditText input,
                                  String errorMessage, boolean isRequired) {
        if (!isRequired) {
            input_hint.setError(null);
            input_hint.setErrorEnabled(false);
            return;
        }

        if (!TextUtils.isEmpty(s)) {
            input_hint.setError(null);
            input_hint.setErrorEnabled(false);
        } else {
            input_hint.setErrorEnabled(true);
            input_hint.setError(errorMessage);
        }
    }

    /**
     * Three state sets for the hint color list; ColorStateList uses the first set that matches the
     * view's current state.
     */
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_enabled}, // enabled
            new int[]{-android.R.attr.state_enabled}, // disabled
            new int[]{android.R.attr.state_pressed}  // pressed
    };
}
