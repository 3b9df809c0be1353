/*
 * Shows a message dialog with a positive button and an optional negative one, and reports the
 * user's choice to a PositiveNegativeDialogListener. Callers create it through build, which stores
 * the message and the button labels in the fragment arguments. onCreateView inflates the layout,
 * and onViewCreated then reads those arguments into the views. Each button calls the listener
 * first and then dismisses the dialog, and cancelling the dialog also counts as a negative choice.
 * While dialogListener is null, every callback does nothing, so the listener has to be set before
 * the user can press a button.
 */
package com.evmemex.oneapp.utils

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.evmemex.oneapp.R

open class PositiveNegativeDialog : DialogFragment() {

    var dialogListener: PositiveNegativeDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.UkgDialog)
        return inflater.inflate(R.layout.dialog_positive_negative, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the views keep their layout defaults and no click listeners are
        // attached, so neither button responds.
        arguments?.let {
            val textMessage = view.findViewById<TextView>(R.id.text_message)
            val positiveButton = view.findViewById<TextView>(R.id.btn_positive)
            val negativeButton = view.findViewById<TextView>(R.id.btn_negative)

            // Setup All UI
            setupUI(textMessage, positiveButton, negativeButton, it)
        }

        // A back press or a touch outside cancels the dialog, and that path reaches the same
        // negative callback as the negative button, without the explicit dismiss call.
        dialog?.setOnCancelListener(onCancelListener)
    }

    override fun onStart() {
        super.onStart()
        // Removes unwanted background color white in dialog
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setupUI(textMessage: TextView, positiveButton: TextView, negativeButton: TextView, bundle: Bundle) {
        // Setup UI Components
        textMessage.text = bundle.getString(MESSAGE)
        positiveButton.text = bundle.getString(POSITIVE_BUTTON_TEXT)
        positiveButton.setOnClickListener(positiveButtonClickListener)

        // Secondary button should be hidden only if the value is empty
        if (bundle.getString(NEGATIVE_BUTTON_TEXT).isNullOrEmpty()) {
            negativeButton.visibility = View.GONE
        } else {
            negativeButton.visibility = View.VISIBLE
            negativeButton.text = bundle.getString(NEGATIVE_BUTTON_TEXT)
            negativeButton.setOnClickListener(negativeButtonClickListener)
        }
    }

    /**
     * Each read builds a new listener, and the listener callback runs before dismiss, so it sees
     * the dialog still open.
     */
    val positiveButtonClickListener: View.OnClickListener
        get() = View.OnClickListener {
            dialogListener?.onPositiveButtonClicked()
            dismiss()
        }

    val negativeButtonClickListener: View.OnClickListener
        get() = View.OnClickListener {
            onNegativeButtonClicked()
            dismiss()
        }

    fun onNegativeButtonClicked() {
        dialogListener?.onNegativeButtonClicked()
    }

    val onCancelListener: DialogInterface.OnCancelListener
        get() = DialogInterface.OnCancelListener { onNegativeButtonClicked() }

    fun setPositiveNegativeDialogListener(dialogListener: PositiveNegativeDialogListener?) {
        this.dialogListener = dialogListener
    }

    // Companion
    companion object {
        var MESSAGE = "message"
        var POSITIVE_BUTTON_TEXT = "positiveButtonText"
        var NEGATIVE_BUTTON_TEXT = "negativeButtonText"

        @JvmStatic
        fun build(message: String?, positiveButtonText: String?, negativeButtonText: String?): PositiveNegativeDialog {
            val customDialog = PositiveNegativeDialog()
            val args = Bundle().apply {
                putString(MESSAGE, message)
                putString(POSITIVE_BUTTON_TEXT, positiveButtonText)
                putString(NEGATIVE_BUTTON_TEXT, negativeButtonText)
            }
            customDialog.arguments = args
            return customDialog
        }
    }
}
