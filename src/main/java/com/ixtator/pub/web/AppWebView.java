/*
 * The constructor enables JavaScript and DOM storage, attaches a script object under the name
 * Labels.label01 and installs clients that forward load events to the callback set by
 * setPageCallback. Script calls arrive on a browser thread; each is reposted to mainHandler, and
 * claimTask first runs its request on a new thread. pageFailed links the two clients: an error
 * during a load keeps onPageFinished from calling clearLoading, and the next onPageStarted resets
 * it. The callback may be null, and every forward checks it at the moment it runs.
 */
package com.ixtator.pub.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtator.pub.HttpClientHelper;
import com.ixtator.pub.config.Labels;

/**
 * The web view of the offer wall page. Load progress and errors go to the page callback, and
 * the page's script calls (close, back, progress dialog, task claim) are passed on to it on the
 * main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AppWebView extends WebView {

    /**
     * Main looper, so posts from script and worker threads reach the callback on the thread that
     * may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebPageCallback callback;
    private boolean pageFailed;

    public AppWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new PageInterface(), Labels.label01);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load clears the error mark of the last one.
                pageFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageFailed = true;
                if (callback != null) {
                    // The error is reported at once; the same load's finish then brings no
                    // clearLoading.
                    callback.onPageError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageFailed && callback != null) {
                    callback.clearLoading();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    // newProgress runs from 0 to 100.
                    callback.onProgressChanged(newProgress);
                }
            }
        });
    }

    public void setPageCallback(WebPageCallback callback) {
        this.callback = callback;
    }

    /** Adds the app id to the user agent, so the pages can tell which app shows them. */
    public void setAppId(String appId) {
        WebSettings settings = getSettings();
        // Appends to the current string, so a second call adds the suffix again.
        settings.setUserAgentString(settings.getUserAgentString() + " adclient " + appId);
    }

    private class PageInterface {

        @JavascriptInterface
        public void close() {
            post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the runnable runs, not when the script called, so
                    // one set to null meanwhile is skipped.
                    if (callback != null) {
                        callback.finishActivity();
                    }
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showProgress(final boolean visible, final String message) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onProgressVisible(visible, message);
                    }
                }
            });
        }

        /** Requests the task at url off the main thread and hands its answer to the callback. */
        @JavascriptInterface
        public void claimTask(final String url) {
            // The request blocks, so it runs on its own new thread, not on the browser thread that
            // delivered the call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The url is requested with an empty body, and the response is handed on as
                    // is, null included.
                    final String response = new HttpClientHelper().requestTextWithContext(url, "", getContext());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The url goes back with the answer so the screen can match it to
                                // its claim.
                                callback.onTaskClaimed(url, response);
                            }
                        }
                    });
                }
            }).start();
        }

        private void post(Runnable r) {
            // Every forward goes through here to the main looper.
            mainHandler.post(r);
        }
    }
}
