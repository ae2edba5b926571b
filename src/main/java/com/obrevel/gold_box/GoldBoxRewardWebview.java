/*
 * Runs a list of timed web tasks. It loads the first unfinished DailySignTaskDetailBean into a
 * WebView, counts down a random 12 to 19 seconds, then reports the task through GoldBoxApi.report.
 * A needClick task starts its countdown only on a full page load more than 6 s after the task
 * began; other tasks count down at once. reset reads the task list from the "list" extra written
 * by createIntent, both on create and on each new intent. Progress goes back to the caller through
 * resultIntent, which is registered with result code 11 and carries the current task and the
 * report's JSON.
 */
package com.obrevel.gold_box;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.social_lib.wxutils.TencentUtil;
import com.ff.common.activity.BaseActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import analytics.EmptyActionCallback;
import common.CountDownCallback;
import common.CustomWebViewClient;
import common.WebViewUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class GoldBoxRewardWebview extends BaseActivity implements View.OnClickListener {
    public ArrayList<DailySignTaskDetailBean> tasks;
    /**
     * Index in tasks of currentTask. It is reset to 0 on each load and moved past finished tasks.
     */
    public int index;
    public DailySignTaskDetailBean currentTask;
    /**
     * Seconds per countdown, picked once per activity instance and shared by both countdown views.
     */
    public long duration;
    public long startTime;
    public ProgressBar progressBar;
    public CountDownTextView progress1Text;
    public CountDownTextView progress2Text;
    public CountDownTextView progress3Text;
    public View arrow1;
    public View arrow2;
    public View arrow3;
    public View progressLayout;
    public WebView webView;

    public Intent resultIntent = new Intent();

    public static Intent createIntent(Context context, ArrayList<DailySignTaskDetailBean> list) {
        Intent intent = new Intent(context, GoldBoxRewardWebview.class);
        intent.putParcelableArrayListExtra("list", list);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_box_reward_webview);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        findViewById(R.id.btn_back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv);
        Random r = new Random();
        // nextInt(8) yields 0 to 7, so duration is 12 to 19 seconds; for example, 5 gives 17.
        duration = r.nextInt(8) + 12;
        arrow1 = findViewById(R.id.arrow1);
        arrow2 = findViewById(R.id.arrow2);
        arrow3 = findViewById(R.id.arrow3);
        progressLayout = findViewById(R.id.layout_progress2);
        progress1Text = (CountDownTextView) findViewById(R.id.tv_progress1);
        progress2Text = (CountDownTextView) findViewById(R.id.tv_progress2);
        progress3Text = (CountDownTextView) findViewById(R.id.tv_progress3);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        WebViewUtils.setupChromeClient(this, webView, progressBar);
        WebViewUtils.setupSettings(webView);
        WebViewUtils.setupJsInterface(this, webView);
        webView.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Acts only on a full load (progress 100) that arrives more than 6000 ms after
                // startTime. A page finishing 4 s after the task loaded is ignored; one at 7 s
                // starts progress2Text for an unfinished needClick task.
                if (view.getProgress() == 100) {
                    long now = System.currentTimeMillis();
                    if(now - startTime > 3000 * 2) {
                        if(currentTask != null && !currentTask.finish) {
                            if (currentTask.needClick) {
                                // 第二阶段
                                arrow1.setSelected(true);
                                startCountdown(progress2Text);
                            }
                        }
                    }
                }
            }
        });

        reset();

        // Registers resultIntent with code 11. Later putExtra calls, such as data from the report
        // callback, change this same Intent object.
        setResult(11, resultIntent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because reset reads getIntent(); without setIntent the old list would be
        // reloaded.
        setIntent(intent);
        reset();
    }

    public void reset() {
        tasks = getIntent().getParcelableArrayListExtra("list");
        loadCurrentTask();
    }


    public void loadCurrentTask() {
        // The search always restarts at 0, so finished tasks earlier in the list are skipped again
        // rather than resumed from the last position.
        index = 0;
        if (findUnfinishedTask()) {
            webView.loadUrl(currentTask.url);
            // Marks the task load time that onPageFinished measures the 6 s gate against.
            startTime = System.currentTimeMillis();
            resultIntent.putExtra("bean", currentTask);
            // A task without needClick hides the stage layout and counts down on progress1Text
            // right away. A needClick task only shows the full duration on progress2Text and waits
            // for onPageFinished.
            if (!currentTask.needClick) {
                progressLayout.setVisibility(View.GONE);
                showCountdown(progress1Text, duration);
                startCountdown(progress1Text);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                showCountdown(progress2Text, duration);
            }
        } else {
            // When no task is unfinished, it reloads the first task's page and shows the done
            // toast. With an empty list get(0) throws, and the catch skips both.
            try {
                webView.loadUrl(tasks.get(0).url);
                ToastUtils.showLong("已完成抽奖任务");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Recursively moves index past finished tasks. It returns true with currentTask set to the
     * first unfinished one, or false at the end of the list. For example, flags [true, true,
     * false] end with index 2. When all tasks are finished, currentTask is left at the last one.
     */
    public boolean findUnfinishedTask() {
        if (index >= tasks.size()) {
            return false;
        }
        currentTask = tasks.get(index);
        if (currentTask.finish) {
            index++;
            return findUnfinishedTask();
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.destroy();
        }
        // Stops pending ticks so that onFinish and its report call do not run after the activity
        // is gone.
        progress1Text.cancelTimer();
        progress2Text.cancelTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code belongs to the page's file chooser. A cancelled or empty pick sends
        // null to filePathCallback and clears it.
        if (requestCode == 180929) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (WebViewUtils.filePathCallback != null) {
                WebViewUtils.filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                WebViewUtils.filePathCallback = null;
            }
        } else {
            // Any other request code goes to the Tencent SDK along with the shared listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.refresh_lay:
                webView.reload();
                break;
        }
    }

    public void showCountdown(TextView textView, long seconds) {
        if (seconds > 0) {
            // Positive seconds are rendered as HTML with the number inside a colored font tag; 0
            // or less shows the finished text instead.
            textView.setText(Html.fromHtml("试玩<font color='#F9A61A'>" + seconds + "</font>秒"));
        } else {
            textView.setText("试玩成功");
        }
    }

    public void startCountdown(final CountDownTextView countdownView) {
        // Counts duration with a 1000 ms step, writing each tick value through showCountdown.
        countdownView.start2(duration, 1000, new CountDownCallback() {
            @Override
            public void onTick(int tick) {
                showCountdown(countdownView, tick);
            }

            @Override
            public void onFinish() {
                // Finishing selects the first two arrows. arrow3 waits for a successful report,
                // which is also the only place currentTask.finish is set.
                arrow1.setSelected(true);
                arrow2.setSelected(true);
                showCountdown(countdownView, 0);
                // 已完成
                GoldBoxApi.report(currentTask.task_id, new EmptyActionCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Setting finish lets findUnfinishedTask skip this task on the next reset,
                        // and the data extra carries the server reply back to the caller.
                        currentTask.finish = true;
                        arrow3.setSelected(true);
                        resultIntent.putExtra("data", json.toString());
                    }
                });
            }
        });
    }
}
