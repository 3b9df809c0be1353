/*
 * Shows a confirmation dialog with caller-chosen message and button labels, and relays button
 * presses to a ConfirmationDialogListener. show wraps that listener in a
 * PositiveNegativeDialogListener adapter. It then gets a runnable from ViewUtils that builds a
 * PositiveNegativeDialog and shows it through the activity's support fragment manager, and posts
 * that runnable with runOnUiThread.
 */
package com.evmemex.oneapp.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This class creates a dialog with a positive & negative button.
 * The dialog is only displayed on the activity thread.
 */
public class ConfirmationDialog {
    private final Activity activity;
    private final String message;
    private final ViewUtils viewUtils;
    private final ConfirmationDialogListener listener;
    private final String positiveButtonText;
    private final String negativeButtonText;

    public ConfirmationDialog(String message, String positiveButtonText, String negativeButtonText, Activity activity,
                              ViewUtils viewUtils, ConfirmationDialogListener listener) {
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.activity = activity;
        this.viewUtils = viewUtils;
        this.listener = listener;
    }

    public void show() {
        PositiveNegativeDialogListener positiveNegativeDialogListener = getPositiveNegativeDialogListener();
        // The cast requires the activity given to the constructor to be an AppCompatActivity,
        // otherwise show throws ClassCastException before anything is posted.
        Runnable dialogRunnable = viewUtils.getPositiveNegativeDialog((AppCompatActivity) activity, message,
                positiveButtonText, negativeButtonText, positiveNegativeDialogListener);
        activity.runOnUiThread(dialogRunnable);
    }

    /**
     * Adapts the dialog's button callbacks to the constructor's listener: positive goes to
     * onPositiveButtonPress and negative to onNegativeButtonPress.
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
