/*
 * Tests the message centre against a stubbed msgCenter endpoint. It checks the counts and
 * subtitles shown, the list each category opens, and recovery from a failed load through the retry
 * button. It also checks that a pause and resume keeps the content visible. The static param
 * helper decrypts the common parameters a request carries, and MsgFullListActivityTest also uses
 * it to check the type and id sent.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, opened from the home tab's message button. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Two task messages, no invitation messages and one activity message, with a subtitle only for
     * tasks; a zero count hides its badge.
     */
    private static final String CENTRE = "{\"code\":\"200\",\"data\":{\"msg_amount_task\":2,\"msg_amount_invitation\":0,"
            + "\"msg_amount_activity\":1,\"task_subtitle\":\"任务审核通过\",\"invitation_subtitle\":\"\","
            + "\"activity_subtitle\":\"\",\"list\":[]}}";

    @Before
    public void setUp() throws Exception {
        LocalApi.logIn("u1", "t1");
    }

    /** The common parameters that a request carries, decrypted. */
    static JSONObject param(RecordedRequest request) throws Exception {
        // The body is read from a clone, so the recorded request keeps its bytes and a later call
        // can read them again.
        String body = request.getBody().clone().readUtf8();
        // The regex keeps only the value after param=, up to the next &, and URL-decodes it before
        // decryption; the decrypted text must parse as a JSON object.
        String param = URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8");
        return new JSONObject(AesCrypto.decrypt(param));
    }

    @Test
    public void theCentreShowsItsCountsAndEachCategoryOpensItsList() throws Exception {
        api.answer("/app/user/msgCenter", CENTRE);
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, new Intent()).setup().get();

        assertTrue(LocalApi.idleUntil(() -> centre.success_lay.getVisibility() == View.VISIBLE));
        // The centre asks with type 0, while the category lists ask with their own ids.
        assertEquals("0", param(api.request("/app/user/msgCenter")).getString("type"));
        assertEquals("2", centre.tv_msg_number_task.getText().toString());
        assertEquals(View.GONE, centre.tv_msg_number_invitation.getVisibility());
        assertEquals("任务审核通过", centre.tv_task_subtitle.getText().toString());

        centre.findViewById(R.id.layout_task).performClick();
        Intent list = shadowOf(centre).getNextStartedActivity();
        assertEquals(MsgFullListActivity.class.getName(), list.getComponent().getClassName());
        // The task category opens the full list with id 1 and the invitation category opens it
        // with id 2, while the activity category opens a separate board screen.
        assertEquals("1", list.getStringExtra("id"));
        centre.findViewById(R.id.layout_invitation).performClick();
        assertEquals("2", shadowOf(centre).getNextStartedActivity().getStringExtra("id"));
        centre.findViewById(R.id.layout_activity).performClick();
        assertEquals(ActivityBoardActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryLoadsAgain() throws Exception {
        api.answer("/app/user/msgCenter", "{\"code\":\"500\",\"msg\":\"busy\"}");
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class, new Intent()).setup().get();
        assertTrue(LocalApi.idleUntil(() -> centre.net_err_lay.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, centre.success_lay.getVisibility());

        // Re-registering the endpoint makes the retry succeed with the same content as the first
        // test.
        api.answer("/app/user/msgCenter", CENTRE);
        // The retry button is looked up in the layout and kept in the field before it is clicked.
        centre.fail_btn = centre.findViewById(R.id.fail_btn);
        centre.fail_btn.performClick();
        assertTrue(LocalApi.idleUntil(() -> centre.success_lay.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, centre.net_err_lay.getVisibility());
    }

    @Test
    public void comingBackToTheCentreKeepsItsContentWhileItReloads() throws Exception {
        api.answer("/app/user/msgCenter", CENTRE);
        ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class, new Intent()).setup();
        MsgCenterActivity centre = controller.get();
        assertTrue(LocalApi.idleUntil(() -> centre.success_lay.getVisibility() == View.VISIBLE));

        // Pausing and resuming must not swap the loaded content for the progress bar.
        controller.pause().resume();
        assertEquals(View.VISIBLE, centre.success_lay.getVisibility());
        assertEquals(View.GONE, centre.loading_progressBar.getVisibility());
    }
}
