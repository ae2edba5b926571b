/*
 * Drives the task page's script bridge the way page scripts call it. The tests check what the
 * bridge does on the Android side and which JavaScript it evaluates back in the web view. Every
 * test opens the page with a url extra and takes the page's bridge. Answers to asynchronous calls
 * come back as scripts, read through lastScript and, for callBackJava, decoded by lastAnswer. The
 * cases cover navigation with results, back handling, device and app facts, stored values, picture
 * saving, the app-usage monitor service with its input checks, and Alipay authorisation.
 */
package com.telsaria.jtrw.mzqjtrw.manager;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrevel.testing.LocalApi;
import com.telsaria.jtrw.mzqjtrw.activity.MzqJtrwWebActivity;
import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task page's script bridge, as the page calls it in the SDK's web screen. */
@RunWith(RobolectricTestRunner.class)
public class MzqJavascriptInterfaceTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The page opened by open(). lastScript reads from its web view, so open() must run first in
     * each test.
     */
    private MzqJtrwWebActivity page;

    private MzqJavascriptInterface open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MzqJtrwWebActivity.class)
                .putExtra("url", "http://tasks.example/do");
        page = Robolectric.buildActivity(MzqJtrwWebActivity.class, intent).setup().get();
        assertEquals("http://tasks.example/do", shadowOf(page.webView).getLastLoadedUrl());
        // Returns the bridge instance the page itself holds, so its calls act on this page.
        return page.bridge;
    }

    private String lastScript() {
        return shadowOf(page.webView).getLastEvaluatedJavascript();
    }

    /** The object that the latest callBackJava call handed to the page. */
    private JSONObject lastAnswer() throws Exception {
        String js = lastScript();
        // Strips the wrapper and leaves a quoted JSON string. For
        // (function(){callBackJava("{\"jsToken\":\"b\"}")})() that is "{\"jsToken\":\"b\"}".
        String quoted = js.substring("(function(){callBackJava(".length(), js.length() - ")})()".length());
        // nextValue unquotes the literal into a String, which is then parsed as the answer object.
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    @Test
    public void thePageOpensAnotherAndHearsHowItEnded() throws Exception {
        MzqJavascriptInterface bridge = open();
        bridge.startPage("http://tasks.example/detail", 7);
        // startPage starts an activity for a result, with the given request code and with the URL
        // as the url extra.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(7, next.requestCode);
        assertEquals("http://tasks.example/detail", next.intent.getStringExtra("url"));

        shadowOf(page).receiveResult(next.intent, Activity.RESULT_OK, null);
        // The page receives both codes as a JSON string passed to its onActivityResult function.
        String answer = new JSONObject().put("requestCode", 7).put("resultCode", Activity.RESULT_OK).toString();
        assertEquals("(function(){onActivityResult(" + JSONObject.quote(answer) + ")})()", lastScript());
    }

    @Test
    public void backGoesToThePageScriptWhenItAsksAndOtherwiseClosesTheScreen() {
        MzqJavascriptInterface bridge = open();
        bridge.setBackPressIntercept(true);
        page.onBackPressed();
        // With interception on, back goes to the page's onBackPressed function and the screen
        // stays open.
        assertEquals("(function(){onBackPressed()})()", lastScript());
        assertFalse(page.isFinishing());

        bridge.setBackPressIntercept(false);
        bridge.goBack();
        // goBack's effect is posted, so the screen finishes only after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageReadsDeviceFacts() {
        MzqJavascriptInterface bridge = open();
        assertEquals(page.getPackageName(), bridge.getDeviceInfo("appPackageName"));
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), bridge.getDeviceInfo("sysApiVersion"));
        // An unknown key yields an empty string, not null.
        assertEquals("", bridge.getDeviceInfo("noSuchKey"));
    }

    @Test
    public void thePageAskingForTheAppInfoHearsIt() throws Exception {
        MzqJavascriptInterface bridge = open();
        bridge.getAppInfo("{\"paramName\":\"appInfo\",\"jsToken\":\"c\"}");
        // The answer arrives through the main looper, so the looper is idled before the answer is
        // read.
        ShadowLooper.idleMainLooper();
        JSONObject answer = lastAnswer();
        assertEquals("c", answer.getString("jsToken"));
        assertEquals(page.getPackageName(), answer.getJSONObject("result").getString("packageName"));
    }

    @Test
    public void aValueThePageStoresComesBackToIt() throws Exception {
        MzqJavascriptInterface bridge = open();
        // Action "0" stores level=3 under token a. Action "1" reads it back, and that read's
        // answer, with token b, is the last script.
        bridge.preferenceAction("{\"action\":\"0\",\"key\":\"level\",\"value\":\"3\",\"jsToken\":\"a\"}");
        bridge.preferenceAction("{\"action\":\"1\",\"key\":\"level\",\"jsToken\":\"b\"}");
        JSONObject answer = lastAnswer();
        assertEquals("b", answer.getString("jsToken"));
        assertEquals("3", answer.getJSONObject("result").getString("value"));

        bridge.putString("step", "2");
        assertEquals("2", bridge.getString("step"));
        // After clearing, a key that is no longer stored reads as an empty string.
        bridge.clearPreferencesCache();
        assertEquals("", bridge.getString("step"));
    }

    @Test
    public void aPictureFromThePageIsSavedAndThePageTold() {
        MzqJavascriptInterface bridge = open();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG, sent as a base64 data URL with "saved" as the name of the callback.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        bridge.saveImageForBase64("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "saved");
        ShadowLooper.idleMainLooper();
        // The callback gets "1", and the image-saved toast is shown.
        assertEquals("(function(){saved(\"1\")})()", lastScript());
        assertEquals("图片已保存成功", ShadowToast.getTextOfLatestToast());
        // The picture lands in the public Pictures directory as its only file.
        assertEquals(1, pictures.listFiles().length);
    }

    @Test
    public void aMonitoredTaskBindsTheMonitorAndItsEndUnbindsIt() {
        MzqJavascriptInterface bridge = open();
        AppOpsManager appOps = (AppOpsManager) page.getSystemService(Context.APP_OPS_SERVICE);
        // Allows the usage-stats app op for this app. With it allowed, the call below returns 0.
        shadowOf(appOps).setMode("android:get_usage_stats", page.getApplicationInfo().uid, page.getPackageName(), AppOpsManager.MODE_ALLOWED);

        assertEquals(0, bridge.startMonitorService("t1", "com.game.example", 60, "Play", 0L, false, "Done", true));
        ShadowLooper.idleMainLooper();
        // The bind completes on the main looper, after which serviceBound is true.
        assertTrue(bridge.serviceBound);

        // A local ACTION_MSG broadcast with unBindService set to true makes the bridge unbind.
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent(MzqJtrwWebActivity.ACTION_MSG).putExtra("unBindService", true));
        ShadowLooper.idleMainLooper();
        assertFalse(bridge.serviceBound);
    }

    @Test
    public void aMonitoredTaskPlayedForItsTimeReadsAsDoneWithItsLength() throws Exception {
        MzqJavascriptInterface bridge = open();
        AppOpsManager appOps = (AppOpsManager) page.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode("android:get_usage_stats", page.getApplicationInfo().uid, page.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // Usage stats for the monitored package: last used now, within a span from 10 s ago to 60
        // s ahead.
        shadowOf(page.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.game.example")
                        .setFirstTimeStamp(now - 10_000).setLastTimeStamp(now + 60_000).setLastTimeUsed(now).build());

        // Asks for a time of 1 for the monitored package; 0 is the code for an accepted request.
        assertEquals(0, bridge.startMonitorService("t1", "com.game.example", 1, "Play", 0L, false, "Done", false));
        // the host runs no real service: the monitor is created from the bridge's bind and bound again
        Intent bind = shadowOf(page).getNextStartedService();
        // Builds the service from the intent the bridge started and registers its binder for that
        // component, so a later bind reaches this instance.
        AppMonitorService monitor = Robolectric.buildService(AppMonitorService.class, bind).create().get();
        shadowOf(page.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), monitor.onBind(bind));
        // The second start's bind is the one that connects to the registered monitor.
        bridge.stopMonitorService();
        bridge.startMonitorService("t1", "com.game.example", 1, "Play", 0L, false, "Done", false);
        ShadowLooper.idleMainLooper();

        // Polls until the status leaves its starting values of offlineTime 0 with serviceStatus 1.
        assertTrue(LocalApi.idleUntil(() -> !bridge.checkTaskStatus("t1").contains("\"offlineTime\":0")
                || !bridge.checkTaskStatus("t1").contains("\"serviceStatus\":1")));
        JSONObject status = new JSONObject(bridge.checkTaskStatus("t1"));
        assertEquals(status.toString(), 1, status.getInt("serviceStatus"));
        // With the usage stats above, offlineTime and totalTime both come out as 1, the time the
        // task asked for.
        assertEquals(1, status.getInt("offlineTime"));
        assertEquals(1, status.getInt("totalTime"));
    }

    @Test
    public void aMonitoredTaskNeedsItsIdPackageAndTime() {
        MzqJavascriptInterface bridge = open();
        // Each call breaks one rule, so each code maps to one input: 3 for an empty task id, 4 for
        // an empty package, 5 for a time of 0.
        assertEquals(3, bridge.startMonitorService("", "com.game.example", 60, "Play", 0L, false, "Done", true));
        assertEquals(4, bridge.startMonitorService("t1", "", 60, "Play", 0L, false, "Done", true));
        assertEquals(5, bridge.startMonitorService("t1", "com.game.example", 0, "Play", 0L, false, "Done", true));
    }

    @Test
    public void anAlipayAuthorisationTellsThePageHowItEnded() throws Exception {
        MzqJavascriptInterface bridge = open();

        bridge.authByAli("app_id=1", "authed");

        // String.valueOf turns a null script, before any script is evaluated, into "null", so
        // startsWith cannot throw while the test waits.
        assertTrue(LocalApi.idleUntil(() -> String.valueOf(lastScript()).startsWith("(function(){authed(")));
        String js = lastScript();
        // Unwraps the authed(...) call the same way lastAnswer does. The payload is a JSON string
        // whose payStatus is "0".
        String quoted = js.substring("(function(){authed(".length(), js.length() - ")})()".length());
        assertEquals("0", new JSONObject((String) new JSONTokener(quoted).nextValue()).getString("payStatus"));
    }
}
