/*
 * Tests the timeline of one taker's work, opened for u1, under Robolectric with LocalApi answering
 * the schedule endpoint. A schedule response carrying checkCountdown gives the screen pass and
 * reject buttons. Passing sends an audit request and reloads the schedule, and the reloaded data
 * decides the buttons' labels. count tallies schedule requests to tell the reload from the first
 * load.
 */
package com.obrevel.wanted;

import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A taker's progress on my task: reviewing the submitted work. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskTimelineTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Submission s9 with a check countdown and two timeline steps, which become the recycler's two
     * items.
     */
    private static final String PENDING = "{\"code\":\"200\",\"data\":{\"id\":\"s9\",\"checkCountdown\":3600,"
            + "\"completeList\":[{\"title\":\"接单\",\"state\":1},{\"title\":\"提交\",\"state\":1}]}}";

    @Test
    public void passingASubmissionSendsTheAuditAndReloads() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/schedule", PENDING);
        WantedTaskTimelineActivity activity = open();
        assertEquals("通过", activity.passButton.getText().toString());
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());

        activity.passButton.performClick();

        // A second schedule request shows that the reload after the audit has happened.
        assertTrue(LocalApi.idleUntil(() -> count("/app/bounty/schedule") == 2));
        // The audit body is read as plain form fields through WantedPublishTest.formPart, not
        // decrypted.
        String body = api.request("/app/bounty/audit").getBody().readUtf8();
        assertEquals("s9", WantedPublishTest.formPart(body, "id"));
        // Passing sends type 1 for submission s9, the id from the schedule data rather than the
        // launch id u1.
        assertEquals("1", WantedPublishTest.formPart(body, "type"));
    }

    @Test
    public void rejectingWithoutAReasonIsRefused() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/schedule", PENDING);
        WantedTaskTimelineActivity activity = open();

        // With no reason entered, the refusal is immediate, so the toast and the absence of an
        // audit request are checked without idling.
        activity.rejectButton.performClick();

        assertEquals("请输入驳回理由", ShadowToast.getTextOfLatestToast());
        assertNull(api.request("/app/bounty/audit"));
    }

    @Test
    public void aRefusedAuditShowsTheServersMessage() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/schedule", PENDING);
        // A 500 code makes the audit fail, and its msg is expected in the toast.
        api.answer("/app/bounty/audit", "{\"code\":\"500\",\"msg\":\"已审核\"}");
        WantedTaskTimelineActivity activity = open();

        activity.passButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> "已审核".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aReloadIntoTheDisputeCountdownRelabelsTheButtonsForTheDispute() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/schedule", PENDING);
        WantedTaskTimelineActivity activity = open();
        // Re-answering replaces the schedule body, so the reload after pass returns
        // disputeCountdown instead of checkCountdown.
        api.answer("/app/bounty/schedule", PENDING.replace("checkCountdown", "disputeCountdown"));

        activity.passButton.performClick();

        // Waits for the label change as well as the request, because the buttons change only after
        // the reload's response is handled.
        assertTrue(LocalApi.idleUntil(() -> count("/app/bounty/schedule") == 2 && !"通过".contentEquals(activity.passButton.getText())));
        assertEquals("申请仲裁", activity.passButton.getText().toString());
        assertEquals("放弃仲裁", activity.rejectButton.getText().toString());
    }

    private WantedTaskTimelineActivity open() throws Exception {
        WantedTaskTimelineActivity activity = Robolectric.buildActivity(WantedTaskTimelineActivity.class,
                WantedTaskTimelineActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "u1")).setup().get();
        // Waits for inviteSuccessLayout, which becomes visible once the first schedule has loaded.
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    /**
     * Counts recorded requests to one path, ignoring any query string.
     */
    private int count(String path) {
        int n = 0;
        for (RecordedRequest r : api.requests) {
            if (r.getPath().replaceAll("\\?.*", "").equals(path)) {
                n++;
            }
        }
        return n;
    }
}
