/*
 * Tests the coupon list screen as opened through its launch intent, with the available and
 * unavailable coupons on separate pager pages. open logs in, registers the coupon reply and waits
 * until either the loaded or the error layout is visible, so it serves both good and failing
 * replies. The first page's adapter is then driven directly to render rows and click them,
 * checking where each coupon leads.
 */
package com.obrevel.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** My coupons, as the person centre's coupon row opens them. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private CouponActivity open(String answer) throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/act/coupon", answer);
        final CouponActivity activity = Robolectric.buildActivity(CouponActivity.class,
                CouponActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Either layout ends the wait, so a test can get a screen that failed to load and then
        // exercise its retry button.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE
                || activity.errorLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void theAvailableCouponsAreListedAndOneLeadsToItsTask() throws Exception {
        // One available coupon with state 0, type 2 and task t9, plus one unavailable coupon with
        // state 2; the tests rely on state 0 rows being clickable and state 2 rows not.
        CouponActivity activity = open("{\"code\":\"200\",\"data\":{\"available_list\":[{\"state\":0,\"type\":2,"
                + "\"task_id\":\"t9\",\"amount\":\"0.5\",\"title\":\"截图任务加成\"}],"
                + "\"unavailable_list\":[{\"state\":2,\"amount\":\"1\",\"title\":\"已过期\"}]}}");
        // Fragment views and lists are filled on later main-looper passes after the success layout
        // appears, so the looper is drained before the pages are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // pagerItemList holds the available page at index 0 and the unavailable page at index 1.
        CouponListFragment1 available = (CouponListFragment1) activity.pagerItemList.get(0);
        CouponListFragment2 unavailable = (CouponListFragment2) activity.pagerItemList.get(1);
        ListView rows = available.listView;
        assertEquals(1, rows.getAdapter().getCount());
        // Asks the adapter for row 0 directly, so the row is rendered without needing a laid-out
        // list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("截图任务加成", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent task = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        // The clicked coupon opens the screenshot task details screen for its own task id, here
        // t9.
        assertEquals("t9", task.getStringExtra("id"));
        assertEquals(1, unavailable.coupons.size());
    }

    @Test
    public void aUsedOrExpiredCouponLeadsNowhereAndAFailedLoadOffersARetry() throws Exception {
        // A code of 500 makes the screen show its error layout rather than the list.
        CouponActivity activity = open("{\"code\":\"500\",\"msg\":\"err\"}");
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        // A new reply is registered before the retry, so the second request is answered with a
        // single expired coupon.
        api.answer("/app/act/coupon", "{\"code\":\"200\",\"data\":{\"available_list\":[{\"state\":2,\"amount\":\"1\",\"title\":\"已过期\"}]}}");
        activity.findViewById(R.id.fail_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView rows = ((CouponListFragment1) activity.pagerItemList.get(0)).listView;
        View row = rows.getAdapter().getView(0, null, rows);
        // A coupon in state 2 hides its action button, and clicking its row starts no screen.
        assertEquals(View.GONE, row.findViewById(R.id.btn).getVisibility());
        row.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
