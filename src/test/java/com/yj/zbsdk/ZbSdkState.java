package com.yj.zbsdk;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.lang.reflect.Field;

/** Resets the zb SDK's static state that a test leaves: its server setting and its screen stack. */
public final class ZbSdkState {

    private ZbSdkState() {
    }

    public static void reset() throws Exception {
        System.clearProperty(AppContext.BASE_URL_PROPERTY);
        ActivityStackManager.getActivities().clear();
        // init keeps the first Application it is given, and each test has its own
        Field application = ActivityStackManager.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, null);
    }
}
