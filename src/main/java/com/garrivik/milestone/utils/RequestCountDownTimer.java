/*
 * Countdown that writes the seconds left into textView on each tick, then hides the timer view and
 * shows the try-again view when it ends; the caller must call start().
 */
package com.garrivik.milestone.utils;

import android.os.CountDownTimer;
import android.view.View;

import com.garrivik.milestone.views.custom.SCTextView;
import com.belvelor.common.R;

public class RequestCountDownTimer extends CountDownTimer {

    private final View viewTryAgain;
    private final View viewTimer;
    SCTextView textView;

    public RequestCountDownTimer(long millisInFuture, long countDownInterval, View viewTimer, View viewTryAgain, SCTextView textView) {
        super(millisInFuture, countDownInterval);
        this.viewTryAgain = viewTryAgain;
        this.viewTimer = viewTimer;
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        viewTimer.setVisibility(View.GONE);
        viewTryAgain.setVisibility(View.VISIBLE);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left shows 4; that value fills the
        // msg_trying_to_connect format.
        textView.setText(String.format(textView.getContext().getString(R.string.msg_trying_to_connect), millisUntilFinished / 1000));
    }


}
