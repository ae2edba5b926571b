/*
 * Drives the app store task screen against two local servers: LocalApi answers the task API paths
 * and records what it receives, and FileServer serves the app file. The first test opens a task
 * whose detail has status 0, clicks download and compares the saved file byte for byte with what
 * was served. The second opens one with status 1, starts the run monitor by hand, fakes the app in
 * front and advances the main looper past the run time, then picks a screenshot and checks the
 * multipart upload. tearDown resets the download singleton and preferences so that neither test
 * sees the other's state.
 */
package com.obrevel.AppStoreTask;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.ff.common.service.GetTopTaskService;
import com.obrevel.R;
import com.obrevel.testing.FileServer;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.nio.file.Files;

import app.download2.DownloadManager2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app store task: take it, its app downloaded; once the app ran long enough, the screenshots go up. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTaskActivityTest {

    /**
     * Each path given to answer gets that JSON back, and request returns what was sent to a path,
     * or null if nothing was.
     */
    @Rule
    public LocalApi api = new LocalApi();

    /**
     * serve publishes a byte array under a path and returns the URL that the task detail then
     * carries as app_url.
     */
    @Rule
    public FileServer files = new FileServer();

    @After
    public void tearDown() throws Exception {
        // DownloadManager2 keeps a static instance; nulling it keeps the next test from reusing
        // the one this test left behind.
        DownloadManager2.instance = null;
        // commit writes synchronously, so the preferences are empty before the next test's
        // activity reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * Builds the storetask_detail answer for task 31. Only status and app_url vary: the first test
     * passes 0 and takes the task, the second passes 1 and expects one upload holder at once. The
     * one screenshot sample's id, p1, later appears as the upload part name.
     */
    private static String detail(int status, String appUrl) {
        return "{\"code\":\"200\",\"data\":{\"task_id\":\"31\",\"name\":\"Store task\",\"rewards\":\"0.80\",\"status\":" + status
                + ",\"package_name\":\"com.demo.store\",\"need_run_package_name\":\"com.demo.store\",\"app_url\":\"" + appUrl + "\","
                + "\"need_run_time\":1,\"screenshot_request_number\":1,\"screenshot_samples\":[{\"id\":\"p1\",\"sample\":\"s.png\"}]}}";
    }

    /**
     * The id extra matches task_id 31 in the detail, and the title matches the name the first test
     * checks.
     */
    private static AppStoreTaskActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStoreTaskActivity.class)
                .putExtra("id", "31").putExtra("title", "Store task");
        return Robolectric.buildActivity(AppStoreTaskActivity.class, intent).setup().get();
    }

    @Test
    public void takingTheTaskDownloadsItsAppFromTheFileServer() throws Exception {
        // 5000 bytes span several blocks, and each is filled with its index cut to a byte
        // (apk[300] is 44), so a block written at the wrong offset fails the array comparison.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // One whole answer for the size, then the body for each block's range.
        String url = files.serve("/store.apk", apk);
        // Both answers are registered before the screen opens, because the detail request goes out
        // while it is being set up.
        api.answer("/app/task/storetask_detail", detail(0, url));
        api.answer("/app/task/checkQtyAndExpire", "{\"code\":\"200\",\"msg\":\"ok\"}");
        AppStoreTaskActivity activity = open();
        // idleUntil returns whether the condition came true, so wrapping it in assertTrue turns a
        // timeout into a failure.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        assertEquals("Store task", activity.nameTv.getText().toString());

        activity.downloadBtn.performClick();

        // The download runs off the main thread, so the test waits for it instead of checking
        // straight after the click.
        assertTrue(LocalApi.idleUntil(() -> activity.downloadTask.isDownloaded()));
        assertTrue(activity.taskManager.model.task.isGoingStatus());
        // Taking the task posts a form body, so the id shows up as task_id=31.
        assertTrue(api.request("/app/task/checkQtyAndExpire").getBody().readUtf8().contains("task_id=31"));
        assertArrayEquals(apk, Files.readAllBytes(activity.downloadTask.getInstallFile().toPath()));
    }

    @Test
    public void afterTheAppRanLongEnoughThePickedScreenshotIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This test never clicks download, so the app_url is only there to complete the detail.
        api.answer("/app/task/storetask_detail", detail(1, "http://127.0.0.1:9/store.apk"));
        api.answer("/app/api/upload", "{\"code\":\"200\",\"timeline\":[]}");
        AppStoreTaskActivity activity = open();
        // uploadHolders stays null until the detail is answered; one holder matches the one
        // requested screenshot.
        assertTrue(LocalApi.idleUntil(() -> activity.uploadHolders != null && activity.uploadHolders.size() == 1));
        // Before the app has run, the upload button is not selected.
        assertTrue(!activity.uploadButton.isSelected());

        // Step two opens the app and starts the run monitor, which sees it in front for the minute asked.
        activity.step2Btn.performClick();
        // Robolectric records the service intent without running it, so the service is built and
        // started by hand below with the same intent.
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(GetTopTaskService.class.getName(), monitor.getComponent().getClassName());
        // A foreground event one second old for the task's package is what the monitor reads as
        // the app being in front.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent("com.demo.store", System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(GetTopTaskService.class, monitor).create().startCommand(0, 1);
        // 65 seconds is the one minute asked for plus five seconds of slack.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(activity.uploadButton.isSelected());

        // A real 30 by 60 PNG is written to the cache so the picked URI points at a decodable
        // image.
        File shot = new File(app.getCacheDir(), "store.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.uploadHolders.get(0).iv_chosen.performClick();
        // The chosen-image view starts a picker for a result; receiveResult answers it with
        // RESULT_OK and the file's URI, as a gallery would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        activity.uploadButton.performClick();
        // Uploading first asks for confirmation in a dialog, and its confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        // The upload is sent off the main thread, so the test waits until the server has recorded
        // it.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/api/upload") != null));
        String body = api.request("/app/api/upload").getBody().readUtf8();
        // In the multipart body the task_id part header is followed by a blank line (CRLF CRLF)
        // and then the value 31 and CRLF.
        assertTrue(body.contains("name=\"task_id\"") && body.contains("\r\n\r\n31\r\n"));
        // Each screenshot part is named by its sample id, here p1.
        assertTrue(body.contains("name=\"p1\""));
    }
}
