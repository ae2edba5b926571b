package com.yj.zbsdk.core.request;

import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts request tasks by key and stops them by key, e.g. when the screen that waits for them
 * closes. A key names a request of the SDK (AppContext.taskUrl gives its address).
 */
public class RequestCanceller {

    private static final List<RequestTask<?>> running = new ArrayList<>();

    /** A task for key, GET by default, whose data and result are the answer's body. */
    public static RequestTask.Builder<String, String> request(String key) {
        return new RequestTask.Builder<>(key, AppContext.taskUrl(key));
    }

    public static RequestTask.Builder<String, String> create(String key) {
        return request(key);
    }

    static synchronized void add(RequestTask<?> task) {
        running.add(task);
    }

    static synchronized void remove(RequestTask<?> task) {
        running.remove(task);
    }

    /** Stops the tasks under key; their callbacks are not called. */
    public static void cancel(String key) {
        synchronized (RequestCanceller.class) {
            for (RequestTask<?> task : new ArrayList<>(running)) {
                if (task.getKey().equals(key)) running.remove(task);
            }
        }
        Http.cancel(key);
    }
}
