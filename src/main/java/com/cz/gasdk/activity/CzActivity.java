/*
 * Hosts a full-screen WebView page that registers the device with a remote endpoint and gives the
 * page a JavaScript bridge named "czandroid" for downloading files, launching apps, checking
 * whether an app is installed, and navigating back. onCreate builds the layout and WebView
 * settings, installs the bridge, and then calls registerDevice. registerDevice builds a JSON
 * payload from cached preferences, the telephony device id and an MD5 sign, then loads it as a
 * URL-encoded query. Download progress goes from DownloadManager listener callbacks through
 * sendJs, which posts a javascript: URL that calls CZloading in the page. The back key first walks
 * WebView history, and then two presses within one second exit.
 */
package com.cz.gasdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cz.h5test.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.SharedPrefsCache;

import download.DownloadManager;

public class CzActivity extends Activity {

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show the toast, because nowTime - 0 exceeds 1000.
     */
    public long lastBackTime = 0;
    public WebView webView;

    /**
     * Second argument of CZloading: 1 while downloading with the live percent, 2 on success with
     * 100, and 3 on failure with 0.
     */
    public int stateDownloading = 1;
    public int stateSuccess = 2;
    public int stateFailed = 3;

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Example: a press at t=5000 with lastBackTime 0 shows the toast and stores 5000; a press
        // at 5800 is 800 ms later and exits; a press at 6200 instead shows the toast again.
        if (nowTime - lastBackTime > 1000) {
            Toast.makeText(this, "双击退出", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the framework rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_cz_main);
        webView = findViewById(R.id.webView_cz);

        initWebSettings();

        // Logs each navigation and defers to the default, which returns false so the WebView loads
        // the URL itself.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("cztest", "shouldOverrideUrlLoading:" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Page JavaScript calls these @JavascriptInterface methods on a WebView background thread,
        // not the main thread, which is why CZback posts its work.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void CZdownload(String md5){
                Log.i("czsdktest", "收到事件TMdownload");
                DownloadManager.getInstance().startDownload(CzActivity.this, md5, "", new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(String urlStr) {
                        Log.i("czsdktest", "onDownLoadSuccess2");
                        // Example: success for "a.apk" sends CZloading('a.apk',2,100), which
                        // becomes javascript:czandroid.CZloading('a.apk',2,100).
                        sendJs( String.format("CZloading('%s',%d,%d)", urlStr, stateSuccess, 100));
                    }

                    @Override
                    public void onProgress(String urlStr, int percent) {
                        sendJs( String.format("CZloading('%s',%d,%d)", urlStr, stateDownloading, percent));
                    }

                    @Override
                    public void onFail(String urlStr) {
                        Log.i("czsdktest", "onDownLoadFail2");
                        sendJs( String.format("CZloading('%s',%d,%d)", urlStr, stateFailed, 0));
                    }
                });
            }

            @JavascriptInterface
            public void CZwakeApp(String packageName) {
                // 调起应用
                Log.i("test", "收到事件TMwakeApp");
                launchApp(CzActivity.this, packageName);
            }

            @JavascriptInterface
            public int CZisInstallApp(String packageName) {
                Log.i("test", "收到事件TMisInstallApp");
                if(checkAppInstalled(CzActivity.this, packageName)){
                    return 1;
                }else{
                    return 0;
                }
            }

            @JavascriptInterface
            public void CZback(){
                // Posting moves canGoBack, goBack and finish onto the WebView's own thread, where
                // WebView calls must run.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }, "czandroid");

        // Runs last so the view and its settings exist before the registration URL is loaded.
        registerDevice();
    }

    // 注册设备
    public final void registerDevice() {
        String mid = SharedPrefsCache.getDefault().getString("cz_mid");
        String device_code = getTelephonyDeviceId(this);
        String resource_id = SharedPrefsCache.getDefault().getString("cz_resource_id");
        String oaid = SharedPrefsCache.getDefault().getString("cz_oaid");
        // The sign is the MD5 hex of mid, resource_id and the cached cz_sign value joined in that
        // order, so changing the order changes the sign.
        String sign = md5(mid + resource_id + SharedPrefsCache.getDefault().getString("cz_sign"));
        try {
            JSONObject userJson = new JSONObject();
            userJson.put("mid", mid);
            userJson.put("resource_id", resource_id);
            userJson.put("device_code", device_code);
            userJson.put("sign", sign);
            userJson.put("from", "sdk");
            userJson.put("oaid", oaid);

            JSONObject reginfoJson = new JSONObject();
            reginfoJson.put("reg_info", userJson.toString());
            Log.i("cztest", "reginfoJson.toString():" + reginfoJson.toString());
            Log.i("cztest", "userJson.toString():" + userJson.toString());
            // The JSON is URL-encoded as UTF-8 so its braces, quotes and colons survive as one
            // query value.
            String url = "https://sdk-api.example?act=fast_reg_json&reg_info="+ URLEncoder.encode(userJson.toString(), "UTF-8");
            Log.i("cztest", "url22:"+url);
            webView.loadUrl(url);
        }catch(JSONException e){
            e.printStackTrace();
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取设备号
     *
     * @param context 上下文
     * @return 设备号
     */
    public static String getTelephonyDeviceId(Context context) {
        try {
            // Any failure, such as a SecurityException when the phone-state permission is not
            // granted, falls into the catch, so callers always get a non-null string that may be
            // empty.
            @SuppressLint("MissingPermission") String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // 当无法获取这个值时,直接取空
            return deviceId == null ? "" : deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @NonNull
    public static String md5(String string) {
        // Null or empty input returns "" instead of a digest, so md5("") is not the hash of the
        // empty string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, UTF-8 on Android, so non-ASCII text
            // hashes its UTF-8 bytes.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // The mask maps a signed byte into 0..255, so -1 gives "ff" rather than
                // "ffffffff"; single digits are padded, so 0x0a gives "0a", and the result is 32
                // lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }


    /**
     * 发送消息给js
     *
     * @param method 消息
     */
    public final void sendJs(final String method) {
        // Before onCreate assigns webView the message is silently dropped.
        if (webView != null) {
            // Posting lets DownloadManager callbacks arrive on any thread; the method text is
            // appended after the bridge name, so "CZloading('x',1,40)" calls czandroid.CZloading
            // in the page.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // 此方法必须在主线程中调用，使用WebView.post()方法执行。
                    Log.i("test", "javascript:czandroid." + method);
                    webView.loadUrl( "javascript:czandroid." + method);
                    Log.i("czhtml", "javascript:czandroid." + method);
                }
            });
        }
    }

    /**
     * 初始化webView的基本配置
     */
    public final void initWebSettings() {

        webView.getSettings().setBuiltInZoomControls(false);
        WebSettings webSettings = webView.getSettings();

        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
        webSettings.setUseWideViewPort(true); // 支持使用webView的adjust屏幕大小
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage 功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE); // 设置缓冲大小
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network rather than the HTTP cache, so each
        // registration load reaches the server.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, so older releases keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page loads no plain-http content, which could reach the page's bridge.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks WebView history first and consumes the event; only with no history
        // does super run, which reaches onBackPressed and its double-press exit.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 启动
     * @param context
     * @param packageName
     */
    public static void launchApp(Context context, String packageName) {
        // Null when the package is not installed or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK allows starting from a non-Activity context and puts the target in its own
        // task; RESET_TASK_IF_NEEDED brings an existing task forward in its launch state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 检查应用是否已安装
     * @param context
     * @param packageName
     */
    public final boolean checkAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every package the system lists for this app; a null packageName never matches, so
        // it yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        boolean checkResult = false;
        for ( PackageInfo pi : pinfo ) {
            if ( packageName != null && packageName.equals(pi.packageName) ) {
                checkResult = true;
                break;
            }
        }
        return checkResult;
    }
}
