/*
 * Shows a centred custom-layout toast whose text can be replaced by repeated calls while it is
 * visible. When ready is true, a show call starts a CountdownTimer for duration milliseconds,
 * clears ready and calls showToast. showToast shows a fresh Toast and reposts itself through
 * handler every 3 seconds. Later calls before the countdown ends only rebuild spannable, so the
 * next repost shows the latest text. When the countdown ends, cancel stops everything and sets
 * ready back to true.
 */
package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.R;

/**
 * 封装后的Toast 可在3秒内实现多次单击，且Toast仅显示最后单击的文本内容
 */
public class CustomToast {
    //定义实例化toast以及相应的view、TextView
    public Toast toast;
    public View view;
    public TextView messageView;

    //定义context
    public Context context;

    //控制toast的开关
    public boolean ready = true;

    //倒计时，结束后隐藏toast
    public CountdownTimer timer;

    //handler，每3秒重新显示toast，直到倒计时结束
    public Handler handler;

    //保存文本
    public String message;

    //定义spannableString
    public SpannableStringBuilder spannable;

    public CustomToast(Context context) {
        this.context = context;
        this.toast = new Toast(this.context);
        // Handler() binds to the looper of the constructing thread, so the reposted showToast
        // calls run on that thread.
        this.handler = new Handler();
        initView();
    }

    //隐藏显示的toast
    public void cancel() {
        if (toast != null) {
            this.toast.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Removing the queued 3-second repost, together with setting ready to true, ends the
        // repeat loop started by showToast.
        handler.removeCallbacksAndMessages(null);
        ready = true;
    }

    //高亮显示[]中的文字以及“分钟”前后的文字，比如[ 3 ]分钟
    public void showHighlighted(int duration, String message) {
        this.message = message;
        spannable = new SpannableStringBuilder(message);
        ForegroundColorSpan highlightColor = new ForegroundColorSpan(Color.YELLOW);
        ForegroundColorSpan time = new ForegroundColorSpan(Color.YELLOW);
        int pre = message.indexOf("[");
        int suf = message.indexOf("]");
        int minute = message.indexOf("分钟");
        // The bracket span runs from [ through ] inclusive and is set only when ] comes after [.
        if (pre >= 0 && suf > pre && suf < message.length()) {
            spannable.setSpan(highlightColor, pre, suf + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The minute span covers one character before 分钟 plus 分钟 itself, and is set only when at
        // least one character precedes 分钟 and one follows it. For example, in 等待3分钟后 (length 6)
        // minute is 3, the test 3 < 4 holds, and indices 2 to 5 cover 3分钟.
        if (minute-1 >= 0 && minute < message.length() - 2) {
            spannable.setSpan(time, minute - 1, minute+ 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        messageView.setText(spannable);
        // Only the first call of a showing cycle starts the countdown; while ready is false, the
        // new text just waits for the next repost.
        if (ready) {
            timer = new CountdownTimer(duration, 1000);
            timer.start();
            ready = false;
            showToast();
        }
    }

    //高亮显示文本中指定的文字
    public void showSpanned(int duration, String message, String appName) {
        this.message = message;
        spannable = new SpannableStringBuilder(message);
        ForegroundColorSpan highlightColor = new ForegroundColorSpan(Color.YELLOW);

        int idx = message.indexOf(appName);
        if (idx >= 0) {
            spannable.setSpan(highlightColor, idx, idx + appName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        messageView.setText(spannable);
        if (ready) {
            timer = new CountdownTimer(duration, 1000);
            timer.start();
            ready = false;
            showToast();
        }

    }

    //进行初始化，引入自定义的toast_long布局文件
    public final void initView() {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.toast_long, null);
        this.messageView = this.view.findViewById(R.id.tv_toast);
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        this.toast.setDuration(Toast.LENGTH_LONG);
        this.toast.setView(this.view);
    }

    //toast显示
    public final void showToast() {
        // After cancel sets ready back to true, a repost that still runs stops here without
        // showing or rescheduling.
        if (ready) {
            return;
        }
        // Each round builds a new Toast around the same inflated view, so the current spannable is
        // shown again every 3 seconds until the countdown ends.
        toast = new Toast(this.context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        messageView.setText(spannable);
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast();
            }
        }, 3L * 1000);

    }

    //自定的倒计时，结束后隐藏toast
    public class CountdownTimer extends CountDownTimer {

        //重写构造函数
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ending the countdown runs the outer cancel, which resets ready so the next show call
         * starts a new cycle.
         */
        @Override
        public void onFinish() {
            //倒计时结束
            CustomToast.this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
