/*
 * Text watcher that saves the text before each edit and passes the old and new text together to a
 * textChanged hook that subclasses can override.
 */
package com.garrivik.milestone.listener;

import android.text.Editable;
import android.text.TextWatcher;

public class SCTextWatcher implements TextWatcher {

    private String oldText = "";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after ) {
        oldText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChanged(oldText, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Called from onTextChanged; it does nothing by default, so subclasses override it.
     */
    public void textChanged(String oldText, String newText){
    }
}
