package com.drabevia.sdk.mduisdk.shouguan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the video ad page named by "video_url". Its events go to MdVideoAdManager as broadcasts:
 * SUBMIT_TASK once the page has been shown for "DURATION_H5" seconds, DOWNLOAD_H5 and jumpNewPage
 * when the page asks for them, VIDEO_CLOSE when the screen closes. DIASPLAY_TIME carries the
 * seconds shown so far.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoWebview extends Activity {

    private final Handler handler = new Handler();
    private long shownAt;
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageInterface(), "mdtec");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("video_url"));

        shownAt = System.currentTimeMillis();
        int duration = getIntent().getIntExtra("DURATION_H5", 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(new Intent("SUBMIT_TASK"));
            }
        }, duration * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        send(new Intent("VIDEO_CLOSE"));
    }

    private void send(Intent intent) {
        intent.setPackage(getPackageName());
        intent.putExtra("DIASPLAY_TIME", (int) ((System.currentTimeMillis() - shownAt) / 1000));
        sendBroadcast(intent);
    }

    private class PageInterface {

        /** The page's download button; fromClose is "1" when it sits on the close screen. */
        @JavascriptInterface
        public void download(String fromClose) {
            Intent intent = new Intent("DOWNLOAD_H5");
            intent.putExtra("fromClose", fromClose);
            intent.putExtra("isHaveClick", clicked);
            clicked = true;
            send(intent);
        }

        @JavascriptInterface
        public void jumpNewPage(String fromClose) {
            clicked = true;
            Intent intent = new Intent("jumpNewPage");
            intent.putExtra("fromClose", fromClose);
            send(intent);
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
