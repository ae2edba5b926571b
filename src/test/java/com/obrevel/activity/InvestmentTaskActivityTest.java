/*
 * Tests the investment task list and its detail screen. The list fragment, first in the activity's
 * fragments, loads /app/task/investment. The first test renders row 0 through the adapter and
 * clicks it. It then builds InvestmentDetailActivity from the started intent and checks that a
 * download task is registered for the row's package. tearDown clears the DownloadManager2
 * singleton so that tasks from one test do not carry into the next.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.fragment.InvestmentFragment;
import com.obrevel.model.InvestmentTaskBean;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download2.DownloadManager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investment tasks: the list, a task's details with its download button. */
@RunWith(RobolectricTestRunner.class)
public class InvestmentTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void tearDown() {
        // Resetting the static instance drops any download task that a detail screen registered
        // during the test.
        DownloadManager2.instance = null;
    }

    @Test
    public void theListShowsTheTasksAndATapOpensTheTaskWithItsDownload() throws Exception {
        // The task carries a package name, an app_url and need_download set to 1. The later
        // download lookup uses com.demo.fund.
        api.answer("/app/task/investment", "{\"code\":\"200\",\"data\":[{\"task_id\":\"5\",\"name\":\"Fund app\",\"title\":\"Invest 100\","
                + "\"obrevel_rewards\":\"8.00\",\"package_name\":\"com.demo.fund\",\"app_url\":\"http://127.0.0.1:9/fund.apk\",\"need_download\":1}]}");
        InvestmentTaskActivity activity = Robolectric.buildActivity(InvestmentTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestmentTaskActivity.class)).setup().get();
        InvestmentFragment list = (InvestmentFragment) activity.fragments.get(0);
        assertTrue(LocalApi.idleUntil(() -> list.listView.getVisibility() == View.VISIBLE));
        // getView with a null convertView inflates a fresh row, which is then passed to
        // performItemClick as the clicked view.
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("Fund app", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("8.00", ((TextView) row.findViewById(R.id.tv_reward)).getText().toString());

        // Clicking position 0 starts InvestmentDetailActivity with the task attached as the
        // serializable "bean" extra.
        list.listView.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvestmentDetailActivity.class.getName(), next.getComponent().getClassName());

        InvestmentDetailActivity detail = Robolectric.buildActivity(InvestmentDetailActivity.class, next).setup().get();
        assertEquals("5", ((InvestmentTaskBean) next.getSerializableExtra("bean")).task_id);
        assertTrue(detail.downloadButton.hasOnClickListeners());
        // findTask looks up the task by package name and expects the one the detail screen
        // registered during setup().
        assertNotNull(DownloadManager2.getInstance().findTask("com.demo.fund"));
    }

    @Test
    public void aFailedLoadShowsTheRetry() throws Exception {
        // A code of 500 makes the fragment show its error view instead of the list.
        api.answer("/app/task/investment", "{\"code\":\"500\"}");
        InvestmentTaskActivity activity = Robolectric.buildActivity(InvestmentTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvestmentTaskActivity.class)).setup().get();
        InvestmentFragment list = (InvestmentFragment) activity.fragments.get(0);
        assertTrue(LocalApi.idleUntil(() -> list.errorView.getVisibility() == View.VISIBLE));
    }
}
