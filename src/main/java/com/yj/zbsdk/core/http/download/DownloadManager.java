package com.yj.zbsdk.core.http.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads under way, so that those under a tag can be stopped.
 */
public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    private final List<DownloadTask> tasks = new ArrayList<>();

    public static DownloadManager getInstance() {
        return instance;
    }

    synchronized void add(DownloadTask task) {
        tasks.add(task);
    }

    synchronized void remove(DownloadTask task) {
        tasks.remove(task);
    }

    /** Stops the downloads tagged tag. */
    public synchronized void cancel(Object tag) {
        for (DownloadTask task : new ArrayList<>(tasks)) {
            if (tag != null && tag.equals(task.getTag())) task.cancel();
        }
    }
}
