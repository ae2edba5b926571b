/*
 * Feeds package broadcasts straight to AppInstallReceiver for apps that have a stored download
 * task. The downloaded helper saves a download file that is later looked up by package name. An
 * install marks the file installed and reports the task to the server. A plain uninstall removes
 * the file from the store, while an uninstall flagged as replacing leaves it in place.
 */
package com.obrevel.broadcast;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ff.common.model.DownloadTaskBean;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.DownloadTaskStore;

import static org.junit.Assert.assertTrue;

/** The system's package broadcasts as the receiver gets them, for an app that a download task of this app fetched. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    @Rule
    public LocalApi api = new LocalApi();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves into DownloadTaskStore, where the tests later look the record up by the same package
     * name.
     */
    private DownloadFile downloaded(String packageName) {
        DownloadTaskBean bean = new DownloadTaskBean("task9", "Game", packageName, "http://files.example/game.apk");
        DownloadFile file = DownloadManager2.createDownloadFile(bean, "download");
        DownloadTaskStore.getInstance().save(file);
        return file;
    }

    /** Lets the main looper and the background threads run a little. */
    private static void settle() throws InterruptedException {
        final int[] rounds = {0};
        // The condition only counts its own checks and turns true on the tenth, so this runs a
        // bounded number of rounds whatever the app does; the result is ignored.
        LocalApi.idleUntil(() -> ++rounds[0] >= 10);
    }

    @Test
    public void theInstallOfADownloadedAppMarksItAndReportsItToTheServer() throws Exception {
        LocalApi.logIn("91", "tk91");
        final DownloadFile file = downloaded("com.example.game1");

        // The package arrives in the intent data as a package: URI, the way the system sends it.
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game1")));

        // Waits for both effects: the installed flag on this same DownloadFile object, and a
        // report under the logged-in user id 91.
        assertTrue(LocalApi.idleUntil(() -> file.installed && api.request("/app/open/download/91") != null));
        String report = api.request("/app/open/download/91").getBody().readUtf8();
        assertTrue(report.contains("task_id=task9"));
        // The report form carries the task id and a status of 2.
        assertTrue(report.contains("status=2"));
    }

    @Test
    public void anUninstallThatIsNoUpdateForgetsTheStoredDownload() throws Exception {
        downloaded("com.example.game2");

        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game2")));

        assertTrue(LocalApi.idleUntil(() -> DownloadTaskStore.getInstance().load("com.example.game2") == null));
    }

    @Test
    public void anUpdateKeepsTheStoredDownload() throws Exception {
        downloaded("com.example.game3");

        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game3"))
                .putExtra(Intent.EXTRA_REPLACING, true));

        // There is no change to wait for, so the test runs fixed rounds before checking that the
        // record is still there.
        settle();
        assertTrue(DownloadTaskStore.getInstance().load("com.example.game3") != null);
    }
}
