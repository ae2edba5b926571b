package com.telsaria.jtrw.mzqjtrw.manager;

import app.task.MiniProgramLauncher;
import app.task.PayUtils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.telsaria.jtrw.bean.AliPayInfoH5;
import com.telsaria.jtrw.bean.AppMonitorRecodeBean;
import com.telsaria.jtrw.bean.DownloadStatusH5;
import com.telsaria.jtrw.bean.PreferenceBean;
import com.telsaria.jtrw.impl.IWebView;
import com.telsaria.jtrw.impl.OnSaveImageListener;
import com.telsaria.jtrw.impl.PayResultCallback;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.mzqjtrw.bean.TaskStatusBean;
import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;
import com.telsaria.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.telsaria.jtrw.sobot.SobotMainActivity;

import app.config.ConfigStore;
import app.download.ApkTask;
import app.download.AppConfig2;
import app.download.AppMonitorTracker;
import app.download.AppUtils2;
import app.download.BitmapLoader;
import app.download.CacheUtil;
import app.download.DeviceInfoUtils;
import app.download.DeviceUtils;
import app.download.DownloadTask;
import app.download.DownloadTaskFactory;
import app.download.FileDownloadCallback;
import app.download.LogBuffer;
import app.download.MonitorPresenter;
import app.download.OverlayPermission;
import app.download.PayCallbackAdapter;
import app.download.PermissionManager;
import app.download.PermissionChecker;
import app.download.TaskFloatView;
import app.download.TaskInfo2;
import app.download.TaskDispatcher;
import app.download.TaskTiming;
import app.download.UsageAccessChecker;

import app.cpl.DeviceIds;
import util.ShareUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务页Js,原生交互桥梁
 */
public class MzqJavascriptInterface {

    /**
     * Token from the last goCreditFunc JSON, taken as the text form of the map value, so a missing
     * key gives the four-letter string "null" rather than a Java null.
     */
    public String jsToken;

    /**
     * Id returned by DownloadManager.enqueue in startFileDownload; checkDownloadProgress filters
     * its query by this id, so only the latest export is examined when a completion broadcast
     * arrives.
     */
    public long downloadId;

    /**
     * JS function that receives APK download JSON from the listener built in prepareDownload;
     * prepareDownload overwrites it only with a non-empty callback, so getDownloadStatus, which
     * passes null, keeps the name set earlier by downloadApk.
     */
    public String callbackName;

    /**
     * URL of the APK that apkTask belongs to; prepareDownload returns early when asked for this
     * same URL while a task exists, so the existing listener and status object are kept.
     */
    public String apkUrl;

    /**
     * Host screen, cast from the constructor's Context. destroy sets it to null, and most entry
     * points test for that before doing anything, so page calls after destroy end quietly.
     */
    public Activity activity;

    /**
     * Set to true only in onServiceConnected and cleared right after unbindService;
     * stopMonitorService, unbindMonitor and destroy unbind only while it is true, so they never
     * unbind a connection that never connected.
     */
    public boolean serviceBound;
    // 定义DownloadManager与下载任务ID
    public DownloadManager downloadManager;

    /**
     * Source URL of the last exported file, read again when the download completes so the shared
     * file's extension matches the one used when naming it.
     */
    public String downloadUrl;
    /**
     * Name of the saved export without its extension (base name, underscore, time stamp);
     * checkDownloadProgress adds a dot and the extension to rebuild the path that DownloadManager
     * wrote.
     */
    public String downloadFileBaseName;
    /*下载完成 分享文件*/
    public String downloadCallback;
    /**
     * Text log of bridge calls and lifecycle steps that the page reads back with getOperateStep;
     * appends are skipped while its buffer is null, and destroy empties the buffer.
     */
    public LogBuffer operateLog;

    /**
     * Page view that all script calls, reloads and history navigation go through; the callback
     * helpers test it for null before use.
     */
    public IWebView webView;
    /*上次处理下载完成广播的时间*/
    public long downloadStartTime;
    /*H5 调用原生接口，返回值*/
    public int creditResult;
    /**
     * Value of the "symbol" key from the last goCreditFunc call; the value "backPressIntercept"
     * turns that call from opening a new page into storing backPressFuncName.
     */
    public String symbol;
    /*返回拦截 js 函数名*/
    public String backPressFuncName;
    /**
     * When true, onBackPressed hands the press to the page's onBackPressed JS function and reports
     * it as consumed, instead of going back in web history.
     */
    public boolean backPressIntercept = false;
    /**
     * Main-looper handler created on first use by getMainHandler and reused for every later post.
     */
    public Handler mainHandler;

    /*广播接收器，监听DownloadManager下载完成*/
    public DownloadCompleteReceiver downloadReceiver;
    /**
     * Callback name and app id of a permission request still waiting for an answer;
     * resumePendingPermission reports the result on the next resume and then clears both, so each
     * request is answered once.
     */
    public String pendingPermissionFunc;
    public String pendingPermissionApp;

    /**
     * Name of the last call that sent the user to another screen ("goCreditFunc" or
     * "goSetFloatPermission"); within this class it is only written.
     */
    public String pendingAction;

    /**
     * Download task tied to apkUrl by prepareDownload, which always stores a DownloadTask here;
     * every use in this class casts it back to DownloadTask.
     */
    public ApkTask apkTask = null;

    /**
     * Binder of AppMonitorService stored in onServiceConnected; checkTaskStatus and
     * getAppTryReocde reach the service's controller through it and report an unbound state while
     * it is null.
     */
    public AppMonitorService.LocalBinder monitorBinder;

    /**
     * Status of the current APK as an H5 code string: "0" ready, "1" running, "2" completed, "3"
     * failed or idle. prepareDownload replaces it whenever it switches URL.
     */
    public DownloadStatusH5 downloadStatus;

    /**
     * The context is cast to Activity, so a Context that is not an Activity throws
     * ClassCastException here. Each bridge gets its own LogBuffer.
     */
    public MzqJavascriptInterface(Context context, IWebView webView) {
        this.activity = (Activity) context;
        this.webView = webView;
        this.operateLog = new LogBuffer();
    }

    /**
     * Goes back in web history on the main thread, since WebView methods must run there; when
     * there is no history left it closes the screen through finishPage instead.
     */
    @JavascriptInterface
    public void goBack() {
        if (activity == null) {
            return;
        }

        // The history check runs inside the posted task as well, so it sees the page state at the
        // moment the task runs, not when JS made the call.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finishPage();
                }
            }
        });
    }


    /**
     * Returns the process-wide AppConfig2.appId field, the same static field that setCurrentWebUrl
     * overwrites with a page URL, so the two methods read and write one shared slot.
     */
    @JavascriptInterface
    public String getWebUrl() {
        return AppConfig2.appId;
    }

    /**
     * Loads the image at imageUrl through TaskDispatcher and passes the bitmap and the JS callback
     * name to the timeline share. The activity is checked again inside the callback because
     * loading is asynchronous and the screen may close meanwhile.
     */
    @JavascriptInterface
    public void shareImageToCircle(String imageUrl, final String callbackFunc) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        TaskDispatcher.getInstance().dispatch(activity.getApplicationContext(), imageUrl, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A second guard, because the bitmap arrives after an asynchronous load and the
                // activity may have been destroyed or nulled by then.
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                /*分享 图片*/
                AppUtils2.shareImageToTimeline(activity, bitmap, callbackFunc);


            }
        });
    }

    /**
     * Same load-then-share flow as shareImageToCircle, but the bitmap goes to a WeChat chat share
     * and no JS callback is reported.
     */
    @JavascriptInterface
    public void shareImageToWx(String imageUrl) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        TaskDispatcher.getInstance().dispatch(activity.getApplicationContext(), imageUrl, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                /*分享 图片*/
                AppUtils2.shareImageToWx(activity, bitmap);


            }
        });
    }

    /**
     * Decodes the base64 text on the calling bridge thread; text that cannot be decoded gives a
     * null bitmap and the call ends without telling the page.
     */
    @JavascriptInterface
    public void shareImageToWxByBase64(String base64Str) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        // Decoding happens before any UI work, so a large payload is turned into a bitmap off the
        // main thread.
        Bitmap bitmap = AppUtils2.base64ToBitmap(base64Str);

        if (bitmap == null) {
            return;
        }
        AppUtils2.shareImageToWx(activity, bitmap);
    }

    /**
     * Decodes base64, saves the bitmap through AppUtils2.saveBitmap, then shares the saved file
     * through the system share sheet. Both save outcomes are posted to the main thread, so the
     * share intent and the toast run there whatever thread the listener is called on.
     */
    @JavascriptInterface
    public void shareSystemImageToWxByBase64(String base64Str) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = AppUtils2.base64ToBitmap(base64Str);
        if (bitmap == null) {
            return;
        }
        // The activity itself is passed as the saving context here, unlike shareSystemImageByUrl,
        // which passes the application context.
        AppUtils2.saveBitmap(activity, bitmap, new OnSaveImageListener() {
            @Override
            public void onSaveSuccess(String filePath) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // filePath is the path reported by the save; the share is built from a
                        // File that points at it.
                        File f = new File(filePath);
                        AppUtils2.shareImageFile(activity, f);
                    }
                });

            }

            @Override
            public void onSaveFailure(String logMsg) {
                // On failure the page gets no callback, only a toast saying the image could not be
                // loaded.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils2.showToast(activity, "分享失败,图片加载失败");
                    }
                });

            }
        });

    }

    /**
     * Combines the URL load of shareImageToWx with the save-and-share steps of
     * shareSystemImageToWxByBase64: download the image, save it to a file, then open the system
     * share sheet for that file.
     */
    @JavascriptInterface
    public void shareSystemImageByUrl(String url){
        if(activity==null){
            return;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        TaskDispatcher.getInstance().dispatch(activity.getApplicationContext(), url, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }

                // The application context is used for the save and the failure toast, so neither
                // depends on the activity still being alive when the listener fires.
                final Context context = activity.getApplicationContext();

                AppUtils2.saveBitmap(context, bitmap, new OnSaveImageListener() {
                    @Override
                    public void onSaveSuccess(String filePath) {
                        if (activity == null) {
                            return;
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                File f = new File(filePath);
                                AppUtils2.shareImageFile(activity, f);
                            }
                        });

                    }

                    @Override
                    public void onSaveFailure(String logMsg) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils2.showToast(context, "分享失败,图片加载失败");
                            }
                        });

                    }
                });


            }
        });
    }

    /**
     * Base64 counterpart of shareImageToCircle: the bitmap is decoded on the bridge thread instead
     * of being downloaded, then shared with the same callback name.
     */
    @JavascriptInterface
    public void shareImageToCircleByBase64(String base64Str, final String callbackFunc) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = AppUtils2.base64ToBitmap(base64Str);
        if (bitmap == null) {
            return;
        }
        /*图片分享*/
        AppUtils2.shareImageToTimeline(activity, bitmap, callbackFunc);
    }

    /**
     * One-argument form for pages that need no reply; the empty callback name makes callJsWithArg
     * drop the result.
     */
    @JavascriptInterface
    public void saveImageForBase64WxQrCode(String base64Str) {
        saveImageForBase64WxQrCode(base64Str, "");
    }

    /**
     * After a successful save it opens the WeChat scanner and reports "1". On failure it reports
     * the failure message, joined to an empty string, so a null message reaches the page as
     * "null".
     */
    @JavascriptInterface
    public void saveImageForBase64WxQrCode(String base64Str, final String callback) {
        try {
            if (activity == null) {
                return;
            }

            // As in the other base64 methods, text that cannot be decoded ends the call without
            // any callback.
            Bitmap bitmap = AppUtils2.base64ToBitmap(base64Str);
            if (bitmap == null) {
                return;
            }

            /*保存 图片*/
            AppUtils2.saveBitmap(activity, bitmap, new OnSaveImageListener() {
                // The scanner is opened before the callback is queued; both go through
                // runOnUiThread, so on the UI thread they run in this order.
                @Override
                public void onSaveSuccess(String filePath) {
                    /*保存成功*/
                    openWeChatScan();
                    /*回调*/
                    callJsWithArg(callback, "1");

                }

                // Unlike saveImageForBase64, no toast is shown here; the page alone learns about
                // the failure.
                @Override
                public void onSaveFailure(final String logMsg) {
                    /*通知前端 保存失败*/
                    callJsWithArg(callback, "" + logMsg);

                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveImageOpenWxScan(String imageUrl, final boolean ter) {
    }

    @JavascriptInterface
    public void saveImageOpenApp(String imageUrl, final String packageNameIncludeWeChat) {
    }

    /**
     * One-argument form; the empty callback means no result is reported back to the page.
     */
    @JavascriptInterface
    public void saveImageWxQrCode(String imageUrl) {
        saveImageWxQrCode(imageUrl, "");
    }

    /**
     * Loads the image from the URL and hands the bitmap to BitmapSaveCallback together with this
     * bridge and the callback name; the static helpers near the end of the class give such
     * callbacks access to the bridge.
     */
    @JavascriptInterface
    public void saveImageWxQrCode(String imageUrl, final String callback) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // The application context is used for loading, so the load does not keep the activity
        // alive.
        TaskDispatcher.getInstance().dispatch(activity.getApplicationContext(), imageUrl, new BitmapSaveCallback(this, callback));
    }

    /**
     * One-argument form of saveImageForUrl with no JS callback.
     */
    @JavascriptInterface
    public void saveImageForUrl(String imgUrl) {
        saveImageForUrl(imgUrl, "");
    }

    /**
     * Same flow as saveImageWxQrCode, but the loaded bitmap goes to BitmapSaveWithToastCallback.
     */
    @JavascriptInterface
    public void saveImageForUrl(String imgUrl, final String callback) {

        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        // As in saveImageWxQrCode, an empty URL, a missing activity or a finishing activity skips
        // the load without any callback.
        TaskDispatcher.getInstance().dispatch(activity.getApplicationContext(), imgUrl, new BitmapSaveWithToastCallback(this, callback));

    }

    /**
     * One-argument form of saveImageForBase64 with no JS callback.
     */
    @JavascriptInterface
    public void saveImageForBase64(String base64Str) {
        saveImageForBase64(base64Str, "");
    }

    /**
     * Saves a base64 image and shows a toast on the UI thread for either outcome; the JS callback
     * receives "1" on success or the failure message otherwise.
     */
    @JavascriptInterface
    public void saveImageForBase64(String base64Str, final String callback) {

        try {
            if (activity == null) {
                return;
            }

            Bitmap bitmap = AppUtils2.base64ToBitmap(base64Str);
            if (bitmap == null) {
                return;
            }

            /*保存 图片*/
            AppUtils2.saveBitmap(activity, bitmap, new OnSaveImageListener() {
                @Override
                public void onSaveSuccess(String filePath) {
                    // The success path checks the activity again, because the save may finish
                    // after the screen has closed.
                    if (activity == null) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    /*保存成功*/
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils2.showToast(activity.getApplicationContext(), "图片已保存成功");
                        }
                    });
                    callJsWithArg(callback, "1");
                }

                @Override
                public void onSaveFailure(final String logMsg) {

                    // The toast is posted through the activity itself, so it runs on the UI thread
                    // whichever thread reports the failure.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils2.showToast(activity.getApplicationContext(), "图片保存失败");
                        }
                    });

                    /*通知前端 保存失败*/
                    callJsWithArg(callback, "" + logMsg);


                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows message as a toast on the UI thread through showToastMessage, which does nothing once
     * the activity is gone.
     */
    @JavascriptInterface
    public void showToast(String message) {
        showToastMessage(message);
    }

    /**
     * Reloads the current page on the UI thread, since WebView methods must run there.
     */
    @JavascriptInterface
    public void refresh() {

        if (webView == null) {
            return;
        }
        if (activity == null) {
            return;
        }


        // Posting is required because this method is called on the bridge thread, not the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }


    @JavascriptInterface
    public void openWxScan() {
        openWeChatScan();
    }

    /**
     * Opens url outside the WebView through openUrlExternal, then records the step with a time
     * stamp in the operation log.
     */
    @JavascriptInterface
    public void openLink(String url) {
        this.openUrlExternal(url);

        appendOperateStepWithTime("openLink-" + url);
    }


    /**
     * Opens another instance of the task web screen for url with request code 0, so its result
     * comes back through onActivityResult; the step is logged with a time stamp.
     */
    @JavascriptInterface
    public void startPage(String url) {

        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, MzqJtrwWebActivity.class);

        // Joining with an empty string turns a null url into the string "null" instead of a
        // missing extra.
        intent.putExtra("url", url + "");

        // startActivityForResult is needed so finishMeRecode in the child page can return a code
        // to this page.
        activity.startActivityForResult(intent, 0);

        appendOperateStepWithTime("startPage-" + url);

    }

    /*H5 调用原生接口页面*/
    @JavascriptInterface
    public void startPage(final String url, final int startCode) {
        // Unlike the one-argument form, this also refuses to open a page while the activity is
        // finishing, and it writes nothing to the operation log.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // The page's own request code is passed on and later comes back inside the
        // onActivityResult JSON, so the page can tell which child returned. Example: startCode 7
        // comes back as requestCode 7.
        Intent intent = new Intent(activity, MzqJtrwWebActivity.class);

        intent.putExtra("url", url + "");

        activity.startActivityForResult(intent, startCode);

    }

    /**
     * Closes the host screen without setting a result; finishMe does exactly the same.
     */
    @JavascriptInterface
    public void finishPage() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Same as finishPage.
     */
    @JavascriptInterface
    public void finishMe() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sets the result code that the opening screen receives in onActivityResult, then closes;
     * setResult has to come before finish for the code to be delivered.
     */
    @JavascriptInterface
    public void finishMeRecode(int reCode) {
        if (activity != null) {
            activity.setResult(reCode);
            activity.finish();
        }
    }

    @JavascriptInterface
    public void qrScan(final String qrCode) {

    }

    /**
     * 跳转QQ 参与讨论加群
     */
    @JavascriptInterface
    public void openQQGroup(final String groupKey) {
        // Builds a QQ deep link with the group key appended as is and starts it on the main
        // thread; when no app handles it, startActivity throws and a toast says QQ is missing or
        // too old to join groups.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                Intent intent = new Intent();
                // The key is appended without URL encoding, so the page must send it already
                // encoded.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupKey));
                try {
                    context.startActivity(intent);

                } catch (Exception e) {
                    AppUtils2.showToast(context, "未安装手Q或安装的版本不支持自动加群");
                }

            }
        });

    }

    /*copy 文本 到剪切板*/
    @JavascriptInterface
    public void copyToClipboard(String text) {
        // Copies the text through DeviceUtils with the application context, so the copy does not
        // depend on the activity.
        if (activity == null) {
            return;
        }
        DeviceUtils.copyToClipboard(activity.getApplicationContext(), text);
    }

    /**
     * 保存数据
     */
    @JavascriptInterface
    public void putString(String key, String value) {

        // Stores through CacheUtil, the same store that getString and preferenceAction action "1"
        // read from.
        if (activity == null) {
            return;
        }

        // Uses the application context so the write is not tied to this screen's lifetime.
        CacheUtil.putString(activity.getApplicationContext(), key, value);
    }

    /**
     * 调用系统分享
     */
    @JavascriptInterface
    public void shareSystemText(final String text) {


        // Opens the system chooser for sharing plain text; a null text, or an activity that has
        // gone by the time the task runs, does nothing.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                // Both are checked again on the main thread because the activity may be nulled by
                // destroy between posting and running.
                if (context != null && text != null) {
                    // Creating the intent object
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Sentting the type
                    shareIntent.setType("text/plain");
                    // Setting the body. The text is passed as a parameter
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    // Creating a title for message
                    String title = "Choose a channel to share your text...";
                    // Shows the users your "Chooser" in order they pick which way they want share
                    context.startActivity(Intent.createChooser(shareIntent, title));
                }
            }
        });

    }

    /**
     * Starts the customer service screen and puts the given value in its "url" extra, turned into
     * "null" when it is null; the result comes back with request code 0.
     */
    @JavascriptInterface
    public void openSobot(final String callbackFunc) {
        if (activity == null) {
            return;
        }


        Intent intent = new Intent(activity, SobotMainActivity.class);

        intent.putExtra("url", callbackFunc + "");

        activity.startActivityForResult(intent, 0);

    }

    /**
     * 获取第三方配置信息
     */
    @JavascriptInterface
    public String getThirdConfigInfo() {
        /*获取配置信息*/
        return ConfigStore.getThirdConfigInfo();
    }

    /**
     * Parses jsonParam into a map on the UI thread. Values are read as text, so missing keys
     * become "null". When symbol is "backPressIntercept", only funcName is stored in
     * backPressFuncName and no page opens; otherwise a new task web screen opens for the "url"
     * value, with result as its request code. Any parse error is swallowed.
     */
    @JavascriptInterface
    public void goCreditFunc(final String jsonParam) {

        if (activity == null) {
            return;
        }

        // Recorded before the UI task runs, so it is set even if parsing later fails.
        pendingAction = "goCreditFunc";

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    // A null map means the JSON could not be turned into a map; nothing else
                    // happens.
                    Map<String, Object> dataMap = DeviceIds.toMap(jsonParam);
                    if (dataMap == null) {
                        return;
                    }
                    symbol = dataMap.get("symbol") + "";
                    jsToken = dataMap.get("jsToken") + "";
                    try {
                        // Example: result "5" opens the page with request code 5; a missing result
                        // gives "null", the parse fails and the request code falls back to 0.
                        creditResult = Integer.parseInt(dataMap.get("result") + "");
                    } catch (Exception exception) {
                        creditResult = 0;
                    }

                    // The intercept branch returns before the page is opened.
                    if (TextUtils.equals(symbol, "backPressIntercept")) {
                        /*返回拦截*/
                        backPressFuncName = dataMap.get("funcName") + "";

                        return;
                    }

                    Intent intent = new Intent(activity, MzqJtrwWebActivity.class);

                    intent.putExtra("url", dataMap.get("url") + "");

                    // Because creditResult is used as the request code, it returns to the page
                    // later as requestCode in the onActivityResult JSON.
                    activity.startActivityForResult(intent, creditResult);


                } catch (Exception exception) {

                }
            }
        });


    }

    /**
     * Sets whether onBackPressed forwards the back key to the page; it stays in effect until the
     * page changes it.
     */
    @JavascriptInterface
    public void setBackPressIntercept(boolean ter) {
        this.backPressIntercept = ter;
    }


    /**
     * Writes the same static slot that getWebUrl returns, so the value is shared by every bridge
     * in the process.
     */
    @JavascriptInterface
    public void setCurrentWebUrl(String url) {
        AppConfig2.appId = url;
    }

    /**
     * Passes the order string to PayUtils.pay and turns the outcome into AliPayInfoH5 JSON for
     * callbackFunc: payStatus "0" with the error code and description on failure, "1" with a
     * success message on success. postPayStart sends nothing.
     */
    @JavascriptInterface
    public void payByAli(final String params, final String callbackFunc) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // The callbacks reply through callJsWithArg, which posts to the UI thread, so it makes no
        // difference which thread the pay result arrives on.
        PayUtils.pay(activity, params, new PayResultCallback() {
            @Override
            public void postPayError(String resultCode, String resultDesc) {
                /*支付失败*/
                AliPayInfoH5 alipayInfo = new AliPayInfoH5();
                alipayInfo.setMsg(resultDesc);
                alipayInfo.setPayStatus("0");
                alipayInfo.errorCode = resultCode;
                // Only the error path fills errorCode, so the page can tell the two outcomes apart
                // by payStatus.
                String resultjson = DeviceIds.toJson(alipayInfo);
                callJsWithArg(callbackFunc, resultjson);

            }

            @Override
            public void postPayFinish() {
                AliPayInfoH5 alipayInfo = new AliPayInfoH5();
                alipayInfo.setMsg("支付成功");
                alipayInfo.setPayStatus("1");

                String resultjson = DeviceIds.toJson(alipayInfo);
                callJsWithArg(callbackFunc, resultjson);

            }

            @Override
            public void postPayStart() {
                /*支付开始*/
            }
        });

    }

    /**
     * Checks for the Alipay SDK by reflection, constructing its PayTask class with the activity.
     * The JSON result {status, msg} is cached in DeviceUtils.aliPaySdkCheckResult, so later calls
     * return the stored text without checking again while that field stays set.
     */
    @JavascriptInterface
    public String checkAliPaySdk() {
        Activity context = activity;
        // A null cached value is what triggers the check; any stored string, even a failure
        // result, is returned as is.
        String checkJson = DeviceUtils.aliPaySdkCheckResult;
        if (checkJson == null) {
            JSONObject jsonObject = new JSONObject();
            String msg;
            int code = -1;
            try {
                // The created object is only a test that construction works; it is not kept.
                Class<?> payTaskClass = Class.forName("com.alipay.sdk.app.PayTask");
                Object payTaskObj = payTaskClass.getConstructor(Activity.class).newInstance(context);
                code = 1;
                msg = "success";

            } catch (IllegalAccessException e) {
                // Status codes: 1 constructed, 2 illegal access, 3 instantiation failed, 4 the
                // constructor threw, 5 no constructor taking an Activity, 6 class not found, 7
                // null pointer. Example: without the SDK on the classpath the result is status 6
                // with the exception message.
                code = 2;
                msg = e.getMessage() + "";
            } catch (InstantiationException e) {
                code = 3;
                msg = e.getMessage() + "";
            } catch (InvocationTargetException e) {
                code = 4;
                msg = e.getMessage() + "";
            } catch (NoSuchMethodException e) {
                code = 5;
                msg = e.getMessage() + "";
            } catch (ClassNotFoundException e) {
                code = 6;
                msg = e.getMessage() + "";
            } catch (NullPointerException e) {
                code = 7;
                msg = e.getMessage() + "";
            }
            // Each put has its own try, so a failure in one field still leaves the other field
            // written.
            try {
                jsonObject.put("status", code);
            } catch (Exception exception) {

            }

            try {
                jsonObject.put("msg", msg);
            } catch (Exception exception) {

            }

            // Written to the shared static field so later bridges in the same process also see the
            // cached result.
            checkJson = jsonObject.toString();
            DeviceUtils.aliPaySdkCheckResult = checkJson;

        }
        return checkJson;

    }


    /**
     * Opens the system uninstall dialog for the given package; the package string is appended to
     * the package scheme without checks, and any failure to start is swallowed.
     */
    @JavascriptInterface
    public void deleteApp(String packageNames) {
        if (activity == null) {
            return;
        }
        // The application context starts the activity here, which is why FLAG_ACTIVITY_NEW_TASK is
        // added below.
        Context context = activity.getApplicationContext();
        try {
            Uri packageURI = Uri.parse("package:" + packageNames);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            // Starting an activity from a non-activity context requires a new task.
            uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(uninstallIntent);
        } catch (Exception exception) {
        }
    }

    /**
     * 返回剪切板 文本值
     */
    @JavascriptInterface
    public String getClipContent() {
        // Returns the text of the first clip item only when the primary clip is declared as plain
        // text; with no clip, another MIME type or a null text it returns the empty string.
        if (activity == null) {
            return "";
        }
        Activity context = activity;
        String clipContent = "";
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        //这里使用一个判断，避免cmb为空造成空指针
        if (cmb != null && cmb.hasPrimaryClip()) {
            // Only the MIME declaration is checked; a clip declared as HTML or a URI gives "" even
            // if it holds text.
            if (cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData cdText = cmb.getPrimaryClip();
                // Only the first item is read, even when the clip has several.
                ClipData.Item item = cdText.getItemAt(0);
                //此处是TEXT文本信息
                if (item.getText() != null) {
                    clipContent = item.getText().toString();

                }
            }
        }
        return clipContent;

    }

    /*获取手机信息*/
    @JavascriptInterface
    public String getDeviceInfo(String infoKey) {

        /*oa唯一标识id*/
        String oaIdGuid = "oaId";
        /*SDK版本号*/
        String sdkVersionCode = "versionCode";
        /*缓存的oa唯一标识id*/
        String oaIdCache = "cacheOaid";
        /*设备品牌*/
        String deviceBrand = "deviceBrand";
        /*设备型号*/
        String deviceModel = "deviceModel";
        /*Android id*/
        String androidId = "androidId";
        /*设备IMEI(sim1卡)*/
        String imeiSim1 = "imei1";
        /*设备IMEI(sim2卡)*/
        String imeiSim2 = "imei2";
        /*设备IMEI*/
        String imei = "imei";
        /*系统版本号*/
        String sysVersionCode = "sysApiVersion";
        /*宿主版本号*/
        String hostVersionApiCode = "hostVersionCode";
        /*SIM状态*/
        String simState = "simState";
        /*运营商*/
        String simOperator = "simOperatorName";
        /*是否开启开发者模式*/
        String developMember = "developModeFlag";
        /*网络类型*/
        String netType = "netType";
        /*屏幕宽度（像素）,输出字符串*/
        String screenWidth = "width";
        /*屏幕高度（像素）,输出字符串*/
        String screenHeight = "height";
        /*是否root过*/
        String rootDevice = "rootFlag";
        /*设备drmId*/
        String drmId = "drmId";
        /*模拟器检测*/
        String imeilation = "simulatorFlag";
        /*平台分配的唯一 id*/
        String mzqId = "mzqId";
        /*包名*/
        String packageName = "appPackageName";
        /*vpn检测*/
        String vpn = "vpn";
        /*proxy检测*/
        String proxy = "proxy";
        /*是否飞行模式*/
        String flightModel = "flightMode";
        /*电量*/
        String batterLevel = "batterLevel";
        /*电池状态*/
        String batteryStatus = "batteryStatus";
        /*电池工艺*/
        String batteryTechnology = "batteryTechnology";
        /*电池电压*/
        String batteryVoltage = "batteryVoltage";
        /*电池温度*/
        String batteryTemperature = "batteryTemperature";
        /*dns服务器地址*/
        String dnsServerAddress = "dnsServiceAddress";
        /*本地链路地址*/
        String netLinkAddress = "netLinkAddress";
        /*网卡名称*/
        String netInterfaceName = "netInterfaceName";


        // Maps a key name to one device property and returns it as text. An unknown key, a null
        // activity or any exception while reading gives "". Keys are matched exactly and are case
        // sensitive; a null infoKey throws inside the try and also gives "".
        String retMsg = "";
        if (activity == null) {
            return retMsg;
        }
        // Each branch joins its value with an empty string, so null results from the DeviceUtils
        // calls that do this come out as "null", while branches that return a raw string may
        // return null.
        try {
            Context context = activity.getApplicationContext();
            if (infoKey.equals(oaIdGuid)) {
                retMsg = ConfigStore.getInstance().getOaid(context);

            } else if (infoKey.equals(sdkVersionCode)) {
                retMsg = AppUtils2.getSdkVersionCode(context) + "";
            } else if (infoKey.equals(oaIdCache)) {
                retMsg = ConfigStore.getInstance().getCacheOaId(context);

            } else if (infoKey.equals(deviceBrand)) {
                retMsg = Build.BRAND;
            } else if (infoKey.equals(deviceModel)) {
                retMsg = Build.MODEL;
            } else if (infoKey.equals(androidId)) {
                retMsg = DeviceUtils.getAndroidId(context);
            } else if (infoKey.equals(imeiSim1)) {
                retMsg = DeviceUtils.getImei1(context);
            } else if (infoKey.equals(imeiSim2)) {
                retMsg = DeviceUtils.getImei2(context);
            } else if (infoKey.equals(imei)) {
                retMsg = DeviceInfoUtils.getDeviceId(context);
            } else if (infoKey.equals(sysVersionCode)) {
                retMsg = Build.VERSION.SDK_INT + "";
            } else if (infoKey.equals(hostVersionApiCode)) {
                retMsg = DeviceInfoUtils.getVersionCode(context) + "";
            } else if (infoKey.equals(simState)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                retMsg = AppUtils2.getSimState(context, telephonyManager);
            } else if (infoKey.equals(simOperator)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                retMsg = DeviceUtils.getSimOperatorName(context, telephonyManager);
            } else if (infoKey.equals(developMember)) {
                boolean isDevelop = DeviceUtils.isDevelopModeEnabled(context);
                retMsg = isDevelop + "";
            } else if (infoKey.equals(netType)) {
                retMsg = AppUtils2.getNetType(context) + "";
            } else if (infoKey.equals(screenWidth)) {
                retMsg = AppUtils2.getScreenSize(context)[0] + "";
            } else if (infoKey.equals(screenHeight)) {
                retMsg = AppUtils2.getScreenSize(context)[1] + "";
            } else if (infoKey.equals(rootDevice)) {
                boolean isDevelop = DeviceUtils.isRooted();
                retMsg = isDevelop + "";
            } else if (infoKey.equals(drmId)) {
                retMsg = DeviceUtils.getDrmId() + "";

            } else if (infoKey.equals(imeilation)) {
                // The value is negated, so "true" means isRealDevice said the device is not real.
                retMsg = !DeviceUtils.isRealDevice() + "";
            } else if (infoKey.equals(mzqId)) {
                retMsg = AppUtils2.getMzqId(context);
            } else if (infoKey.equals(packageName)) {
                retMsg = context.getPackageName() + "";
            } else if (infoKey.equals(vpn)) {
                retMsg = DeviceUtils.getVpnStatus(activity) + "";
            } else if (infoKey.equals(proxy)) {
                retMsg = DeviceUtils.getProxyStatus(activity) + "";
            } else if (infoKey.equals(flightModel)) {
                // Airplane mode comes back as the stored integer, usually "1" when on and "0" when
                // off; a failed read also gives "0".
                int result;
                try {
                    result = Settings.System.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
                } catch (Exception exception) {
                    result = 0;
                }
                retMsg = result + "";
            } else if (infoKey.equals(batterLevel)) {
                retMsg = DeviceUtils.getBatteryLevel(activity) + "";

            } else if (infoKey.equals(batteryStatus)) {
                retMsg = DeviceUtils.getBatteryStatus(activity) + "";
            } else if (infoKey.equals(batteryTechnology)) {
                retMsg = DeviceUtils.getBatteryTechnology(activity) + "";
            } else if (infoKey.equals(batteryVoltage)) {
                retMsg = DeviceUtils.getBatteryVoltage(activity) + "";
            } else if (infoKey.equals(batteryTemperature)) {
                retMsg = DeviceUtils.getBatteryTemperature(activity) + "";
            } else if (infoKey.equals(dnsServerAddress)) {
                retMsg = DeviceUtils.getDnsServerAddress(activity);
            } else if (infoKey.equals(netLinkAddress)) {
                retMsg = DeviceUtils.getNetLinkAddress(activity);
            } else if (infoKey.equals(netInterfaceName)) {
                retMsg = DeviceUtils.getNetInterfaceName(activity);
            }


        } catch (Exception exception) {

        }
        return retMsg;
    }

    /**
     * Gathers SDK and host app version data, the API level, the app name, the package name and the
     * value from getAppSignature under appMd5Sign into one JSON object. Any failure, or a missing
     * activity, returns "{}" so the page always gets parseable JSON.
     */
    @JavascriptInterface
    public String getHostAppInfi() {
        Context context = activity;
        if (context != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("mzqSdkversionCode", AppUtils2.getSdkVersionCode(context));
                object.put("mzqSdkversionName", AppUtils2.getSdkVersionName(context));
                object.put("hostVersionCode", DeviceInfoUtils.getVersionCode(context));
                object.put("hostVersionName", DeviceInfoUtils.getVersionName(context));
                object.put("sysApiVersion", "" + Build.VERSION.SDK_INT);
                object.put("hostAppName", DeviceInfoUtils.getAppName(context));
                String packageName = context.getPackageName();
                object.put("appPackageName", "" + packageName);
                object.put("appMd5Sign", DeviceInfoUtils.getAppSignature(context, packageName));
                return object.toString();
            } catch (Exception exception) {
            }
        }
        return "{}";
    }


    /**
     * Same as startApkDownload with its two arguments in the other order.
     */
    @JavascriptInterface
    public void downloadApk(String apkUrl, String callbackFunc) {
        /*下载回调*/
        startApkDownload(callbackFunc, apkUrl);
    }

    /**
     * Ties apkUrl to a task through prepareDownload, then toggles it: a task reporting "RUNNING"
     * is paused and any other state is started. Calling downloadApk twice with the same URL
     * therefore pauses the download the first call started, and a third call resumes it.
     */
    public final void startApkDownload(String callbackFunc, String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        prepareDownload(callbackFunc, apkUrl);

        // If prepareDownload returned early because the activity is gone, apkTask may still be the
        // previous task, and that task is toggled instead.
        if (apkTask != null) {
            if ("RUNNING".equals(((DownloadTask) apkTask).getStatus())) {
                ((DownloadTask) apkTask).pause();
            } else {
                ((DownloadTask) apkTask).start();
            }
            return;
        }
    }

    /**
     * Pauses the current APK task; the task and its listener stay in place, so downloadApk with
     * the same URL resumes it.
     */
    @JavascriptInterface
    public void downloadStop() {
        stopApkTask();
    }

    /**
     * Returns 1 when the package is installed, 0 when it is not, and 2 when the check cannot run:
     * no activity, an empty name, or the literal text "null".
     */
    @JavascriptInterface
    public int checkApkExist(String packageName) {
        if (activity == null) {
            return 2;
        }

        // The "null" string is treated like an empty name, matching the "null" that joining a null
        // value with a string produces.
        if (TextUtils.isEmpty(packageName) || "null".equals(packageName)) {
            return 2;
        }
        Context context = activity.getApplicationContext();
        if (DeviceInfoUtils.isPackageInstalled(context, packageName)) {
            return 1;
        } else {
            //待安装
            return 0;
        }
    }

    /**
     * Opens the store detail page for appId and does nothing when appId is empty. With pkgName the
     * intent is limited to that store app; when that cannot be resolved, the same limited intent
     * is retried with the Play Store web page. Without pkgName any market handler is tried first,
     * then any web handler. When nothing resolves, the call does nothing.
     */
    @JavascriptInterface
    public void openAppMarketDetails(String appId, String pkgName) {
        if (activity == null) {
            return;
        }

        if (!AppUtils2.isNotEmpty(appId)) {
            return;
        }

        // The two branches differ only in the setPackage restriction.
        if (AppUtils2.isNotEmpty(pkgName)) {
            //跳转到特定的市场
            Context context = activity;

            //包名去 appstore 找
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appId));
            // The package restriction also stays on for the web fallback, so that fallback only
            // works if pkgName itself handles the web page.
            intent.setPackage("" + pkgName);
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                //没有市场
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                // resolveActivity is checked first, so a missing handler ends quietly instead of
                // throwing ActivityNotFoundException.
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                    //可以跳转
                    context.startActivity(intent);

                } else {
                    //无法跳转
                    return;
                }
            }

        } else {
            // Without a package, the system picks among all market handlers, which may show a
            // chooser.
            Context context = activity;

            //包名去 应用市场寻找
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appId));
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                //没有市场
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                    //可以跳转
                    context.startActivity(intent);

                } else {
                    //无法跳转
                    return;
                }
            }

        }
    }

    /**
     * Searches any installed market for keyWord and falls back to the Play Store web search; an
     * empty keyword or a missing activity does nothing.
     */
    @JavascriptInterface
    public void openMarketSearch(String keyWord) {
        if (activity == null) {
            return;
        }
        if (!AppUtils2.isNotEmpty(keyWord)) {
            return;
        }
        Context context = activity;
        /*不知道 需要搜索哪个市场中的应用，跳转至 googlePlay*/
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The keyword is appended without encoding, so spaces or ampersands change the query
            // the market receives.
            intent.setData(Uri.parse("market://search?q=" + keyWord));
            if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {

                context.startActivity(intent);

            } else {
                //没有market
                intent.setData(Uri.parse("https://play.google.com/store/apps/search?q=" + keyWord));
                if (intent.resolveActivity(context.getApplicationContext().getPackageManager()) != null) {
                    //可以跳转
                    context.startActivity(intent);

                } else {
                    //无法跳转
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Passes null as the callback so callbackName stays as it was; the codes returned are the ones
     * described at getDownloadStatusOf.
     */
    @JavascriptInterface
    public String getDownloadStatus(String appUrl) {
        /*H5使用*/
        return getDownloadStatusOf(null, appUrl);
    }

    /**
     * Installs the file of the current apkTask. packageNames is only tested for emptiness and does
     * not choose the file. Any failure is swallowed.
     */
    @JavascriptInterface
    public void installApk(String packageNames) {
        if (TextUtils.isEmpty(packageNames)) {
            return;
        }
        // The path is directory and file name joined as strings, so directory must end with a
        // separator.
        if (apkTask == null || TextUtils.isEmpty(((DownloadTask) apkTask).directory + ((DownloadTask) apkTask).fileName)) {
            return;
        }
        Context context = activity.getApplicationContext();
        String apkPath = ((DownloadTask) apkTask).directory + ((DownloadTask) apkTask).fileName;
        try {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri pkgUri;
            // From Android N a content URI with a read grant is used, since passing file URIs to
            // other apps throws there; older versions pass the file URI. The authority is the
            // package name plus ".mzqTask.fileProvider" and must match the provider declared in
            // the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pkgUri = FileProvider.getUriForFile(context, context.getPackageName() + ".mzqTask.fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                pkgUri = Uri.fromFile(file);
            }
            intent.setDataAndType(pkgUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception exception) {

        }


    }

    /**
     * Returns whether the overlay permission check passes; without an activity it returns true, so
     * callers cannot tell a granted permission from a missing screen.
     */
    @JavascriptInterface
    public boolean checkFloatPermission() {
        /*任务助手 检测悬浮窗权限*/
        if (activity == null) {
            // true is the fallback when no context is available for the check.
            return true;
        }
        return PermissionManager.getInstance().checkRequest(activity.getApplicationContext(), new OverlayPermission());

    }

    /**
     * Clears FLAG_SECURE on the host window so screenshots and screen recording work again;
     * notScreen sets it. Window changes must run on the main thread, hence the post, and errors
     * are swallowed.
     */
    @JavascriptInterface
    public void allowScreen() {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity context = activity;
                try {
                    Window window = context.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception exception) {

                }
            }
        });

    }

    /**
     * Sets FLAG_SECURE on the host window so the system blocks screenshots and shows the window as
     * blank in recordings and the recent-apps list; allowScreen undoes it.
     */
    @JavascriptInterface
    public void notScreen() {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity context = activity;
                try {
                    Window window = context.getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                } catch (Exception exception) {

                }
            }
        });

    }

    /**
     * Same as requestAppPermission with a callback name, but with a null callback, so
     * resumePendingPermission never answers this request.
     */
    @JavascriptInterface
    public void requestAppPermission(String appId) {
        requestPermissionFor(appId,null);
    }
    @JavascriptInterface
    public void requestAppPermission(String appId ,String funcName) {
        /*申请权限*/
        requestPermissionFor(appId, funcName);

    }

    /**
     * Stores jsToken in backPressFuncName, the field goCreditFunc also writes, marks the pending
     * action, and asks PermissionManager to open the overlay permission request without a
     * listener.
     */
    @JavascriptInterface
    public void goSetFloatPermission(String jsToken) {
        if (activity == null) {
            return;
        }
        /*带jsToken*/
        pendingAction = "goSetFloatPermission";
        // Since no listener is passed, the page learns the outcome only by checking again, for
        // example with checkFloatPermission on resume.
        this.backPressFuncName = jsToken;
        PermissionManager.getInstance().request(activity, new OverlayPermission(), null);

    }

    /**
     * With appId, asks PermissionManager for the checker registered under that id and lets it open
     * its own request screen; an unknown id does nothing. Without appId it opens the general
     * system settings.
     */
    @JavascriptInterface
    public void goSystemSetting(String appId) {
        /*去手机系统设置*/
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // This runs on the bridge thread; whether the checker posts its own UI work depends on its
        // implementation.
        if (AppUtils2.isNotEmpty(appId)) {
            PermissionChecker request = PermissionManager.getInstance().createRequest(appId);
            if(request != null) {
                request.requestPermission(activity);
            }
        } else {
            AppUtils2.openSystemSettings(activity);
        }

    }

    /**
     * Starts the settings screen for the given intent action on the main thread; when no screen
     * handles it, it falls back to the top-level settings screen, and a second failure is only
     * logged.
     */
    @JavascriptInterface
    public void goSystemSetingForAction(final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = activity;
                // Example: "android.settings.WIFI_SETTINGS" opens Wi-Fi settings; an action no
                // activity handles throws and the fallback runs.
                try {
                    Intent intent = new Intent(action);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    /*打不开指定页面时 打开系统设置*/
                    try {
                        // The fallback action is the plain system settings screen, which every
                        // Android device provides.
                        Intent intent = new Intent("android.settings.SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the app details settings page for packageName. It returns true also when packageName
     * is empty and nothing opened; false only when something threw, including a null activity.
     */
    @JavascriptInterface
    public boolean goAppSettingDetials(String packageName) {
        try {
            Context context = activity.getApplicationContext();
            if (AppUtils2.isNotEmpty(packageName)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", packageName, null));
                context.startActivity(intent);
            }
            // true means that no exception happened, not that a screen was shown.
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the checker's result for appId, false for an unknown appId, and true when there is
     * no activity.
     */
    @JavascriptInterface
    public boolean checkAppPermission(String appId) {
        if (activity == null) {
            return true;
        }

        PermissionManager manager = PermissionManager.getInstance();
        Context context = activity.getApplicationContext();
        PermissionChecker request = manager.createRequest(appId);
        // A null request means no checker is registered for this id, which counts as not granted.
        boolean isUnimplemented = request != null ? manager.checkRequest(context, request) : false;

        return isUnimplemented;
    }

    /**
     * Deletes the given path through AppUtils2 with the activity as context; an empty path does
     * nothing, and failures are only logged.
     */
    @JavascriptInterface
    public void deleteFile(String path) {

        if (!TextUtils.isEmpty(path)) {
            try {
                AppUtils2.deleteFile(activity, path);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

    /**
     * Asks AppUtils2 to delete "mzq_app_tmp"; true only means no exception was thrown, not that
     * anything was removed.
     */
    @JavascriptInterface
    public boolean deleteCacheApkFile() {
        if (activity == null) {
            return false;
        }

        try {
            AppUtils2.deleteFile(activity.getApplicationContext(), "mzq_app_tmp");
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;

        }
    }

    /**
     * Finds the task for apkUrl in the shared DownloadTask.tasksByUrl map, or creates one through
     * DownloadTaskFactory so the file location for that URL is known, then deletes that file.
     * Returns the result of File.delete, and false when the task has no file or the delete throws.
     */
    @JavascriptInterface
    public boolean deleteApkFile(String apkUrl) {
        if (activity == null) {
            return false;
        }
        boolean deleted = false;
        Context context = activity.getApplicationContext();
        Map<String, DownloadTask> tasksByUrl = DownloadTask.tasksByUrl;
        ApkTask task;
        DownloadTask cached;
        // Reuses a task another bridge may have created, so the same file is targeted regardless
        // of which screen started the download.
        if (tasksByUrl != null && (cached = tasksByUrl.get(apkUrl)) != null) {
            task = cached;
        } else {
            // A task made here is only used to find the file path; it is not kept in apkTask.
            task = DownloadTaskFactory.createTask(context, apkUrl, 1000);
        }
        DownloadTask downloadTask = (DownloadTask) task;
        try {
            File apkFile = downloadTask.file;
            if (apkFile != null) {
                deleted = apkFile.delete();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return deleted;
    }

    /**
     * Clears everything stored through CacheUtil, including values written by putString and read
     * by getString.
     */
    @JavascriptInterface
    public void clearPreferencesCache() {
        if (activity == null) {
            return;
        }
        CacheUtil.clear(activity.getApplicationContext());
    }

    /**
     * Reports the monitor service state as TaskStatusBean JSON. serviceStatus 3: not bound,
     * tracker finished, or tracker not active. 2: no controller, empty taskId, or another task
     * being monitored. 1: healthy, with the timing fields and the float window click state filled
     * in.
     */
    @JavascriptInterface
    public String checkTaskStatus(String taskId) {
        // monitorBinder is set in onServiceConnected after a start method has bound the service;
        // before that, the not-bound answer below is returned.
        if (monitorBinder != null) {
            TaskStatusBean result = new TaskStatusBean();

            // The controller is cast to AppMonitorTracker in the following checks, so a different
            // MonitorPresenter type would throw ClassCastException here.
            MonitorPresenter controller = monitorBinder.getService().controller;
            if (controller == null) {
                result.serviceStatus = 2;
                result.msg = "mIAppMonitorPresent=null";


            } else if (((AppMonitorTracker) controller).finished) {
                // Finished is checked before active, so an expired tracker reports expiry even
                // though it is also inactive.
                result.serviceStatus = 3;
                result.msg = "监控服务已过期，检查任务过期时间是否有问题!";
            } else if (!((AppMonitorTracker) controller).active) {
                result.serviceStatus = 3;
                result.msg = "监控服务挂掉了";

            } else if (AppUtils2.isNotEmpty(taskId)) {
                // Example: monitoring task "a" and being asked about "b" gives serviceStatus 2
                // with both ids in msg.
                if (!taskId.equals(monitorBinder.getService().taskId)) {
                    result.serviceStatus = 2;
                    result.msg = "任务id与当前监控id不一致:当前任务id=" + taskId + "--监控的任务id=" + monitorBinder.getService().taskId;
                } else {

                    AppMonitorService service = monitorBinder.getService();

                    // isClick is false when the service shows no float window, for example when it
                    // was started with showFloat false.
                    TaskFloatView floatWindow = service.floatWindow;
                    boolean isClick;
                    if (floatWindow != null) {
                        isClick = floatWindow.launched;
                    } else {
                        isClick = false;
                    }


                    // Tracker fields are copied as is into the page's names: intervalSeconds to
                    // taskTime, retryCount to offlineTime, maxRecords to totalTime.
                    AppMonitorTracker timeController = (AppMonitorTracker) service.controller;
                    int taskTimes = timeController.intervalSeconds;
                    int offlineTime = timeController.retryCount;
                    int totalTime = timeController.maxRecords;

                    result.taskTime = taskTimes;
                    result.offlineTime = offlineTime;
                    result.isClick = isClick;
                    result.serviceStatus = 1;
                    result.totalTime = totalTime;
                    result.msg = "监控服务正常";
                }
            } else {
                result.serviceStatus = 2;
                result.msg = "taskId=null";


            }

            return DeviceIds.toJson(result);
        } else {
            // This branch covers both a service that was never started and one whose connection
            // has not arrived yet.
            TaskStatusBean result = new TaskStatusBean();
            result.serviceStatus = 3;
            result.msg = "监控服务未绑定";
            return DeviceIds.toJson(result);
        }
    }

    /**
     * Same answer as checkTaskStatus; both names reach the same check.
     */
    @JavascriptInterface
    public String checkDrainageTaskStatus(String taskId) {

        return checkTaskStatus(taskId);
    }

    /**
     * Parses a JSON array of package names and returns the first installed one, in array order. It
     * returns null when none is installed, and "" when the input is not a JSON array or there is
     * no activity. Example: ["a.b","c.d"] with only c.d installed returns "c.d".
     */
    @JavascriptInterface
    public String getMarketPackageNameForList(String pkgNames) {
        if (activity == null) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(pkgNames);
            List<String> dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                dataList.add(array.optString(i));
            }
            Context context = activity.getApplicationContext();
            String retPkgName = null;
            // An empty array skips the loop, so the null result is returned.
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0, size = dataList.size(); i < size; i++) {
                    /*判断是否已安装*/
                    if (DeviceInfoUtils.isPackageInstalled(context, dataList.get(i))) {
                        retPkgName = dataList.get(i);
                        break;
                    }
                }
            }
            // Non-string array entries become their text form through optString before the install
            // check.
            return retPkgName;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Returns a JSON array of the installed names in input order. An empty input array gives null
     * and invalid JSON gives "". Example: ["a","b"] with only b installed gives ["b"].
     */
    @JavascriptInterface
    public String checkApkListExist(String pkgNames) {

        if (activity == null) {
            return "";
        }

        if (activity.isFinishing()) {
            return "";
        }

        try {
            JSONArray array = new JSONArray(pkgNames);
            List<String> dataList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                dataList.add(array.optString(i));
            }
            Context context = activity;
            String retPkgNameStr = null;
            // retPkgNameStr stays null when the input array is empty, which is what the page
            // receives.
            if (dataList != null && dataList.size() > 0) {
                /*新建一个集合*/
                JSONArray retPkgNameArray = new JSONArray();
                for (int i = 0, size = dataList.size(); i < size; i++) {
                    /*判断是否存在*/
                    if (DeviceInfoUtils.isPackageInstalled(context, dataList.get(i))) {
                        /*记录当前 存在的包名*/
                        retPkgNameArray.put(dataList.get(i));
                    }
                }
                // An array in which nothing is installed becomes "[]", not null.
                retPkgNameStr = retPkgNameArray.toString();
            }
            return retPkgNameStr;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Lists installed packages marked FLAG_SYSTEM. TaskInfo2 fields are reused as carriers: name
     * holds the label, url the package, path the version name and status the version code, and
     * toJsonArray maps them back to named keys. An exception partway through returns the entries
     * gathered so far.
     */
    @JavascriptInterface
    public String getAllSystemAppList() {
        if (activity == null) {
            return "";
        }
        /*用于存储 所有系统app信息*/
        List<TaskInfo2> appInfoList = new ArrayList<>();
        try {

            Context context = activity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packgeList = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packgeList.size(); i++) {
                PackageInfo packageInfo = packgeList.get(i);
                TaskInfo2 entity = new TaskInfo2();
                entity.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                entity.url = packageInfo.packageName;
                entity.path = packageInfo.versionName;
                entity.status = packageInfo.versionCode;
                // A non-zero bitwise AND means the system flag is set.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    appInfoList.add(entity);
                }
            }
        } catch (Exception exception) {

        }
        return toJsonArray(appInfoList);

    }


    /**
     * Same as getAllSystemAppList, but keeps the packages without FLAG_SYSTEM, that is the apps
     * the user installed.
     */
    @JavascriptInterface
    public String getAllOtherAppList() {

        if (activity == null) {
            return "";
        }
        /*用于存储 所有三方app信息*/
        List<TaskInfo2> appInfoList = new ArrayList<>();
        try {

            Context context = activity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packgeList = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packgeList.size(); i++) {
                PackageInfo packageInfo = packgeList.get(i);
                TaskInfo2 entity = new TaskInfo2();
                entity.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                entity.url = packageInfo.packageName;
                entity.path = packageInfo.versionName;
                entity.status = packageInfo.versionCode;
                // A zero result means the system flag is not set.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    appInfoList.add(entity);
                }
            }
        } catch (Exception exception) {

        }
        return toJsonArray(appInfoList);

    }


    /**
     * Lists every installed package with no filter, in the order PackageManager returns them.
     */
    @JavascriptInterface
    public String getAllAppList() {
        if (activity == null) {
            return "";
        }

        /*用于存储 所有app信息*/
        List<TaskInfo2> appInfoList = new ArrayList<>();
        try {

            Context context = activity.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packgeList = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packgeList.size(); i++) {
                PackageInfo packageInfo = packgeList.get(i);
                TaskInfo2 entity = new TaskInfo2();
                entity.name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                entity.url = packageInfo.packageName;
                entity.path = packageInfo.versionName;
                entity.status = packageInfo.versionCode;
                appInfoList.add(entity);
            }
        } catch (Exception exception) {

        }

        return toJsonArray(appInfoList);

    }

    /**
     * Returns DeviceUtils' short device summary for the activity; the activity is not checked
     * here.
     */
    @JavascriptInterface
    public String getDeviceInfoSimple() {
        return DeviceUtils.getDeviceInfoSimple(activity);
    }

    /**
     * Returns DeviceUtils' full device info text; getAppInfo parses the same text as JSON, so it
     * is expected to be a JSON object.
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        return DeviceUtils.getDeviceInfo(activity);
    }

    /**
     * Reads the bridge's private preference file directly; a missing key gives false. putBoolean
     * writes the same file.
     */
    @JavascriptInterface
    public boolean getBoolean(String key) {
        if (activity == null) {
            return false;
        }
        SharedPreferences userSettings = activity.getApplicationContext().getSharedPreferences(
                "hnmzqjtrwtasksdk",
                Context.MODE_PRIVATE);
        return userSettings.getBoolean(key, false);
    }

    /**
     * apply writes in the background, so a getBoolean right after still sees the new value in
     * memory.
     */
    @JavascriptInterface
    public void putBoolean(String key, boolean value) {
        if (activity == null) {
            return;
        }
        SharedPreferences userSettings = activity.getApplicationContext().getSharedPreferences(
                "hnmzqjtrwtasksdk",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSettings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reads an int from the bridge preference file; a missing key gives 0. A key stored with
     * another type throws ClassCastException.
     */
    @JavascriptInterface
    public int getInt(String key) {
        if (activity == null) {
            return 0;
        }
        SharedPreferences userSettings = activity.getApplicationContext().getSharedPreferences(
                "hnmzqjtrwtasksdk",
                Context.MODE_PRIVATE);
        return userSettings.getInt(key, 0);
    }

    /**
     * Writes with apply, like putBoolean, so the write finishes asynchronously.
     */
    @JavascriptInterface
    public void putInt(String key, int value) {
        if (activity == null) {
            return;
        }
        SharedPreferences userSettings = activity.getApplicationContext().getSharedPreferences(
                "hnmzqjtrwtasksdk",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSettings.edit();
        editor.putInt(key, value);
        editor.apply();

    }

    /**
     * Reads through CacheUtil, which putString writes; a missing key gives "".
     */
    @JavascriptInterface
    public String getString(String key) {
        if (activity == null) {
            return "";
        }
        return CacheUtil.getString(activity.getApplicationContext(), key, "");
    }

    /**
     * Lets the IWebView clear its cache; nothing happens without an activity or view.
     */
    @JavascriptInterface
    public void clearWebCache() {
        if (activity == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        webView.clearWebCache();

    }

    /**
     * Takes JSON with paramName and jsToken. "userInfo" replies with the user and app ids from
     * ConfigStore; "appInfo" replies with the device info text parsed as JSON. Both wrap the
     * result with the token and send it through invokeJsCallback to the page's callBackJava. Other
     * names and parse errors send nothing.
     */
    @JavascriptInterface
    public void getAppInfo(String funName) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(funName);

            String paramName = object.optString("paramName");
            String token = object.optString("jsToken");
            if (TextUtils.isEmpty(paramName)) {
                return;
            }
            // An unknown paramName matches no case, so no reply is sent and the page must not wait
            // for one.
            switch (paramName) {
                case "userInfo":
                    /*返回到h5的数据*/
                    JSONObject ob = new JSONObject();
                    ob.put("jsToken", TextUtils.isEmpty(token) ? "" : token);
                    JSONObject userObj = new JSONObject();
                    userObj.put("userId", ConfigStore.getInstance().getUserid(activity.getApplicationContext()));
                    userObj.put("appId", ConfigStore.getInstance().getAppid(activity.getApplicationContext()));
                    userObj.put("userId", ConfigStore.getInstance().getUserid(activity.getApplicationContext()));
                    ob.put("result", userObj);
                    // The reply goes to callBackJava, and the page tells replies apart by jsToken.
                    invokeJsCallback(ob.toString());
                    break;
                case "appInfo":
                    JSONObject appOb = new JSONObject();
                    appOb.put("jsToken", TextUtils.isEmpty(token) ? "" : token);
                    // new JSONObject throws if the device info is not valid JSON, which ends up in
                    // the catch and sends no reply.
                    appOb.put("result", new JSONObject(DeviceUtils.getDeviceInfo(activity)));
                    invokeJsCallback(appOb.toString());
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns AppUtils2's network type code, or 0 without an activity or while the activity is
     * finishing.
     */
    @JavascriptInterface
    public int getNetType() {
        if (activity == null) {
            return 0;
        }

        if (activity.isFinishing()) {
            return 0;
        }

        return AppUtils2.getNetType(activity.getApplicationContext());
    }

    /**
     * Turns usage records since time into a JSON array of packageName, lastRuningTime and
     * totalTime, in which TaskTiming's startTime holds the last run time and endTime the total
     * time. An empty list gives ""; when every entry is skipped the answer is "[]".
     */
    @JavascriptInterface
    public String getAppUseStatus(long time) {

        List<TaskTiming> taskList = DeviceInfoUtils.getUsageStats(activity.getApplicationContext(), time);


        int size = taskList.size();
        if (taskList != null && size > 0) {
            try {

                /*JSON中 返回json数组*/
                JSONArray retJsonArray = new JSONArray();
                for (TaskTiming taskEntity : taskList) {
                    // Entries where both values are zero or less carry no usage and are left out.
                    if (taskEntity.startTime <= 0 && taskEntity.endTime <= 0) {
                        continue;
                    }
                    JSONObject object = new JSONObject();
                    /*应用包名*/
                    object.put("packageName", taskEntity.name);
                    /*app--最近运行时间*/
                    object.put("lastRuningTime", taskEntity.startTime);
                    /*总使用时长*/
                    object.put("totalTime", taskEntity.endTime);
                    retJsonArray.put(object);
                }
                return retJsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * Returns the usage record of one package since time as JSON, or null when there is no match;
     * see findRunningTime.
     */
    @JavascriptInterface
    public String getAppRuningTime(String packageNames, long time) {

        String runningTimes = findRunningTime(packageNames, time);

        return runningTimes;
    }

    /**
     * Looks up the platform dimension status_bar_height and converts its pixels to dp, rounding to
     * the nearest value. Example: 72 px at density 3.0 gives 72 / 3 + 0.5 = 24.5, truncated to 24.
     * Returns 0 when the resource is missing.
     */
    @JavascriptInterface
    public int getSystemBarHeight() {
        if (activity == null) {
            return 0;
        }

        if (activity.isFinishing()) {
            return 0;
        }
        Context context = activity.getApplicationContext();
        int statusBarHeight = 0, statusBarHeightDp = 0;
        Resources appResources = context.getApplicationContext().getResources();
        // getIdentifier returns 0 when the platform has no such resource, which keeps
        // statusBarHeight at 0.
        int statusBarHeightId = appResources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Adding 0.5 before the int cast rounds to nearest instead of always rounding down.
        statusBarHeightDp = (int) (statusBarHeight / context.getResources().getDisplayMetrics().density + 0.5f);
        return statusBarHeightDp;

    }

    /**
     * With an empty keyword it only launches pkgName; otherwise it opens a market search limited
     * to pkgName. If starting that throws, it opens pkgName's launch intent instead, and a second
     * failure is only logged.
     */
    @JavascriptInterface
    public void openMarketSearch(String pkgName, String keyWord) {
        Context context = activity;
        if (context != null) {
            try {
                // The return inside the try ends the call after launchApp without reaching the
                // search.
                if (TextUtils.isEmpty(keyWord)) {
                    DeviceInfoUtils.launchApp(context, pkgName);
                    return;
                } else {
                    Uri marketUri = Uri.parse("market://search?q=" + keyWord);
                    Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                    intent.setPackage("" + pkgName);
                    context.startActivity(intent);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                try {
                    // getLaunchIntentForPackage returns null for packages without a launcher
                    // activity, and starting a null intent throws into the inner catch.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                    context.startActivity(intent);

                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            }
        }


    }

    /**
     * Same countdown with startTime 0 and the float window shown.
     */
    @JavascriptInterface
    public int startCountDownService(String taskId, int TaskTime, String taskTitle) {
        return this.startCountDownService(taskId, TaskTime, taskTitle, 0L);
    }

    /**
     * Same countdown with the float window shown.
     */
    @JavascriptInterface
    public int startCountDownService(String taskId, int TaskTime, String taskTitle, long startTime) {
        return this.startCountDownService(taskId, TaskTime, taskTitle, startTime, true);
    }

    /**
     * Binds AppMonitorService for a countdown task without a watched package. Returns 0 when
     * binding was requested, 7 without an activity, 3 for an empty taskId, 5 for a time of zero or
     * less, and 6 when bindService threw.
     */
    @JavascriptInterface
    public int startCountDownService(String taskId, int TaskTime, String taskTitle, long startTime, boolean isShowFloat) {
        /*开启 倒计时专属服务*/
        String logMsg = "startCountDownService-" + taskId + "-" + TaskTime + "-" + taskTitle + "-" + startTime + "-" + isShowFloat;
        appendOperateStepWithTime(logMsg);
        if (activity == null) {
            return 7;
        }
        if (!AppUtils2.isNotEmpty(taskId)) {
            return 3;
        }

        if (TaskTime <= 0) {
            return 5;
        }

        try {

            Intent intentService = new Intent(activity, AppMonitorService.class);
            /*发送 监控信息*/
            intentService.putExtra("taskid", taskId);
            intentService.putExtra("time", TaskTime);
            intentService.putExtra("title", taskTitle);
            intentService.putExtra("timeOut", startTime);// 上报时间
            intentService.putExtra("showFloat", isShowFloat);// 展示浮窗

            // A return of 0 does not mean connected: monitorBinder and serviceBound are set later
            // in onServiceConnected, and BIND_AUTO_CREATE creates the service if it is not
            // running.
            activity.bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            return 6;
        }
        // Every step is written to the operation log before any check, so rejected calls are
        // logged too.
        return 0;

    }

    /**
     * Defaults to no task title, startTime 0, the float window shown, no finish title and try
     * recording on.
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int taskTime) {
        return startMonitorService(taskId, packageName, taskTime, null);
    }

    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int taskTime, String taskTitle) {
        return this.startMonitorService(taskId, packageName, taskTime, taskTitle, 0L);
    }

    /**
     * @param taskId      任务id
     * @param packageName 应用包名
     * @param taskTime    任务时长
     * @param taskTitle   任务标题
     * @param startTime   上报时间
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int taskTime, String taskTitle, long startTime) {
        // Example: a call with five arguments ends up with isShowFloat true, finishTitle null and
        // isReocde true.
        return this.startMonitorService(taskId, packageName, taskTime, taskTitle, startTime, true, null, true);
    }

    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int taskTime, String taskTitle, long startTime, String finishTitle) {
        return this.startMonitorService(taskId, packageName, taskTime, taskTitle, startTime, true, finishTitle, true);
    }

    /**
     * Lets the page choose the float window while try recording stays on.
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int taskTime, String taskTitle, long startTime, boolean isShowFloat, String finishTitle) {
        return this.startMonitorService(taskId, packageName, taskTime, taskTitle, startTime, isShowFloat, finishTitle, true);
    }

    /**
     * @param taskId      任务id
     * @param packageName 应用包名
     * @param taskTime    任务时长
     * @param taskTitle   任务标题
     * @param startTime   上报时间
     */
    @JavascriptInterface
    public int startMonitorService(String taskId, String packageName, int taskTime, String taskTitle, long startTime, boolean isShowFloat, String finishTitle, boolean isReocde) {
        // Same return codes as startCountDownService, plus 4 for an empty package name and 2 when
        // the usage access check fails; all checks run in the order of the codes' conditions
        // below, and the first that fails decides the code.
        String logMsg = "startMonitorService-" + taskId + "-" + packageName + "-" + taskTime + "-" + taskTitle + "-" + startTime + "-" + isShowFloat + "-" + finishTitle;
        appendOperateStepWithTime(logMsg);
        if (activity == null) {
            return 7;
        }
        if (!AppUtils2.isNotEmpty(taskId)) {
            return 3;
        }

        if (!AppUtils2.isNotEmpty(packageName)) {
            return 4;
        }

        if (taskTime <= 0) {
            return 5;
        }

        // The usage access check runs before the bind, so a missing permission returns 2 without
        // starting the service.
        if (!PermissionManager.getInstance().checkRequest(activity, new UsageAccessChecker())) {
            return 2;
        }

        try {

            Intent intentService = new Intent(activity, AppMonitorService.class);
            /*发送 监控信息*/
            intentService.putExtra("taskid", taskId);
            intentService.putExtra("packagename", packageName);
            intentService.putExtra("time", taskTime);
            intentService.putExtra("title", taskTitle);
            intentService.putExtra("finishTitle", finishTitle);
            intentService.putExtra("timeOut", startTime);// 上报时间
            intentService.putExtra("showFloat", isShowFloat);// 展示浮窗
            intentService.putExtra("tryReocde", isReocde);
            // Both start methods bind through the same serviceConnection, so the binder from the
            // latest connection replaces monitorBinder.
            activity.bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
            appendOperateStepWithTime("startMonitorService-ok");
        } catch (Exception e) {
            appendOperateStepWithTime("startMonitorService-" + e.getMessage());
            e.printStackTrace();
            return 6;
        }
        return 0;
    }

    /**
     * Unbinds the monitor service when it is connected; without a connection it does nothing,
     * which also avoids the exception unbindService throws for an unknown connection.
     */
    @JavascriptInterface
    public void stopMonitorService() {

        if (activity == null) {
            return;
        }
        if (serviceConnection == null) {
            return;
        }

        // Without this guard, unbinding before onServiceConnected, or twice, would throw.
        if (!serviceBound) {
            return;
        }
        activity.unbindService(serviceConnection);
        serviceBound = false;
    }


    /**
     * Sets this screen's result code later on the main thread; the code is delivered when the
     * screen finishes.
     */
    @JavascriptInterface
    public void setActivityResult(final int resultCode) {

        setResultAsync(resultCode);
    }

    /**
     * Posted rather than run at once, and skipped if the activity is gone or finishing by the time
     * the task runs.
     */
    public final void setResultAsync(final int resultCode) {
        /*交给异步 做*/
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }

                if (activity.isFinishing()) {
                    return;
                }

                activity.setResult(resultCode);

            }
        });
    }

    /**
     * Returns the "mzq_task_info" entry of the bridge preference file, or null when it is missing.
     */
    @JavascriptInterface
    public String getUserInfo() {
        if (activity == null) {
            return "";
        }
        SharedPreferences pref = activity.getSharedPreferences("hnmzqjtrwtasksdk", Context.MODE_PRIVATE);

        // A missing entry returns null, which the page receives as a null value rather than an
        // empty string.
        String userInfo = pref.getString("mzq_task_info", null);
        return userInfo;
    }

    /**
     * Starts ScreenShotHelperService with params in its "title" extra. Returns 0 started, 1
     * overlay permission missing, 2 no activity, 3 activity finishing.
     */
    @JavascriptInterface
    public int openTaskHelper(String params) {
        if (activity == null) {
            return 2;
        }

        if (activity.isFinishing()) {
            return 3;
        }

        // The overlay permission is checked first because the helper service is only started when
        // it is granted; the page should ask for it and call again.
        if (!PermissionManager.getInstance().checkRequest(activity.getApplicationContext(), new OverlayPermission())) {
            //悬浮窗权限没有打开
            return 1;
        }

        Intent intent = new Intent(activity, ScreenShotHelperService.class);

        intent.putExtra("title", params);

        // The service is started, not bound, so it keeps running after this screen until
        // closeTaskHelper stops it.
        activity.startService(intent);
        return 0;
    }

    /**
     * Parses the color string and applies it to the status bar on the main thread;
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws on anything else,
     * which is only logged.
     */
    @JavascriptInterface
    public void setStatusBarColor(final String colorStr) {

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity context = activity;
                try {
                    // Example: "#FF0000" gives opaque red; "red" is also accepted by parseColor as
                    // a named color.
                    int color = Color.parseColor(colorStr);
                    DeviceInfoUtils.setStatusBarColor(context, color);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

    }

    /**
     * typeIndex 0 passes true to setLightStatusBar and any other value passes false; the work runs
     * on the main thread because it changes the window.
     */
    @JavascriptInterface
    public void setStatusBarTextColor(final int typeIndex) {

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The WeakReference is made and read at once, so it holds the same activity that
                // the null check just confirmed.
                if (typeIndex == 0) {
                    Activity context = activity;
                    if (context != null) {
                        WeakReference<Activity> weakReference = new WeakReference<Activity>(context);
                        DeviceInfoUtils.setLightStatusBar(weakReference.get().getWindow(), true);
                    }
                } else {
                    Activity context = activity;
                    if (context != null) {
                        WeakReference<Activity> weakReference = new WeakReference<Activity>(context);
                        DeviceInfoUtils.setLightStatusBar(weakReference.get().getWindow(), false);
                    }
                }
            }
        });


    }

    /**
     * Forwards the page's error code and message to AppUtils2.reportError with the application
     * context.
     */
    @JavascriptInterface
    public void reportError(String errorCode, String errorMessage) {
        if (activity == null) {
            return;
        }
        AppUtils2.reportError(activity.getApplicationContext(), errorCode, errorMessage);
    }

    /**
     * Stops the helper service that openTaskHelper started; stopping a service that is not running
     * has no effect.
     */
    @JavascriptInterface
    public void closeTaskHelper() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ScreenShotHelperService.class);
        activity.stopService(intent);
    }

    /**
     * Opens publicUrl in whatever app handles VIEW. Unlike openUrlExternal there is no scheme or
     * resolve check; an unhandled URI throws and is only logged.
     */
    @JavascriptInterface
    public void browser(String publicUrl) {
        try {
            if (activity != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(publicUrl);
                intent.setData(content_url);
                activity.startActivity(intent);


            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Uses the mini program id from ConfigStore when appId is empty, then launches the mini
     * program on the main thread with the given path and extra data.
     */
    @JavascriptInterface
    public void toMiniProgram(final String appId, final String path, final String extra) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        /*如果 appId 获取不到，默认取配置*/
        String publicAppId;
        // The default id is read on the bridge thread, before the post.
        if (!AppUtils2.isNotEmpty(appId)) {
            publicAppId = ConfigStore.getInstance().getMiniProgramAppId(activity);
        } else {
            publicAppId = appId;
        }

        // The launch itself is posted, since MiniProgramLauncher starts UI.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                MiniProgramLauncher.getInstance().launch(publicAppId, path, extra, activity);
            }
        });

    }

    /**
     * Launches the given package on the UI thread; nothing happens when the name is empty or the
     * activity is gone.
     */
    @JavascriptInterface
    public void openAPP(final String packageName) {
        if (activity != null && !TextUtils.isEmpty(packageName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoUtils.launchApp(activity, packageName);
                }
            });
        }
    }

    /**
     * Parses a JSON action on the UI thread. Action "0" writes value under key to the bridge
     * preference file with a synchronous commit and echoes key, value and action; action "1" reads
     * key through CacheUtil and echoes the value read. Both replies go to callBackJava with the
     * jsToken; other actions send nothing.
     */
    @JavascriptInterface
    public void preferenceAction(final String actionParam) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(actionParam)) {
            return;
        }
        activity.runOnUiThread((new Runnable() {

            @Override
            public void run() {
                try {

                    // A JSON text that cannot be mapped gives a null bean and no reply.
                    PreferenceBean bean = (PreferenceBean) DeviceIds.toBean(DeviceIds.toMap(actionParam), PreferenceBean.class);
                    if (bean == null) {
                        return;
                    }
                    String action = bean.getAction();
                    String key = bean.getKey();
                    String jstoken = bean.getJsToken();


                    // A null action makes the String switch throw NullPointerException, which the
                    // catch below swallows, so the page gets no reply.
                    switch (action) {
                        case "0":
                            String actionValue = bean.getValue();
                            SharedPreferences userSettings = activity.getApplicationContext().getSharedPreferences(
                                    "hnmzqjtrwtasksdk", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = userSettings.edit();
                            editor.putString(key, actionValue);
                            // commit writes synchronously on the UI thread, so the value is on
                            // disk before the reply is sent.
                            editor.commit();

                            JSONObject jsonResult = new JSONObject();

                            /*token*/
                            jsonResult.put("jsToken", TextUtils.isEmpty(jstoken) ? "" : jstoken);

                            JSONObject dataResult = new JSONObject();
                            dataResult.put("key", key);
                            dataResult.put("value", actionValue);
                            dataResult.put("action", action);

                            jsonResult.put("result", dataResult);
                            invokeJsCallback(jsonResult.toString());

                            break;
                        case "1":
                            // Read through CacheUtil, the store that putString and getString use.
                            String actionResult = CacheUtil.getString(activity.getApplicationContext(), key, "");

                            JSONObject jsonResultR = new JSONObject();

                            /*token*/
                            jsonResultR.put("jsToken", TextUtils.isEmpty(jstoken) ? "" : jstoken);

                            JSONObject dataResultR = new JSONObject();
                            dataResultR.put("key", key);
                            dataResultR.put("value", actionResult);
                            dataResultR.put("action", action);

                            jsonResultR.put("result", dataResultR);
                            invokeJsCallback(jsonResultR.toString());

                            break;

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }));
    }

    /**
     * Shared by both start methods and by the unbind calls; unbindService must receive this same
     * object that was passed to bindService.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder, which works because the service
            // runs in this process.
            monitorBinder = ((AppMonitorService.LocalBinder) service);
            serviceBound = true;
        }

        // An unexpected disconnect leaves monitorBinder and serviceBound as they were.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Unbinds the monitor for callers outside the page; it does nothing unless a connection
     * arrived.
     */
    public void unbindMonitor() {
        if (serviceConnection == null) {
            return;
        }
        if (serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
    }


    /**
     * Creates a main-looper handler on first use; tasks posted to it run on the UI thread in the
     * order posted.
     */
    public Handler getMainHandler() {

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    /**
     * 查找指定包名的运行时间记录
     */
    public final String findRunningTime(String pkgNames, long beginTimes) {

        // Returns the first usage record whose name equals pkgNames exactly, as JSON; null for an
        // empty name, no match, or an error while reading. Only one package is matched.
        if (TextUtils.isEmpty(pkgNames)) {
            return null;
        }

        String retJson = null;

        try {
            List<TaskTiming> taskList = DeviceInfoUtils.getUsageStats(activity.getApplicationContext(), beginTimes);

            for (int i = 0, size = taskList.size(); i < size; i++) {
                // The first match wins, so later records for the same package are not looked at.
                if (pkgNames.equals(taskList.get(i).name)) {
                    return DeviceIds.toJson(taskList.get(i));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return retJson;
    }

    /*数组 转字符串*/
    public final String toJsonArray(List<TaskInfo2> appInfoList) {

        // Maps the reused TaskInfo2 fields back to the names the page expects: appName,
        // packageName, versionName and versionCode.
        if (appInfoList == null) {
            return "";
        }
        try {
            /*JSON中 返回json数组*/
            JSONArray retJsonArray = new JSONArray();
            for (TaskInfo2 taskEntity : appInfoList) {
                JSONObject object = new JSONObject();
                /*应用名称*/
                object.put("appName", taskEntity.name);
                /*应用包名*/
                object.put("packageName", taskEntity.url);
                /*应用版本名字*/
                object.put("versionName", taskEntity.path);
                /*应用版本号*/
                object.put("versionCode", taskEntity.status);

                retJsonArray.put(object);
            }
            return retJsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Calls the page's global callBackJava with jsonInfo as one string argument. JSONObject.quote
     * wraps it in quotes and escapes it, so the page receives JSON text it must parse itself, and
     * quotes inside cannot break the script. The synchronized keyword only covers queuing the
     * task.
     */
    public synchronized void invokeJsCallback(final String jsonInfo) {
        /* Android 方法 调用 js，在 ui 线程执行*/
        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(jsonInfo)) {
            return;
        }

        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*参数作为 js 字符串字面量传入*/
                String jsArg = JSONObject.quote(jsonInfo);
                /*当前sdk 版本大于19执行的代码*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript exists from KitKat; earlier versions run the same snippet
                    // through a javascript: URL.
                    webView.evaluateJavascript("(function(){callBackJava(" + jsArg + ")})()");
                } else {
                    webView.loadUrl("javascript:(function(){callBackJava(" + jsArg + ")})()");
                }
            }
        });
    }

    /*调用 任意js function*/
    public synchronized void callJsFunction(final String funcName) {

        // Calls funcName with no arguments. The name is put into the script unquoted, so it must
        // be a valid JS expression naming a function, such as "onPageResume"; a function the page
        // does not define raises a script error in the page only.
        if (activity == null) {
            return;
        }

        if (webView == null) {
            return;
        }

        if (TextUtils.isEmpty(funcName)) {
            return;
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*当前sdk 版本大于19执行的代码*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The call is wrapped in a function that runs at once, so its value is not
                        // returned to Java.
                        webView.evaluateJavascript("(function(){" + funcName + "()})()");
                    } else {
                        webView.loadUrl("javascript:(function(){" + funcName + "()})()");
                    }
                }
            });
        }


    }

    /**
     * Calls funcName with jsonArg as one quoted string; an empty argument or an empty name drops
     * the call. Example: funcName "cb" with jsonArg {"a":1} runs cb("{\"a\":1}") inside a function
     * that runs at once.
     */
    public synchronized void callJsWithArg(final String funcName, final String jsonArg) {

        if (activity == null) {
            return;
        }
        if (webView == null) {
            return;
        }

        // A reply with no data is not sent at all, so callers that answer "" on purpose send
        // nothing.
        if (TextUtils.isEmpty(jsonArg)) {
            /*没传值，发回调 意义不大*/
            return;
        }

        if (TextUtils.isEmpty(funcName)) {
            /*回调函数不能为空*/
            return;
        } else {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the screen may start finishing
                    // between queuing and running.
                    if (activity.isFinishing()) {
                        return;
                    }
                    /*参数作为 js 字符串字面量传入*/
                    String jsArg = JSONObject.quote(jsonArg);
                    // Same KitKat split as in invokeJsCallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (webView != null) {

                            webView.evaluateJavascript("(function(){" + funcName + "(" + jsArg + ")})()");
                        }
                    } else {
                        if (webView != null) {

                            webView.loadUrl("javascript:(function(){" + funcName + "(" + jsArg + ")})()");
                        }
                    }
                }
            });
        }

    }

    /*打开微信扫一扫操作不耗时，在 ui 线程操作*/
    public final void openWeChatScan() {
        // Launches WeChat with the extra asking it to open the scanner. If WeChat has no launch
        // intent, the null intent makes putExtra throw, and the catch launches WeChat plainly
        // through launchApp, which handles its own missing-app case.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                if (context != null) {
                    try {
                        context = context.getApplicationContext();
                        // getLaunchIntentForPackage returns null when WeChat is not installed.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                        context.startActivity(intent);
                    } catch (Exception exception) {
                        /*打不开扫一扫时 直接打开微信*/
                        DeviceInfoUtils.launchApp(context, "com.tencent.mm");
                    }

                }
            }
        });


    }

    /**
     * Appends the page's text to the operation log without a time stamp.
     */
    @JavascriptInterface
    public void addOperateStep(String msg) {
        addOperateStepText(msg);
    }

    /**
     * Each entry starts with a newline, so the log read by getOperateStep begins with an empty
     * line.
     */
    public final void addOperateStepText(String msg) {
        if (operateLog != null) {
            if (operateLog.buffer == null) {
                return;
            }
            operateLog.buffer.append("\n");
            operateLog.buffer.append(msg);
        }

    }

    @JavascriptInterface
    public void addOperateStepTime(final String msg) {
        appendOperateStepWithTime(msg);
    }

    /**
     * Returns the whole log text, or "" when there is no log.
     */
    @JavascriptInterface
    public String getOperateStep() {
        if (operateLog == null) {
            return "";
        }
        if (operateLog.buffer == null) {
            return "";
        }
        return operateLog.buffer.toString();
    }


    /**
     * Passes the child screen's result on as this screen's own result, except for request code
     * 100, then tells the page through its onActivityResult function. Example: a page opened with
     * startPage(url, 7) that closes with finishMeRecode(1) makes the page receive onActivityResult
     * with the string {"requestCode":7,"resultCode":1}.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null && !activity.isFinishing() && requestCode != 100) {
            activity.setResult(resultCode, data);
        }
        /*通知前端 onActivityResult*/
        this.notifyActivityResult(requestCode, resultCode);
    }


    /*通知前端 onActivityResult*/
    public final void notifyActivityResult(int requestCode, int resultCode) {
        // The JSON goes through callJsWithArg, so the page receives it as a string to parse.
        JSONObject object = new JSONObject();
        try {
            /*requestCode*/
            object.put("requestCode", requestCode);
            /*resultCode*/
            object.put("resultCode", resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page must define a global onActivityResult function; callJsWithArg does not check
        // that it exists.
        callJsWithArg("onActivityResult", object.toString());
    }

    /*处理返回键*/
    public boolean onBackPressed() {
        Objects.toString(webView);
        webView.canGoBack();
        // Returns true when the press was handled: with interception on, the page's onBackPressed
        // function decides what to do; otherwise the WebView goes back in history. false lets the
        // activity handle the press, normally by closing.
        if (backPressIntercept) {
            this.callJsFunction("onBackPressed");
            return true;
        } else if (webView != null && webView.canGoBack()) {

            webView.goBack();

            return true;
        }

        return false;
    }

    public void onPause() {
        this.callJsFunction("onPageOnPause");
        appendOperateStepWithTime("onPause");
    }

    /**
     * Runs on the UI thread from the host's own onResume, so both calls below act at once and in
     * order.
     */
    public void onResume() {
        // Any pending permission answer reaches the page before onPageResume does.
        resumePendingPermission();
        this.callJsFunction("onPageResume");

        appendOperateStepWithTime("onResume");
    }

    public void onStop() {
        this.callJsFunction("onPageOnStop");
        appendOperateStepWithTime("onStop");
    }

    public void logPageStarted(String publicUrl) {

        appendOperateStepWithTime("onPageStarted-" + publicUrl);
    }

    public void logCreate(String msg) {

        appendOperateStepWithTime("onCreate-" + msg);
    }

    /**
     * Tears down in this order: tell the page, unbind the monitor, unregister the export receiver,
     * clear and pause the APK task, clear the PermissionManager listener, null the activity, empty
     * the log.
     */
    public void destroy() {

        this.callJsFunction("onPageDestroy");

        /*如果绑定了服务，解绑*/
        if (serviceConnection != null && serviceBound) {
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }


        // Unbinding and unregistering need the activity, so they must come before it is set to
        // null below.
        if (downloadReceiver != null && activity != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
        /*清空 apk下载 监听*/
        clearApkListener();
        /*暂停下载*/
        detachApkListener();
        // The listener lives on the process-wide PermissionManager instance and is cleared here
        // with the screen.
        PermissionManager manager=PermissionManager.getInstance();
        manager.listener = null;
        // After this, page calls that check activity return at once, which keeps late calls from
        // the page away from a dead screen.
        activity = null;
        if (operateLog != null && operateLog.buffer != null) {
            operateLog.buffer.setLength(0);

        }

    }

    public void logPageFinished(String publicUrl) {
        appendOperateStepWithTime("onPageFinished-" + publicUrl);
    }

    public void logUrlOverride(String url) {

        appendOperateStepWithTime("shouldOverrideUrlLoading-" + url);
    }

    /**
     * Adds an entry with a time stamp in the form MM-dd HH:mm:ss before the text, each on its own
     * line.
     */
    public final void appendOperateStepWithTime(String msg) {
        if (operateLog != null) {
            long now = System.currentTimeMillis();
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
            // this runs from several threads.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
            String nowTime = simpleDateFormat.format(new Date(now));
            if (operateLog.buffer == null) {
                return;
            }
            operateLog.buffer.append("\n");
            operateLog.buffer.append(nowTime + " " + msg);
        }
    }

    /**
     * http, https and ftp URLs are started directly as VIEW intents. Any other scheme is started
     * only if some activity resolves it, so a deep link with no handler is ignored instead of
     * throwing.
     */
    public final void openUrlExternal(final String url) {
        if (activity == null) {
            return;
        }

        if (!AppUtils2.isNotEmpty(url)) {
            return;
        }

        // The test is a plain prefix match, so the https check is already covered by the http one.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // queryIntentActivities lists handlers without starting anything; an empty list
                // ends the call.
                List<ResolveInfo> activities = activity.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
                boolean isIntentSafe = activities.size() > 0;

                if (!isIntentSafe) {
                    return;
                } else {
                    activity.startActivity(intent);
                }

            } catch (Exception exception) {

            }
        }
    }

    /**
     * Shows a toast with the application context on the UI thread; toasts must be shown from a
     * thread with a looper.
     */
    public final void showToastMessage(final String message) {

        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils2.showToast(activity.getApplicationContext(), message);

            }
        });
    }

    /**
     * Opens a QQ chat with the given number through a deep link on the main thread; an empty
     * number shows a toast asking the user to contact support, and a failed start shows a toast
     * saying QQ is not installed.
     */
    @JavascriptInterface
    public void openQQLinkMan(String qq) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Context activity1 = activity;
                String requestCode = qq;
                // TextUtils.isEmpty already covers null; the null test is repeated.
                if ((requestCode != null) && (!TextUtils.isEmpty(requestCode))) {
                    try {

                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

                        activity1.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        AppUtils2.showToast(activity1, "没有安装qq");

                    }
                } else {
                    AppUtils2.showToast(activity1, "QQ号不存在，请联系客服!");
                }
            }
        });
    }

    /**
     * Makes apkTask and downloadStatus refer to apkUrl. It reuses the task cached for that URL in
     * DownloadTask.tasksByUrl or creates a new one, then gives it a new listener that reports "3"
     * with the error or "2" on completion to callbackName. A same URL with an existing task
     * changes nothing but the callback name.
     */
    public final void prepareDownload(String callback, String apkUrl) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(callback)) {
            this.callbackName = callback;
        }

        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        // Returning early keeps the current status object and listener, so repeated status polls
        // do not reset progress.
        if (apkUrl.equals(this.apkUrl) && apkTask != null) {
            return;
        }
        this.downloadStatus = new DownloadStatusH5();
        this.apkUrl = apkUrl;
        Context context = activity.getApplicationContext();
        ApkTask task;
        Map<String, DownloadTask> tasksByUrl = DownloadTask.tasksByUrl;
        DownloadTask cached = null;
        if (tasksByUrl != null) {
            cached = tasksByUrl.get(apkUrl);
        }
        // A cached task is shared, and setting its listener below replaces any listener another
        // bridge gave it.
        if (cached != null) {
           task=cached;
        } else {

            task = DownloadTaskFactory.createTask(context, apkUrl, 1000);

        }

        // Both handlers skip reporting once the activity is gone, and they read callbackName when
        // they run, so a later callback name change also redirects reports.
        FileDownloadCallback downloadCallback = new FileDownloadCallback() {
            @Override
            public void onError(String logMsg) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                /*下载状态*/
                if (downloadStatus != null) {
                    downloadStatus.setStatus("3");
                    downloadStatus.setErrorMsg(logMsg);

                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("currentProgress", downloadStatus.getCurrentProgress());
                        jsonObject.put("totalProgress", downloadStatus.getTotalProgress());
                        jsonObject.put("status", "3");
                        jsonObject.put("errorMsg", logMsg);
                        callJsWithArg(callbackName, jsonObject.toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete(String logMsg, File file) {

                try {
                    if (activity == null) {
                        return;
                    }

                    if (activity.isFinishing()) {
                        return;
                    }
                    // Each report carries currentProgress, totalProgress, status and errorMsg,
                    // taken from downloadStatus.
                    if (downloadStatus != null) {
                        downloadStatus.setStatus("2");
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("currentProgress", downloadStatus.getCurrentProgress());
                        jsonObject.put("totalProgress", downloadStatus.getTotalProgress());
                        jsonObject.put("status", "2");
                        jsonObject.put("errorMsg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callJsWithArg(callbackName, jsonObject.toString());

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };
        // A Callbacks holder is attached as an inner instance of the task when it has none yet.
        if (((DownloadTask) task).callbacks == null) {
            ((DownloadTask) task).callbacks = ((DownloadTask) task).new Callbacks();
        }
        ((DownloadTask) task).listener = downloadCallback;
        // apkTask is replaced only here, after the listener is set.
        this.apkTask = ((DownloadTask) task);
    }

    /**
     * Removes the listener but leaves the download running.
     */
    public final void clearApkListener() {
        if (apkTask != null) {
            ((DownloadTask) apkTask).listener = null;
        }
    }

    /**
     * Pauses the download and removes its listener, so no further reports reach this page.
     */
    public final void detachApkListener() {
        if (apkTask != null) {
            ((DownloadTask) apkTask).pause();
            ((DownloadTask) apkTask).listener = null;
        }
    }

    /**
     * Pauses the current download and keeps its listener for a later resume.
     */
    public final void stopApkTask() {
        if (apkTask != null) {
            ((DownloadTask) apkTask).pause();
        }
    }

    /**
     * Maps the task's status to the H5 code: RUNNING gives "1", COMPLETED "2", IDLE "3", anything
     * else "0". An empty URL, or no task after preparing, also gives "0". Because it calls
     * prepareDownload, asking about a new URL switches apkTask to that URL.
     */
    public final String getDownloadStatusOf(String callback, String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return "0";
        }
        /*准备下载*/
        prepareDownload(callback, apkUrl);
        if (apkTask != null && downloadStatus != null) {

            // Example: a task paused after starting reports a status other than RUNNING; if that
            // status is IDLE, the page sees "3", the same code as a failure.
            if ("RUNNING".equals(((DownloadTask) apkTask).getStatus())) {
                downloadStatus.setStatus("1");
            } else if ("IDLE".equals(((DownloadTask) apkTask).getStatus())) {
                downloadStatus.setStatus("3");
            } else if ("COMPLETED".equals(((DownloadTask) apkTask).getStatus())) {
                downloadStatus.setStatus("2");
            } else {
                "UNKNOWN".equals(((DownloadTask) apkTask).getStatus());
                /*准备下载*/
                downloadStatus.setStatus("0");
            }
            return downloadStatus.getStatus();
        }
        return "0";
    }

    /**
     * Runs an authorization through PayUtils.auth and replies with the same AliPayInfoH5 shape as
     * payByAli: "0" with the code and description on error, "1" with a success message.
     */
    @JavascriptInterface
    public void authByAli(String authInfo, final String callbackFunc) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        PayUtils.auth(activity, authInfo, new PayCallbackAdapter() {
            @Override
            public void postPayError(String resultCode, String resultDesc) {
                AliPayInfoH5 alipayInfo = new AliPayInfoH5();
                alipayInfo.setMsg(resultDesc);
                alipayInfo.setPayStatus("0");
                alipayInfo.errorCode = resultCode;
                callJsWithArg(callbackFunc, DeviceIds.toJson(alipayInfo));
            }

            @Override
            public void postPayFinish() {
                AliPayInfoH5 alipayInfo = new AliPayInfoH5();
                alipayInfo.setMsg("授权成功");
                alipayInfo.setPayStatus("1");
                callJsWithArg(callbackFunc, DeviceIds.toJson(alipayInfo));
            }
        });

    }

    /**
     * Turns each record of the monitor tracker into openAppTime, runTime and packageName; returns
     * "" when unbound or without a controller.
     */
    @JavascriptInterface
    public String getAppTryReocde() {
        if (monitorBinder != null) {
            MonitorPresenter controller = monitorBinder.getService().controller;
            if (controller == null) {
                return "";
            }
            AppMonitorTracker tracker = (AppMonitorTracker) controller;
            JSONArray jsonArray = new JSONArray();
            /*运行 试玩记录*/
            for (AppMonitorRecodeBean record : tracker.records) {
                // A record that fails to serialize is logged and left out, and the rest are still
                // returned.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("openAppTime", record.openAppTime);
                    jsonObject.put("runTime", record.runTime);
                    jsonObject.put("packageName", record.packageName);
                    jsonArray.put(jsonObject);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return jsonArray.toString();
        }
        return "";
    }

    /*通知前端权限状态*/
    public final void notifyPermission(String callback, boolean hasPermission) {
        // Sends {funcName, permissionStatus} to the function named callback, with "1" for granted
        // and "0" otherwise; an empty callback drops the reply.
        JSONObject json = new JSONObject();
        try {
            json.put("funcName", callback);
            json.put("permissionStatus", hasPermission ? "1" : "0");
            this.callJsWithArg(callback, json.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Answers a pending permission request when the screen resumes; this is how the page learns
     * the outcome after the user comes back from a settings screen.
     */
    public final void resumePendingPermission() {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // Both fields must be set, so a request made without a callback name is never answered
        // here.
        if (TextUtils.isEmpty(pendingPermissionFunc) || TextUtils.isEmpty(pendingPermissionApp)) {
            return;
        }

        PermissionManager manager = PermissionManager.getInstance();
        Activity context = activity;
        PermissionChecker request = manager.createRequest(pendingPermissionApp);
        // An unknown app id counts as not granted.
        boolean hasPermission = request != null && manager.checkRequest(context, request);
        notifyPermission(pendingPermissionFunc, hasPermission);

        // Clearing both makes the answer one-shot; a later resume without a new request sends
        // nothing.
        pendingPermissionFunc = null;
        pendingPermissionApp = null;
    }

    /**
     * Static access to a bridge's activity for helper code that holds only a bridge reference.
     */
    public static Activity getActivity(MzqJavascriptInterface bridge) {
        return bridge.activity;
    }

    /** A QR code picture was saved: open the WeChat scanner to read it. */
    public static void onImageSaved(MzqJavascriptInterface bridge) {
        bridge.openWeChatScan();
    }

    /**
     * Static route to notifyPermission, so a helper can report a permission result to the page.
     */
    public static void onPermissionResult(MzqJavascriptInterface bridge, String funcName, boolean granted) {
        bridge.notifyPermission(funcName, granted);
    }

    /**
     * Sets the pending app id that resumePendingPermission checks.
     */
    public static void setPermissionRequest(MzqJavascriptInterface bridge, String appId) {
        bridge.pendingPermissionApp = appId;
    }

    /**
     * Sets the pending callback name that resumePendingPermission answers.
     */
    public static void setPermissionCallback(MzqJavascriptInterface bridge, String funcName) {
        bridge.pendingPermissionFunc = funcName;
    }

    /**
     * Stores the app id and callback before anything else, so the pair is set even when the
     * request cannot be made now. The request itself runs on the main thread through
     * AdLoadRunnable, which gets this bridge, the app id and the callback.
     */
    public final void requestPermissionFor(final String appId, String callback) {
        pendingPermissionFunc = callback;
        pendingPermissionApp = appId;

        if (activity == null) {
            return;
        }

        // Posting keeps the permission UI on the main thread, since this is reached from the
        // bridge thread.
        getMainHandler().post(new AdLoadRunnable(this, appId, callback));
    }

    /**
     * Handles system download completion broadcasts. A broadcast within 1500 ms of the last
     * handled one is ignored, so several completions close together lead to one status check and
     * share. Example: handled at t, ignored at t+1000, handled at t+2000. The first broadcast
     * always passes, because the stored time starts at 0.
     */
    public class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                Log.d("qwrjoqwfqfw-", "监听广播1");
                // Any completion broadcast passes this point, not only the one for this export;
                // checkDownloadProgress then narrows the query to downloadId.
                if ((System.currentTimeMillis() - getDownloadStartTime(MzqJavascriptInterface.this)) > 1500) {
                    Log.d("qwrjoqwfqfw-", "监听广播2");
                    queryDownloadStatus(MzqJavascriptInterface.this);
                    setDownloadStartTime(MzqJavascriptInterface.this, (System.currentTimeMillis()));
                }

            }
        }
    }

    /**
     * The helper methods below let the inner receiver read and write the outer bridge's fields.
     */
    private long getDownloadStartTime(MzqJavascriptInterface javascriptInterface) {
        return javascriptInterface.downloadStartTime;
    }

    private long setDownloadStartTime(MzqJavascriptInterface javascriptInterface, long downloadStartTime) {
        javascriptInterface.downloadStartTime = downloadStartTime;
        return javascriptInterface.downloadStartTime;
    }

    /**
     * Goes straight to checkDownloadProgress on the bridge it is given.
     */
    private void queryDownloadStatus(MzqJavascriptInterface javascriptInterface) {
        javascriptInterface.checkDownloadProgress();
    }

    /**
     * Queries DownloadManager for downloadId. On success it rebuilds the saved path from the app's
     * external files Downloads folder, downloadFileBaseName and the URL's extension, defaulting to
     * xls, and shares it to the stored channel. Failure is only logged, and the cursor is closed
     * in finally.
     */
    public final void checkDownloadProgress() {
        Objects.toString(downloadManager);
        // Without a manager no export was ever started, so the toast reports a failed download.
        if (downloadManager == null) {
            AppUtils2.showToast(activity, "文件下载失败!");
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // 查询下载状态
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by the stored id ignores all other downloads in the system table.
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);


        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                switch (status) {

                    case DownloadManager.STATUS_SUCCESSFUL:
                        // 下载完成
                        String ext = AppUtils2.getFileExtension(downloadUrl, "xls");
                        // Example: base name report plus its stamp, with pdf as the extension,
                        // gives the file report_stamp.pdf in the Download folder under the app's
                        // external files directory, the same place startFileDownload chose.
                        String sharePath = activity.getExternalFilesDir(null).getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
                        // The extension is found again with the same default as in
                        // startFileDownload, so both steps build the same name.
                        sharePath = sharePath + File.separator + downloadFileBaseName + "." + ext;
                        Log.d("kodqwfoqwf-", "15-" + sharePath);
                        // 调用分享
                        shareFileTo(sharePath, downloadCallback);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        // 下载失败
                        Log.d("kodqwfoqwf-", "15-下载失败");
                        break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /*分享文件*/
    public final void shareFileTo(String filePath, String shareChannel) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // From N the QQ route uses a content URI from the module's FileProvider, since file URIs
        // cannot be passed to other apps there; the WeChat route receives the File itself.
        // Channels other than "qq" and "wx" do nothing.
        try {
            File f = new File(filePath);

            Uri uri;
            // The authority must match the provider entry declared in the manifest, or
            // getUriForFile throws and the share is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mzqTask.fileProvider", f);
            } else {
                uri = Uri.fromFile(f);
            }

            // The channel is matched exactly and is case sensitive.
            if ("qq".equals(shareChannel)) {
                if (uri == null) {
                    Log.i("qjiowrqw--", "null");
                    return;
                }
                ShareUtils.shareToQq(activity, uri);
            } else if ("wx".equals(shareChannel)) {
                // WeChat sharing is handed the raw file, leaving any URI conversion to ShareUtils.
                ShareUtils.shareToWx(activity, f);
            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Starts, on the main thread, a system download of downloadUrl saved under fileBaseName; when
     * it completes, the receiver shares the file to shareChannel, "qq" or "wx".
     */
    @JavascriptInterface
    public void exportFile(String downloadUrl, String fileBaseName, String shareChannel) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                exportFileNow(MzqJavascriptInterface.this, downloadUrl, fileBaseName, shareChannel);
            }
        });
    }

    /**
     * Passes the arguments on to startFileDownload; the bridge parameter is not used.
     */
    private void exportFileNow(MzqJavascriptInterface javascriptInterface, String downloadUrl, String fileBaseName, String shareChannel) {

        startFileDownload(downloadUrl, fileBaseName, shareChannel);

    }

    /**
     * Queues downloadUrl with the system DownloadManager into the app's external files Downloads
     * folder as fileBaseName, an underscore, a stamp and the extension. The id, channel and name
     * are kept in fields for checkDownloadProgress, so starting a second export before the first
     * one completes replaces them. The receiver is registered once and unregistered in destroy.
     */
    public final void startFileDownload(String downloadUrl, String fileBaseName, String sharechannel) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        this.downloadUrl = downloadUrl;
        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // Roaming is allowed so the download is not held back on a roaming network.
        request.setAllowedOverRoaming(true);
        // The MIME type is guessed from the URL's extension; MimeTypeMap returns null for an
        // extension it does not know.
        String MIME = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(MIME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        String ext = AppUtils2.getFileExtension(downloadUrl, "xls");
        long nowtimes = System.currentTimeMillis();
        // The pattern dd-mm-ss gives day of month, minute and second, so two exports of the same
        // base name in the same minute and second of one day get the same name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-mm-ss");
        String nowTime = simpleDateFormat.format(new Date(nowtimes));

        // Example: base report with extension xls becomes report_ followed by the stamp and .xls.
        String name = fileBaseName + "_" + nowTime + "." + ext;
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, name);
        // 获取DownloadManager服务，将下载请求加入下载队列
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once with the id; the download itself runs in the system service.
        downloadId = downloadManager.enqueue(request);
        // The channel is kept so the completion handler knows where to share the file.
        downloadCallback = sharechannel;
        downloadFileBaseName = fileBaseName + "_" + nowTime;
        // 注册广播接收器，接收下载完成通知
        if (downloadReceiver == null) {
            // The receiver is made once per bridge; later exports reuse it, so it is never
            // registered twice.
            downloadReceiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // It listens for ACTION_DOWNLOAD_COMPLETE and must be unregistered in destroy, or the
            // activity leaks the receiver.
            activity.registerReceiver(downloadReceiver, filter);
        }

    }


}
