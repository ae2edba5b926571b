/*
 * Tests the ASO task detail flow: SDKManager fetches task 3 from the detail endpoint and starts
 * AsoTaskDetailActivity, and each test builds that intent into a real activity. The loaded helper
 * registers the detail answer, triggers the load, waits for the started activity and checks that
 * the request carried id=3. ActivityStackManager is initialised before each test, and
 * ZbSdkState.reset clears the SDK's static screen stack, subscriptions and cache afterwards.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.core.manager.ActivityStackManager;

import com.yj.zbsdk.ZbSdkState;
import org.junit.After;
import org.junit.Before;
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

/** The mc ASO task: loaded by SDKManager.startAsoTaskDetailsWithUI and shown by its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class AsoTaskDetailTest {

    /**
     * Detail endpoint path, answered for every load and looked up afterwards among the recorded
     * requests.
     */
    static final String DETAIL = "/api/zb/aso/detail";

    @Rule
    public LocalApi api = new LocalApi();

    @Before
    public void startTheScreenStack() {
        // Called in every test because ZbSdkState.reset clears the Application that init keeps.
        ActivityStackManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() throws Exception {
        ZbSdkState.reset();
    }

    /**
     * Wraps the task JSON in a code-200 envelope and returns the intent the SDK actually sent. The
     * intent is captured through a one-element array because the lambda can only assign into an
     * effectively final reference.
     */
    private Intent loaded(String task) throws Exception {
        api.answer(DETAIL, "{\"code\":\"200\",\"data\":" + task + "}");
        SDKManager.get().startAsoTaskDetailsWithUI("3", 0);
        Intent[] next = new Intent[1];
        // The load finishes asynchronously, so the test polls the application's shadow until an
        // activity start is recorded.
        assertTrue(LocalApi.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(AsoTaskDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(api.request(DETAIL).getPath().contains("id=3"));
        return next[0];
    }

    @Test
    public void aLoadedTaskShowsItsKeywordSizePriceAndSteps() throws Exception {
        Intent intent = loaded("{\"id\":3,\"keyword\":\"notes\",\"app_size\":\"12\",\"price_des\":\"0.5元\","
                + "\"optimization_steps\":[\"search\",\"install\",\"open\"]}");
        // Only create runs; the assertions read views that are already filled at that stage.
        AsoTaskDetailActivity activity = Robolectric.buildActivity(AsoTaskDetailActivity.class, intent).create().get();

        assertEquals("notes", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // An app_size of "12" is shown with an M appended, giving "12M".
        assertEquals("12M", ((TextView) activity.findViewById(R.id.tv_package_size)).getText().toString());
        assertEquals("0.5元", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        // One child view for each of the three optimization_steps.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.steps)).getChildCount());
    }

    @Test
    public void anUnderwayScreenshotTaskPastRunningTheAppAsksForTheScreenshots() throws Exception {
        // With is_screenshot and is_underway both 1 and current_step 9, the button takes the
        // upload-screenshot label and the screenshot submit area becomes visible.
        Intent intent = loaded("{\"id\":3,\"keyword\":\"notes\",\"is_screenshot\":1,\"is_underway\":1,\"current_step\":9,"
                + "\"screenshot_steps\":[\"a\",\"b\"]}");
        AsoTaskDetailActivity activity = Robolectric.buildActivity(AsoTaskDetailActivity.class, intent).create().get();

        assertEquals("上传截图", ((Button) activity.findViewById(R.id.btnStart)).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_submit_screenshot).getVisibility());
    }

    @Test
    public void aTakenTaskGoesOnToTheStoreSearch() throws Exception {
        Intent intent = loaded("{\"id\":3,\"keyword\":\"notes\",\"current_step\":0}");
        api.answer("/api/zb/aso/apply", "{\"code\":\"200\"}");
        // setup rather than create, so the click runs on a resumed activity.
        AsoTaskDetailActivity activity = Robolectric.buildActivity(AsoTaskDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.btnStart).performClick();

        assertTrue(LocalApi.idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Applying for the task leads to a market search intent built from the keyword
            // "notes".
            return next != null && "market://search?q=notes".equals(next.getDataString());
        }));
    }

    @Test
    public void aTaskTheServerCannotGiveOpensNothing() throws Exception {
        // A 500 code with a message; no detail screen may open.
        api.answer(DETAIL, "{\"code\":\"500\",\"msg\":\"no\"}");
        SDKManager.get().startAsoTaskDetailsWithUI("3", 0);
        assertTrue(LocalApi.idleUntil(() -> api.request(DETAIL) != null));
        // The predicate turns true only on its tenth evaluation, giving the looper several rounds
        // to start an activity before the null check; its result is not asserted.
        int[] rounds = {0};
        LocalApi.idleUntil(() -> ++rounds[0] >= 10);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
