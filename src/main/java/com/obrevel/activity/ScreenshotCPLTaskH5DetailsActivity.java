/*
 * Shows a web page in a WebView, using the URL from the launching Intent, with a feedback button
 * laid over it. A JavaScript interface reports whether feedback applies. That result is posted
 * through the shared Handler, which stores it in showFeedBkFlag and shows or hides the feedback
 * layout. When feedback applies, resetFeedbackButton picks the icon and hint from the
 * feedback_state extra. A tap on the layout opens either an external chat page (state 9) or the
 * feedback screen for the task id. The back button steps through WebView history before it
 * finishes the screen.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obrevel.R;
import com.obrevel.cpl.CplFeedbackActivity;
import com.ff.common.activity.BaseActivity;

import java.util.HashMap;

import app.util2.StringUtils;

import analytics.EventTracker;

import common.WebViewUtils;

public class ScreenshotCPLTaskH5DetailsActivity extends BaseActivity implements View.OnClickListener {
    public WebView mWebView;
    public ProgressBar pb;

    public View layout_feed_back;
    public View feed_back_hint;
    public View btn_feed_back;
    public boolean showFeedBkFlag = false;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first loads
     * this class; the package-state callback routes its view changes through it.
     */
    private static Handler handler = new Handler();

    private String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Defaults to 0 when the extra is absent, and 0 falls to the last branch of
     * resetFeedbackButton, which shows the start icon and the general tip.
     */
    private int getFeedbackState() {
        return getIntent().getIntExtra("feedback_state", 0);
    }

    private void resetFeedbackButton() {
        // Does nothing until the package-state callback has reported true, because before that the
        // feedback layout stays hidden.
        if (!showFeedBkFlag) {
            return;
        }
        int state = getFeedbackState();
        // State 9 uses the H5 start icon and tip, states 1 and 2 each set their own icon and hide
        // the hint, and every other value uses the default start icon and tip; a shown hint hides
        // itself after 5000 ms.
        if (9 == state) {
            btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_start_h5);
            feed_back_hint.setBackgroundResource(R.mipmap.cpl_feedback_tips_h5);
            feed_back_hint.setVisibility(View.VISIBLE);
            feed_back_hint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    feed_back_hint.setVisibility(View.GONE);
                }
            }, 5000);
        } else if (1 == state) {
            btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_ing);
            feed_back_hint.setVisibility(View.GONE);
        } else if (2 == state) {
            btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_ed);
            feed_back_hint.setVisibility(View.GONE);
        } else {
            btn_feed_back.setBackgroundResource(R.mipmap.cpl_feedback_icon_start);
            feed_back_hint.setBackgroundResource(R.mipmap.cpl_feedback_tips);
            feed_back_hint.setVisibility(View.VISIBLE);
            feed_back_hint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    feed_back_hint.setVisibility(View.GONE);
                }
            }, 5000);
        }

        // The show event is sent on every reset while the flag is set, whatever the state.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "show_XwanH5_未同步反馈");
        EventTracker.trackEventWithParams("cpl_task_detail_activity", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_cpltask_h5_details);
        findViewById(R.id.btn_left_wv).setOnClickListener(this);

        layout_feed_back = findViewById(R.id.layout_feed_back);
        btn_feed_back = findViewById(R.id.btn_feed_back);
        feed_back_hint = findViewById(R.id.feed_back_hint);

        pb = (ProgressBar) findViewById(R.id.pb);
        mWebView = (WebView) findViewById(R.id.wv_cpl);
        // The WebView and its progress bar are set up before the JS interface is attached and the
        // URL is loaded below.
        WebViewUtils.initWebView(this, mWebView, pb);

        // 获取是否未同步安装反馈
        WebViewUtils.createJsInterface(this, mWebView).getPackageState(new WebViewUtils.JsInterface.PackageStateCallback() {
            @Override
            public void backPakageState(final boolean triggered) {
                // The callback's result is applied through the handler, so the flag and the layout
                // visibility change together on the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFeedBkFlag = triggered;
                        if (triggered) {
                            layout_feed_back.setVisibility(View.VISIBLE);
                            resetFeedbackButton();
                        } else {
                            layout_feed_back.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        // 按钮回调，事件统计
        layout_feed_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state at tap time: state 9 opens the chat page and records no event,
                // while any other state opens the feedback screen with the task id and records the
                // click.
                int state = getFeedbackState();
                if (9 == state) {
                    StringUtils.openUrl("https://contact.example/chat?_type=wpa&qidian=true", ScreenshotCPLTaskH5DetailsActivity.this);
                } else {
                    CplFeedbackActivity.launch(ScreenshotCPLTaskH5DetailsActivity.this, getId());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "click_XwanH5_未同步反馈");
                    EventTracker.trackEventWithParams("cpl_task_detail_activity", params);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        // With a null or empty url, no page is loaded.
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left_wv) {
            // Back first walks the web history. Only when no history is left does it finish, and
            // it opens the task list if the navigation extra is "cpl_list".
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
                try {
                    String navigation = getIntent().getStringExtra("navigation");
                    if ("cpl_list".equals(navigation)) {
                        Intent intent = CplTaskActivity.getLaunchIntent(this);
                        startActivity(intent);
                    }
                } catch (Exception err) {
                }
            }
        }
    }
}
