package com.drabevia.sdk.mduisdk;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabevia.sdk.mduisdk.customview.TitleBar;

import app.cpa.CplLinkHandler;
import app.toast.ActivityUtils;
import app.toast.Logger;
import download.DownloadFileManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

public class CplWebViewActivity extends BaseActivity2 implements View.OnClickListener, DownloadFileManager.DownloadListener2 {

    private WebView webView;
    private TitleBar titleBar;
    private FrameLayout bottomLayout;
    private RelativeLayout bottomBar;
    private ProgressBar progressBar;
    private TextView progressText;
    private DownloadFileManager downloader;
    private Context context;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private PackageChangeReceiver receiver;
    /**
     * Set from the `packagename` query of each finished page and from `packageName` in a download
     * link. The receiver, the uninstall dialog and onProgress all read it at the moment they run.
     */
    private String packageName;
    private ConfirmDialog confirmDialog;
    /**
     * Last package seen installed or removed; startDownload skips the uninstall prompt for this
     * package.
     */
    private String lastPackage;
    /**
     * Only the value "1" in a download link asks for the uninstall prompt.
     */
    private String isUninstall = "0";
    /**
     * Starts as the download directory; startDownload resets it there and then appends the APK
     * file name.
     */
    private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
            + File.separator+"external_files"+File.separator;
    SharedPreferences prefs;
    /**
     * Kept so the download can be retried after the storage permission is granted.
     */
    private Uri pendingUri;
    private String adId = "";
    private String pageUrl = "";
    CplLinkHandler statistics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdtec_ll_cpl_ui);
        // Order matters: initReceiver uses `titleBar` and `webView` found by initViews, and
        // initWebView then creates `context`, `statistics`, `prefs` and the dialog.
        initViews();
        initReceiver();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any running download is paused and then cancelled, so it does not keep calling back into
        // a finished activity.
        unregisterReceiver(receiver);
        if(downloader!=null){
            downloader.pause();
            downloader.cancelDownload();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back in page history also hides the download bar, which re-enables download links
        // (see shouldOverrideUrlLoading).
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            bottomBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The progress label doubles as a toggle: "下载" resumes and "暂停" pauses. Any other text,
        // such as a progress percentage, pauses the download, and 100 ms later the label is set to
        // "下载" so the next tap resumes.
        if (v.getId() == R.id.tv_progress) {
            if ("下载".equals(progressText.getText().toString())) {
                progressText.setText("暂停");
                if(null!=downloader){
                    downloader.resume();
                }
            } else if ("暂停".equals(progressText.getText().toString())) {
                progressText.setText("下载");
                if(null!=downloader){
                    downloader.pause();
                }
            } else {
                if(null!=downloader){
                    downloader.pause();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText("下载");
                    }
                },100);

            }

        } else if (v.getId() == R.id.bottom_ll) {
            // Tapping the bottom area opens the app for the current `packageName`.
            ActivityUtils.openApp(context, packageName);
        } else {
            // Remaining clicks, such as the title bar's back button registered in initReceiver,
            // act as Back.
            onBackPressed();
        }
    }

    private void initViews() {
        webView = findViewById(R.id.webview);
        titleBar = findViewById(R.id.titlebar);
        bottomLayout = findViewById(R.id.bottom_ll);
        // A configured title replaces the default when it is non-empty.
        String title = AdManager.getInstance(this).getValue("metec_cpl_title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        } else {
            titleBar.setTitleText("游戏任务");
        }
        titleBar.setFeedbackVisible(View.VISIBLE);
        titleBar.setUrlActivity("com.drabevia.sdk.mduisdk.CplWebViewActivity");
        progressBar = findViewById(R.id.progressbar);
        progressText = findViewById(R.id.tv_progress);
        bottomBar = findViewById(R.id.rl_bottom);

        progressText.setOnClickListener(this);


    }

    private void initReceiver() {
        // Back presses on the title bar come to onClick's final branch.
        titleBar.setBackPressListener(this);
        bottomLayout.setOnClickListener(this);
        receiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.content.Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry `package:` data URIs, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
        // Returning true tells the WebView the chooser is handled; the callback kept in
        // `uploadFiles` must be answered later by openFileChooseProcess's flow.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });
    }


    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string looks like "package:com.example.game", which is reduced to
            // "com.example.game".
            String packageName = intent.getDataString();
            Logger.info("sdk_log", "MyAppInstallReceive:" + intent.getAction() + "  packageName:" + packageName);
            if (null != packageName && packageName.length() > 0) {
                if (packageName.contains("package:")) {
                    packageName = packageName.replace("package:", "");
                }
            }
            // Broadcasts for any package other than the one the page is working with are ignored.
            if (TextUtils.isEmpty(packageName) || !packageName.equals(CplWebViewActivity.this.packageName)) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Logger.debug("sdk_log", "安装了:" + packageName + "包名的程序");
                // Installs are reported with 1 and removals with 2.
                statistics.reportUninstall(adId,1);
                lastPackage = packageName;
                // After a download, `filePath` names the APK, so the installed package's file is
                // removed; if no download ran, it still names the directory.
                File file = new File(filePath);
                if(file.exists()) {
                    file.delete();
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                statistics.reportUninstall(adId,2);
                Logger.debug("sdk_log", "卸载了:" + packageName + "包名的程序");
                lastPackage = packageName;
                statistics.reportAction("removeOk",CplWebViewActivity.this.packageName, adId, pageUrl);
            }
        }
    }

    /**
     * Default prompt text; startDownload overwrites this field with the link's `uninstallMsg`
     * value, or null when that parameter is absent.
     */
    private String uninstallMsg = "因游戏方要求，需卸载旧版重新安装";

    private void initWebView() {

        context = getApplicationContext();
        statistics = new CplLinkHandler(this);
        prefs = context.getSharedPreferences("download_file", Context.MODE_PRIVATE);
        // The static list of in-progress URLs is cleared so that startDownload's duplicate check
        // starts empty for this screen.
        List<String> urls = DownloadFileManager.activeUrls;
        if (urls != null) {
            urls.clear();
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page URL may change `packageName` and is kept as `pageUrl` for every later
                // report.
                parsePackageFromUri(url);
                pageUrl = url;
                Logger.info("sdk_log", "onPageFinished:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info("sdk_log", "url:" + url);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Only the `downloadPackage` host is acted on, and only while the bottom bar is
                // hidden, so a second download cannot start while one is shown. URLs containing
                // ".apk" go to an external app. Anything else loads in this WebView, and true is
                // returned in every case.
                if (scheme.equals("mdtec")) {//mdtec协议，处理游戏下载请求
                    String host = uri.getHost();//downloadPackage
                    if ("downloadPackage".equals(host) && bottomBar.getVisibility()==View.GONE) {
                        startDownload(uri);
                    }
                } else if (url.contains(".apk")) {
                    openUrl(url);
                } else {
                    String path = url.replace("http://", "").replace("https://", "");
                    if (path.startsWith("ad.vendor.example/cpl/detail.html")) {
                        url = url + "&v=2";
                    }
                    view.loadUrl(url);
                }
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);
        // The first page URL is built by CplLinkHandler from the launching intent.
        webView.loadUrl(statistics.buildUrl(getIntent()));
        confirmDialog = new ConfirmDialog(this, null, uninstallMsg, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onSure() {
                // Opens the system uninstall screen for whatever `packageName` holds when the user
                // confirms.
                Intent mIntent = new Intent(Intent.ACTION_DELETE);
                mIntent.setData(Uri.parse("package:" + packageName));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                statistics.reportAction("removeConfirm",CplWebViewActivity.this.packageName, adId, pageUrl);
            }

            @Override
            public void onCancel() {

            }

        });
        confirmDialog.setConfirmText("卸载");
        confirmDialog.setCancelText("取消");
    }

    private void updateBottomBarVisibility() {
        // The bar shows only when a package is known and not installed, for example while its APK
        // downloads.
        bottomBar.setVisibility(!TextUtils.isEmpty(packageName) && !ActivityUtils.isAppInstalled(this, packageName) ? View.VISIBLE : View.GONE);
    }

    private void openUrl(String url) {
        try {
            if (url.startsWith("www")) {
                url = "http://" + url;
            }
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            mIntent.setData(uri);
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // 没有找到浏览器
        }
    }

    /**
     * Same as openUrl but without the "www" prefix fix.
     */
    private void openInBrowser(String url) {
        try {
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            mIntent.setData(uri);
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // 没有找到浏览器
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the request in startDownload. A grant replays the saved link, and
        // a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingUri);
            }
        }
    }

    private void parsePackageFromUri(String url) {
        try {
            Uri uri = Uri.parse(url);
            // Only a non-empty `packagename` overwrites the field, so pages without it keep the
            // previous value. The key is lowercase here, unlike the `packageName` key read from
            // download links.
            if (!TextUtils.isEmpty(uri.getQueryParameter("packagename"))) {
                packageName = uri.getQueryParameter("packagename");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownload(Uri uri) {

        // Saved before the permission check so the same link can be replayed after a grant.
        pendingUri = uri;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        // The value is decoded again after getQueryParameter's own decoding, which handles links
        // whose `appUrl` was encoded twice.
        String appUrl = uri.getQueryParameter("appUrl");
        if (!TextUtils.isEmpty(appUrl)) {
            appUrl = URLDecoder.decode(appUrl);
        }
        uninstallMsg = uri.getQueryParameter("uninstallMsg");
        if (!TextUtils.isEmpty(uninstallMsg)) {
            uninstallMsg = URLDecoder.decode(uninstallMsg);
        }
        // These fields are overwritten on every link; missing parameters make them null.
        packageName = uri.getQueryParameter("packageName");
        isUninstall = uri.getQueryParameter("isuninstall");
        adId = uri.getQueryParameter("adid");
        // The uninstall prompt needs all four conditions. Example: `isuninstall=1` with installed
        // `com.a` and `lastPackage` null shows the dialog; once the receiver sees `com.a` removed,
        // `lastPackage` is `com.a` and the next tap goes on to download.
        if ("1".equals(isUninstall) && !TextUtils.isEmpty(packageName) && !packageName.equals(lastPackage)
                && ActivityUtils.isAppInstalled(this, packageName)) {
            confirmDialog.show();
            statistics.reportAction("removeClick",packageName, adId, pageUrl);
            return;
        }
        // An already installed app is opened instead of downloaded.
        if (!TextUtils.isEmpty(packageName) && ActivityUtils.isAppInstalled(this, packageName)) {
            ActivityUtils.openApp(this, packageName);
            statistics.reportAction("cplopen",packageName, adId, pageUrl);
            return;
        }

        // Reset because a previous call appended a file name to `filePath`.
        filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator+"external_files"+File.separator;
        final File downloadDir = new File(filePath);
        if(!downloadDir.exists()){
            try{
                downloadDir.mkdirs();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // A browser download returns before any file name is built.
        String downloadtype = uri.getQueryParameter("downloadtype");
        if("1".equals(downloadtype)){
            openInBrowser(appUrl);
            return;
        }

        if (!TextUtils.isEmpty(appUrl)) {
            // The file name is the last path segment, keeping only the last 15 characters when it
            // is longer than 16. Example: "game_release_v2.apk" has 19 characters and becomes
            // "_release_v2.apk".
            String apkName = appUrl.split("\\/")[appUrl.split("\\/").length - 1];
            Logger.info("sdk_log", "apkName:" + apkName);
            if (!TextUtils.isEmpty(apkName)) {
                if (apkName.length() > 16) {
                    apkName = apkName.substring(apkName.length() - 15, apkName.length());
                }
            }
            filePath = filePath + apkName;
            // Ensures the saved file ends in ".apk".
            if (!appUrl.endsWith(".apk")) {
                filePath = filePath + ".apk";
            }

            Logger.verbose("sdk_log", "filePath:" + filePath);
        }



        updateBottomBarVisibility();
        statistics.reportAction("cpldown", packageName, adId, pageUrl);

        // Starts only if the URL is not already in progress. When the per-URL count stored under
        // `appUrl` in `download_file` is below 10, any existing file is deleted so the download
        // starts fresh; at 10 or more the file is kept.
        if (!DownloadFileManager.activeUrls.contains(appUrl)) {
            int loopCnt = prefs.getInt(appUrl, 0);
            if(loopCnt<10){
                File file = new File(filePath);
                if(file.exists()){
                    file.delete();
                }
            }
            // Replaces any earlier downloader; `packageName` is passed and comes back as the `key`
            // in onProgress.
            downloader = new DownloadFileManager(this, appUrl, filePath, packageName);
            downloader.setListener(this);
            downloader.resume();
        } else {
            Logger.verbose("sdk_log", "正在下载中");
        }
    }

    @Override
    public void onProgress(int progress, final String key) {
        Logger.verbose("sdk_log", key + ":" + progress);

        // The callback may arrive off the main thread, so views are updated through runOnUiThread.
        // Only progress for the current `packageName` is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(packageName, key)) {
                    progressText.setText("当前进度 ：" + progress + " %");
                    progressBar.setProgress(progress);
                }
            }
        });


    }

    @Override
    public void onSuccess(String filePath) {
        Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
        Logger.info("sdk_log", "install filePath:" + filePath);
        // Starts installing the finished file and hides the bar, which re-enables download links.
        ActivityUtils.installApk(this, filePath);
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after the installer closes. The trailing
        // space gives "tellWebRefresh ()", which is still a valid call.
        callWebJs("tellWebRefresh ");

    }

    /**
     * 执行webview的方法
     *
     * @param key 方法名
     */
    private void callWebJs(String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //判断设备版本是否不低于4.4
            // On API 19 and up, the script's result is returned and logged; older devices run it
            // through loadUrl with no result.
            webView.evaluateJavascript("javascript:" + key + "()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.debug("sdk_log", "value:" + s);
                }
            });
        } else {
            webView.loadUrl("javascript:" + key + "()");
        }
    }
}
