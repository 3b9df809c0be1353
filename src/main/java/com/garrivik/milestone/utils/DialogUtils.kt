/*
 * Builds and shows themed AlertDialogs from a lazily created singleton. showDialog inflates a
 * shared layout, hides an empty title or message, and wires up to three optional buttons; each
 * button dismisses the dialog and then runs the action the caller passed in.
 * showAutoTranslateConfirmation feeds showDialog with actions from buttonAction, which push the
 * chosen auto-translate flag to both UserService and PreferenceManager. showNotificationDialog
 * adds a skip checkbox that relabels the positive button and is read when that button is clicked.
 * Button colours come from AppTheme and are set only after show().
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import com.garrivik.milestone.base.marker.RetainClass
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.permision.AutoStartPermissionHelper
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class DialogUtils private constructor() : BaseUtils(), RetainClass {

    companion object {
        /**
         * Volatile, so an instance written inside the lock is seen by threads that read it outside
         * the lock in getInstance.
         */
        @Volatile
        private var mInstance: DialogUtils? = null

        @JvmStatic
        fun getInstance(): DialogUtils {
            // The unlocked read is the fast path, and the second check inside the lock stops two
            // threads that both saw null from building two instances.
            return mInstance ?: synchronized(DialogUtils::class.java) {
                mInstance ?: DialogUtils().also { mInstance = it }
            }
        }
    }

    /**
     * Returns a deferred action rather than running it. When a button invokes it, the same flag
     * goes to the user service and to the preferences.
     */
    @ExcludeGenerated
    fun buttonAction(action: Boolean): () -> Unit = {
        UserService.getInstance().updateUserLangAutoTranslate(action)
        PreferenceManager.saveAutoTranslateEnabled(action)
    }

    fun showAutoTranslateConfirmation(currentInlineLang: String) {
        // The counter is written before the dialog is shown, whichever button is picked later.
        PreferenceManager.setAutoTranslateCounter(1)
        // The language fills the placeholder of the confirmation text used as the title. No
        // message is passed, so the message view is hidden. Since cancelable stays false, the
        // dialog closes only through Enable (true) or Cancel (false).
        showDialog(title = String.format(context.getString(R.string.auto_translate_confirmation), currentInlineLang), positiveBtn = Pair(R.string.enable, buttonAction(true)), negativeBtn = Pair(R.string.cancel, buttonAction(false)), context = context)
    }

    @ExcludeGenerated
    fun getAppTheme(): AppTheme {
        // Resolves the theme from the inherited context; the overload below takes an explicit one.
        return AppTheme.getInstance(context)
    }

    @ExcludeGenerated
    fun getAppTheme(context: Context): AppTheme {
        return AppTheme.getInstance(context)
    }

    fun showDialog(title: String = "", message: String = "", positiveBtn: Pair<Int, () -> Unit>? = null, negativeBtn: Pair<Int, () -> Unit>? = null, neutralBtn: Pair<Int, () -> Unit>? = null, cancelable: Boolean = false, context: Context) {
        // Inflated with the utility's own context, not the passed one
        val dialogView = LayoutInflater.from(this.context).inflate(R.layout.layout_dialog, null, false)
        val titleText: SCTextView = dialogView.findViewById(R.id.tv_alert_title)
        val messageText: SCTextView = dialogView.findViewById(R.id.tv_alert_message)
        val appTheme = getAppTheme(context)
        ColoriseUtil.coloriseText(titleText, appTheme.darkTextColor)
        titleText.text = title
        messageText.text = message
        // A blank title, which is the default, collapses its view with GONE so it takes no space.
        // The message is handled the same way.
        if (ObjectHelper.isEmpty(title)) {
            titleText.visibility = View.GONE
        }
        if (ObjectHelper.isEmpty(message)) {
            messageText.visibility = View.GONE
        }
        val builder = getDialogBuilder(context)
        builder.setView(dialogView)
        positiveBtn?.run {
            // A null Pair leaves that button out. Otherwise the click dismisses the dialog first
            // and then invokes the action.
            builder.setPositiveButton(first) { dialog, _ ->
                dialog.dismiss()
                positiveBtn.second.invoke()
            }
        }

        negativeBtn?.let {
            builder.setNegativeButton(negativeBtn.first) { dialog, _ ->
                dialog.dismiss()
                negativeBtn.second.invoke()
            }
        }

        neutralBtn?.let {
            builder.setNeutralButton(neutralBtn.first) { dialog, _ ->
                dialog.dismiss()
                neutralBtn.second.invoke()
            }
        }
        builder.apply {
            setCancelable(cancelable)
        }
        val alertDialog: AlertDialog = builder.create()
        // show() has to run before the colouring below, because the AlertDialog button views are
        // only available through getButton once the dialog is shown.
        alertDialog.show()

        // Positive and neutral buttons take the primary colour and the negative button takes the
        // grey text colour. Each is coloured only when it was requested.
        positiveBtn?.let {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(appTheme.primaryColor)
        }
        negativeBtn?.let {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(appTheme.greyTextColor)
        }
        neutralBtn?.let {
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(appTheme.primaryColor)
        }
    }

    /**
     * Checking "skip" swaps the positive label to R.string.ok. The click handler then branches on
     * the checkbox state.
     */
    fun showNotificationDialog(title: String = "", message: String = "", skipMsg: String = "", posMsg: String = "", negMsg: String = "", cancelable: Boolean = false, context: Context) {
        // Unlike showDialog, this layout is inflated from the passed context.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_noti_settings, null, false)
        val titleText: SCTextView = dialogView.findViewById(R.id.tv_alert_title)
        val messageText: SCTextView = dialogView.findViewById(R.id.tv_alert_message)
        val skip: AppCompatCheckBox = dialogView.findViewById(R.id.skip)
        val appTheme = getAppTheme(context)
        ColoriseUtil.coloriseText(titleText, appTheme.darkTextColor)
        ColoriseUtil.coloriseText(skip, appTheme.darkTextColor)
        titleText.text = title
        messageText.text = message
        skip.text = skipMsg
        if (ObjectHelper.isEmpty(title)) {
            titleText.visibility = View.GONE
        }
        if (ObjectHelper.isEmpty(message)) {
            messageText.visibility = View.GONE
        }

        getDialogBuilder(context).run {
            setView(dialogView)
            // posMsg is only the first label. The checkbox listener may relabel the button, but
            // this handler stays the same and reads the checkbox when clicked.
            setPositiveButton(posMsg) { dialog, _ ->
                dialog.dismiss()
                // The skip preference is stored only when the skip box is checked. Otherwise the
                // auto-start permission flow runs instead.
                when (skip.isChecked) {
                    true -> {
                        PreferenceManager.setSkipNotification(true)
                    }
                    else -> {
                        AutoStartPermissionHelper.getInstance().autoDefaultMode(context)
                    }
                }

            }
            // The empty handler still makes the button appear. AlertDialog closes itself on a
            // button click, so this button closes the dialog without changing any preference.
            setNegativeButton(negMsg) { _, _ ->
            }
            setCancelable(cancelable)
        }.create().apply {
            show()
            // Attached after show() so getButton has a button to relabel. Unchecking restores
            // posMsg.
            skip.setOnCheckedChangeListener { buttonView, isChecked ->
                when (buttonView.id) {
                    R.id.skip -> {
                        if (isChecked) {
                            getButton(AlertDialog.BUTTON_POSITIVE).text = context.getString(R.string.ok)
                        } else {
                            getButton(AlertDialog.BUTTON_POSITIVE).text = posMsg
                        }
                    }
                }
            }

            getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(appTheme.primaryColor)
            getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(appTheme.greyTextColor)
        }
    }

    @ExcludeGenerated
    fun getDialogBuilder(): AlertDialog.Builder {
        // Builder bound to the inherited context; both dialog methods use the overload that takes
        // an explicit context.
        return AlertDialog.Builder(context)
    }

    @ExcludeGenerated
    fun getDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context)
    }

}
