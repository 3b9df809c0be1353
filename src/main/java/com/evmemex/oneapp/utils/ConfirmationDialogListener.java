/*
 * Callbacks for the two buttons of a confirmation dialog.
 */
package com.evmemex.oneapp.utils;

public interface ConfirmationDialogListener {
    void onPositiveButtonPress();
    void onNegativeButtonPress();
}
