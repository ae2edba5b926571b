/*
 * Full-screen WebView activity that loads either a URL passed in the cz_url_intent extra or a
 * registration URL built from the device id. It exposes a JavaScript bridge named czandroid to the
 * page. Through the bridge the page can go back, start a download through GoldRaceRecordStore, ask
 * whether a package is installed and launch another app. Download events flow the other way:
 * listener callbacks format a CZloading call carrying a state code and a number. executeJavascript
 * then posts that call to the WebView.
 */
package com.cz.htmlgame;

import android.annotation.TargetApi;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cz.h5test.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import download.GoldRaceRecordStore;

public class Useract extends Activity {
    public TextView textTest,textTest1;

    public WebView webView;
    /**
     * Assigned in each onCreate, so it refers to the most recently created instance.
     */
    public static Context instance ;
    public long lastBackTime = 0;
    /**
     * State codes sent as the second CZloading argument: 1 for progress, 2 for start, 3 for
     * finish; the static getters below read them from a given instance.
     */
    public int progressState = 1;
    public int startState = 2;
    public int finishState = 3;

    @Override
    public void onBackPressed() {

        // Reached only when onKeyDown lets the back key through, which happens once the WebView
        // has no page to go back to; then the same 1000 ms double-press rule applies.
        if (System.currentTimeMillis() - lastBackTime > 1000) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }

    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //dont show the top title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must follow requestWindowFeature, because window features have to be
        // requested before content is added.
        setContentView(R.layout.useractivity);
        instance = this;
        textTest = (TextView) findViewById(R.id.texttest);
        textTest1 = (TextView) findViewById(R.id.texttest1);
        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setBuiltInZoomControls(false);

        WebSettings webSettings =  webView.getSettings();
        //让WebView能够执行javascript
        webSettings.setJavaScriptEnabled(true);
        //让JavaScript可以自动打开windows
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView是否允许访问文件
        webSettings.setAllowFileAccess(true);

        // 设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache size effectively unbounded.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //cache stategy
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Mixed-content mode exists only from Lollipop on; NEVER_ALLOW blocks HTTP resources on
        // HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The client only logs each navigation and keeps the default result, so links keep loading
        // inside this WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("tag","shouldOverrideUrlLoading url-->"+url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The @JavascriptInterface methods of this object become callable from page script as
        // czandroid.<name>; such calls arrive on a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void CZback() {
                // WebView navigation and finish must run on the UI thread, so the work is handed
                // to runOnUiThread; the extra Thread only relays it there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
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
                }).start();

            }

            @JavascriptInterface
            public void CZdownload(final String strurl) {
                Log.i("test","");

                // Each callback passes on the key reported by the store, so every CZloading call
                // names the download it describes.
                GoldRaceRecordStore.getInstance().download(Useract.this, strurl, "", new GoldRaceRecordStore.DownloadListener() {
                    @Override
                    public void onStart(String key) {
                        // Start sends state 2 with 100, progress sends state 1 with the current
                        // value and finish sends state 3 with 0; e.g. key "a" at 40 gives
                        // CZloading('a',1,40).
                        callJavascript(Useract.this, String.format("CZloading('%s',%d,%d)", key, startState, 100));
                    }

                    @Override
                    public void onProgress(String key,int progress) {
                        callJavascript(Useract.this, String.format("CZloading('%s',%d,%d)", key, progressState, progress));

                    }

                    @Override
                    public void onFinish(String key) {
                        callJavascript(Useract.this, String.format("CZloading('%s',%d,%d)", key, finishState, 0));
                    }
                });

            }

            @JavascriptInterface
            public int CZisInstallApp(final String packageName) {
                Log.i("test","");

                // Answers with an int rather than a boolean: 1 when the package is in the
                // installed list, 0 otherwise, including for a null name.
                if (isAppInstalled(Useract.this, Useract.this, packageName)) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @JavascriptInterface
            public void CZwakeApp(String packageName) {
                Log.i("test","");
                // Does nothing when the package has no launch intent.
                launchApp(Useract.this, packageName);
            }

        }, "czandroid");

        // When the extra is present its value is loaded as given; otherwise a registration URL is
        // built from the device id.
        if (getIntent().hasExtra("cz_url_intent")) {
            String url = getIntent().getStringExtra("cz_url_intent");

            webView.loadUrl(url);
        } else {
             String deviceId = getTelephonyDeviceId(this);

            String mid = "5";

            // Both resource_id and device_code are the device id, which is empty when it can't be
            // read; sign is the MD5 hex of mid followed by that id, e.g. mid "5" and id "abc" hash
            // the string "5abc".
            String resource_id = deviceId;
            String device_code = deviceId;
            String sign = hashToHex(mid +resource_id + "");
            String from = "";

            try {
                JSONObject userJson = new JSONObject();
                userJson.put("mid", mid);
                userJson.put("resource_id", resource_id);
                userJson.put("device_code", device_code);
                userJson.put("sign", sign);
                userJson.put("from", from);

                JSONObject reginfoJson = new JSONObject();
                reginfoJson.put("reg_info", userJson.toString());

                Log.i("cztest", "reginfoJson.toString():" + reginfoJson.toString());
                Log.i("cztest", "userJson.toString():" + userJson.toString());

                // The JSON text is URL-encoded as UTF-8 so its braces, quotes and commas survive
                // as the reg_info query value.
                String url = "https://sdk-api.example" + "?act=fast_reg_json&reg_info="+ URLEncoder.encode(userJson.toString(), "UTF-8");
                Log.i("cztest", "url22:" + url);

                webView.loadUrl(url);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

	@NonNull
    public static String hashToHex(String desc) {
        // Returns 32 lowercase hex characters of the MD5 of the string's default-charset bytes, or
        // an empty string for null or empty input or when MD5 is unavailable.
        if (TextUtils.isEmpty(desc)) return "";
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(desc.getBytes());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps the signed byte to 0–255, so -1 becomes "ff" rather than
                // "ffffffff"; single-digit results get a leading zero, e.g. 0x0a becomes "0a", not
                // "a".
                String str = Integer.toHexString(0xFF & bytes[i]);
                if (str.length() == 1) {
                    hex.append("0").append(str);
                } else {
                    hex.append(str);
                }
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same lookup as on the entry screen: an empty string instead of null, and also after any
     * exception.
     */
    public static String getTelephonyDeviceId(Context context) {
        String deviceID = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        /*
        READ_PHONE_STATE
         */
            deviceID = telephonyManager.getDeviceId();
            if (deviceID == null) {
                deviceID = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceID;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only with no history does the key reach super,
        // which leads on to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static int getProgressState(Useract context) {
        return context.progressState;
    }
    public static int getStartState(Useract context) {
        return context.startState;
    }
    public static int getFinishState(Useract context) {
        return context.finishState;
    }
    /**
     * Static entry point used by the download listener to push script into the given instance's
     * page.
     */
    public static void callJavascript(Useract context, final String js) {
        context.executeJavascript(js);
    }
    public final void executeJavascript(final String js) {
        if (webView != null) {
            // post moves loadUrl onto the UI thread, because this may be called off it from the
            // bridge or download callbacks; with a null WebView nothing is queued. The js string
            // is prefixed with javascript:czandroid., so CZloading('a',1,40) is run as
            // czandroid.CZloading('a',1,40).
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("test","javascript:czandroid." + js);
                    webView.loadUrl("javascript:czandroid." + js);
                    Log.i("","javascript:czandroid." + js);
                }
            });
        }
    }

    /**
     * 是否安装应用
     */
    public static boolean isAppInstalled(Useract useract, Context context, String packageName) {
        // Delegates to the given activity's instance check; the context supplies the
        // PackageManager.
        return useract.isPackageInstalled(context, packageName);
    }

    public static void launchApp(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK lets the launch start from a non-activity context; RESET_TASK_IF_NEEDED lets a
        // running task of the target be reset to its launch state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public final boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        // Linear scan over every installed package; a null packageName never matches, so the
        // result is false. On recent Android versions the list can omit packages that are not
        // visible to this app.
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for (PackageInfo packinfo : packinfos) {
            String pn = packinfo.packageName;
            if ((packageName != null) && packageName.equals(pn)) {
                installed = true;
                break;
            }
        }

        return installed;
    }
}
