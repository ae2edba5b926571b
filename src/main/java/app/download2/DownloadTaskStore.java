package app.download2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.AppEnvironmentHolder;

/**
 * Keeps each DownloadFile as JSON in its own preferences file, keyed by package name, so downloads
 * and their progress outlive the process.
 */
public class DownloadTaskStore {

    public static DownloadTaskStore instance;

    public SharedPreferences preferences;
    public Gson gson = new Gson();

    public DownloadTaskStore() {
        preferences = AppEnvironmentHolder.getEnvironment().getContext()
                .getSharedPreferences("download_tasks", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadTaskStore getInstance() {
        if (instance == null) {
            instance = new DownloadTaskStore();
        }
        return instance;
    }

    public void save(DownloadFile file) {
        preferences.edit().putString(file.key, gson.toJson(file)).apply();
    }

    /**
     * Null when nothing is stored for the package. A download that was running when the process
     * ended comes back paused.
     */
    public DownloadFile load(String packageName) {
        String json = preferences.getString(packageName, null);
        if (json == null) {
            return null;
        }
        DownloadFile file = gson.fromJson(json, DownloadFile.class);
        if (file.isDownloading()) {
            file.state = DownloadFile.STATE_PAUSED;
        }
        return file;
    }

    public void delete(String packageName) {
        preferences.edit().remove(packageName).apply();
    }
}
