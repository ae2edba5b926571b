/*
 * Singleton map of live DownloadTask2 objects keyed by integer id, plus an atomic counter for
 * handing out ids. The map is a ConcurrentHashMap, so threads can add and remove tasks without
 * extra locking.
 */
package app.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskRegistry {
    public final Map<Integer, DownloadTask2> tasks = new ConcurrentHashMap<>();
    public final AtomicInteger idCounter = new AtomicInteger();
    public static TaskRegistry instance;

    public static TaskRegistry getInstance() {
        if (instance == null) {
            synchronized (TaskRegistry.class) {
                if (instance == null) {
                    instance = new TaskRegistry();
                }
            }
        }
        return instance;
    }
}
