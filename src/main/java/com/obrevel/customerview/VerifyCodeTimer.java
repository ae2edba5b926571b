/*
 * Drives a verification-code resend countdown through Android's CountDownTimer. Each tick writes
 * the remaining whole seconds into hintView. On finish, the hint is cleared and actionButton is
 * re-enabled and restyled with its request label, orange text and an outlined background.
 */
package com.obrevel.customerview;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import com.obrevel.R;

public class VerifyCodeTimer extends CountDownTimer {
    public TextView hintView;
    public Button actionButton;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView hintView, Button actionButton) {
        super(millisInFuture, countDownInterval);
        this.hintView = hintView;
        this.actionButton = actionButton;
    }

    /**
     * 计时器过程显示
     */
    @Override
    public void onTick(long millisUntilFinished) {
        StringBuffer sb = new StringBuffer();
        // Long division truncates, so 59999 ms left shows 59.
        sb.append((int) Math.floor(millisUntilFinished / 1000) + "秒后重新获取");
        hintView.setText(sb.toString());
    }

    /**
     * 计时器完成时触发
     */
    @Override
    public void onFinish() {
        hintView.setText(null);
        actionButton.setEnabled(true);
        actionButton.setText("获取验证码");
        actionButton.setTextColor(Color.parseColor("#F9A61A"));
        actionButton.setBackgroundResource(R.drawable.public_invite_orange_empty_1px);
    }
}
