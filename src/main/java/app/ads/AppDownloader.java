/*
 * Decides, for one ad task, whether to open an installed app, open a link, install an already
 * downloaded APK, or start a new download. The decision runs in startInstallOrDownload. It first
 * makes sure storage permissions are granted and two services named by SdkConstants are running. A
 * SparseArray keyed by the task id tracks downloads this instance has started. A non-null entry
 * means a download is in progress, and clearDownloadRecord resets it. New downloads are handed to
 * TaskDispatcher as a MonitorRequest report plus a DownloadTask, which writes to the same file
 * path this class checks.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabevia.sdk.mduisdk.UrlLauncher;

import java.io.File;

import app.floatwindow.RomUtils;
import app.toast.ActivityUtils;
import app.toast.Logger;
import app.toast.ServiceUtils;
import app.toast.ToastManager;
import app.task.AdTaskInfo;

/**
 * open, install or download the ad app
 */
public final class AppDownloader implements DownloadHandler {

    /**
     * downloadManager
     */
    public DownloadManager downloadManager;

    /**
     * downloadRecords
     */
    public SparseArray<String> downloadRecords;

    /**
     * context
     */
    public Context context;

    /**
     * maxAttempts: passed to the service running check
     */
    public static int maxAttempts = 30;



    /**
     * AppDownloader init
     *
     * @param context
     */
    public AppDownloader(Context context) {
        // The system DownloadManager is fetched once here and shared with every DownloadTask this
        // instance creates.
        this.context = context;
         downloadRecords = new SparseArray<String>();
         downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Download events are ignored by this implementation.
     */
    @Override
    public void onDownloadEvent(int id, String packageName, int status) {
    }

    @Override
    public void clearDownloadRecord(int id) {
        // This stores null rather than removing the entry, and get() then returns null, so the id
        // counts as not downloading again.
        if(downloadRecords != null)
        downloadRecords.put(id, null);
    }


    @Override
    public void startInstallOrDownload(Activity activity,AdTaskInfo adTaskInfo) {

        // Before Android M, permissions are granted at install time, so these checks only run on M
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context applicationContext = context;
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The call ends after asking, with request code 1, and does nothing further. The
                // caller must invoke it again once the user grants the permission. Write is
                // checked before read, so at most one dialog appears per call.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
            if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
            // A service is started only when the check reports it is not running, so repeated
            // calls do not restart it. A missing class is logged and the flow continues.
            if (!ServiceUtils.isServiceRunning(activity, SdkConstants.decodeKeyA(), maxAttempts)) {
            try {
                Class<?> clz = AppDownloader.class.getClassLoader().loadClass(SdkConstants.decodeKeyA());
                Intent intent = new Intent(activity, clz);
                activity.startService(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (!ServiceUtils.isServiceRunning(activity, SdkConstants.decodeKeyB(), maxAttempts)) {
            try {
                Class<?> clz = AppDownloader.class.getClassLoader().loadClass(SdkConstants.decodeKeyB());
                Intent intent = new Intent(activity, clz);
                activity.startService(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        Logger.debug("hyw","data.getIs_update_installed()" + "isAppInstalled:" + adTaskInfo.getInstalledStatus());

        // Launching happens only when the package is installed and the task's installed status is
        // 0. Any other status, even with the app installed, falls through to the download branch.
        if (ActivityUtils.isAppInstalled(activity, adTaskInfo.getPkgName()) && adTaskInfo.getInstalledStatus() == 0) {

            Logger.info("mdsdk", "package: " + adTaskInfo.getPkgName());
            ActivityUtils.launchApp(activity, adTaskInfo.getPkgName());

            // On Flyme devices the launch time is saved as a millisecond string in the config
            // preferences under mdtec_meizu_time.
            if (RomUtils.isFlymeByReflection()) {
                Logger.debug("mdsdk","meizu time " + System.currentTimeMillis());
                saveToPrefs("mdtec_meizu_time", System.currentTimeMillis() + "");
            }
        } else {
            Logger.info("mdsdk", "上报单包信息，状态为尝试下载，app名为" +adTaskInfo.getAppName());
            // Download type "1" opens the task URL through UrlLauncher and reports type "2"
            // without downloading here. Any other value, null included, goes to DownloadManager.
            String type = adTaskInfo.getDownloadType();
                if ("1".equals(type)) {
                    UrlLauncher.openUrl(activity, adTaskInfo.getUrl());
                    Logger.debug("hyw","data.getId():" + adTaskInfo.getId());
                    MonitorRequest rk = new MonitorRequest(context, adTaskInfo.getId(), SdkConstants.typeTwo, adTaskInfo.getFrom(), adTaskInfo.getPkgName(),!TextUtils.isEmpty(adTaskInfo.getApplinkId())?1:0);
                    TaskDispatcher.execute(rk);
                } else {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!dir.exists() || !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    // The path is Downloads/external_files/<appName>.apk. It matches
                    // DownloadTask's destination because appName is passed to it as the title.
                    String path = dir.getAbsolutePath() + File.separator + "external_files" + File.separator + adTaskInfo.getAppName() + ".apk";
                    // An existing file with no record is installed. An existing file with a record
                    // is taken as a download still in progress.
                    if (new File(path).exists()) {
                        // The task id must be a decimal int string, or Integer.parseInt throws
                        // NumberFormatException.
                        if (downloadRecords.get(Integer.parseInt(adTaskInfo.getId())) == null) {
                            ToastManager.show(activity, "正在跳转安装" + adTaskInfo.getAppName());
                            ActivityUtils.installApk(activity, path);
                            Logger.info("mdsdk", "download success,jump");
                        } else {
                            ToastManager.show(activity, "正在下载，请稍后");
                            Logger.info("mdsdk", "downloading,please wait");
                        }
                    } else {
                        if (downloadRecords.get(Integer.parseInt(adTaskInfo.getId())) == null) {
                            Logger.info("mdsdk", "submit code 开始下载" + SdkConstants.typeTwo);
                            // The record is put before the task is queued, so a second tap while
                            // the download runs shows "please wait" instead of enqueuing a
                            // duplicate.
                            downloadRecords.put(Integer.parseInt(adTaskInfo.getId()), path);
                            ToastManager.show(activity, "开始下载" + adTaskInfo.getAppName() + "，请稍候");
                            MonitorRequest rk = new MonitorRequest(context, adTaskInfo.getId(), SdkConstants.typeTwo, adTaskInfo.getFrom(), adTaskInfo.getPkgName(),!TextUtils.isEmpty(adTaskInfo.getApplinkId())?1:0);
                            TaskDispatcher.execute(rk);
                            // The task id is reused as the DownloadTask position, which links
                            // DownloadManager ids back to this record.
                            DownloadTask downloadTask = new DownloadTask(activity, adTaskInfo.getUrl(), adTaskInfo.getAppName(), downloadManager, Integer.parseInt(adTaskInfo.getId()), adTaskInfo.getFrom(), adTaskInfo.getPkgName());
                            TaskDispatcher.execute(downloadTask);
                        } else {
                            ToastManager.show(activity, "正在下载，请稍后");
                            Logger.info("mdsdk", "downloading,please wait");
                        }
                    }
                }
        }
    }

    /**
     * commit() writes synchronously on the calling thread and its boolean result is ignored. The
     * application context is used so the preference file is shared process-wide.
     */
    public void saveToPrefs(String keyStr, String valueStr) {

        Context context = this.context;
        SharedPreferences configPreferences = context.getApplicationContext().getSharedPreferences(SdkConstants.configPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configPreferences.edit();
        editor.putString(keyStr, valueStr);
        editor.commit();
    }

}
