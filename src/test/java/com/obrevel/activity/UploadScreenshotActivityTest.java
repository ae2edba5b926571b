/*
 * Robolectric tests for the screenshot upload screen of a game sub-task, launched with one
 * screenshot sample. The user picks an image and types the game account, and submit sends both in
 * a multipart upload. After the server accepts, a result dialog shows the text given at launch,
 * and closing it finishes the screen with a result code. Other tests cover the missing-account
 * case and a sample that already has an uploaded image.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.model.UploadScreenshotBean;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game sub-task's screenshots with its game account, as the game task's sub-task row opens it. */
@RunWith(RobolectricTestRunner.class)
public class UploadScreenshotActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private static UploadScreenshotActivity open() {
        return open(null);
    }

    /**
     * One sample with id g1; uploaded, when set, gives it an image uploaded earlier.
     */
    private static UploadScreenshotActivity open(String uploaded) {
        ArrayList<UploadScreenshotBean> samples = new ArrayList<>();
        UploadScreenshotBean sample = new UploadScreenshotBean();
        sample.id = "g1";
        sample.sample = "s.png";
        sample.uploaded = uploaded;
        samples.add(sample);
        // "41" and the submitted text reappear in the upload body and the dialog, and 3 returns as
        // the result code.
        Intent intent = UploadScreenshotActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "41", 3, 1, samples,
                "Submitted", "We check it within a day", true, false, false, false);
        return Robolectric.buildActivity(UploadScreenshotActivity.class, intent).setup().get();
    }

    @Test
    public void theScreenshotAndAccountAreSentAndTheSubTaskIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.answer("/app/api/upload", "{\"code\":\"200\"}");
        UploadScreenshotActivity activity = open();
        File shot = new File(app.getCacheDir(), "game.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 30 by 60 PNG is written to the cache dir so the picked Uri points at a
            // readable image file.
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the sample's image starts the picker for a result; the file Uri is then handed
        // back as RESULT_OK data.
        activity.map.get(0).iv_chosen.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        activity.et_game_account.setText("hero42");

        activity.submit_btn.performClick();
        // Submit asks for confirmation first; only confirm_btn sends the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_main) != null));
        String body = api.request("/app/api/upload").getBody().readUtf8();
        // Multipart parts put each value after a blank line and end it with CRLF, so these checks
        // match the "41" and account values exactly; the image part is named after the sample id.
        assertTrue(body.contains("\r\n\r\n41\r\n") && body.contains("\r\n\r\nhero42\r\n") && body.contains("name=\"g1\""));
        assertEquals("Submitted", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_main)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        assertTrue(activity.isFinishing());
        // Closing the result dialog finishes the screen with result code 3, the number passed at
        // launch.
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutTheGameAccountNothingIsSent() throws Exception {
        UploadScreenshotActivity activity = open();

        activity.submit_btn.performClick();

        // Submit with no image and no account is stopped with a toast, and nothing is uploaded.
        assertEquals("请输入完整信息后继续操作", ShadowToast.getTextOfLatestToast());
        assertNull(api.request("/app/api/upload"));
    }

    @Test
    public void aScreenshotUploadedEarlierOpensInTheViewer() {
        UploadScreenshotActivity activity = open("http://files.example/g1.png");

        // With an uploaded image the tap opens the viewer with that image's address instead of
        // starting the picker.
        activity.map.get(0).iv_chosen.performClick();

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("[http://files.example/g1.png]", String.valueOf(viewer.getStringArrayListExtra("screenshot_samples")));
    }
}
