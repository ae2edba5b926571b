/*
 * Tests two overlay helpers under Robolectric: a screenshot helper service that the web page's
 * JavaScript bridge starts and stops, and an app monitor service that is created and bound
 * directly with timed task extras. Each test first grants app op 24 for the app. It then either
 * opens the web activity and replays the service intent its bridge started, or gives the task
 * package fake usage stats before building the monitor. The try-record tests share the
 * "mzq_task_try_recode" cache key with the monitor: they seed it before binding and read it back
 * afterwards.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.view.View;

import com.obrevel.testing.LocalApi;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.mzqjtrw.manager.MzqJavascriptInterface;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.download.CacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task page's helpers: the screenshot helper's float and the task app's monitor. */
@RunWith(RobolectricTestRunner.class)
public class TaskHelperServicesTest {

    /**
     * Package of the task app, used both as the monitor's "packagename" extra and as the package
     * whose fake usage stats show it in use.
     */
    static final String GAME = "com.game.example";

    /**
     * Public because JUnit only applies rules held in public fields.
     */
    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Robolectric's application for the current test; every system service and the cache are
     * reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openPage so a test can read which services the activity started and stopped.
     */
    private MzqJtrwWebActivity page;

    /**
     * Sets app op 24 to MODE_ALLOWED for the test's calling uid and this package on the shadow
     * AppOpsManager; each test calls it before any float is expected.
     */
    private void allowOverlay() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(24, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Builds the web activity through setup (create, start, resume) with a "url" extra, keeps it
     * in page, and returns its bridge field, the object the page's JavaScript calls.
     */
    private MzqJavascriptInterface openPage() {
        Intent intent = new Intent(app, MzqJtrwWebActivity.class).putExtra("url", "http://tasks.example/do");
        page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        return page.bridge;
    }

    /**
     * Creates the monitor for task "t1" on GAME, lasting the given seconds, with the float and
     * try-record flags on. It then calls onBind with the same intent, because create only runs
     * onCreate. The extra keys must match the spelling the service reads.
     */
    private AppMonitorService bindMonitor(int seconds) {
        Intent intent = new Intent(app, AppMonitorService.class).putExtra("taskid", "t1").putExtra("packagename", GAME)
                .putExtra("time", seconds).putExtra("title", "Play").putExtra("finishTitle", "Done")
                .putExtra("showFloat", true).putExtra("tryReocde", true);
        AppMonitorService monitor = Robolectric.buildService(AppMonitorService.class, intent).create().get();
        monitor.onBind(intent);
        return monitor;
    }

    @Test
    public void theScreenshotHelperFloatsTheTaskTitleAndTheClockUntilThePageClosesIt() throws Exception {
        allowOverlay();
        MzqJavascriptInterface bridge = openPage();
        // openTaskHelper must return 0 and must also start the helper service.
        assertEquals(0, bridge.openTaskHelper("Shoot the home page"));
        // Robolectric only records started services, so the recorded intent is replayed below
        // through a ServiceController.
        Intent started = shadowOf(page).getNextStartedService();
        assertEquals(ScreenShotHelperService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes flags 0 and start id 1; after it, the float already holds the
        // title from the intent.
        ServiceController<ScreenShotHelperService> controller =
                Robolectric.buildService(ScreenShotHelperService.class, started).create().startCommand(0, 1);
        ScreenShotHelperService helper = controller.get();
        assertEquals("Shoot the home page", helper.floatView.titleView.getText().toString());
        // The clock text fills in only after looper time passes, so the test idles until it is
        // non-empty.
        assertTrue(LocalApi.idleUntil(() -> helper.floatView.timeView.getText().length() > 0));

        bridge.closeTaskHelper();
        // closeTaskHelper must stop the same service class; destroy is then run by hand and must
        // leave the helper's timer null.
        assertEquals(ScreenShotHelperService.class.getName(), shadowOf(page).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertNull(helper.timer);
    }

    @Test
    public void theMonitorCountsTheTaskAppsSecondsInFrontAndThenShowsTheWayBack() throws Exception {
        allowOverlay();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Usage stats for GAME span one minute before and after now, with the last use at now, so
        // the monitor sees the task app as used.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(GAME).setFirstTimeStamp(now - 60000).setLastTimeStamp(now + 60000)
                .setLastTimeUsed(now).build());

        // With two seconds the float starts at "2S". Once the looper has run the countdown, it
        // shows the arrow and switches to the finish title.
        AppMonitorService monitor = bindMonitor(2);
        assertEquals("Play", monitor.floatWindow.titleView.getText().toString());
        assertEquals("2S", monitor.floatWindow.timeView.getText().toString());
        assertTrue(LocalApi.idleUntil(() -> monitor.floatWindow.arrowView.getVisibility() == View.VISIBLE));
        assertEquals("Done", monitor.floatWindow.titleView.getText().toString());
        // After the task completes, the try-record key holds an empty string, so the null default
        // is not what comes back.
        assertEquals("", CacheUtil.getString(app, "mzq_task_try_recode", null));
    }

    @Test
    public void aTryOfTheSameTaskWithinTheHourResumesItsTimeAndAnOlderOneIsDropped() throws Exception {
        allowOverlay();
        // A record for the same task id with taskTime 25 of maxTime 60, added one minute ago.
        String recent = new JSONObject().put("taskId", "t1").put("taskTime", 25).put("maxTime", 60)
                .put("addTime", System.currentTimeMillis() - 60000).toString();
        CacheUtil.putString(app, "mzq_task_try_recode", recent);
        AppMonitorService monitor = bindMonitor(60);
        // Inside the hour, the monitor shows the stored taskTime of 25 instead of the requested
        // 60.
        assertEquals("25S", monitor.floatWindow.timeView.getText().toString());
        // The first monitor is destroyed before a second one is bound on the same cache key.
        monitor.onDestroy();

        // Same record aged 2 * 3600 * 1000 = 7,200,000 ms, which is past the hour. The monitor
        // therefore starts from the full 60 seconds and empties the key.
        String old = new JSONObject(recent).put("addTime", System.currentTimeMillis() - 2 * 3600 * 1000).toString();
        CacheUtil.putString(app, "mzq_task_try_recode", old);
        monitor = bindMonitor(60);
        assertEquals("60S", monitor.floatWindow.timeView.getText().toString());
        assertEquals("", CacheUtil.getString(app, "mzq_task_try_recode", null));
        monitor.onDestroy();
    }
}
