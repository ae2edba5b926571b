/*
 * Keeps a list of registrations, each holding a key, the class of a sample value and an observer.
 * post matches them first by key, then by class, and delivers later on the main looper.
 * bindLifecycle gives a registration an owner and listens to the owner's lifecycle, which lets
 * unregister and ON_DESTROY remove it. The list is guarded by the bus's own lock.
 */
package com.yj.mcsdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages by key between the ASO task screens and their views. Observers get values of the sample's
 * class on the main thread; an observer bound to a screen goes when the screen is destroyed or
 * unregistered.
 */
public class MessageBus {

    public interface Observer<T> {
        void onChanged(T value);
    }

    private static final MessageBus instance = new MessageBus();

    private final List<Registration<?>> registrations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageBus getInstance() {
        return instance;
    }

    /**
     * sample serves only for its runtime class, so it must not be null, and values of subclasses
     * match too; owner stays null until bindLifecycle.
     */
    public synchronized <T> Registration<T> observe(String key, T sample, Observer<T> observer) {
        Registration<T> registration = new Registration<>(key, sample.getClass(), observer);
        registrations.add(registration);
        return registration;
    }

    /** Ends the registrations bound to owner. */
    public synchronized void unregister(Object owner) {
        // Walks a copy so that removing from registrations does not break the loop; owners are
        // compared by identity.
        for (Registration<?> registration : new ArrayList<>(registrations)) {
            if (registration.owner == owner) registrations.remove(registration);
        }
    }

    public void post(final String key, final Object value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Registration<?>> list;
                synchronized (MessageBus.this) {
                    // The snapshot is taken under the lock, and observers then run outside it, so
                    // they may observe or unregister while a value is delivered.
                    list = new ArrayList<>(registrations);
                }
                for (Registration<?> registration : list) {
                    if (registration.key.equals(key)) registration.deliver(value);
                }
            }
        });
    }

    public class Registration<T> implements GenericLifecycleObserver {

        final String key;
        private final Class<?> type;
        private final Observer<T> observer;
        Object owner;

        Registration(String key, Class<?> type, Observer<T> observer) {
            this.key = key;
            this.type = type;
            this.observer = observer;
        }

        @SuppressWarnings("unchecked")
        void deliver(Object value) {
            // isInstance is false for null, so a posted null reaches no observer, and a value of
            // another class is dropped silently.
            if (type.isInstance(value)) observer.onChanged((T) value);
        }

        /** Ties the registration to owner, an activity or fragment. */
        public Registration<T> bindLifecycle(LifecycleOwner owner) {
            this.owner = owner;
            owner.getLifecycle().addObserver(this);
            return this;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // Only destroy ends the registration; it leaves the bus's list and stops listening to
            // the owner, so it gets no later values.
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized (MessageBus.this) {
                    registrations.remove(this);
                }
                source.getLifecycle().removeObserver(this);
            }
        }
    }
}
