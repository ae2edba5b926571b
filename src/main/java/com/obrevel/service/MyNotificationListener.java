/*
 * Reacts to notifications without reading them: every post or removal only starts ObrevelService,
 * so notification traffic keeps that service being started. Callbacks arrive only after the user
 * grants the app notification access.
 */
package com.obrevel.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MyNotificationListener extends NotificationListenerService {
    public MyNotificationListener() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @TargetApi(19)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Each posted or removed notification starts ObrevelService. If it is already running, this
        // only delivers another onStartCommand.
        Intent intent = new Intent(MyNotificationListener.this, ObrevelService.class);
        startService(intent);
    }

    /**
     * Removal is handled exactly like posting; the notification itself is ignored.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent = new Intent(MyNotificationListener.this, ObrevelService.class);
        startService(intent);
    }
}
