package download;

import android.app.Activity;

/**
 * Downloads and installs a game APK for the game page, reporting start, progress and end by the
 * url as key.
 */
public class GoldRaceRecordStore {
    private static final GoldRaceRecordStore instance = new GoldRaceRecordStore();

    public static GoldRaceRecordStore getInstance() {
        return instance;
    }

    public interface DownloadListener {
        void onStart(String key);

        void onProgress(String key, int progress);

        /** Called when the download ends, whether it succeeded or failed. */
        void onFinish(String key);
    }

    public void download(Activity activity, String url, String fileName, final DownloadListener listener) {
        listener.onStart(url);
        DownloadManager.getInstance().startDownload(activity, url, fileName, new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(String url) {
                listener.onFinish(url);
            }

            @Override
            public void onProgress(String url, int percent) {
                listener.onProgress(url, percent);
            }

            @Override
            public void onFail(String url) {
                listener.onFinish(url);
            }
        });
    }
}
