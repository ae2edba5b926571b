/*
 * Tests the orders screen opened with the red_dot and red_dot_appeal extras. It covers the five
 * status tabs and the first load, the tab that opens when rejected tasks have news, and the appeal
 * button's route to the appeals list. ZbSdkState.reset clears the SDK's static state after each
 * test.
 */
package com.yj.zbsdk.module.zb;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.core.manager.ActivityStackManager;

import com.yj.zbsdk.ZbSdkState;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's zb orders by status. */
@RunWith(RobolectricTestRunner.class)
public class ZbMyOrdersTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void reset() throws Exception {
        ZbSdkState.reset();
    }

    /** The extras SDKManager.openZbMyTaskList gives (the task home's floating button, see TaskHomeTest). */
    private static Intent opening(boolean redDot, boolean appealRedDot) {
        // Both flags are always put, so each test states explicitly which dots are on.
        return new Intent(RuntimeEnvironment.getApplication(), ZB_MyOrderReceivingActivity.class)
                .putExtra("red_dot", redDot).putExtra("red_dot_appeal", appealRedDot);
    }

    @Test
    public void theOrdersShowFiveStatusTabsAndLoadTheUsersTasks() throws Exception {
        // An empty task list is enough, since only the request is checked.
        api.answer("/api/zb/task/mine", "{\"code\":\"200\",\"data\":{\"data\":[]}}");
        ZB_MyOrderReceivingActivity activity = Robolectric.buildActivity(ZB_MyOrderReceivingActivity.class, opening(false, false)).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        // With no red dot, the first tab, index 0, is shown.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(LocalApi.idleUntil(() -> api.request("/api/zb/task/mine") != null));
        String sent = api.request("/api/zb/task/mine").getPath();
        // The first tab asks for status -1; the path is passed as the assertion message so that a
        // failure shows what was sent.
        assertTrue(sent, sent.contains("status=-1"));
    }

    @Test
    public void newsOfRejectedTasksOpensTheRejectedTab() {
        // A red_dot of true opens the pager at index 3, the rejected tab.
        ZB_MyOrderReceivingActivity activity = Robolectric.buildActivity(ZB_MyOrderReceivingActivity.class, opening(true, false)).setup().get();

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        // landing on the tab clears its dot, and that tab shows the appeal button
        assertEquals(View.GONE, activity.getIv_tab_red().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAppeal).getVisibility());
    }

    @Test
    public void theAppealButtonOpensTheAppeals() {
        // red_dot_appeal is true and no task list answer is registered; only the intent started by
        // the button is checked.
        ZB_MyOrderReceivingActivity activity = Robolectric.buildActivity(ZB_MyOrderReceivingActivity.class, opening(false, true)).setup().get();

        activity.findViewById(R.id.btnAppeal).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ZB_AppealActivity.class.getName(), next.getComponent().getClassName());
    }
}
