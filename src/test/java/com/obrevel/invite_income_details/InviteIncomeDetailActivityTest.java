/*
 * Opens the invite income screen the way a user does, from the income records screen, by switching
 * its action and tapping the invite row. It then checks the screen against income/detail and
 * inviteReportForm replies. Tests cover the total and pending reward, hiding the total when it is
 * 0.00, the two switchable sections, and the retry after a failed load. They also cover paging on
 * pull-up until an empty page, and a pull-down with null invite data that keeps the existing rows.
 * Replies are set before openFromIncomeRecords, which logs in by itself.
 */
package com.obrevel.invite_income_details;

import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.activity.IncomeDetailActivity;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite income records, as the income records' invite row opens them. */
@RunWith(RobolectricTestRunner.class)
public class InviteIncomeDetailActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * One day of the daily report, so reportAdapter is expected to hold a single row.
     */
    private static final String REPORT = "{\"code\":\"200\",\"data\":[{\"date\":\"05-01\",\"totalReward\":\"100\",\"people\":\"2\",\"average\":\"50\"}]}";

    /**
     * Builds an invite income reply with the given total, a pending reward of 3.00 and one info
     * row, so incomeAdapter holds one row after the first load.
     */
    private static String income(String total) {
        return "{\"code\":\"200\",\"data\":{\"invite\":{\"total\":\"" + total + "\",\"pending_rewards\":\"3.00\","
                + "\"info\":[{\"title\":\"邀请好友\",\"price\":\"1.00\",\"status\":\"3\"}]}}}";
    }

    private InviteIncomeDetailActivity openFromIncomeRecords() throws Exception {
        LocalApi.logIn("u1", "t1");
        final IncomeDetailActivity records = Robolectric.buildActivity(IncomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeDetailActivity.class)).setup().get();
        // The records screen loads first; its invite row is only tapped after its success layout
        // shows.
        assertTrue(LocalApi.idleUntil(() -> records.success_lay.getVisibility() == View.VISIBLE));
        // The action button is clicked before the invite row, following the path a user takes to
        // reach the invite income screen.
        records.findViewById(R.id.btn_change_action).performClick();
        records.findViewById(R.id.income_invite_lay).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(InviteIncomeDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InviteIncomeDetailActivity.class, next).setup().get();
    }

    @Test
    public void theInviteIncomeAndTheDailyReportAreShownInTheirTwoSections() throws Exception {
        // answer returns an object that takes another answer, so both replies are set in one
        // statement.
        api.answer("/app/income/detail", income("12.50")).answer("/app/invite/inviteReportForm", REPORT);
        final InviteIncomeDetailActivity invite = openFromIncomeRecords();
        assertTrue(LocalApi.idleUntil(() -> invite.incomeAdapter.getCount() == 1 && invite.reportAdapter.getCount() == 1));

        assertEquals("12.50", invite.inviteIncomeText.getText().toString());
        assertEquals("3.00", invite.pendingRewardText.getText().toString());
        assertEquals(View.VISIBLE, invite.incomeTotalView.getVisibility());
        // clone() reads a copy of the body buffer, so the recorded body stays readable for later
        // assertions on the same request.
        assertTrue(api.request("/app/income/detail").getBody().clone().readUtf8().contains("type=invite"));
        assertEquals(View.VISIBLE, invite.sectionOneLayout.getVisibility());
        // The sections are exclusive: showing section two hides section one.
        invite.sectionTwoButton.performClick();
        assertEquals(View.VISIBLE, invite.sectionTwoLayout.getVisibility());
        assertEquals(View.GONE, invite.sectionOneLayout.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheRetryWhichLoadsAgainAndAZeroTotalHidesTheTotal() throws Exception {
        api.answer("/app/income/detail", "{\"code\":\"500\",\"msg\":\"busy\"}");
        final InviteIncomeDetailActivity invite = openFromIncomeRecords();
        assertTrue(LocalApi.idleUntil(() -> invite.netErrorView.getVisibility() == View.VISIBLE));

        // The good reply is set only after the failure shows, so the retry receives the 0.00 total
        // and the screen hides the total view.
        api.answer("/app/income/detail", income("0.00"));
        invite.findViewById(R.id.fail_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> invite.incomeAdapter.getCount() == 1));
        assertEquals(View.GONE, invite.netErrorView.getVisibility());
        assertEquals(View.GONE, invite.incomeTotalView.getVisibility());
    }

    @Test
    public void pullingUpAppendsTheNextPageAndAnEmptyPageEndsTheList() throws Exception {
        api.answer("/app/income/detail", income("12.50"));
        final InviteIncomeDetailActivity invite = openFromIncomeRecords();
        assertTrue(LocalApi.idleUntil(() -> invite.incomeAdapter.getCount() == 1));

        // Clearing the recorded requests makes api.request find the paging request rather than the
        // first load.
        api.requests.clear();
        api.answer("/app/income/detail", "{\"code\":\"200\",\"data\":{\"invite\":{\"info\":[{\"title\":\"第二页\",\"price\":\"2.00\"}]}}}");
        // Calling the pull-up handler directly requests the next page; after the first load this
        // request carries page_index=1, and incomePage becomes 1 once the page has rows.
        invite.onPullUpToRefresh(invite.incomeListView);
        assertTrue(LocalApi.idleUntil(() -> invite.incomeAdapter.getCount() == 2));
        assertEquals(1, invite.incomePage);
        assertTrue(api.request("/app/income/detail").getBody().clone().readUtf8().contains("page_index=1"));

        api.requests.clear();
        api.answer("/app/income/detail", "{\"code\":\"200\",\"data\":{\"invite\":{\"info\":[]}}}");
        // An empty info list ends paging: the request still asks for page_index=2, but incomePage
        // stays at 1 and hasMoreData turns false.
        invite.onPullUpToRefresh(invite.incomeListView);
        assertTrue(LocalApi.idleUntil(() -> !invite.incomeListView.hasMoreData));
        assertEquals(1, invite.incomePage);
        assertTrue(api.request("/app/income/detail").getBody().clone().readUtf8().contains("page_index=2"));
    }

    @Test
    public void pullingDownWithNoInviteDataKeepsTheScreenAndItsRows() throws Exception {
        api.answer("/app/income/detail", income("12.50"));
        final InviteIncomeDetailActivity invite = openFromIncomeRecords();
        assertTrue(LocalApi.idleUntil(() -> invite.incomeAdapter.getCount() == 1));

        api.answer("/app/income/detail", "{\"code\":\"200\",\"data\":{\"invite\":null}}");
        // hasMoreData is forced false, so its return to true shows that the pull-down ran and
        // reset paging.
        invite.incomeListView.hasMoreData = false;
        invite.onPullDownToRefresh(invite.incomeListView);
        assertTrue(LocalApi.idleUntil(() -> invite.incomeListView.hasMoreData));
        // Background work is awaited before checking that the null invite data neither finished
        // the screen nor cleared the row already shown.
        LocalApi.awaitBackgroundWork();
        assertFalse(invite.isFinishing());
        assertEquals(1, invite.incomeAdapter.getCount());
    }
}
