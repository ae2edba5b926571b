/*
 * Keeps two key-to-receiver maps behind one lock and fans events out to them. Registering under a
 * key that is already present replaces the earlier receiver, which keeps that key's place in the
 * order. The notify methods copy the receivers under the lock and call them outside it. A receiver
 * may therefore register or unregister during a call without a ConcurrentModificationException,
 * and such a change takes effect from the next event.
 */
package com.ff.common.download;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes the events of bound download buttons to the screens registered under a key: download
 * events to DownloadStatusListeners, installs (with the page the download came from) to
 * DownloadStatusCallbacks. Called on the download's thread; receivers post to the main thread.
 */
public class DownloadStatusManager {

    public static final DownloadStatusManager instance = new DownloadStatusManager();

    /**
     * LinkedHashMap keeps the order in which keys were first added, so receivers are called in
     * that order.
     */
    public final Map<String, DownloadStatusListener> listeners = new LinkedHashMap<>();
    public final Map<String, DownloadStatusCallback> callbacks = new LinkedHashMap<>();

    public static DownloadStatusManager getInstance() {
        return instance;
    }

    public synchronized void register(String key, DownloadStatusListener listener) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    /**
     * Same as register; both names lead to the one listener map.
     */
    public void addListener(String key, DownloadStatusListener listener) {
        register(key, listener);
    }

    public void removeListener(String key) {
        unregister(key);
    }

    public synchronized void addCallback(String key, DownloadStatusCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized void removeCallback(String key) {
        callbacks.remove(key);
    }

    public void notifyEvent(DownloadEvent event) {
        List<DownloadStatusListener> copy;
        synchronized (this) {
            // A snapshot taken under the lock; the loop below runs unlocked, so a slow receiver
            // does not hold up registration.
            copy = new ArrayList<>(listeners.values());
        }
        for (DownloadStatusListener listener : copy) {
            listener.onDownloadEvent(event);
        }
    }

    public void notifyPackageEvent(String packageName, String fromPage) {
        List<DownloadStatusCallback> copy;
        synchronized (this) {
            // Same copy-then-call pattern as notifyEvent, over the callback map.
            copy = new ArrayList<>(callbacks.values());
        }
        for (DownloadStatusCallback callback : copy) {
            callback.onPackageEvent(packageName, fromPage);
        }
    }

    public interface DownloadStatusListener {
        void onDownloadEvent(DownloadEvent event);
    }

    public interface DownloadStatusCallback {
        void onPackageEvent(String packageName, String fromPage);
    }
}
