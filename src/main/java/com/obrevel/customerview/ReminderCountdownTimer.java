/*
 * Shows a resend countdown through Android's CountDownTimer: each tick writes the remaining whole
 * seconds into countdownView, and on finish the text is cleared and resendButton is re-enabled
 * with its request label.
 */
package com.obrevel.customerview;

import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

public class ReminderCountdownTimer extends CountDownTimer {
    public TextView countdownView;
    public Button resendButton;

    public ReminderCountdownTimer(long millisInFuture, long countDownInterval, TextView countdownView, Button resendButton) {
        super(millisInFuture, countDownInterval);
        this.countdownView = countdownView;
        this.resendButton = resendButton;
    }

    /**
     * 计时器过程显示
     */
    @Override
    public void onTick(long millisUntilFinished) {
        StringBuffer sb = new StringBuffer();
        // Long division truncates before floor is applied, so 4999 ms left shows 4 seconds.
        sb.append("剩余" + (int) Math.floor(millisUntilFinished / 1000) + "秒");
        countdownView.setText(sb.toString());
    }

    /**
     * 计时器完成时触发
     */
    @Override
    public void onFinish() {
        countdownView.setText(null);
        resendButton.setEnabled(true);
        resendButton.setText("获取验证码");
    }
}
