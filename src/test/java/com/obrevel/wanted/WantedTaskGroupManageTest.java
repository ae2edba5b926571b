/*
 * Checks the group screen in choose mode. open() builds it for category 7 with choose mode on and
 * waits until the adapter holds the two groups from /app/bounty/groupManage. row() binds a fresh
 * view holder for one position, so a row's select button can be clicked without a laid-out
 * RecyclerView. Confirming with a group selected finishes with RESULT_OK and that group as the
 * "item" extra. Confirming with none selected toasts and keeps the screen open.
 */
package com.obrevel.wanted;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task groups as the issue form picks one: choosing a group returns it, and none must be chosen to confirm. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskGroupManageTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * g1 is at position 0 and g2 at position 1, and the task list is empty.
     */
    private static final String GROUPS = "{\"code\":\"200\",\"data\":{\"list_group\":["
            + "{\"group_id\":\"g1\",\"name\":\"Friends\"},{\"group_id\":\"g2\",\"name\":\"Family\"}],\"list_tasks\":[]}}";

    @Test
    public void aChosenGroupGoesBackToTheIssueForm() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/groupManage", GROUPS);
        WantedTaskGroupManageActivity activity = open();
        // In choose mode, confirm carries the choose label.
        assertEquals("确认选择", ((android.widget.TextView) activity.findViewById(R.id.btn_confirm)).getText().toString());

        // Position 1 is g2, the group the result must carry.
        View row = row(activity.groupRecyclerView, activity, 1);
        row.findViewById(R.id.btn_select).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();

        assertTrue(activity.isFinishing());
        // The shadow records the result code and intent passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        WantedTaskGroupBean chosen = shadowOf(activity).getResultIntent().getParcelableExtra("item");
        // The result's "item" extra must be the chosen group, g2.
        assertEquals("g2", chosen.group_id);
    }

    @Test
    public void confirmingWithoutAGroupIsRefused() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/groupManage", GROUPS);
        WantedTaskGroupManageActivity activity = open();

        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("请选择任务组", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private WantedTaskGroupManageActivity open() throws Exception {
        WantedTaskGroupManageActivity activity = Robolectric.buildActivity(WantedTaskGroupManageActivity.class,
                WantedTaskGroupManageActivity.createIntent(RuntimeEnvironment.getApplication(), "7", true)).setup().get();
        // A count of 2 shows that the load has filled the adapter.
        assertTrue(LocalApi.idleUntil(() -> activity.groupAdapter.getItemCount() == 2));
        return activity;
    }

    /**
     * createViewHolder and bindViewHolder call the adapter's own create and bind, so the holder
     * gets the same click listeners a laid-out row would.
     */
    private static View row(RecyclerView list, WantedTaskGroupManageActivity activity, int position) {
        WantedTaskGroupManageListAdapter adapter = activity.groupAdapter;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder((WantedTaskGroupManageListAdapter.ViewHolder) holder, position);
        return holder.itemView;
    }
}
