package com.yj.zbsdk;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.utils.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/** Resets the zb SDK's static state that a test leaves: its screen stack, its screens' event subscriptions and its task cache. */
public final class ZbSdkState {

    private ZbSdkState() {
    }

    public static void reset() throws Exception {
        ActivityStackManager.getActivities().clear();
        // init keeps the first Application it is given, and each test has its own
        Field application = ActivityStackManager.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, null);
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((Map<?, ?>) subscriptions.get(EventBus.get())).clear();
        // the task cache keeps the first test's folder
        Field cache = com.yj.zbsdk.utils.ACache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
