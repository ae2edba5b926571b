/*
 * Opens RankActivity from a HomeEntryBean of type RANK, with an /app/ad/rank reply built from
 * three four-entry lists and three "mine" entries. One test checks that there are three fragment
 * pages, that the pager starts on the second, that each page shows its own list and place, and
 * that the third tab moves the pager. The other checks that a code 500 reply shows the error
 * layout, and that the activity's retry button, once the reply is changed, brings up the lists.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.fragment.RankFragment;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rank lists, opened by a home entry of type rank. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Builds a JSON array of four entries for prefix p, with serial numbers 1 to 4, user ids p1 to
     * p4 and reward 10 - i. For example, list("w") runs from w1 with reward 9 to w4 with reward 6.
     */
    private static String list(String p) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 1; i <= 4; i++) {
            b.append(i > 1 ? "," : "").append("{\"serial_number\":\"").append(i).append("\",\"user_id\":\"")
                    .append(p).append(i).append("\",\"reward\":\"").append(10 - i).append("\"}");
        }
        return b.append("]").toString();
    }

    private static final String RANK = "{\"code\":\"200\",\"weekly_data\":" + list("w") + ",\"monthly_data\":" + list("m")
            + ",\"totally_data\":" + list("t") + ",\"weekly_mine\":{\"serial_number\":\"88\",\"user_id\":\"u1\",\"reward\":\"1\"},"
            + "\"monthly_mine\":{\"serial_number\":\"77\",\"user_id\":\"u1\",\"reward\":\"2\"},"
            + "\"totally_mine\":{\"serial_number\":\"66\",\"user_id\":\"u1\",\"reward\":\"3\"}}";

    private RankActivity open() throws Exception {
        LocalApi.logIn("u1", "t1");
        HomeEntryBean entry = new HomeEntryBean();
        entry.type = HomeEntryBean.RANK;
        // Uses the intent the entry itself builds for type RANK, not one made by hand.
        Intent intent = entry.getLaunchIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(RankActivity.class, intent).setup().get();
    }

    @Test
    public void theThreePeriodsShowTheirLeadersAndTheUsersPlace() throws Exception {
        api.answer("/app/ad/rank", RANK);
        RankActivity rank = open();

        assertTrue(LocalApi.idleUntil(() -> rank.success_lay.getVisibility() == View.VISIBLE));
        assertEquals(3, rank.mAdapter.getCount());
        assertEquals(1, rank.mPager.getCurrentItem());
        RankFragment weekly = (RankFragment) rank.pagerItemList.get(0);
        RankFragment monthly = (RankFragment) rank.pagerItemList.get(1);
        RankFragment total = (RankFragment) rank.pagerItemList.get(2);
        // A fragment's view is null until the pager creates it, so every page's view is awaited
        // before its text views are read.
        assertTrue(LocalApi.idleUntil(() -> weekly.getView() != null && monthly.getView() != null && total.getView() != null));
        assertNull("a page holds no retry button of its own", weekly.getView().findViewById(R.id.fail_btn));
        assertEquals("w1", weekly.tv_id1.getText().toString());
        assertEquals("m3", monthly.tv_id3.getText().toString());
        assertEquals("66", total.tv_serial_number_mine.getText().toString());
        // Only one adapter row is expected, even though totally_data holds four entries.
        assertEquals(1, total.adapter.getCount());

        rank.findViewById(R.id.tab_activity_radiogbutton3).performClick();
        assertEquals(2, rank.mPager.getCurrentItem());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryShowsTheLists() throws Exception {
        api.answer("/app/ad/rank", "{\"code\":\"500\"}");
        RankActivity rank = open();
        assertTrue(LocalApi.idleUntil(() -> rank.net_err_lay.getVisibility() == View.VISIBLE));

        // The full reply is set before the click, so the retry request gets the lists.
        api.answer("/app/ad/rank", RANK);
        rank.findViewById(R.id.fail_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> rank.success_lay.getVisibility() == View.VISIBLE));
        assertEquals(3, rank.mAdapter.getCount());
    }
}
