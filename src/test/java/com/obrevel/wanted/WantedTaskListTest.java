/*
 * Drives the wanted-task market screen end to end under Robolectric. Each test logs in through
 * LocalApi, stubs the bounty list endpoint, opens WantedTaskListActivity and waits for the
 * asynchronous load before touching views. The activity's taskFragment holds the list, the sort
 * buttons and the error layouts, and its pager also holds a fragment of the user's own tasks.
 * Navigation is checked by reading the next started intent from the activity's shadow, so no
 * target screen is actually launched.
 */
package com.obrevel.wanted;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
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

/** The task market: the list of wanted tasks, its sorting, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskListTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Three tasks with rate_default order Beta(1), Alpha(2), Gamma(3) and rate_price order
     * Beta(3), Gamma(2), Alpha(1). Their reward text rises from Alpha to Gamma, so the sort
     * assertions below can tell which field the list was ordered by.
     */
    private static final String LIST = "{\"code\":\"200\",\"data\":{\"wanted_task_state\":0,\"task_list\":["
            + "{\"id\":\"5\",\"title\":\"Alpha\",\"reward\":\"1元\",\"rate_default\":2,\"rate_price\":1},"
            + "{\"id\":\"6\",\"title\":\"Beta\",\"reward\":\"2元\",\"rate_default\":1,\"rate_price\":3},"
            + "{\"id\":\"7\",\"title\":\"Gamma\",\"reward\":\"3元\",\"rate_default\":3,\"rate_price\":2}]}}";

    @Test
    public void theListShowsTheTasksAndATaskOpensItsDetails() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/list", LIST);
        WantedTaskListActivity activity = open();

        RecyclerView list = activity.taskFragment.recyclerView;
        // Measures and lays out the list at a fixed 1080 by 1920 so the RecyclerView actually
        // creates holders. Without this pass, findViewHolderForAdapterPosition returns null for
        // position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Beta is second in the response but is expected first, so the list is reordered on load.
        // Beta has both the lowest rate_default and the highest rate_price.
        assertEquals("Beta", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        first.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's WantedTaskBean travels as the "item" parcelable, so id 6 identifies
        // Beta.
        assertEquals("6", ((WantedTaskBean) next.getParcelableExtra("item")).id);
    }

    @Test
    public void thePriceButtonSortsByRewardDownThenUp() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/list", LIST);
        WantedTaskListActivity activity = open();
        WantedTaskListFragment fragment = activity.taskFragment;

        // The first tap orders by rate_price descending, giving Beta(3), Gamma(2), Alpha(1), so
        // the ends hold ids 6 and 5. Sorting by the reward text would have put Gamma first
        // instead.
        fragment.btnPrice.performClick();
        assertEquals("6", fragment.adapter.getTask(0).id);
        assertEquals("5", fragment.adapter.getTask(2).id);
        // A second tap reverses to ascending, so Alpha(1) comes first and Beta(3) last.
        fragment.btnPrice.performClick();
        assertEquals("5", fragment.adapter.getTask(0).id);
        assertEquals("6", fragment.adapter.getTask(2).id);
    }

    @Test
    public void thePublishButtonOpensTheCategoryPickerAndTheHeadOpensMyPublishedTasks() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/list", LIST);
        WantedTaskListActivity activity = open();

        // Each getNextStartedActivity call takes one started intent off the shadow's queue, so the
        // clicks and the reads must stay in this order.
        activity.taskFragment.floatEntryText.performClick();
        assertEquals(WantedTaskCategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_head_layout_right).performClick();
        assertEquals(WantedTaskManageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskToReuploadLeadsToMyTasksAndItsRowOpensIt() throws Exception {
        LocalApi.logIn("1", "t");
        // Adds a my_task_list array inside data by replacing the "]}}" that ends only task_list.
        // With this single entry present, the reupload banner is expected to be visible.
        api.answer("/app/bounty/list", LIST.replace("]}}", "],\"my_task_list\":[{\"id\":\"9\",\"title\":\"Mine\",\"state\":7}]}}"));
        WantedTaskListActivity activity = open();
        WantedTaskListFragment fragment = activity.taskFragment;
        assertEquals(View.VISIBLE, fragment.haveReuploadTaskView.getVisibility());

        fragment.haveReuploadTaskView.performClick();
        // Tapping the banner moves the activity's pager to page 1, the fragment that lists the
        // user's own tasks.
        assertEquals(1, activity.mPager.getCurrentItem());

        WantedMyTaskListFragment mine = (WantedMyTaskListFragment) activity.pagerItemList.get(1);
        assertEquals(1, mine.adapter.getCount());
        // getView with a null convertView inflates a fresh row bound to position 0, so the list
        // view needs no layout pass.
        View row = mine.adapter.getView(0, null, mine.listView);
        row.findViewById(R.id.layout_reupload).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", ((WantedTaskBean) next.getParcelableExtra("item")).id);
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsAgain() throws Exception {
        LocalApi.logIn("1", "t");
        // A 500 code with a message makes the load fail, so the fragment shows netErrLayout
        // instead of the list.
        api.answer("/app/bounty/list", "{\"code\":\"500\",\"msg\":\"busy\"}");
        // open() is not used here because it waits for three loaded items.
        WantedTaskListActivity activity = Robolectric.buildActivity(WantedTaskListActivity.class,
                WantedTaskListActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        WantedTaskListFragment fragment = activity.taskFragment;
        assertTrue(LocalApi.idleUntil(() -> fragment.netErrLayout.getVisibility() == View.VISIBLE));

        // Retry is clicked only after the shared WantedTaskListManager singleton has cleared its
        // loading flag from the failed load, so the click starts a fresh load.
        assertTrue(LocalApi.idleUntil(() -> !WantedTaskListManager.getInstance().loading));

        // Answering the same path again replaces the failing body, so the retry receives the
        // three-task list.
        api.answer("/app/bounty/list", LIST);
        fragment.failBtn.performClick();
        assertTrue(LocalApi.idleUntil(() -> fragment.successLayout.getVisibility() == View.VISIBLE));
        assertEquals(3, fragment.adapter.getItemCount());
    }

    private WantedTaskListActivity open() throws Exception {
        WantedTaskListActivity activity = Robolectric.buildActivity(WantedTaskListActivity.class,
                WantedTaskListActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Loading is asynchronous, so this waits until the adapter holds all three tasks from
        // LIST. A first answer with a different count would time out here.
        assertTrue(LocalApi.idleUntil(() -> activity.taskFragment.adapter.getItemCount() == 3));
        return activity;
    }
}
