/*
 * Every test starts from setUp: logged in, /app/task/daily answered with TASKS, and the screen
 * opened and waited on until its success layout shows. TASKS puts one row into each container. The
 * failed task reads "去完成" and opens TaskManageActivity. The downloaded task reads "可领取"; claiming
 * it posts its id to /app/task/dailyReward, and the label turns "已完成" on success or stays with a
 * toast of the server's msg on refusal.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily tasks: failed and downloaded tasks, each row going to its task or claiming its reward. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * One failed task with status 0 and one downloaded task with status 1; the tests expect the
     * two labels to differ by that status.
     */
    private static final String TASKS = "{\"code\":\"200\",\"data\":{"
            + "\"failedTasks\":[{\"id\":\"d1\",\"title\":\"答题\",\"sub_title\":\"再试一次\",\"status\":0,\"type\":1}],"
            + "\"wasDownloadTasks\":[{\"id\":\"d2\",\"title\":\"试玩\",\"sub_title\":\"可领\",\"status\":1,\"type\":2}]}}";

    private DailyTaskActivity daily;

    @Before
    public void setUp() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/task/daily", TASKS);
        daily = Robolectric.buildActivity(DailyTaskActivity.class, new Intent()).setup().get();
        // The daily list loads after setup, so each test begins only once the success layout is
        // visible.
        assertTrue(LocalApi.idleUntil(() -> daily.successLay.getVisibility() == View.VISIBLE));
    }

    private TextView statusOf(android.view.ViewGroup container) {
        // Only the first child is read, which fits because each container holds exactly one row
        // from TASKS.
        return container.getChildAt(0).findViewById(R.id.btn_status);
    }

    @Test
    public void theRowsShowTheirTasksAndAnOpenTaskGoesToItsScreen() throws Exception {
        assertEquals(1, daily.failedTaskItemContainer.getChildCount());
        assertEquals("去完成", statusOf(daily.failedTaskItemContainer).getText().toString());
        // With this data the layout named for tasks still to be activated stays hidden.
        assertEquals(View.GONE, daily.noToBeActivatedLay.getVisibility());

        statusOf(daily.failedTaskItemContainer).performClick();
        assertEquals(TaskManageActivity.class.getName(), shadowOf(daily).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void claimingARewardSendsTheTaskAndMarksItDone() throws Exception {
        // The claim answer's data is a bare number, not an object.
        api.answer("/app/task/dailyReward", "{\"code\":\"200\",\"data\":0.5}");
        assertEquals("可领取", statusOf(daily.wasDownloadTaskItemContainer).getText().toString());

        statusOf(daily.wasDownloadTaskItemContainer).performClick();
        // The label changes only after the reply, so the test waits for "已完成".
        assertTrue(LocalApi.idleUntil(() -> "已完成".contentEquals(statusOf(daily.wasDownloadTaskItemContainer).getText())));
        // The helper from MsgCenterActivityTest reads the posted parameters; the id sent is the
        // row's id "d2".
        assertEquals("d2", MsgCenterActivityTest.param(api.request("/app/task/dailyReward")).getString("id"));
    }

    @Test
    public void aRefusedClaimShowsTheServersMessage() throws Exception {
        api.answer("/app/task/dailyReward", "{\"code\":\"400\",\"msg\":\"奖励已领取\"}");
        statusOf(daily.wasDownloadTaskItemContainer).performClick();
        assertTrue(LocalApi.idleUntil(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast())));
        // A refused claim leaves the row's label as it was.
        assertEquals("可领取", statusOf(daily.wasDownloadTaskItemContainer).getText().toString());
    }
}
