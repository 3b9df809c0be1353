/*
 * Ties the soft keyboard to the focus state of one EditText, which supplies the context and window
 * token and the queue the show request is posted to.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * OnFocusChangeListener that opens the keyboard for the view when it gets focus
 * and hides it when the focus is lost.
 */
public class KeyboardManagingFocusListener implements View.OnFocusChangeListener {
    private final EditText editText;

    public KeyboardManagingFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setImeVisibility(hasFocus);
    }

    private Context getContext() {
        return editText.getContext();
    }

    private void setImeVisibility(final boolean visible) {
        if (visible) {
            // The show request is posted to the view's queue instead of run at once, so it runs
            // later on the view's message queue.
            editText.post(mShowImeRunnable);
        } else {
            // A show request still queued from a quick focus gain is cancelled first, so the
            // keyboard does not open after focus has left.
            editText.removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    private Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    };
}
