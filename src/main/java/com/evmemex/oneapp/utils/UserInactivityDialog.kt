/*
 * Shows a dialog that can't be cancelled, with a one-minute countdown that starts in onViewCreated
 * and is cancelled in onDestroyView. When the countdown ends, handleSignOut(false) tells the
 * listener and dismisses the dialog. The sign-out button takes the same path with true. The
 * sign-in button instead cancels the timer, recreates the host activity and dismisses. The timer
 * is assigned only in onViewCreated, so the click handlers and handleSignOut need the view to
 * exist first.
 */
package com.evmemex.oneapp.utils

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.evmemex.oneapp.R
import java.util.Locale
import java.util.concurrent.TimeUnit

open class UserInactivityDialog(
    var signOutButtonListener: UserInactivityButtonClickListener? = null
) : DialogFragment() {

    /**
     * With 60000 ms and a 1000 ms interval, the timer ticks about once a second for one minute
     * before onFinish.
     */
    val endTimeMillis: Long = 60000L
    val countInterval: Long = 1000L

    /**
     * This is assigned only in onViewCreated, which is why onDestroyView checks isInitialized
     * before cancelling it.
     */
    lateinit var inactivityCountDownTimer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style is applied when the fragment is created, before the dialog is built, so it uses
        // UkgDialog.
        setStyle(STYLE_NORMAL, R.style.UkgDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View {

        return inflater.inflate(R.layout.dialog_userinactivity, container, false)
    }

    override fun onStart() {
        super.onStart()
        // With cancel turned off, back presses and outside touches don't close the dialog, so only
        // the buttons or the timer end it.
        if (dialog != null) {
            dialog!!.setCancelable(false)
        }
        // Without a dialog window there is nothing to style, so the method returns here.
        val window: Window = dialog?.window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val messageText: TextView = view.findViewById(R.id.text_message)
        val timerText: TextView = view.findViewById(R.id.text_timer)
        val signOutButton: TextView = view.findViewById(R.id.btn_signout)
        val signInButton: TextView = view.findViewById(R.id.btn_signin)

        messageText.text = getString(R.string.dialog_userinactivity_message)
        signOutButton.text = getString(R.string.dialog_userinactivity_signout)
        signOutButton.setOnClickListener(getSignOutClickListener())

        signInButton.text = getString(R.string.dialog_userinactivity_signin)
        signInButton.setOnClickListener(getSignInClickListener())

        inactivityCountDownTimer = getInActivityCountDownTimer(endTimeMillis, countInterval, timerText)
        inactivityCountDownTimer.start()
    }

    override fun onDestroyView() {
        if (::inactivityCountDownTimer.isInitialized) {
            inactivityCountDownTimer.cancel()
        }
        super.onDestroyView()
    }

    fun getInActivityCountDownTimer(
        endTimeMillis: Long,
        countInterval: Long,
        timerTextView: TextView,
    ): CountDownTimer {
        return object : CountDownTimer(endTimeMillis, countInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Only the seconds part is shown; the minutes field is always zero
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                // For example, 45,300 ms left gives toSeconds 45, shown as "00:45".
                timerTextView.text = String.format(Locale.getDefault(),"%02d:%02d", 0, seconds)
            }

            override fun onFinish() {
                // Passing false lets the listener tell a timeout apart from a user click.
                handleSignOut(false)
            }
        }
    }

    fun getSignOutClickListener() : View.OnClickListener {
        return View.OnClickListener {
                handleSignOut(true)
        }
    }

    fun getSignInClickListener() :  View.OnClickListener {
        return View.OnClickListener {
            // The timer is cancelled first so that onFinish can't fire a sign-out after the
            // activity has been recreated.
            inactivityCountDownTimer.cancel()
            ActivityCompat.recreate(requireActivity())
            this.dismiss()
        }
    }

    /**
     * This is the shared path for both a timeout and a click: stop the timer, notify the listener
     * if one is set, then dismiss.
     */
    fun handleSignOut(userInitiated: Boolean)  {
        inactivityCountDownTimer.cancel()
        signOutButtonListener?.onSignOutButtonClicked(userInitiated)
        this.dismiss()
    }
}
