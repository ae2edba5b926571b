package com.yj.zbsdk.core.utils;

import android.app.Activity;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Closes open screens by class, e.g. the steps of a flow once it is done.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    /** Finishes every open screen of the given classes. */
    public void finishActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        for (Activity activity : new ArrayList<>(ActivityStackManager.getActivities())) {
            if (list.contains(activity.getClass())) activity.finish();
        }
    }
}
