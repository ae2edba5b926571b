package com.yj.zbsdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's application and its open screens, and starts screens from anywhere: from the
 * top screen when there is one, else from the application in a new task.
 */
public class ActivityStackManager {

    /** Extra under which startActivity(Class, Serializable) hands over its value. */
    public static final String VALUE_KEY = "MOBILE_VALUE";

    private static Application application;
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application app) {
        if (application == null) application = app;
    }

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /** The open screens, oldest first. */
    public static List<Activity> getActivities() {
        return activities;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public static void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, (Bundle) null);
    }

    public static void startActivity(Class<? extends Activity> cls, Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(VALUE_KEY, value);
        startActivity(cls, bundle);
    }

    public static void startActivity(Class<? extends Activity> cls, Bundle extras) {
        Context context = activities.isEmpty() ? application : activities.get(activities.size() - 1);
        Intent intent = new Intent(context, cls);
        if (extras != null) intent.putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
