/*
 * Checks, under Robolectric, that the app's manifest answers the notification-listener bind action
 * with MyNotificationListener, and that a posted notification makes the listener start
 * ObrevelService. The test resolves the service through the package manager before building it, so
 * a listener missing from the manifest fails here.
 */
package com.obrevel.service;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.notification.NotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The notification listener that the system binds: each notification restarts the background service. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationListenerTest {

    @Test
    public void theSystemFindsItAndEachPostedNotificationStartsTheBackgroundService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, 0);
        // Only the first match is compared; with no match at all, get(0) throws, which also fails
        // the test.
        assertEquals(MyNotificationListener.class.getName(), found.get(0).serviceInfo.name);
        MyNotificationListener listener = Robolectric.buildService(MyNotificationListener.class, bind).create().get();

        // Null is passed, so the listener has to start the service without reading the posted
        // notification.
        listener.onNotificationPosted(null);

        // getNextStartedService takes the oldest start recorded on the application's shadow; only
        // its class name is compared.
        assertEquals(ObrevelService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
