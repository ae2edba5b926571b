package download;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;

import app.util4.AppContextHolder;
import app.util4.AppUtils2;
import app.util4.CacheDirUtils;

/**
 * Downloads an APK for a web page and opens the installer when it is complete.
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Progress of one download, reported on the main thread with the url it was started for.
     */
    public interface DownloadListener {
        void onSuccess(String url);

        void onProgress(String url, int percent);

        void onFail(String url);
    }

    /**
     * Saves url to the app's "download" folder as fileName, or under a name made from the url when
     * fileName is empty.
     */
    public void startDownload(final Activity activity, final String url, String fileName, final DownloadListener listener) {
        final File file = new File(CacheDirUtils.getCacheDirectory(activity, "download"),
                TextUtils.isEmpty(fileName) ? Math.abs(url.hashCode()) + ".apk" : fileName);
        // DownloadFileManager reports through a Handler, so it must be made on a looper thread;
        // calls from JavaScript arrive on a binder thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DownloadFileManager(activity, url, file.getPath(), new DownloadFileManager.DownloadListener2() {
                    @Override
                    public void onProgress(int progress, String name) {
                        listener.onProgress(url, progress);
                    }

                    @Override
                    public void onFailure() {
                        listener.onFail(url);
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        listener.onSuccess(url);
                        AppContextHolder.init(activity);
                        AppUtils2.installApkCompat(file, activity.getPackageName() + ".fileprovider");
                    }
                }, file.getName()).startDownload();
            }
        });
    }
}
