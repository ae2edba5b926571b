/*
 * Shows the page from the "url" extra in a WebView, with an optional header title from the "title"
 * extra. The WebView is wired through WebViewUtils, and a feedback button opens FeedbackActivity.
 * onCreate inflates and configures the view before loading, and onNewIntent swaps in the new
 * intent and reloads it. Both the header button and the hardware back key step back through the
 * WebView history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.obrevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import app.util2.StringUtils;

import common.WebViewUtils;

public class CustomerServiceWebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the URL from the most recent loadUrl call.
     */
    private String url;
    public ImageView maintab_activity_head_left_btn;
    public TextView maintab_activity_head_middle;
    public View view;
    public WebView mWebView;
    public ProgressBar pb;

    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, CustomerServiceWebviewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    public static Intent getStartIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, CustomerServiceWebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Reads from whatever intent is current, so after setIntent in onNewIntent it returns the new
     * URL.
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    public void initWebView() {
        view = View.inflate(this, R.layout.activity_customer_service_webview, null);
        setContentView(view);
        maintab_activity_head_middle = (TextView) findViewById(R.id.maintab_activity_head_middle);
        // The layout's own title text stays when the extra is missing or empty.
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            maintab_activity_head_middle.setText(title);
        }
        maintab_activity_head_left_btn = (ImageView) findViewById(R.id.maintab_activity_head_left_btn);
        maintab_activity_head_left_btn.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.wv);
        pb = (ProgressBar) findViewById(R.id.pb);
        findViewById(R.id.btn_feed_back).setOnClickListener(this);
        WebViewUtils.setupChromeClient(this, mWebView, pb);
        WebViewUtils.setupSettings(mWebView);
        WebViewUtils.setupJsInterface(this, mWebView);
    }

    public void loadUrl() {

        // A null URL loads nothing and leaves the WebView blank. Only the URL is reloaded here;
        // the title set in initWebView is not refreshed.
        url = getUrl();
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feed_back:
                startActivity(FeedbackActivity.getLaunchIntent(this));
                break;
            case R.id.maintab_activity_head_left_btn:
                // This mirrors the hardware back handling in onKeyDown: it goes back in page
                // history while possible, otherwise it finishes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        loadUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy, so it is no longer attached to
        // the view hierarchy when destroyed.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeAllViews();
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is page history; otherwise the default back
        // behaviour closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadUrl because getUrl reads getIntent().
        setIntent(intent);
        loadUrl();
    }
}
