/*
 * Tests TaskEntrance as a host activity sets it up with an app id, a secret, a user id and a data
 * callback, with LocalApi answering the user save and order list paths. loadTaskList first posts
 * to SAVE. The id in that reply, together with the host's ids and the page settings, goes into the
 * LIST request, whose body reaches onData. A save reply that cannot be read goes to onError, and
 * LIST is never asked. openTask and openMyTask check the privacy agreement and the configuration,
 * and show a toast instead of starting a screen. A change of user id clears the cached task info
 * and the registration flag.
 */
package app.task;

import android.Manifest;
import android.app.Activity;

import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.ConfigStore;
import app.download.CacheUtil;
import app.download.UserRegistrar;
import app.listener.ApiDataCallback;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task SDK's entrance, as a host screen sets it up and loads its lists. */
@RunWith(RobolectricTestRunner.class)
public class TaskEntranceTest {

    /**
     * LocalApi matches requests by these paths to its canned replies.
     */
    static final String SAVE = "/api/gateway/user/save";
    static final String LIST = "/order/api/order/general-order/getOrderListNew";

    @Rule
    public LocalApi api = new LocalApi();

    private Activity host;
    private String data;
    private Exception error;

    /**
     * The callback stores the last body or exception in fields that the tests poll and assert on.
     */
    private final ApiDataCallback callback = new ApiDataCallback() {
        @Override
        public void onData(int code, String body) {
            data = body;
        }

        @Override
        public void onError(Exception e, String msg) {
            error = e;
        }
    };

    /**
     * ConfigStore and the registrar flags are static and survive between tests in one process; a
     * flag left true by one test could change what the next one sends.
     */
    @Before
    @After
    public void forgetTheSdkState() {
        ConfigStore.instance = null;
        UserRegistrar.typeOneReady = false;
        UserRegistrar.typeTwoReady = false;
    }

    private TaskEntrance entrance() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        TaskEntrance entrance = new TaskEntrance(host);
        // Every test starts from app id "a1", secret "s1" and user "7", which the list request
        // must carry.
        entrance.setAppId("a1").setAppSecret("s1").setUserId("7").setApiDataCallBackListener(callback);
        return entrance;
    }

    @Test
    public void theTaskListLoadsOnceTheUserIsRegistered() throws Exception {
        // The save reply's result.id "u9" must come back as the userId in the list request body.
        api.answer(SAVE, "{\"result\":{\"id\":\"u9\",\"sdkEntryMap\":{}}}");
        api.answer(LIST, "{\"records\":[{\"id\":1}]}");
        // Page 2 and size 5 travel as the query parameters current and size.
        entrance().setPage(2).setPageSize(5).loadTaskList();
        assertTrue(LocalApi.idleUntil(() -> data != null));
        assertEquals("{\"records\":[{\"id\":1}]}", data);

        RecordedRequest request = api.request(LIST);
        assertEquals("2", request.getRequestUrl().queryParameter("current"));
        assertEquals("5", request.getRequestUrl().queryParameter("size"));
        // The list request body is JSON holding the registered id, the host's own user id as
        // thirdUserId, and the app id.
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals("u9", sent.getString("userId"));
        assertEquals("7", sent.getString("thirdUserId"));
        assertEquals("a1", sent.getString("appId"));
    }

    @Test
    public void aRegistrationThatFailsReachesTheHostAsAnErrorAndNoListIsAsked() throws Exception {
        // A non-JSON reply to the save request stands for a failed registration.
        api.answer(SAVE, "busy");
        entrance().loadTaskList();
        assertTrue(LocalApi.idleUntil(() -> error != null));
        assertNull(data);
        // A null recorded request means LIST was never called.
        assertNull(api.request(LIST));
    }

    @Test
    public void aPageOpensOnlyWithPrivacyAgreedAndTheAppIdSecretAndUserSet() {
        TaskEntrance entrance = entrance();
        // With privacy not agreed, openTask shows a toast; idleMainLooper runs the posted toast
        // before its text is read.
        entrance.agreePrivacyStrategy(false).openTask();
        ShadowLooper.idleMainLooper();
        assertEquals("请先阅读并同意app隐私政策内容!", ShadowToast.getTextOfLatestToast());

        // With privacy now agreed, the message changes, which shows the privacy check passed and
        // the cleared secret stopped openMyTask.
        entrance.agreePrivacyStrategy(true).setAppSecret("").openMyTask();
        ShadowLooper.idleMainLooper();
        assertEquals("未配置appSecret", ShadowToast.getTextOfLatestToast());
        // Neither refused call started an activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anotherUserDropsTheCachedTaskInfoAndRegistersAgain() {
        TaskEntrance entrance = entrance();
        // These lines set up cached task info and a finished registration for user "7".
        CacheUtil.putString(host, "mzq_task_info", "{}");
        UserRegistrar.typeOneReady = true;
        // Setting the same id again leaves both the cache and the flag as they were.
        entrance.setUserId("7");
        assertEquals("{}", CacheUtil.getString(host, "mzq_task_info", null));
        assertTrue(UserRegistrar.typeOneReady);

        // A different id removes the cached "mzq_task_info" and clears typeOneReady, so the next
        // load registers again.
        entrance.setUserId("8");
        assertNull(CacheUtil.getString(host, "mzq_task_info", null));
        assertFalse(UserRegistrar.typeOneReady);
    }
}
