package com.evmemex.oneapp.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.evmemex.oneapp.R;

/**
 * This class creates a dialog to inform users of a fatal error.
 * In an unexpected error state there's no need for any listeners.
 * The dialog is only displayed on the activity thread.
 */
public class FatalErrorDialog {
    /**
     * Must be an AppCompatActivity; show casts it.
     */
    private final Activity activity;
    private final ViewUtils viewUtils;

    public FatalErrorDialog(Activity activity, ViewUtils viewUtils) {
        this.activity = activity;
        this.viewUtils = viewUtils;
    }

    public void show() {
        // Only the OK text is given; the negative text and the listener are null.
        Runnable dialogRunnable = viewUtils.getPositiveNegativeDialog((AppCompatActivity) activity, activity.getString(R.string.fatal_error),
                activity.getString(R.string.dialog_ok), null, null);

        activity.runOnUiThread(dialogRunnable);
    }
}
