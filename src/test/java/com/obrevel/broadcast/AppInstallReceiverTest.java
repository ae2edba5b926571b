package com.obrevel.broadcast;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ff.common.model.DownloadTaskBean;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.DownloadTaskStore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The install receiver's bookkeeping for an app this app downloaded, when the app goes away. */
@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest {

    @After
    public void tearDown() {
        DownloadManager2.instance = null;
        DownloadTaskStore.getInstance().delete("com.demo.gone");
    }

    private static void removed(boolean replacing) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadFile file = DownloadManager2.createDownloadFile(new DownloadTaskBean("9", "Gone", "com.demo.gone", "http://127.0.0.1:9/g.apk"), "download");
        DownloadTaskStore.getInstance().save(file);
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.demo.gone"))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    @Test
    public void anUninstalledAppsDownloadIsForgotten() throws Exception {
        removed(false);
        // The record is dropped on the app's executor.
        assertTrue(LocalApi.idleUntil(() -> DownloadTaskStore.getInstance().load("com.demo.gone") == null));
    }

    @Test
    public void anUpdatedAppsDownloadIsKept() throws Exception {
        removed(true);
        assertNotNull(DownloadTaskStore.getInstance().load("com.demo.gone"));
    }
}
