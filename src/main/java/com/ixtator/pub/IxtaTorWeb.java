/*
 * Hosts a full-screen WebView page whose URL onCreate assembles from intent extras, a timestamp,
 * the last known location and a looked-up address, a digest of the app identifiers, and emulator
 * flags. That URL is then wrapped behind one of two prefixes chosen by the parity of retryCount.
 * The page reports back through WebPageCallback: progress drives the indicator and view
 * visibility, and load errors retry twice before a dialog. Claimed tasks open an installed app,
 * offer a reinstall or start an APK download whose progress is pushed into the page as JavaScript.
 * Static accessors let helper classes reach the web view, the retry counter and the download and
 * reload actions.
 */
package com.ixtator.pub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtator.pub.ad.TaskInfo2;
import com.ixtator.pub.ad.TaskManager;
import com.ixtator.pub.web.AppWebView;
import com.ixtator.pub.web.ProgressIndicator;
import com.ixtator.pub.web.WebPageCallback;
import com.ixtator.pub.config.Labels;
import com.ixtator.pub.config.Strings;
import com.ixtator.pub.config.TaskHelper;
import com.ixtator.pub.service.AdsService;
import com.ixtator.pub.utils.DeviceUtils;
import com.ixtator.pub.utils.PrefsStore;
import com.ixtator.pub.utils.ReportTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.toast.ActivityUtils;

@SuppressLint("SetJavaScriptEnabled")
public class IxtaTorWeb extends Activity implements WebPageCallback {

    private AppWebView webView = null;

    private ProgressIndicator progressBar;

    /**
     * Filled from intent extras; buildPageUrl appends its query parameters directly to this
     * prefix.
     */
    private String baseUrl = "";
    /**
     * Final wrapped page URL, null until buildPageUrl runs; onBackPressed also compares it with
     * the web view's URL to detect the main page.
     */
    private String pageUrl = null;
    /**
     * Reset to "NULL" on every build, then set to the URL-encoded address when a location exists,
     * or to null if the lookup fails.
     */
    private String encodedAddress;

    private Location lastLocation;

    private final String webViewUrlKey = "key_web_view_url";

    /**
     * Number of error retries so far; its parity picks the URL prefix, and onPageError stops
     * retrying once it reaches 2.
     */
    private int retryCount = 0;

    private String appId = "";
    private String userId = "";
    private String appKey = "";
    private String packageId = "";

    /**
     * Given to each download task and used to post the delayed reveal of the web view.
     */
    private Handler handler = new WebMessageHandler(this);
    public ProgressDialog progressDialog;

    private LocationListener locationListener = new LocationUpdateListener(this);

    /**
     * Set by onPageError so progress updates keep the web view hidden until the page calls
     * clearLoading.
     */
    private boolean loading = false;

    public static AppWebView getWebView(IxtaTorWeb web) {
        return web.webView;
    }

    public static int getRetryCount(IxtaTorWeb web) {
        return web.retryCount;
    }

    public static void setRetryCount(IxtaTorWeb web, int newCount) {
        web.retryCount = newCount;
    }

    public static void startDownload(IxtaTorWeb web, String downloadUrl,
                                     String appPackageName, String appName) {
        web.downloadApk(downloadUrl, appPackageName, appName);
    }

    public static void reportDownloadProgress(IxtaTorWeb web, String urlString, int val) {
        web.notifyDownloadProgress(urlString, val);
    }

    public static void reloadPage(IxtaTorWeb web) {
        web.loadPageUrl();
    }

    private void notifyDownloadProgress(String urlString, int val) {
        if (TextUtils.isEmpty(urlString)) return;
        if (webView != null) {
            // escape the url so it stays inside the javascript string literal
            String escapedUrl = urlString.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:setDownloadProgress('" + escapedUrl + "'," + val + ")");
        }
    }

    private void downloadApk(String downloadUrl,
                             String appPackageName, String appName) {
        // Each call creates a new ReportTask, which gets the download URL both in its constructor
        // and in execute, plus this activity's handler.
        ReportTask reportTask = new ReportTask(this,
                downloadUrl, appPackageName, appName);
        reportTask.setErrorMessage("下载失败，请重试。");
        reportTask.setHandler(handler);
        reportTask.execute(downloadUrl);
    }

    /**
     * Shown when the task's app is installed but TaskManager has no cached record of the task;
     * only the positive button acts, through ConfirmDialogListener, while the negative button just
     * closes the dialog.
     */
    public void showReinstallDialog(final TaskInfo2 task) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setPositiveButton("下载重装", new ConfirmDialogListener(this, task));
        dlg.setNegativeButton("取消", null);

        AlertDialog dialog = dlg.create();
        dialog.setTitle("温馨提示");
        dialog.setIcon(android.R.drawable.ic_dialog_info);
        dialog.setMessage("您的手机已经安装过该应用了，您需要重新下载覆盖安装！");

        dialog.show();
    }

    /* check if app is installed. */
    private boolean installOrOpenApp(TaskInfo2 task) {

        // A task without a package name cannot be checked, so it counts as not installed and the
        // caller downloads it.
        if (TextUtils.isEmpty(task.getPackageName())) return false;

        /* check if task app is already installed, then open the app */
        if (Digest.isAppInstalled(this, task.getPackageName())) {
            /* check if the task is cached locally */
            if (TaskManager.getInstance(this).isTaskCached(task.getPackageName())) {
                ActivityUtils.openApp(this, task.getPackageName());
            } else {
                showReinstallDialog(task);
            }
            // true means the task was handled here, by opening the app or showing the reinstall
            // dialog, so onTaskClaimed skips the download.
            return true;
        } else {
            return false;
        }

    }

    /**
     * Rebuilds pageUrl from scratch on every call, so each retry gets a fresh timestamp, digest
     * and location lookup.
     */
    private void buildPageUrl() {

        encodedAddress = "NULL";

        // This one millisecond value is sent as a parameter and also fed into the digest, so both
        // must come from the same reading.
        String timestamp = String.valueOf(System.currentTimeMillis());

        String pageParams = Strings.text27 + "=" + timestamp + "&";

        /* add current location params */
        if (lastLocation != null) {

            pageParams += Strings.text29 + "=" + Double.toString(lastLocation.getLatitude()) + "&";

            pageParams += Strings.text30 + "=" + Double.toString(lastLocation.getLongitude()) + "&";

            try {
                // The lookup is a network call, which the main thread may not make, so it runs on
                // its own thread while this one waits for the answer.
                FutureTask<String> lookup = new FutureTask<String>(new Callable<String>() {
                    @Override
                    public String call() {
                        return fetchServerResponse(Double.toString(lastLocation.getLatitude()),
                                Double.toString(lastLocation.getLongitude()));
                    }
                });
                new Thread(lookup).start();
                // get() has no timeout and blocks until the lookup thread returns.
                encodedAddress = lookup.get();

                // If fetchServerResponse returns null, encode throws and the catch sets the
                // address to null, so the parameter is omitted; an empty result is still sent with
                // an empty value.
                encodedAddress = URLEncoder.encode(encodedAddress, "UTF-8");
            } catch (Exception e) {
                encodedAddress = null;
            }

            if (encodedAddress != null) {
                pageParams += Strings.text28 + "=" + encodedAddress + "&";
            }
        }

        /* request parameters */

        String digestStr = packageId + appKey + timestamp + appId + userId;

        String digest = Digest.digest(digestStr);

        pageParams += Strings.text32 + "=" + digest + "&";

        /* add other parameters */
        pageParams += Labels.label13 + "=" + String.valueOf(DeviceUtils.getEmulatorFlags()) + "&";

        pageUrl = baseUrl + pageParams;

        // Spaces are encoded before DeviceUtils.encodeString transforms the whole URL, which then
        // becomes the value of a single parameter after the chosen prefix.
        pageUrl = pageUrl.replaceAll(" ", "%20");

        pageUrl = DeviceUtils.encodeString(pageUrl);

        // An even retryCount uses getText1 and an odd one uses getText2: the first load (0) and
        // the second retry (2) use the first prefix, and the first retry (1) uses the second.
        pageUrl = (retryCount % 2 == 0) ? (Strings.getText1() + Strings.text08
                + Labels.label02 + "=" + pageUrl) : (Strings.getText2()
                + Strings.text08 + Labels.label02 + "=" + pageUrl);
    }

    // read extra from intent
    private void readIntentExtras(Bundle extras) {
        // Without extras, the identifier fields keep their "" defaults; a bundle that lacks a key
        // sets that field to null.
        if (extras != null) {
            baseUrl = extras.getString(Strings.text43);
            appKey = extras.getString(Strings.text48);
            appId = extras.getString(Strings.text45);
            userId = extras.getString(Strings.text44);
            packageId = extras.getString(Strings.text46);

            // store the device info once
            if (TextUtils.isEmpty(PrefsStore.getInstance(this).getString(
                    PrefsStore.keyPayload, ""))) {

                PrefsStore.getInstance(this).putString(PrefsStore.keyPayload,
                        DeviceUtils.getDeviceInfo(this));
            }
            // Runs whether or not a payload was written in this call.
            PrefsStore.getInstance(this).commit();
        }
    }

    /**
     * Picks the best enabled provider for coarse accuracy and leaves lastLocation null when no
     * provider is enabled or every attempt fails.
     */
    private void initLocation() { // get current location

        String provider;

        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // get the best location provider.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        // POWER_HIGH admits providers of any power use, while setCostAllowed(false) excludes those
        // that may incur cost.
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(false);

        provider = lm.getBestProvider(criteria, true);

        if (provider == null) {
            lastLocation = null;
            return;
        }

        try {
            lastLocation = lm.getLastKnownLocation(provider);
        } catch (Exception e) {
            lastLocation = null;
            Log.e(Strings.text01, e.getMessage());
        }

        try {
            // request update with specific provider if last is null
            if (lastLocation == null) {

                // Registers the listener only briefly to prompt a fix, reads the last known
                // location at once and again after a 1 s sleep on the calling thread, then removes
                // the listener.
                lm.requestLocationUpdates(provider, 500, 0, locationListener);

                lastLocation = lm.getLastKnownLocation(provider);

                if (lastLocation == null) {
                    try {
                        Thread.sleep(1000);
                        lastLocation = lm.getLastKnownLocation(provider);
                    } catch (InterruptedException e) {
                    }
                }

                lm.removeUpdates(locationListener);
            }
        } catch (Exception e) {
            lastLocation = null;
        }
    }

    // look up the address of a location on the server
    public static String fetchServerResponse(final String latitude,
                                             final String longitude) {

        // Strings.text11 is a format string that takes latitude first, then longitude.
        String url = String.format(Strings.text11, latitude, longitude);

        URL server = null;

        try {
            server = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        String result = "";
        String tmpString;

        try {
            URLConnection conn = server.openConnection();

            if (conn != null) {
                InputStreamReader reader = new InputStreamReader(conn
                        .getInputStream(), "UTF-8");
                BufferedReader in = new BufferedReader(reader);

                // Only the first line is read and split on commas; when there are at least three
                // fields and the first is "200", the third is returned, so "200,x,Some Street"
                // gives "Some Street" and any other shape gives "".
                tmpString = in.readLine();

                if (tmpString != null) {
                    String[] values = tmpString.split(",");
                    if (values.length > 2 && "200".equals(values[0])) {
                        result = values[2];
                    }
                }
                reader.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on a malformed URL or an I/O error and "" when the reply doesn't match,
            // so callers must handle both cases.
            return null;
        }

        return result;
    }

    @SuppressWarnings("deprecation")
    private void setupLayout() {

        // Builds the view tree in code: a white RelativeLayout filled by the web view, with the
        // progress indicator centred above it because it is added second.
        RelativeLayout relativeLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        relativeLayout.setLayoutParams(relativeParams);

        relativeLayout.setBackgroundColor(Color.WHITE);

        webView = new AppWebView(this);

        // The activity registers itself as the page callback, so WebPageCallback events from the
        // page arrive in the overridden methods below.
        webView.setPageCallback(this);
        webView.setAppId(appId);

        webView.setOnLongClickListener(new LongClickBlocker(this));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        relativeLayout.addView(webView, layoutParams);

        progressBar = new ProgressIndicator(this);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams preLayout = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        preLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        relativeLayout.addView(progressBar, preLayout);

        setContentView(relativeLayout);
    }

    private void loadPageUrl() { // load url

        // Starts HttpStatusTask with pageUrl on every call, and loads the web view only when
        // pageUrl is non-empty and the view exists.
        new HttpStatusTask(IxtaTorWeb.this).execute(pageUrl);

        if (!TextUtils.isEmpty(pageUrl) && webView != null) {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void onProgressChanged(int progress) {
        if (progressBar == null) return;
        // While an error has set loading, each update hides the web view; otherwise reaching 100
        // schedules ShowViewRunnable 200 ms later.
        if (loading) {
            webView.setVisibility(View.GONE);
        } else if (!loading && progress == 100) { // show web view after a delay
            handler.postDelayed(new ShowViewRunnable(this), 200);
        }
        // The indicator hides at 100 and reappears with the new value for any lower progress.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Marks the page as loading so the next progress updates keep the failed view hidden
        // during the retry.
        loading = true;
        // The first two errors rebuild and reload, with retryCount going 0 to 1 (second prefix)
        // and then 1 to 2 (first prefix); the third error shows a dialog whose retry, cancel and
        // back-cancel are handled by the listener classes.
        if (retryCount < 2) {
            retryCount += 1;
            buildPageUrl();
            loadPageUrl();
        } else {
            try {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("失败")
                        .setMessage("连接应用墙失败，可能是网络发生错误，请重试或者稍后再试。")
                        .setPositiveButton("重试", new RetryClickListener(this))
                        .setNegativeButton("取消", new FinishOnClickListener(this))
                        .setOnCancelListener(new FinishOnCancelListener(this))
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read first because buildPageUrl and setupLayout use the identifiers; location
        // is fetched before the URL is built, and the view must exist before anything is loaded.
        readIntentExtras(getIntent().getExtras());

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setupLayout calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initLocation();

        buildPageUrl();

        setupLayout();

        // restore webview page
        String url = null;
        if (savedInstanceState != null && webView != null) {
            url = savedInstanceState.getString(webViewUrlKey);
        }
        // A URL restored from onSaveInstanceState takes precedence over loading the freshly built
        // main page.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            loadPageUrl();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells AdsService whether the ad page is in the foreground: false on pause, true on
        // resume.
        AdsService.callServiceAdPageStatus(this, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsService.callServiceAdPageStatus(this, true);
        // When the keyVersion preference is set, the main page is reloaded once, and the flag is
        // removed and committed so later resumes skip the reload.
        if (PrefsStore.getInstance(this).getBoolean(PrefsStore.keyVersion, false)
                && webView != null && !TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
            PrefsStore.getInstance(this).removeKey(PrefsStore.keyVersion);
            PrefsStore.getInstance(this).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty current URL is saved, so onCreate falls back to loadPageUrl otherwise.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            outState.putString(webViewUrlKey, webView.getUrl());
        }
    }

    @Override
    public void clearLoading() {
        loading = false;
    }

    @Override
    public void onTaskClaimed(String url, String spId) {

        // Returns without feedback if either argument is null; the task itself is looked up by
        // spId alone.
        if (url == null) return;
        if (spId == null) return;

        TaskInfo2 task = TaskHelper.getValidTask(this, spId);

        if (task != null) {
            if (!installOrOpenApp(task)) {
                downloadApk(task.getDownloadUrl(), task.getPackageName(), task.getAdAppName());
            }
        } else {
            // A task that TaskHelper doesn't return as valid only produces a short toast asking
            // the user to retry.
            Toast.makeText(this, "领取任务失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgressVisible(boolean visible, String message) {
        showProgress(visible, message);
    }

    /**
     * Reuses one ProgressDialog while shown, updating its message; hiding dismisses it and drops
     * the reference, so the next show creates a new one.
     */
    public void showProgress(boolean show, String message) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(IxtaTorWeb.this);
            }
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) { // show dialog
                progressDialog.show();
            }
        } else { // dismiss dialog
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void goBack() {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {

        if (webView == null) {
            finish();
            return;
        }

        // With no current URL, back walks the history or finishes the activity.
        if (TextUtils.isEmpty(webView.getUrl())) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return;
        }

        // if page url equals main page url, back means exit
        if (!pageUrl.equals(webView.getUrl())) {
            // On any page other than the main one, back walks the history, or reloads the main
            // page when the history is empty.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // load main page
                webView.loadUrl(pageUrl);
            }
        } else {
            this.finish();
        }
    }

}
