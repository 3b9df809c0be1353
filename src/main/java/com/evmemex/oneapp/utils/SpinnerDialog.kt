/*
 * Shows a non-cancellable dialog with a title and a message from the spinner_dialog layout, and
 * keeps the created AlertDialog so it can be dismissed later. Title and message are read only when
 * showDialog runs, so the setters must be called first.
 */
package com.evmemex.oneapp.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garrivik.core.extensions.isTrue
import com.evmemex.oneapp.R

class SpinnerDialog(val context: Context) {

    var title: String? = null
    var message: String? = null
    var alertDialog: AlertDialog? = null

    private val layoutInflater by lazy {
        LayoutInflater.from(context)
    }

    fun getDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context)
    }

    fun setTitleText(title: String) {
        this.title = title
    }

    fun setMessageText(message: String) {
        this.message = message
    }

    /**
     * Each call inflates a new view and builds a new AlertDialog, replacing the reference kept in
     * alertDialog.
     */
    fun showDialog() {
        val mAlertView = layoutInflater.inflate(R.layout.spinner_dialog, null, false)

        val mTitleTextView: TextView = mAlertView.findViewById(R.id.spinner_dialog_title)
        val mMessageTextView: TextView = mAlertView.findViewById(R.id.spinner_dialog_message)

        val dialogBuilder = getDialogBuilder(context)

        mTitleTextView.text = title
        mMessageTextView.text = message

        dialogBuilder.setView(mAlertView)
        // Should be non-cancellable
        dialogBuilder.setCancelable(false)

        alertDialog = dialogBuilder.create()
        alertDialog?.run {
            show()
        }
    }

    fun dismissDialog() {
        // A dialog that is not showing stays referenced; only a dialog that is showing is
        // dismissed and cleared.
        if (alertDialog?.isShowing.isTrue) {
            alertDialog!!.dismiss()
            alertDialog = null
        }
    }
}
