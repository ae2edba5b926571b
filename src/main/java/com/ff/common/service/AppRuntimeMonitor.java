package com.ff.common.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts GetTopTaskService to watch an app for a run time that belongs to no download task; the
 * user is told when the app has run long enough.
 */
public class AppRuntimeMonitor {

    /**
     * needRunTime is in minutes.
     */
    public static Intent createIntent(Context context, String packageName, int needRunTime) {
        return GetTopTaskService.getStartIntent(context, packageName, null, null, null, needRunTime, null);
    }
}
