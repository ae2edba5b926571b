package com.yj.zbsdk.core.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events by key within the SDK, e.g. "ZB_LIST_REFRESH_KEY" to reload the lists. Callbacks run on the
 * main thread; a registration bound to a screen ends when the screen is destroyed.
 */
public class EventBus {

    public interface Callback<T> {
        void invoke(T value);
    }

    private static final EventBus instance = new EventBus();

    private final Map<String, List<Subscription<?>>> subscriptions = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus get() {
        return instance;
    }

    /**
     * Calls callback for every value posted under key that is of the sample value's class (e.g. ""
     * for String events).
     */
    public <T> Subscription<T> register(String key, T sample, Callback<T> callback) {
        Subscription<T> subscription = new Subscription<>(key, sample.getClass(), callback);
        synchronized (subscriptions) {
            List<Subscription<?>> list = subscriptions.get(key);
            if (list == null) {
                list = new ArrayList<>();
                subscriptions.put(key, list);
            }
            list.add(subscription);
        }
        return subscription;
    }

    public void unregister(Subscription<?> subscription) {
        synchronized (subscriptions) {
            List<Subscription<?>> list = subscriptions.get(subscription.key);
            if (list != null) list.remove(subscription);
        }
    }

    /** Delivers value to the callbacks of key on the main thread. */
    public void post(final String key, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Subscription<?>> list;
                synchronized (subscriptions) {
                    List<Subscription<?>> current = subscriptions.get(key);
                    if (current == null) return;
                    list = new ArrayList<>(current);
                }
                for (Subscription<?> subscription : list) {
                    subscription.deliver(value);
                }
            }
        });
    }

    /** One registration; bind ties it to a screen's life. */
    public class Subscription<T> implements GenericLifecycleObserver {

        final String key;
        private final Class<?> type;
        private final Callback<T> callback;

        Subscription(String key, Class<?> type, Callback<T> callback) {
            this.key = key;
            this.type = type;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        void deliver(Object value) {
            if (type.isInstance(value)) callback.invoke((T) value);
        }

        /** Ends the registration when owner (an activity or fragment) is destroyed. */
        public Subscription<T> bind(LifecycleOwner owner) {
            owner.getLifecycle().addObserver(this);
            return this;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                unregister(this);
                source.getLifecycle().removeObserver(this);
            }
        }
    }
}
