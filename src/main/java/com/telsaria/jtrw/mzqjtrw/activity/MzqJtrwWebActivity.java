/*
 * Hosts the task SDK's web page and wires it to MzqJavascriptInterface, which it creates with
 * itself as both Activity and IWebView. onCreate loads a url it is given directly. Without one, it
 * runs UserRegistrar with itself as the ResultListener, then loads taskUrl on success or shows a
 * toast and finishes on error or status. Page navigation, back presses, activity results and
 * lifecycle stages are all passed to the bridge. A local broadcast lets the app monitor ask the
 * bridge to unbind.
 */
package com.telsaria.jtrw.mzqjtrw.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telsaria.jtrw.impl.IWebView;
import com.telsaria.jtrw.mzqjtrw.manager.MzqJavascriptInterface;

import app.config.ConfigStore;
import app.download.AppUtils2;
import app.download.PermissionManager;
import app.download.ResultListener;
import app.download.UserRegistrar;
import common.WebViewUtils;

/**
 * The task SDK's web page. It opens the "url" it is given or, for a "taskType" (1 doing tasks,
 * 2 releasing them; "isMyTask" the user's own), registers the user and then opens the task page
 * that the registration returned. The page reaches the app through MzqJavascriptInterface.
 */
public class MzqJtrwWebActivity extends Activity implements IWebView, ResultListener {

    /** Local broadcast of the app monitor when its timed task ends. */
    public static final String ACTION_MSG = "com.telsaria.jtrw.mzqjtrw.activity.MzqMsgReceiver";

    /**
     * Both are set in onCreate; every callback below assumes onCreate has run.
     */
    public WebView webView;
    public MzqJavascriptInterface bridge;

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the unBindService extra is true; otherwise the broadcast is ignored.
            if (intent.getBooleanExtra("unBindService", false)) {
                bridge.unbindMonitor();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebViewUtils.setupSettings(webView);
        bridge = new MzqJavascriptInterface(this, this);
        // Exposes the bridge to page scripts as the global object Android.
        webView.addJavascriptInterface(bridge, "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                bridge.logPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                bridge.logPageFinished(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                bridge.logUrlOverride(url);
                // Returning false lets the WebView load the url itself; the bridge only logs it.
                return false;
            }
        });
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter(ACTION_MSG));

        String url = getIntent().getStringExtra("url");
        // Appending "" turns a null url into the text "null" for the log.
        bridge.logCreate(url + "");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // Registration answers through onSuccess, onError or onStatus below. A missing
            // taskType defaults to 1, doing tasks.
            new UserRegistrar(this).initSdk(this, "openTask", getIntent().getIntExtra("taskType", 1));
        }
    }

    /** The task page of this screen's taskType, as the registration stored it. */
    public String taskUrl() {
        ConfigStore store = ConfigStore.getInstance();
        boolean mine = getIntent().getBooleanExtra("isMyTask", false);
        // Example: taskType 2 with isMyTask true gives the my-order url. Any other type, including
        // a missing one, picks from the doing-task pair.
        if (getIntent().getIntExtra("taskType", 1) == 2) {
            return mine ? store.getMyOrderUrl(this) : store.getPublicTaskUrl(this);
        }
        return mine ? store.getMyMissionUrl(this) : store.getDoTaskUrl(this);
    }

    @Override
    public void onSuccess(String msg) {
        // Posted to the UI thread because WebView methods must run there.
        runOnUiThread(() -> webView.loadUrl(taskUrl()));
    }

    @Override
    public void onError(Exception e, String msg) {
        runOnUiThread(() -> {
            // Shows the message, then closes the page, since no task url is loaded when
            // registration fails.
            AppUtils2.showToast(this, msg);
            finish();
        });
    }

    @Override
    public void onStatus(int num, String msg, String key) {
        // Every status is treated as a failure; num and key are dropped, and e is passed as null.
        onError(null, msg);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String script) {
        // A null callback discards the script's result.
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void clearWebCache() {
        webView.clearCache(true);
    }

    @Override
    public void onBackPressed() {
        // The bridge gets the first chance to handle back; the activity handles back only when the
        // bridge returns false.
        if (!bridge.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    /** The SDK's permission requests answer their listener from here. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionManager's shared instance; requestCode is not passed on.
        PermissionManager.onRequestPermissionsResult(permissions, grantResults, PermissionManager.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        bridge.onResume();
    }

    @Override
    protected void onPause() {
        // The bridge hears pause and stop before the framework does, and resume after it.
        bridge.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        bridge.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first so no broadcast reaches a destroyed bridge, and the bridge
        // is destroyed before the WebView it uses.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
        bridge.destroy();
        webView.destroy();
        super.onDestroy();
    }
}
