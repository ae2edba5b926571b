/*
 * Drives the task details screen against /app/bounty/info answers. In the TASK template, %d is the
 * state: 0 for a task not yet taken, 1 for one the user holds. open() builds the screen for task 5
 * and waits for its content. The tests then start the task through /app/bounty/begin, handle that
 * call's refusal, and abandon the task through /app/bounty/abandon. The last test submits the
 * extra account through /app/bounty/upload before opening the timeline.
 */
package com.obrevel.wanted;

import android.content.Intent;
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

import app.util2.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A task's details as the market opens them: taking the task, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskDetailsTest {

    /**
     * The answers registered here serve the page's loads and actions, and api.request(...) reads
     * back what was posted.
     */
    @Rule
    public LocalApi api = new LocalApi();

    /**
     * id 5 goes into the begin, abandon and upload requests, while ut_id 55 is what the timeline
     * is opened with.
     */
    private static final String TASK = "{\"code\":\"200\",\"data\":{\"id\":\"5\",\"ut_id\":\"55\",\"title\":\"Alpha\","
            + "\"reward\":\"1元\",\"state\":%d,\"countdown\":600,\"navigation_string_type\":1,"
            + "\"navigation_string\":\"https://shop.example/x\",\"screenshot_samples\":[]}}";

    @Test
    public void startingATaskTakesItAndOffersItsLink() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/info", String.format(TASK, 0));
        api.answer("/app/bounty/begin", "{\"code\":\"200\",\"msg\":\"ok\"}");
        WantedTaskDetailsActivity activity = open();
        // State 0 shows the start label.
        assertEquals("开始任务", activity.confirmButton.getText().toString());
        // Once taken, the server gives the task as going, as the page's reload after the start asks.
        api.answer("/app/bounty/info", String.format(TASK, 1));

        activity.confirmButton.performClick();

        // The label changes to open-link only once the reload sees state 1 with its URL. Then the
        // begin body must carry task_id=5.
        assertTrue(LocalApi.idleUntil(() -> "打开链接".equals(activity.confirmButton.getText().toString())));
        assertTrue(api.request("/app/bounty/begin").getBody().readUtf8().contains("task_id=5"));
    }

    @Test
    public void aTaskAlreadyTakenByOthersSaysSoAndClosesThePage() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/info", String.format(TASK, 0));
        // Code 401 refuses the start. A dialog then says the task is gone, and its ok_btn closes
        // the page.
        api.answer("/app/bounty/begin", "{\"code\":\"401\",\"msg\":\"no\"}");
        WantedTaskDetailsActivity activity = open();

        activity.confirmButton.performClick();
        // The null check comes first because the latest dialog may not yet be the one with
        // hint_text.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hint_text) != null
                && "任务已被抢完".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_text)).getText().toString())));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void abandoningATakenTaskClosesThePage() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/info", String.format(TASK, 1));
        WantedTaskDetailsActivity activity = open();
        // State 1 makes the abandon button visible.
        assertEquals(View.VISIBLE, activity.abandonButton.getVisibility());

        // Abandon asks through a CommonDialog, and here its cancelButton carries out the abandon.
        activity.abandonButton.performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();

        assertTrue(LocalApi.idleUntil(activity::isFinishing));
        assertTrue(api.request("/app/bounty/abandon").getBody().readUtf8().contains("id=5"));
    }

    @Test
    public void aTakenTaskSubmitsItsAccountAndOpensItsProgress() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/info", String.format(TASK, 1));
        api.answer("/app/bounty/upload", "{\"code\":\"200\",\"timeline\":[]}");
        WantedTaskDetailsActivity activity = open();

        activity.findViewById(R.id.btn_upload_screenshot).performClick();
        // An empty extra_param is refused before any dialog opens.
        assertEquals("请输入完整信息后继续操作", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        activity.extraParamEdit.setText("buyer1");
        activity.findViewById(R.id.btn_upload_screenshot).performClick();
        // confirm_btn in the upload dialog sends the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        assertTrue(LocalApi.idleUntil(() -> api.request("/app/bounty/upload") != null));
        String body = api.request("/app/bounty/upload").getBody().readUtf8();
        // formPart is the package-visible helper from WantedPublishTest.
        assertEquals("5", WantedPublishTest.formPart(body, "task_id"));
        assertEquals("buyer1", WantedPublishTest.formPart(body, "extra_param"));

        activity.findViewById(R.id.layout_current_state).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The click may queue other intents first, so the loop drains them until it reaches the
        // timeline one.
        while (next != null && !WantedTaskTimelineActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // The timeline gets ut_id 55, not the task id.
        assertEquals("55", next.getStringExtra("id"));
    }

    private WantedTaskDetailsActivity open() throws Exception {
        Intent intent = WantedTaskDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                new WantedTaskBean("5"), false, false);
        WantedTaskDetailsActivity activity = Robolectric.buildActivity(WantedTaskDetailsActivity.class, intent).setup().get();
        // The assert fails if successLayout never shows.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        return activity;
    }
}
