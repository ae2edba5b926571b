/*
 * Opens the history page with a type string and a single list answer that holds three lists, then
 * counts the adapter rows. Type "0" shows tabs over list_blue and list_red. Type "1" hides the
 * tabs and shows list_my under the records title. Clicking a row opens the detail page with the
 * row's id and its numeric type.
 */
package com.obrevel.dd_lottery;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lottery's past periods and the user's records, as the lottery's history and record buttons open them. */
@RunWith(RobolectricTestRunner.class)
public class DdLotteryHistoryActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Each list has a different size (one, two and one entries), and the blue and red entries
     * differ in type, so each count or intent tells which list is bound.
     */
    private static final String LISTS = "{\"code\":\"200\",\"data\":{"
            + "\"list_my\":[{\"id\":\"m1\",\"period\":\"第9期\",\"lucky_bag\":{}}],"
            + "\"list_blue\":[{\"id\":\"b1\",\"type\":0,\"period\":\"第10期\",\"lucky_bag\":{}},{\"id\":\"b2\",\"type\":0,\"period\":\"第11期\",\"lucky_bag\":{}}],"
            + "\"list_red\":[{\"id\":\"r1\",\"type\":1,\"period\":\"第10期\",\"lucky_bag\":{}}]}}";

    private DdLotteryHistoryActivity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DdLotteryHistoryActivity.class);
        intent.putExtra("type", type);
        final DdLotteryHistoryActivity activity = Robolectric.buildActivity(DdLotteryHistoryActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE
                || activity.errorLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void theTabsShowEachSessionsPeriodsAndARowOpensItsResult() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/ddLotteryList", LISTS);
        DdLotteryHistoryActivity activity = open("0");
        // The first tab shows list_blue's two periods.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());

        activity.tab2Button.performClick();
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        // The RecyclerView gets an explicit measure and layout so it creates child views; without
        // them, getChildAt(0) has no row to click.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 1000, 1000);
        activity.recyclerView.getChildAt(0).findViewById(R.id.layout_root).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DdLotteryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r1", detail.getStringExtra("id"));
        // The type comes from r1's own int type field, unlike the string type the lottery page
        // passes to this screen.
        assertEquals(1, detail.getIntExtra("type", -1));
    }

    @Test
    public void theRecordsShowTheUsersOwnPeriodsWithoutTabs() throws Exception {
        api.answer("/app/act/ddLotteryList", LISTS);
        // No log-in is needed to reach the records view.
        DdLotteryHistoryActivity activity = open("1");
        assertEquals("参与记录", ((TextView) activity.findViewById(R.id.maintab_activity_head_middle)).getText().toString());
        assertEquals(View.GONE, activity.tabsLayout.getVisibility());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }
}
