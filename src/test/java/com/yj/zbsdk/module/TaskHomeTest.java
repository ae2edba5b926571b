/*
 * Tests the task home screen against canned tabs and list answers: the tabs answer names tabs 7
 * and 8, and the list answer holds two tasks. Tests wait for the list adapter or for recorded
 * requests. They then check the tab strip, the tab id carried by the list request, the floating
 * button's route to the orders screen, and the screen's behaviour when the tabs answer cannot be
 * parsed. ZbSdkState.reset clears the SDK's static state after each test.
 */
package com.yj.zbsdk.module;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.request.RequestTask;
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity;

import com.yj.zbsdk.ZbSdkState;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zb task home: its tabs from the server, each tab's task list, and the way to the user's orders. */
@RunWith(RobolectricTestRunner.class)
public class TaskHomeTest {

    static final String TABS = "/api/zb/task/tabs";
    static final String LIST = "/api/zb/task/list";

    @Rule
    public LocalApi api = new LocalApi();

    @Before
    public void answerTheTabsAndList() {
        // Both answers are registered before each test, so a test that needs a different tabs
        // answer registers it again before opening the screen.
        api.answer(TABS, "{\"code\":\"200\",\"data\":{\"priority\":1,\"tabs\":[{\"id\":7,\"name\":\"Hot\"},{\"id\":8,\"name\":\"New\"}]}}");
        api.answer(LIST, "{\"code\":\"200\",\"data\":{\"currentPage\":1,\"totalPage\":1,"
                + "\"data\":[{\"id\":\"1\",\"title\":\"Task A\",\"price\":\"1\"},{\"id\":\"2\",\"title\":\"Task B\",\"price\":\"2\"}]}}");
    }

    @After
    public void reset() throws Exception {
        ZbSdkState.reset();
    }

    /**
     * True if any recorded request's path starts with the list path and contains "id=" plus the
     * tab id. Because the match uses contains, "id=7" would also match a path with id=70.
     */
    private static boolean listAsked(LocalApi api, String tabId) {
        for (RecordedRequest r : api.requests) {
            if (r.getPath().startsWith(LIST) && r.getPath().contains("id=" + tabId)) return true;
        }
        return false;
    }

    @Test
    public void theHomeShowsTheServersTabsAndTheFirstTabsTasks() throws Exception {
        TaskHomeActivity activity = Robolectric.buildActivity(TaskHomeActivity.class).setup().get();
        // Two items means the first tab's list answer reached the adapter.
        assertTrue(LocalApi.idleUntil(() -> activity.getMAdapter().getItemCount() == 2));

        LinearLayout tabs = activity.findViewById(R.id.TabTop);
        assertEquals("Hot", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("New", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab, id 7, is the one whose list is requested on open.
        assertTrue(listAsked(api, "7"));
    }

    @Test
    public void aTabClickLoadsThatTabsTasks() throws Exception {
        TaskHomeActivity activity = Robolectric.buildActivity(TaskHomeActivity.class).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.getMAdapter().getItemCount() == 2));

        ((LinearLayout) activity.findViewById(R.id.TabTop)).getChildAt(1).performClick();
        // Clicking the second child loads tab 8's list; all recorded requests are searched because
        // tab 7's request is already among them.
        assertTrue(LocalApi.idleUntil(() -> listAsked(api, "8")));
    }

    @Test
    public void theFloatingButtonOpensTheUsersOrders() throws Exception {
        TaskHomeActivity activity = Robolectric.buildActivity(TaskHomeActivity.class).setup().get();
        // Waits for the list request so the floating button is clicked on a loaded home.
        assertTrue(LocalApi.idleUntil(() -> api.request(LIST) != null));

        activity.findViewById(R.id.floatButton).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZB_MyOrderReceivingActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the red_dot extra is checked, not its value.
        assertTrue(next.hasExtra("red_dot"));
    }

    @Test
    public void anUnreadableTabsAnswerWithNoEarlierTabsLeavesTheHomeOpenWithoutTabs() throws Exception {
        // RequestTask's static lastGood map is emptied so that no tabs answer kept from an earlier
        // test is available.
        Field lastGood = RequestTask.class.getDeclaredField("lastGood");
        lastGood.setAccessible(true);
        ((Map<?, ?>) lastGood.get(null)).clear();
        // A body that is not JSON.
        api.answer(TABS, "<html>");

        TaskHomeActivity activity = Robolectric.buildActivity(TaskHomeActivity.class).setup().get();
        assertTrue(LocalApi.idleUntil(() -> api.request(TABS) != null));
        // Background work is drained so the failed parse has finished before the screen is
        // checked.
        LocalApi.awaitBackgroundWork();

        assertFalse(activity.isFinishing());
        // The first tab slot stays INVISIBLE and no list request is made, since no tab id was
        // obtained.
        assertEquals(View.INVISIBLE, ((LinearLayout) activity.findViewById(R.id.TabTop)).getChildAt(0).getVisibility());
        assertNull(api.request(LIST));
    }
}
