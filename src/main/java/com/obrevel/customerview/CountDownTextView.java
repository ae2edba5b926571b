/*
 * A TextView that owns one CountDownTimer at a time and reports progress through a
 * CountDownCallback rather than changing its own text. start2 cancels any running timer before
 * starting a new one. isRunning is set true on start and false on finish or cancel.
 */
package com.obrevel.customerview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import common.CountDownCallback;

public class CountDownTextView extends TextView {

    public CountDownTimer timer;
    public boolean isRunning;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stop() {
        cancelTimer();
    }

    public void start2(long seconds, long intervalMS, final CountDownCallback countDownCallback) {
        // A zero or negative count is ignored and leaves any running timer untouched.
        if (seconds <= 0) {
            return;
        }
        cancelTimer();
        final long millis = seconds * 1000;
        timer = new CountDownTimer(millis, intervalMS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reports whole seconds left, truncated: with 2500 ms remaining, the callback gets
                // 2.
                countDownCallback.onTick((int)(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                isRunning = false;
                countDownCallback.onFinish();
            }
        }.start();
        isRunning = true;
    }

    /**
     * Works before any start because a null timer is skipped; isRunning is cleared either way.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        isRunning = false;
    }
}
