package com.evmemex.oneapp.utils

import android.content.Context

/**
 * Process-wide registry of spinner dialogs, one per caller-chosen key.
 */
class SpinnerDialogHelper {

    val spinnerDialogMutableMap: MutableMap<String, SpinnerDialog> = mutableMapOf()

    companion object {
        @Volatile
        private var mInstance: SpinnerDialogHelper? = null

        // Double-checked locking. @Volatile makes the instance created inside the synchronized
        // block visible to other threads.
        @JvmStatic
        fun getInstance(): SpinnerDialogHelper {
            if (mInstance == null) {
                synchronized(SpinnerDialogHelper::class.java) {
                    if (mInstance == null) {
                        mInstance = SpinnerDialogHelper()
                    }
                }
            }
            return mInstance!!
        }
    }

    fun getSpinnerDialog(context: Context): SpinnerDialog {
        return SpinnerDialog(context)
    }

    /**
     * show=true shows the dialog for uniqueKey. false dismisses it and forgets the key.
     */
    fun toggleDialog(context: Context, uniqueKey: String, show: Boolean, title: String, message: String) {
        if (show) {
            showDialog(context, uniqueKey, title, message)
        } else {
            dismissDialog(uniqueKey)
        }
    }

    fun showDialog(context: Context, key: String, title: String, message: String) {

        if (!spinnerDialogMutableMap.containsKey(key)) {
            // Key doesn't exists, so we will create Progress Dialog object and store in the map.
            // Progress Dialog will be displayed on true
            getSpinnerDialog(context).run {
                // Setting the value to UI
                setTitleText(title)
                setMessageText(message)
                // Showing the spinner dialog
                showDialog()
                // Storing the dialog as key value pair
                spinnerDialogMutableMap[key] = this
            }
        } else if (spinnerDialogMutableMap[key]!!.alertDialog?.isShowing != true) {
            // For an existing key the stored dialog, if it no longer shows, is shown again with its
            // first title and message; the new ones are ignored.
            spinnerDialogMutableMap[key]!!.showDialog()
        }
    }

    /**
     * An unknown key does nothing, so dismissing twice is harmless.
     */
    fun dismissDialog(key: String) {
        if (spinnerDialogMutableMap.containsKey(key)) {
            spinnerDialogMutableMap[key]!!.dismissDialog()
            //Removing the key from the map because the dialog is no longer required
            spinnerDialogMutableMap.remove(key)
        }
    }
}
