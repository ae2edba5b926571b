/*
 * Tests the feedback screen for a CPL task whose progress did not arrive, opened for task id 88.
 * Each test fills the FEEDBACK template with a feedback state, answers the feedback request with
 * it and waits for the loaded screen. The main test types an account, picks a reason, feeds back a
 * real PNG as the picked image and checks the multipart upload. The others cover submitting
 * without a reason and reopening a feedback that already has a reply.
 */
package com.obrevel.cpl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback on a CPL task whose progress did not arrive: account, reason and a screenshot sent. */
@RunWith(RobolectricTestRunner.class)
public class CplFeedbackActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The %d is the feedback_state; 0 gives the editable form and 2 a feedback already answered
     * with "Synced now". The single sample f1 yields exactly one screenshot item holder.
     */
    private static final String FEEDBACK = "{\"code\":\"200\",\"data\":{\"id\":\"88\",\"title\":\"Dragon game\",\"feedback_state\":%d,"
            + "\"feedback\":\"Synced now\",\"screenshot_samples\":[{\"id\":\"f1\",\"sample\":\"s.png\"}]}}";

    private static CplFeedbackActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CplFeedbackActivity.class).putExtra("id", "88");
        return Robolectric.buildActivity(CplFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void theFeedbackIsSentWithItsAccountReasonAndScreenshot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        api.answer("/app/act/cplFeedback", String.format(FEEDBACK, 0));
        api.answer("/app/api/uploadCplFeedback", "{\"code\":\"200\",\"msg\":\"Received\"}");
        CplFeedbackActivity activity = open();
        // Waiting for one item holder means the reply has been parsed and its screenshot slot
        // built, which the image pick below needs.
        assertTrue(LocalApi.idleUntil(() -> activity.itemHolders != null && activity.itemHolders.size() == 1));

        activity.gameAccountInput.setText("player7");
        activity.reason2Button.performClick();
        // A real 30x60 PNG is written to the cache dir so the picked file decodes as an image.
        File shot = new File(app.getCacheDir(), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.itemHolders.get(0).chosenImage.performClick();
        // Clicking the screenshot slot starts a pick for result; answering that same intent with
        // RESULT_OK and the file URI delivers the image to the slot.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        activity.submitButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv) != null));
        String body = api.request("/app/api/uploadCplFeedback").getBody().readUtf8();
        // In the multipart body each plain value follows a blank line and ends with CRLF, so these
        // checks pin task id 88 and account player7 as whole field values, and the image part is
        // named after the sample id f1.
        assertTrue(body.contains("\r\n\r\n88\r\n") && body.contains("\r\n\r\nplayer7\r\n") && body.contains("name=\"f1\""));
        // The second reason button is sent as reason value 1, shown here with the part's one-byte
        // Content-Length header.
        assertTrue(body.contains("name=\"reason\"\r\nContent-Length: 1\r\n\r\n1\r\n"));
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv);
        assertEquals("Received", msg.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the server's message dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAReasonNothingIsSent() throws Exception {
        api.answer("/app/act/cplFeedback", String.format(FEEDBACK, 0));
        CplFeedbackActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.itemHolders != null));

        activity.gameAccountInput.setText("player7");
        // An account is entered but no reason is chosen, so the submit click stops at a toast.
        activity.submitButton.performClick();

        assertEquals("请选择不同步内容", ShadowToast.getTextOfLatestToast());
        // No upload request reached the server, so the check happens before anything is sent.
        assertEquals(null, api.request("/app/api/uploadCplFeedback"));
    }

    @Test
    public void aRepliedFeedbackShowsTheReplyAndCanBeReopened() throws Exception {
        // Feedback state 2 makes the screen show the server's reply text in feedbackView.
        api.answer("/app/act/cplFeedback", String.format(FEEDBACK, 2));
        CplFeedbackActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        assertEquals("Synced now", activity.feedbackView.getText().toString());

        // On a replied feedback the submit button reopens the form: the reply is hidden and the
        // model's feedback goes back to the normal state.
        activity.submitButton.performClick();

        assertEquals(View.GONE, activity.feedbackView.getVisibility());
        assertTrue(activity.presenter.model.feedback.isNormalStateFeedback());
    }
}
