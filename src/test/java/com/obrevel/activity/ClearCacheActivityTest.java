/*
 * Tests the clean-up screen as the ACTION_VIEW shortcut opens it. A file is put in the cache dir
 * and an APK in the external "apk" files dir; the cache file is already gone right after setup,
 * while the APK removal and the finished dialog come later. Confirming the dialog starts
 * MainTabActivity on page 0 and finishes the screen.
 */
package com.obrevel.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clean-up screen, as the launcher's "赚钱加速" shortcut opens it. */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheActivityTest {

    @Test
    public void theShortcutClearsTheCacheAndDownloadedPackagesThenLeadsBackToTheMainTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        // The APK goes under the external files "apk" directory, the second place the screen is
        // expected to clear.
        File apk = new File(app.getExternalFilesDir("apk"), "task.apk");
        assertTrue(apk.createNewFile());

        final ClearCacheActivity clear = Robolectric.buildActivity(ClearCacheActivity.class,
                new Intent(Intent.ACTION_VIEW, null, app, ClearCacheActivity.class)).setup().get();
        // Checked right after setup, before any idling, so the cache must be cleared while the
        // activity starts.
        assertFalse(cached.exists());

        // The APK removal and the dialog come later, so the test waits for a dialog before
        // checking them.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertFalse(apk.exists());
        assertEquals(View.INVISIBLE, clear.clearBox.getVisibility());
        assertEquals("已清理加速完毕!", clear.clearOver.getText().toString());

        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_confirm).performClick();
        Intent main = shadowOf(clear).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from page 0.
        assertEquals(0, main.getIntExtra("currentPage", -1));
        assertTrue(clear.isFinishing());
    }
}
