/*
 * Checks that the boot-completed and connectivity-change broadcasts resolve to the receivers
 * declared in the manifest and that handling them opens no screen and starts no service. Receivers
 * are looked up first, then both intents are sent, and the started-activity and started-service
 * queues are read last.
 */
package com.obrevel.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The boot and connectivity broadcasts reach their receivers from the manifest, which start nothing. */
@RunWith(RobolectricTestRunner.class)
public class SystemBroadcastsTest {

    @Test
    public void bootAndConnectivityChangesReachTheirReceiversAndStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        Intent wifi = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The lookup resolves only the receivers registered for each action, so index 0 being the
        // expected class confirms the manifest wiring before anything is sent.
        List<BroadcastReceiver> forBoot = shadowOf(app).getReceiversForIntent(boot);
        List<BroadcastReceiver> forWifi = shadowOf(app).getReceiversForIntent(wifi);
        assertEquals(BootCompletedReceiver.class, forBoot.get(0).getClass());
        assertEquals(WifiChangeReceiver.class, forWifi.get(0).getClass());

        app.sendBroadcast(boot);
        app.sendBroadcast(wifi);
        // Broadcasts are delivered through the main looper, so it must be drained before the
        // started-activity and started-service queues are inspected; without this, both nulls
        // would pass trivially.
        shadowOf(app.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
