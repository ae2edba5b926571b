/*
 * Activity that shows a customer service web page in a WebView and lets the page upload an image
 * from the gallery or the camera. When the page asks for a file, ChromeFileChooserClient calls
 * openFileChooserCallBackAndroid5, which keeps the WebView's callback and shows a two-item dialog.
 * The chosen item checks runtime permissions and starts a picker or capture intent, which is kept
 * in pendingIntent. onActivityResult turns the picked file into a Uri for the stored callback.
 * Cancelling, denied permissions and failures go through clearUploadCallbacks, which answers the
 * callback with null.
 */
package com.ff.common.customer_service;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.ff.common_tools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

import app.util3.ImagePicker;
import app.util3.PermissionUtils;

public class CustomerServiceWebview extends BaseActivity implements ChromeFileChooserClient.FileChooserCallback {


    public static void launch(Context ctx) {
        Intent i = new Intent(ctx, CustomerServiceWebview.class);
        ctx.startActivity(i);
    }

    /**
     * Creates the directory named by ImagePicker.getUploadDir, with any missing parents, if it
     * does not exist.
     */
    public final void ensureCacheDir() {
        String cacheDir = ImagePicker.getUploadDir();
        File cd= new File(cacheDir);
        if (!cd.exists()) {
            cd.mkdirs();
        }
    }

    /**
     * Asks for storage and camera permissions together under request code 101, which
     * onRequestPermissionsResult handles. Below API 23, permissions are granted at install, so
     * nothing is requested.
     */
    public final void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.CAMERA);
            PermissionUtils.requestPermissions(this, 101, permissions);
        }
    }


    /**
     * permissions and grantResults are parallel arrays. Only the three permissions requested here
     * get a readable name in the toast.
     */
    public void showPermissionDeniedToast(String[] permissions, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && PermissionUtils.isMarshmallowOrAbove()) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size()>0) {
            StringBuilder sb = new StringBuilder();
            for (int i =0;i<deniedPermissions.size(); i++) {
                String denied = deniedPermissions.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(denied)) {
                    // Each name is added with a leading comma. Example: read and write storage
                    // plus camera denied give the storage name twice, then the camera name, and
                    // substring(1) below drops the first comma.
                    sb.append(","+getString(R.string.permission_storage));
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(denied)) {
                    sb.append(","+getString(R.string.permission_storage));
                } else if (Manifest.permission.CAMERA.equals(denied)) {
                    sb.append(","+getString(R.string.permission_camera));
                }
            }
            String msg = "请允许使用\""+sb.substring(1).toString()+"\"权限, 以正常使用APP的所有功能.";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 101 comes from requestPermissions. After any denials are shown, the pending upload
        // callback, if any, is answered with null.
        switch (requestCode) {
            case 101:
                showPermissionDeniedToast(permissions, grantResults);
                clearUploadCallbacks();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick answers whichever upload callbacks are stored with null.
        if (resultCode != RESULT_OK) {

            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            if (uploadCallbackLollipop != null) {
                uploadCallbackLollipop.onReceiveValue(null);
            }
            return;
        }

        String path = "";
        switch (requestCode) {
            // Codes 0 and 1 are the gallery and camera requests from showChooserDialog. Both
            // resolve the file path the same way, from pendingIntent and the returned data.
            case 0:
            case 1:
                try {
                    // The single-Uri callback serves releases below API 21 and the array callback
                    // serves later ones.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadCallback == null) {
                            return;
                        }
                        path = ImagePicker.getPickedImagePath(this, pendingIntent, data);
                        // The path is used only if it is non-empty and the file exists; otherwise
                        // clearUploadCallbacks answers the callback with null.
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            Uri uri = Uri.fromFile(new File(path));
                            uploadCallback.onReceiveValue(uri);
                        } else {
                            clearUploadCallbacks();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (uploadCallbackLollipop == null) {
                            return;
                        }
                        path = ImagePicker.getPickedImagePath(this, pendingIntent, data);
                        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                            Uri uri = Uri.fromFile(new File(path));
                            // WebView expects an array here, so the one picked file is wrapped in
                            // a one-element array.
                            uploadCallbackLollipop.onReceiveValue(new Uri[]{uri});
                        } else {
                            clearUploadCallbacks();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors while resolving the path also answer the callback with null.
                    clearUploadCallbacks();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pending WebView upload callbacks. Each must be answered exactly once, either by
     * onActivityResult or by clearUploadCallbacks.
     */
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * The intent last started for picking, kept so onActivityResult can pass it to
     * ImagePicker.getPickedImagePath along with the result data.
     */
    public Intent pendingIntent;
    public WebView webView;

    /**
     * Answers the pending upload with null when the chooser dialog is dismissed without picking an
     * item.
     */
    public class DialogCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface arg0) {
            clearUploadCallbacks();
        }
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView,
                                                   ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored before the dialog opens. Returning true tells WebView it will be
        // answered later.
        uploadCallbackLollipop = filePathCallback;

        showChooserDialog();
        return true;
    }

    /**
     * Answers at most one callback with null and clears it: the single-Uri one if set, otherwise
     * the array one. A call when both are null does nothing.
     */
    public final void clearUploadCallbacks() {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        } else if (uploadCallbackLollipop != null) {
            uploadCallbackLollipop.onReceiveValue(null);
            uploadCallbackLollipop = null;
        }
    }

    /**
     * Item 0 opens the gallery with request code 0 and item 1 opens the camera with code 1.
     * onActivityResult handles both codes.
     */
    public void showChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setOnCancelListener(new DialogCancelListener());
        builder.setTitle("请选择操作");
        String[] items = {"相册", "拍照"};
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0) {
                    // On API 23 and up, a missing read storage permission ends this attempt. A
                    // toast is shown, the callback gets null and permissions are requested, so the
                    // user must pick again after granting them.
                    if (PermissionUtils.isMarshmallowOrAbove()) {
                        boolean hasPermission = PermissionUtils.hasPermission(CustomerServiceWebview.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!hasPermission) {
                            Toast.makeText(CustomerServiceWebview.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            clearUploadCallbacks();
                            requestPermissions();
                            return;
                        }
                    }
                    // Any exception while creating or starting the picker intent also answers the
                    // callback with null.
                    try {
                        pendingIntent = ImagePicker.createPickerIntent();
                        startActivityForResult(pendingIntent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CustomerServiceWebview.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        clearUploadCallbacks();
                    }
                } else {
                    // The camera path needs write storage and camera permissions, checked in that
                    // order. Each failure shows a toast, clears the callback and requests all
                    // three permissions.
                    if (PermissionUtils.isMarshmallowOrAbove()) {
                        boolean hasPermission1 = PermissionUtils.hasPermission(CustomerServiceWebview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!hasPermission1) {
                            Toast.makeText(CustomerServiceWebview.this, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT).show();
                            clearUploadCallbacks();
                            requestPermissions();
                            return;
                        }
                        boolean hasPermission2 = PermissionUtils.hasPermission(CustomerServiceWebview.this, Manifest.permission.CAMERA);
                        if (!hasPermission2) {
                            Toast.makeText(CustomerServiceWebview.this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
                            clearUploadCallbacks();
                            requestPermissions();
                            return;
                        }
                    }
                    try {
                        pendingIntent = ImagePicker.createCaptureIntent();
                        startActivityForResult(pendingIntent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CustomerServiceWebview.this, "请去\"设置\"中开启本应用的相机和图片媒体访问权限", Toast.LENGTH_SHORT).show();
                        clearUploadCallbacks();
                    }
                }
            }
        }).show();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customer_service_webview);
		StringUtils.setStatusBarColor(this, R.color.customer_service_blue);

        // The upload directory is created before the page can start any upload.
        ensureCacheDir();

        webView = findViewById(R.id.webView);
        // JavaScript is turned on so the page can run and call the JSAndroid object exposed as
        // Android.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(new JSAndroid(this),"Android");
        // The chrome client sends the page's file inputs to openFileChooserCallBackAndroid5. A
        // plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webView.setWebChromeClient(new ChromeFileChooserClient(this));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://tb.53kf.com/code/client/YOUR_CLIENT_ID/1?device=android");
    }
}
