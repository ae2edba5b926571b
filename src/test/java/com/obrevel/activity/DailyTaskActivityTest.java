package com.obrevel.activity;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily tasks: the two lists, a task opened from its row, a reward claimed. */
@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private static final String DAILY = "{\"code\":\"200\",\"data\":{\"failedTasks\":[{\"id\":\"d1\",\"title\":\"Answer today\",\"status\":0,\"type\":1}],"
            + "\"wasDownloadTasks\":[{\"id\":\"d2\",\"title\":\"Play it again\",\"status\":1,\"type\":4,\"specified_type\":3,\"specified_id\":\"77\"},"
            + "{\"id\":\"d3\",\"title\":\"Shot it\",\"status\":0,\"type\":4,\"specified_type\":3,\"specified_id\":\"78\"}]}}";

    private static DailyTaskActivity open() {
        return Robolectric.buildActivity(DailyTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyTaskActivity.class)).setup().get();
    }

    private static TextView status(android.view.ViewGroup container, int row) {
        // Rows and dividers alternate in the container.
        return container.getChildAt(row * 2).findViewById(R.id.btn_status);
    }

    @Test
    public void theListsShowAndASpecifiedTaskOpensItsDetails() throws Exception {
        api.answer("/app/task/daily", DAILY);
        DailyTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.successLay.getVisibility() == View.VISIBLE));
        assertEquals(1, activity.failedTaskItemContainer.getChildCount());
        assertEquals(3, activity.wasDownloadTaskItemContainer.getChildCount());

        status(activity.wasDownloadTaskItemContainer, 1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("78", next.getStringExtra("id"));
    }

    @Test
    public void aClaimedRewardMarksTheTaskDone() throws Exception {
        api.answer("/app/task/daily", DAILY);
        api.answer("/app/task/dailyReward", "{\"code\":\"200\",\"data\":0.5}");
        DailyTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.successLay.getVisibility() == View.VISIBLE));

        status(activity.wasDownloadTaskItemContainer, 0).performClick();

        assertTrue(LocalApi.idleUntil(() -> "已完成".equals(status(activity.wasDownloadTaskItemContainer, 0).getText().toString())));
        assertTrue(api.request("/app/task/dailyReward") != null);
    }

    @Test
    public void aRefusedClaimShowsTheServersReason() throws Exception {
        api.answer("/app/task/daily", DAILY);
        api.answer("/app/task/dailyReward", "{\"code\":\"500\",\"msg\":\"Already claimed\"}");
        DailyTaskActivity activity = open();
        assertTrue(LocalApi.idleUntil(() -> activity.successLay.getVisibility() == View.VISIBLE));

        status(activity.wasDownloadTaskItemContainer, 0).performClick();

        assertTrue(LocalApi.idleUntil(() -> "Already claimed".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("可领取", status(activity.wasDownloadTaskItemContainer, 0).getText().toString());
    }
}
