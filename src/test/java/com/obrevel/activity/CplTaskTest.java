/*
 * Tests CplTaskActivity with its list fragment page1, and ScreenshotCPLTaskDetailsActivity, each
 * against stubbed /app/task/cpl or /app/task/cpl_detail answers. The list test feeds one category
 * row and one task row, then taps the task row to start the details screen with the task id as the
 * "id" extra. The details test waits for the presenter's model task and the reward adapter, then
 * opens MyWebview from the strategy button. Other tests cover the failed load's error layout, the
 * coupon guide leading to CouponActivity, and the empty view for an empty list.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.cpl.CplTaskListFragment;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The CPL task list and a CPL task's details. */
@RunWith(RobolectricTestRunner.class)
public class CplTaskTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void theListShowsTheCplTasksAndATapOpensTheTaskDetails() throws Exception {
        // One entry has type 1 and only a category, the other type 0 and a task id; both become
        // adapter rows, so the count is 2 and the task sits at position 1.
        api.answer("/app/task/cpl", "{\"code\":\"200\",\"data\":{\"task_list\":[{\"type\":1,\"category\":\"Easy\"},"
                + "{\"type\":0,\"task_id\":\"66\",\"name\":\"Dragon game\",\"period\":\"7 days\"}]}}");
        CplTaskActivity activity = Robolectric.buildActivity(CplTaskActivity.class,
                CplTaskActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // page1 is the list fragment; its adapter and layouts are read directly.
        CplTaskListFragment list = activity.page1;
        // The list loads after setup, so the test waits until both rows are in the adapter.
        assertTrue(LocalApi.idleUntil(() -> list.adapter.getCount() == 2));
        assertEquals(View.VISIBLE, list.successLayout.getVisibility());

        // A null convertView makes the adapter build a fresh row for position 1, the task entry.
        View row = list.adapter.getView(1, null, list.listView);
        assertEquals("Dragon game", ((android.widget.TextView) row.findViewById(com.obrevel.R.id.tv_name)).getText().toString());
        row.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotCPLTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // task_id "66" is passed on as the "id" extra, the same extra the details test below opens
        // its screen with.
        assertEquals("66", next.getStringExtra("id"));
    }

    @Test
    public void aFailedListLoadShowsTheRetry() throws Exception {
        api.answer("/app/task/cpl", "{\"code\":\"500\",\"msg\":\"busy\"}");
        CplTaskActivity activity = Robolectric.buildActivity(CplTaskActivity.class,
                CplTaskActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The wait also needs the request to be recorded, so the layouts are checked only after
        // the list was fetched.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/task/cpl") != null
                && activity.page1.successLayout.getVisibility() == View.GONE
                && activity.page1.netErrorLayout.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theDetailsShowTheTaskAndItsRewards() throws Exception {
        // The two normal_reward entries are where the reward adapter's count of 2 in the wait
        // below comes from.
        api.answer("/app/task/cpl_detail", "{\"code\":\"200\",\"data\":{\"task_id\":\"66\",\"name\":\"Dragon game\","
                + "\"rewards\":\"12.00\",\"status\":0,\"task_hint\":\"Reach level 10\",\"strategyUrl\":\"http://127.0.0.1:9/guide/66\",\"need_download\":1,\"package_name\":\"com.demo.dragon\","
                + "\"normal_reward\":[{\"title\":\"Level 10\",\"reward\":\"1.00\"},{\"title\":\"Level 20\",\"reward\":\"2.00\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotCPLTaskDetailsActivity.class).putExtra("id", "66");
        ScreenshotCPLTaskDetailsActivity activity = Robolectric.buildActivity(ScreenshotCPLTaskDetailsActivity.class, intent).setup().get();

        // Both the model's task and the reward rows are filled only after the reply, so the test
        // waits for both.
        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.task != null && activity.adapter.getItemCount() == 2));
        assertEquals("Dragon game", activity.name_tv.getText().toString());
        // The details request carries the id extra as id=66.
        assertTrue(api.request("/app/task/cpl_detail").getBody().readUtf8().contains("id=66"));

        activity.findViewById(com.obrevel.R.id.btn_strategy).performClick();
        assertEquals(MyWebview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCouponGuideLeadsToTheCoupons() throws Exception {
        // Both coupon flags are true here and the list holds one task, so the list wait below
        // expects a count of 1.
        api.answer("/app/task/cpl", "{\"code\":\"200\",\"data\":{\"haveReceiveCoupon\":true,\"haveCoupon\":true,"
                + "\"task_list\":[{\"type\":0,\"task_id\":\"66\",\"name\":\"Dragon game\"}]}}");
        CplTaskActivity activity = Robolectric.buildActivity(CplTaskActivity.class,
                CplTaskActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.page1.adapter.getCount() == 1));
        // The guide and its icon are set up 200 ms after the list shows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        // Tapping the head's right gif view opens the coupon guide layout.
        activity.view_gif_head_right.performClick();
        assertEquals(View.VISIBLE, activity.layout_guide_coupon.getVisibility());
        activity.findViewById(com.obrevel.R.id.btn_navigate_coupon).performClick();

        // Leaving through the guide's button hides the guide and starts CouponActivity.
        assertEquals(View.GONE, activity.layout_guide_coupon.getVisibility());
        assertEquals(com.obrevel.coupon.CouponActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyTaskListShowsTheEmptyView() throws Exception {
        // An empty task_list still counts as a successful load.
        api.answer("/app/task/cpl", "{\"code\":\"200\",\"data\":{\"task_list\":[]}}");
        CplTaskActivity activity = Robolectric.buildActivity(CplTaskActivity.class,
                CplTaskActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        CplTaskListFragment list = activity.page1;
        // Success means the content layout shows even though no rows follow.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/task/cpl") != null
                && list.successLayout.getVisibility() == View.VISIBLE));
        // Further background work is let finish before the empty view is checked.
        LocalApi.awaitBackgroundWork();

        assertEquals(0, list.adapter.getCount());
        // The ListView's empty view is visible, confirming one was attached and the adapter holds
        // no rows.
        assertEquals(View.VISIBLE, list.listView.getEmptyView().getVisibility());
    }
}
