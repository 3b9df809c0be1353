/*
 * Shows an offline card with a retry button that counts down after each tap. The constructor
 * inflates the layout, finds its views and sets touch and click handling on the retry layout.
 * Pressing the retry layout dims it until the finger lifts. A click hides the retry layout, shows
 * the timer, starts a RequestCountDownTimer and then calls onRetry on internetChangeEvents if one
 * has been set.
 */
package com.garrivik.milestone.views.custom.postCardViews

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.garrivik.milestone.utils.InternetChangeEvents
import com.garrivik.milestone.utils.RequestCountDownTimer
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class NoInternetCardView(context: Context, attrs: AttributeSet?) : BasePostCardView(context, attrs), View.OnClickListener {
    /**
     * Optional listener set from outside; when it is null, tapping retry still starts the timer
     * but nothing is told to retry.
     */
    var internetChangeEvents: InternetChangeEvents? = null
    private var retryLayout: LinearLayout
    private var noInternetRelativeLayout: RelativeLayout
    /**
     * Total countdown in milliseconds, passed to RequestCountDownTimer together with the
     * one-second tick interval below.
     */
    private val startTime: Long = 31000
    private val interval: Long = 1000
    private var countDownTimer: CountDownTimer? = null
    private var timerText: SCTextView
    private var timerLayout: LinearLayout

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.fragment_post_list_no_internet, this)
        noInternetRelativeLayout = this.findViewById(R.id.no_internet_relative_layout)
        retryLayout = findViewById(R.id.try_again_layout)
        retryLayout.setOnClickListener(this)
        // Returning false leaves the touch event unconsumed, so the click listener still receives
        // the tap and onClick runs.
        retryLayout.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                retryLayout.alpha = 0.3f
            } else if (event.action == MotionEvent.ACTION_UP) {
                retryLayout.alpha = 1f
            }
            false
        })
        timerLayout = findViewById(R.id.timer_interval_layout)
        timerText = findViewById(R.id.timer_interval)
    }

    override fun onClick(v: View) {
        if (v === retryLayout) {
            retryLayout.visibility = View.GONE
            timerLayout.visibility = View.VISIBLE
            // A new timer is built and stored on each retry click, and it is handed the timer and
            // retry layouts along with the text view.
            countDownTimer = RequestCountDownTimer(startTime, interval, timerLayout, retryLayout, timerText)
            countDownTimer?.start()
            if (internetChangeEvents != null) {
                internetChangeEvents!!.onRetry()
            }
        }
    }
}
