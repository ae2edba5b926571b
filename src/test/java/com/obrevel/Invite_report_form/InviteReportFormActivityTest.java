/*
 * Tests the invite report form's paging and error handling against LocalApi, logged in as u1
 * before each test. A first load must send page_index=0 and show one day; a pull-up sends
 * page_index=1, appends a second day and leaves pageIndex at 1. A code 500 answer shows the error
 * layout, and the retry button with an empty data array shows the success layout with its empty
 * view.
 */
package com.obrevel.Invite_report_form;

import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite report form: a page of days, more on each pull-up. */
@RunWith(RobolectricTestRunner.class)
public class InviteReportFormActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * One day per page, so the adapter's count equals the number of pages loaded.
     */
    private static String page(String date) {
        return "{\"code\":\"200\",\"data\":[{\"date\":\"" + date + "\",\"totalReward\":\"1.00\",\"average\":\"0.5\",\"people\":\"2\"}]}";
    }

    private InviteReportFormActivity form;

    @Before
    public void setUp() throws Exception {
        LocalApi.logIn("u1", "t1");
    }

    @Test
    public void theFirstPageIsShownAndAPullUpAddsTheNext() throws Exception {
        // The first load goes out while the activity is set up, so its answer must be registered
        // first.
        api.answer("/app/invite/inviteReportForm", page("2024-05-02"));
        form = Robolectric.buildActivity(InviteReportFormActivity.class, new Intent()).setup().get();
        assertTrue(LocalApi.idleUntil(() -> form.successLayout.getVisibility() == View.VISIBLE));
        assertTrue(api.request("/app/invite/inviteReportForm").getBody().readUtf8().contains("page_index=0"));
        assertEquals(1, form.adapter.getCount());
        // With one row the empty view stays hidden.
        assertEquals(View.GONE, form.emptyView.getVisibility());

        // The answer for the same path is set again so the pull-up gets a different day.
        api.answer("/app/invite/inviteReportForm", page("2024-05-01"));
        form.onPullUpToRefresh(form.pullToRefreshView);
        assertTrue(LocalApi.idleUntil(() -> form.adapter.getCount() == 2));
        // The pull-up's request is the last one recorded, so its body must ask for page 1.
        assertTrue(api.requests.get(api.requests.size() - 1).getBody().readUtf8().contains("page_index=1"));
        // pageIndex holds the index of the last page loaded, here 1 after one pull-up.
        assertEquals(1, form.pageIndex);
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryShowsAnEmptyForm() throws Exception {
        api.answer("/app/invite/inviteReportForm", "{\"code\":\"500\"}");
        form = Robolectric.buildActivity(InviteReportFormActivity.class, new Intent()).setup().get();
        // A code other than 200 counts as a failed load.
        assertTrue(LocalApi.idleUntil(() -> form.netErrLayout.getVisibility() == View.VISIBLE));

        api.answer("/app/invite/inviteReportForm", "{\"code\":\"200\",\"data\":[]}");
        form.findViewById(R.id.fail_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> form.successLayout.getVisibility() == View.VISIBLE));
        // A successful but empty answer shows the success layout with the empty view visible.
        assertEquals(View.VISIBLE, form.emptyView.getVisibility());
    }
}
