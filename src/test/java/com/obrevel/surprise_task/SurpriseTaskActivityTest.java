/*
 * Tests SurpriseTaskActivity against LocalApi's answers for /app/task/surprise. The open() helper
 * builds the activity and waits until either the success layout or the error layout shows. The
 * tests cover rows built from task_list with dividers between them and each row's click opening
 * its task's screen. They also cover the empty state, the page closing with a toast when the
 * countdown runs out, and a failed answer showing the error layout, whose retry loads again.
 */
package com.obrevel.surprise_task;

import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The surprise tasks, as a home entry or the lock screen opens them: the tasks until the countdown ends. */
@RunWith(RobolectricTestRunner.class)
public class SurpriseTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Waits until the load has ended one way or the other, so callers check the layout the answer
     * chose; it fails if neither shows within ten seconds.
     */
    private SurpriseTaskActivity open() throws Exception {
        final SurpriseTaskActivity activity = Robolectric.buildActivity(SurpriseTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SurpriseTaskActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE
                || activity.errorLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void theTasksShowAndEachOpensItsScreen() throws Exception {
        // Only this test logs in; the others run logged out because LocalApi clears the user
        // before each test.
        LocalApi.logIn("7", "tk");
        // Type 2 leads to CplTaskActivity, and type 4 with specified_type 3 leads to the
        // screenshot task screen for specified_id, as the clicks below check.
        api.answer("/app/task/surprise", "{\"code\":\"200\",\"data\":{\"countdown\":3600,\"task_list\":["
                + "{\"id\":\"1\",\"title\":\"试玩游戏\",\"type\":2,\"extra_reward\":\"+0.5元\"},"
                + "{\"id\":\"2\",\"title\":\"截图任务\",\"type\":4,\"specified_type\":3,\"specified_id\":\"88\"}]}}");
        SurpriseTaskActivity activity = open();
        assertEquals(View.VISIBLE, activity.downloadTaskLayout.getVisibility());
        assertEquals(View.GONE, activity.noActivatedLayout.getVisibility());
        // two rows with a divider between them
        assertEquals(3, activity.taskItemContainer.getChildCount());
        // Index 0 is the first task row.
        View first = activity.taskItemContainer.getChildAt(0);
        // The status button shows the task's extra_reward text exactly as given.
        assertEquals("+0.5元", ((android.widget.TextView) first.findViewById(R.id.btn_status)).getText().toString());

        // performClick runs the row's listener at once, so the started intent is recorded before
        // the next line reads it.
        first.performClick();
        assertEquals(CplTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Index 2 is the second task row, because index 1 is the divider.
        activity.taskItemContainer.getChildAt(2).performClick();
        Intent screenshot = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), screenshot.getComponent().getClassName());
        // The screenshot screen gets specified_id under "id", not the task's own id.
        assertEquals("88", screenshot.getStringExtra("id"));
    }

    @Test
    public void withNoTasksTheEmptyStateShows() throws Exception {
        api.answer("/app/task/surprise", "{\"code\":\"200\",\"data\":{\"countdown\":3600,\"task_list\":[]}}");
        SurpriseTaskActivity activity = open();
        assertEquals(View.VISIBLE, activity.noActivatedLayout.getVisibility());
        assertEquals(View.GONE, activity.downloadTaskLayout.getVisibility());
    }

    @Test
    public void whenTheCountdownRunsOutThePageCloses() throws Exception {
        // A countdown of 2 runs out within idleUntil's limit, while the 3600 used elsewhere keeps
        // the page open for the whole test.
        api.answer("/app/task/surprise", "{\"code\":\"200\",\"data\":{\"countdown\":2,\"task_list\":[]}}");
        final SurpriseTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(activity::isFinishing));
        // The toast text is compared exactly as the activity shows it.
        assertEquals("惊喜任务已超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryReloads() throws Exception {
        // The HTTP status is still 200; the "500" code in the body alone makes the load fail.
        api.answer("/app/task/surprise", "{\"code\":\"500\",\"msg\":\"busy\"}");
        final SurpriseTaskActivity activity = open();
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        // The retry's answer leaves out task_list, and the success layout must still show.
        api.answer("/app/task/surprise", "{\"code\":\"200\",\"data\":{\"countdown\":3600}}");
        // failButton is the retry in the error layout; its click requests the page again with the
        // new answer.
        activity.failButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
    }
}
