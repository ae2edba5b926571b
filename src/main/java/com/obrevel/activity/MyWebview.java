/*
 * In-app browser activity built around one WebView with JavaScript and DOM storage enabled. The
 * static factories put title, url, type and fallback_title extras on an intent, and onCreate reads
 * them back. A chrome client drives the progress bar and, when no title was given, the header
 * text. Both the header back button and the back key step through page history before closing, and
 * onDestroy detaches and destroys the WebView.
 */
package com.obrevel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

/**
 * In-app browser: loads the "url" extra in a WebView under a title bar. The title bar shows the
 * "title" extra, else the "fallback_title" extra, else the page's own title.
 */
public class MyWebview extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public ProgressBar progressBar;
    public TextView titleView;

    /**
     * With no title and no fallback title, the header shows the page's own title.
     */
    public static Intent getStartIntent(Context context, String url, String type) {
        return getStartIntent(context, null, url, type, null);
    }

    public static Intent getStartIntent(Context context, String title, String url, String type, String fallbackTitle) {
        Intent intent = new Intent(context, MyWebview.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // The "type" extra is written here but never read in this class.
        intent.putExtra("type", type);
        intent.putExtra("fallback_title", fallbackTitle);
        return intent;
    }

    public static Intent createIntent(Context context, String url, String type) {
        return getStartIntent(context, url, type);
    }

    /**
     * Opens a page with type "normaltype" and the page's own title.
     */
    public static void launch(Context context, String url) {
        context.startActivity(getStartIntent(context, url, "normaltype"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.wv);

        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("fallback_title");
        }
        // Decided once from the extras and kept final so the anonymous chrome client can read it;
        // when both are empty, onReceivedTitle fills the header instead.
        final boolean fixedTitle = !TextUtils.isEmpty(title);
        if (fixedTitle) {
            titleView.setText(title);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links stay inside this WebView instead of opening the system browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides at completion; for example, 45 leaves it
                // visible at 45, and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!fixedTitle) {
                    titleView.setText(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        // A missing url leaves the WebView blank rather than failing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            // The back button steps through the page history before closing, like the back key.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to go back to; otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
