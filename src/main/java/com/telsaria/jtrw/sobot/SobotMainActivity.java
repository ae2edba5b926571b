/*
 * Shows the web page named by the intent's "url" extra in a WebView with JavaScript and DOM
 * storage on, and answers the page's file-upload requests with a gallery image. When the page asks
 * for a file, the chrome client keeps the WebView callback in uploadMessages and shows a dialog.
 * Choosing its one item goes through a storage permission request, whose answers this activity
 * passes on to PermissionManager. The pick comes back in onActivityResult under
 * REQUEST_PICK_IMAGE, which answers the stored callback and clears it. Back steps through the
 * page's history before it closes the screen.
 */
package com.telsaria.jtrw.sobot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.download.FileChooserCancelListener;
import app.download.ImagePickerCallback;
import app.download.PermissionManager;
import app.download.StoragePermission;

/**
 * Customer service page of the task SDK: shows the "url" extra in a WebView and lets the page
 * upload an image picked from the gallery.
 */
public class SobotMainActivity extends Activity {
    /**
     * Only results with this request code count as the image pick; results with any other code are
     * ignored here.
     */
    public static final int REQUEST_PICK_IMAGE = 2;

    public Context context;
    public WebView webView;
    /**
     * Single-Uri callback; when set, it gets Uri.EMPTY if nothing was picked and is cleared after
     * it is answered.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Callback that WebView passed to onShowFileChooser; onActivityResult answers it once and then
     * sets it to null.
     */
    public ValueCallback<Uri[]> uploadMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadMessages = filePathCallback;
                showChooser();
                // Returning true promises WebView that filePathCallback will be answered, so the
                // stored callback must be answered later, even when the user cancels.
                return true;
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Asks whether to pick an image; picking needs storage permission first. */
    public void showChooser() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionManager.getInstance().request(SobotMainActivity.this,
                                new StoragePermission(), new ImagePickerCallback(SobotMainActivity.this));
                    }
                })
                .setNegativeButton("取消", new FileChooserCancelListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result, whatever its request code, goes to PermissionManager's static
        // handler along with its shared instance.
        PermissionManager.onRequestPermissionsResult(permissions, grantResults, PermissionManager.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // A cancelled pick gives RESULT_CANCELED, so uri is null and uploadMessages still gets new
        // Uri[0]; the page's chooser is not left waiting.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri != null ? uri : Uri.EMPTY);
            uploadMessage = null;
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(uri != null ? new Uri[]{uri} : new Uri[0]);
            uploadMessages = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
