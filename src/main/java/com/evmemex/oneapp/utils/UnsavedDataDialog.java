/*
 * Shows the app's unsaved-data warning with localized yes and no buttons and passes the chosen
 * button to a ConfirmationDialogListener. It works like ConfirmationDialog but takes its text from
 * string resources.
 */
package com.evmemex.oneapp.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.evmemex.oneapp.R;

/**
 * This class creates a dialog for yes and no of unsaved data
 * The dialog is only displayed on the activity thread.
 */
public class UnsavedDataDialog {
    private final Activity activity;
    private final ViewUtils viewUtils;
    private final ConfirmationDialogListener listener;

    public UnsavedDataDialog(Activity activity, ViewUtils viewUtils,
                             ConfirmationDialogListener listener) {
        this.activity = activity;
        this.viewUtils = viewUtils;
        this.listener = listener;
    }

    public void show() {
        PositiveNegativeDialogListener positiveNegativeDialogListener = getPositiveNegativeDialogListener();
        // The activity must be an AppCompatActivity, since the dialog is shown through its support
        // fragment manager.
        Runnable dialogRunnable = viewUtils.getPositiveNegativeDialog((AppCompatActivity) activity, activity.getString(R.string.unsaved_data_warning),
                activity.getString(R.string.dialog_yes), activity.getString(R.string.dialog_no), positiveNegativeDialogListener);
        activity.runOnUiThread(dialogRunnable);
    }

    /**
     * Yes maps to onPositiveButtonPress and no to onNegativeButtonPress on the constructor's
     * listener.
     */
    PositiveNegativeDialogListener getPositiveNegativeDialogListener() {
        return new PositiveNegativeDialogListener() {
            @Override
            public void onPositiveButtonClicked() {
                listener.onPositiveButtonPress();
            }
            @Override
            public void onNegativeButtonClicked() {
                listener.onNegativeButtonPress();
            }
        };
    }
}
