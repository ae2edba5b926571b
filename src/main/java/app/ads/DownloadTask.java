/*
 * Runnable that queues one APK download with the system DownloadManager. It first checks that the
 * system downloads provider is enabled. If it is disabled, it opens that app's settings page,
 * falling back to the application list, and reports failure. Otherwise it enqueues a request into
 * Downloads/external_files/<title>.apk. The returned id is recorded in several AdManager maps,
 * keyed by download id and by package name. The listener is not set by the constructor; it is
 * notified on the UI thread only if assigned before run().
 */
package app.ads;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.drabevia.sdk.mduisdk.AdManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载任务
 */
public final class DownloadTask implements Runnable {

    /**
     * 文件名
     */
    public String title;

    public String url;

    public DownloadManager downloadManager;

    public DownloadListener2 listener;

    public Activity activity;

    public long downloadId;

    public int position;

    public String from, packageName;


    public DownloadTask(Activity activity, String url, String title, DownloadManager downloadManager, int position, String from, String packageName) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.downloadManager = downloadManager;
        this.position = position;
        this.from = from;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // An empty or null URL returns silently and the listener is not told about it. The ""
        // check is safe for null because "".equals(null) is false.
        if ("".equals(url) || url == null)
            return;

        /**
         * 系统下载应用如果是被禁用了就不能再去走下载，所以这里要提示
         */
        PackageManager pm = activity.getPackageManager();
        int enableState = pm.getApplicationEnabledSetting("com.android.providers.downloads");
        // Only the DEFAULT and ENABLED states reach the download branch.
        if (enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                enableState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {

            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:com.android.providers.downloads");
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                activity.startActivity(intent);
            }
            notifyFailed();
        } else {
            try {

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                String defaultPath;
                // This path is relative to the public external storage root and has to match the
                // path AppDownloader checks for an existing APK.
                defaultPath = Environment.DIRECTORY_DOWNLOADS +java.io.File.separator+ "external_files";
                request.setDestinationInExternalPublicDir(defaultPath, title + ".apk");
                request.setTitle(title);
                request.setAllowedOverRoaming(false);
                request.setDescription("正在下载...");
                // The notification stays visible while downloading and after completion, while the
                // entry is hidden from the Downloads UI.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setVisibleInDownloadsUi(false);
                request.setMimeType("application/vnd.android.package-archive");

                downloadId = downloadManager.enqueue(request);
                AdManager.getInstance(activity).getDownloadPositionMap().put(downloadId, position);
                AdManager.getInstance(activity).getDownloadTitleMap().put(downloadId, title);
                // The (int) cast keeps only the low 32 bits of the long download id.
                AdManager.getInstance(activity).registerDownload((int) downloadId, title, position);
                Map<String, String> packageMap = new HashMap<>();
                packageMap.put("packageName", packageName);
                packageMap.put("from", from);
                AdManager.getInstance(activity).getDownloadInfoMap().put(downloadId, packageMap);
                // This map is keyed by package, so a second download of the same package replaces
                // the earlier id.
                AdManager.getInstance(activity).getPackageDownloadMap().put(packageName, downloadId);
                if (listener != null) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTaskStarted(position);
                        }
                    });

                }

            } catch (RuntimeException e) {
                e.printStackTrace();
                notifyFailed();
            }
        }
    }

    /** Tells the listener, on the main thread, that this position's download did not start. */
    private void notifyFailed() {
        if (listener == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onTaskFailed(position);
            }
        });
    }

}
