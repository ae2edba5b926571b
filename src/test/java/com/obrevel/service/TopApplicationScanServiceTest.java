/*
 * Tests TopApplicationScanService, which is started with a package name in the "targetPackageName"
 * extra and does its checks on the main looper. With usage access it finds the target's
 * move-to-foreground event, records it for hasLaunched and stops itself. Without usage access the
 * first check stops it and nothing is recorded. Both tests advance the main looper by three
 * seconds.
 */
package com.obrevel.service;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner that watches whether a task's app came to the front. */
@RunWith(RobolectricTestRunner.class)
public class TopApplicationScanServiceTest {

    /**
     * Sets the app op that governs reading usage stats for this app's own uid and package.
     */
    private static void usageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), mode);
    }

    /**
     * Builds, creates and starts the service with one start command whose intent names the package
     * to watch.
     */
    private TopApplicationScanService scanFor(String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopApplicationScanService.class)
                .putExtra("targetPackageName", packageName);
        return Robolectric.buildService(TopApplicationScanService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void theTargetAppComingToTheFrontIsRecordedAndEndsTheScan() {
        Context app = RuntimeEnvironment.getApplication();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // The event is stamped one second before the service starts, so the scan has to look back
        // at least that far to see it.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage("com.example.game").setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        TopApplicationScanService service = scanFor("com.example.game");

        // Idling for 3000 ms runs every callback scheduled in that span without waiting in real
        // time.
        shadowOf(service.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertTrue(TopApplicationScanService.hasLaunched("com.example.game"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutUsageAccessTheFirstTickStopsTheScan() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        TopApplicationScanService service = scanFor("com.example.game");
        // This is checked before idling: starting the service does not stop it; the stop comes
        // from the first check.
        assertFalse(shadowOf(service).isStoppedBySelf());

        shadowOf(service.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(TopApplicationScanService.hasLaunched("com.example.game"));
    }
}
