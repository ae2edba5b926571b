/*
 * WebChromeClient that hands each file chooser request from the page to a callback given at
 * construction. It returns the callback's answer as whether the request was handled.
 */
package com.ff.common.customer_service;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeFileChooserClient extends WebChromeClient {

    public interface FileChooserCallback {
        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public FileChooserCallback listener;

    public ChromeFileChooserClient(FileChooserCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Log.i("---1","111");
        // Returning true means the callback now holds filePathCallback and must call it later,
        // with null if nothing is picked.
        return listener.openFileChooserCallBackAndroid5(webView,filePathCallback,fileChooserParams);
    }
}
