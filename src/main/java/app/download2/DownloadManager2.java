package app.download2;

import com.ff.common.model.DownloadTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * The app's downloader. Keeps one DownloadFile per package name (restored from DownloadTaskStore
 * after a restart), starts and pauses them, and tells the registered listeners, each under a key
 * of the caller's choosing, about every change. Listeners are called on the thread of the change
 * and post to the main thread themselves. Status listeners hear "1" when a download completes and
 * "2" when its app has been installed, with the task id.
 */
public class DownloadManager2 {

    public static DownloadManager2 instance;

    public final Map<String, DownloadFile> files = new HashMap<>();
    public final Map<String, DownloadListener2> listeners = new LinkedHashMap<>();
    public final Map<String, DownloadStatusListener> statusListeners = new LinkedHashMap<>();

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * The download of the task's package, created when there is none yet. An existing one takes
     * the task's current fields and keeps its progress and action.
     */
    public static DownloadFile createDownloadFile(DownloadTaskBean bean, String action) {
        DownloadManager2 manager = getInstance();
        synchronized (manager.files) {
            DownloadFile file = manager.findTask(bean.package_name);
            if (file == null) {
                file = new DownloadFile(bean, action);
                manager.files.put(file.key, file);
            } else {
                file.update(bean);
            }
            return file;
        }
    }

    public static DownloadFile create(DownloadTaskBean bean, String action) {
        return createDownloadFile(bean, action);
    }

    public static DownloadFile createTask(DownloadTaskBean bean, String action) {
        return createDownloadFile(bean, action);
    }

    public static DownloadFile getDownloadFile(DownloadTaskBean bean, String action) {
        return createDownloadFile(bean, action);
    }

    /**
     * The download of a package, or null when it was never created here.
     */
    public DownloadFile findTask(String packageName) {
        synchronized (files) {
            DownloadFile file = files.get(packageName);
            if (file == null && packageName != null) {
                file = DownloadTaskStore.getInstance().load(packageName);
                if (file != null) {
                    files.put(packageName, file);
                }
            }
            return file;
        }
    }

    public DownloadFile findByPackageName(String packageName) {
        return findTask(packageName);
    }

    public DownloadFile getDownloadFile(String packageName) {
        return findTask(packageName);
    }

    /**
     * Starts or resumes the download on the app executor; a download already running is left
     * alone. A redirect download opens its url in the browser and counts as running from then on.
     * A finished download, or one whose file is gone, starts over. A null action keeps the
     * download's own.
     */
    public void startDownload(final DownloadFile file, String action) {
        if (action != null) {
            file.action = action;
        }
        if (file.isDownloading()) {
            return;
        }
        file.state = DownloadFile.STATE_DOWNLOADING;
        if (file.isRedirectDownload()) {
            StringUtils.openUrl(file.url, AppEnvironmentHolder.getEnvironment().getContext());
            notifyChanged(file);
            return;
        }
        if (file.isDownloaded() || !file.getInstallFile().exists()) {
            file.reset();
        }
        notifyChanged(file);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                file.start();
            }
        });
    }

    public void download(DownloadFile file, String action) {
        startDownload(file, action);
    }

    public void pause(String key) {
        DownloadFile file = findTask(key);
        if (file != null) {
            file.pause();
        }
    }

    public void pauseDownload(String key) {
        pause(key);
    }

    /**
     * Saves the finished download, tells the listeners and, unless turned off for it, opens the
     * installer.
     */
    public void onCompleted(DownloadFile file) {
        file.state = DownloadFile.STATE_COMPLETED;
        DownloadTaskStore.getInstance().save(file);
        notifyChanged(file);
        notifyStatusChanged(file.id, "1");
        if (file.installAfterDownload) {
            StringUtils.installApk(file.getFilePath());
        }
    }

    /**
     * Marks the download failed and tells the listeners; with showToast the message is shown too.
     */
    public void notifyError(DownloadFile file, String message, boolean showToast) {
        file.state = DownloadFile.STATE_FAILED;
        if (showToast) {
            ToastUtils.showShort(message);
        }
        DownloadTaskStore.getInstance().save(file);
        notifyChanged(file);
    }

    public void notifyChanged(DownloadFile file) {
        List<DownloadListener2> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        for (DownloadListener2 listener : copy) {
            listener.notifyDownloadView(file);
        }
    }

    public void notifyStatusChanged(String id, String status) {
        List<DownloadStatusListener> copy;
        synchronized (statusListeners) {
            copy = new ArrayList<>(statusListeners.values());
        }
        for (DownloadStatusListener listener : copy) {
            listener.onStatusChanged(id, status);
        }
    }

    /**
     * Registers under a key; a listener already under that key is replaced.
     */
    public void addListener(String key, DownloadListener2 listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void addDownloadListener(String key, DownloadListener2 listener) {
        addListener(key, listener);
    }

    public void registerListener(String key, DownloadListener2 listener) {
        addListener(key, listener);
    }

    public void register(String key, DownloadListener2 listener) {
        addListener(key, listener);
    }

    public void removeListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    public void removeDownloadListener(String key) {
        removeListener(key);
    }

    public void unregisterListener(String key) {
        removeListener(key);
    }

    public void unregisterObservers(String key) {
        removeListener(key);
    }

    public void cancel(String key) {
        removeListener(key);
    }

    public void addStatusListener(String key, DownloadStatusListener listener) {
        synchronized (statusListeners) {
            statusListeners.put(key, listener);
        }
    }

    public void removeStatusListener(String key) {
        synchronized (statusListeners) {
            statusListeners.remove(key);
        }
    }

    public interface DownloadListener2 {
        void notifyDownloadView(DownloadFile file);
    }

    /**
     * Hears the task id and the new status of a task's download.
     */
    public interface DownloadStatusListener {
        void onStatusChanged(String id, String status);
    }

    public interface StatusChangeListener extends DownloadStatusListener {
    }

    public interface StatusListener extends DownloadStatusListener {
    }
}
