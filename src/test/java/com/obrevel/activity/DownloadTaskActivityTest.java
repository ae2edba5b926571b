/*
 * Tests DownloadTaskActivity against two local servers: LocalApi for JSON answers and FileServer
 * for the APK bytes. The main test loads details for task 9, taps download, waits until
 * DownloadManager2's task for the package reports downloaded, and compares the saved bytes. It
 * then fakes the install through the package manager and AppInstallReceiver, and expects a report
 * to /app/open/download/501 with task_id=9 and status=2. A state "2" answer leaves the button
 * without a listener and registers no file; a failed load's retry loads again. DownloadManager2 is
 * a static singleton, so tearDown resets it.
 */
package com.obrevel.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.obrevel.broadcast.AppInstallReceiver;
import com.obrevel.testing.FileServer;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A download task: its details, the APK downloaded from a file server, the install reported. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Rule
    public FileServer files = new FileServer();

    @After
    public void tearDown() {
        // The manager is shared through a static field; resetting it keeps files registered in one
        // test out of the next.
        DownloadManager2.instance = null;
    }

    @Test
    public void theTasksAppIsDownloadedAndItsInstallIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalApi.logIn("501", "tok");
        // 30001 bytes, with each byte being i*31 cut to 8 bits (i = 9 gives 279, stored as 23), so
        // a truncated or shifted copy fails the comparison below.
        byte[] apk = new byte[30001];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // The URL the file server returns is put into the answer as app_url, so the download goes
        // to it.
        String url = files.serve("/demo.apk", apk);
        api.answer("/app/task/download_detail", "{\"code\":\"200\",\"data\":{\"app_name\":\"Demo Game\",\"price\":\"2.00\","
                + "\"package_name\":\"com.demo.game\",\"app_url\":\"" + url + "\",\"state\":\"0\"}}");

        // "9" is the task id, which the details request sends as task_id=9.
        DownloadTaskActivity activity = Robolectric.buildActivity(DownloadTaskActivity.class,
                DownloadTaskActivity.newIntent(app, "9", "download")).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessView.getVisibility() == View.VISIBLE));
        assertEquals("Demo Game", activity.nameView.getText().toString());
        assertEquals("2.00", activity.priceView.getText().toString());
        assertTrue(api.request("/app/task/download_detail").getBody().readUtf8().contains("task_id=9"));

        activity.downloadButton.performClick();
        // The download task is looked up by the package name from the details answer.
        DownloadFile file = DownloadManager2.getInstance().findTask("com.demo.game");
        // The download runs in the background; the test waits until the file reports it is
        // complete.
        assertTrue(LocalApi.idleUntil(file::isDownloaded));
        assertArrayEquals(apk, Files.readAllBytes(file.getInstallFile().toPath()));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.game";
        // The package must exist in the package manager before the receiver is told about it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The receiver is called directly with a PACKAGE_ADDED Intent whose data is
        // package:com.demo.game, as an install broadcast would carry it.
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game")));

        // 501 is the user id from logIn; the report goes out after the receiver runs, so the test
        // waits for it.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/open/download/501") != null));
        String report = api.request("/app/open/download/501").getBody().readUtf8();
        assertTrue(report.contains("task_id=9") && report.contains("status=2"));
        // Besides the report, the install is also recorded on the download file itself.
        assertTrue(file.installed);
    }

    @Test
    public void aFinishedTaskGetsNoDownloadAction() throws Exception {
        api.answer("/app/task/download_detail", "{\"code\":\"200\",\"data\":{\"app_name\":\"Demo Game\","
                + "\"package_name\":\"com.demo.done\",\"app_url\":\"http://127.0.0.1:9/x.apk\",\"state\":\"2\"}}");
        DownloadTaskActivity activity = Robolectric.buildActivity(DownloadTaskActivity.class,
                DownloadTaskActivity.newIntent(RuntimeEnvironment.getApplication(), "10", "download")).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessView.getVisibility() == View.VISIBLE));

        // With state "2" the download button gets no click listener.
        assertTrue(!activity.downloadButton.hasOnClickListeners());
        // No download file is registered under the finished task's package name.
        assertEquals(null, DownloadManager2.getInstance().files.get("com.demo.done"));
    }

    @Test
    public void aFailedLoadShowsTheRetryAndTheRetryLoadsAgain() throws Exception {
        api.answer("/app/task/download_detail", "{\"code\":\"500\",\"msg\":\"busy\"}");
        DownloadTaskActivity activity = Robolectric.buildActivity(DownloadTaskActivity.class,
                DownloadTaskActivity.newIntent(RuntimeEnvironment.getApplication(), "11", "download")).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.netErrorView.getVisibility() == View.VISIBLE));

        // The second answer registered for the same path is what the retry receives.
        api.answer("/app/task/download_detail", "{\"code\":\"200\",\"data\":{\"app_name\":\"Back\",\"state\":\"2\"}}");
        activity.failButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessView.getVisibility() == View.VISIBLE));
        assertEquals("Back", activity.nameView.getText().toString());
    }
}
