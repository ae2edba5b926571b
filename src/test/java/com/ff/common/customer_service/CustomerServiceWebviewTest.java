/*
 * Drives CustomerServiceWebview's file chooser through its camera choice. Opening the chooser
 * shows a dialog, and item 1 starts a camera intent for result, whose output must be a content
 * uri. The test writes three bytes to the file that uri maps to and delivers RESULT_OK. The page's
 * callback must then get one uri to that 3-byte file. @Before empties FileProvider's static cache
 * of roots, since each test has its own storage folder.
 */
package com.ff.common.customer_service;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer service page, which the login's "contact us" opens: sending the page a photo. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceWebviewTest {

    @Before
    public void forgetEarlierTestsStorage() throws Exception {
        // FileProvider keeps each authority's roots for the process, and each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection makes it readable; clearing it makes the
        // provider rebuild its roots from this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void aPhotoTakenForThePageReachesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CustomerServiceWebview page = Robolectric.buildActivity(CustomerServiceWebview.class).setup().get();
        final Uri[][] given = {null};
        // The callback stores the uris the page hands back, so the test can check them at the end.
        page.openFileChooserCallBackAndroid5(page.webView, value -> given[0] = value, null);

        // Item 1 is the choice that starts the camera intent read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file uri passed to another app fails on newer Android, so the output must use the
        // content scheme.
        assertEquals("a file uri may not leave the app", "content", output.getScheme());
        // the camera writes where the provider's "external" root (file_paths.xml) puts it
        try (OutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())))) {
            photo.write(new byte[]{1, 2, 3});
        }
        // The result carries no data intent, so the page has to find the photo from the output it
        // set up.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertEquals(1, given[0].length);
        // The single returned uri leads to the three bytes written above.
        assertTrue(new File(given[0][0].getPath()).length() == 3);
    }
}
