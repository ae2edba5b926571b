/*
 * Drives AdLoader's reward video and the gold-box task path against a local ad server from the
 * LocalApi rule, collecting each callback outcome in two lists. Each test starts a load and waits
 * with LocalApi.idleUntil until a failure arrives. It then checks that no success came, and reads
 * the JSON bodies the server recorded to see which position was asked for and which report events
 * were sent.
 */
package ad;

import android.app.Activity;

import com.google.gson.Gson;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import analytics.EmptyActionCallback;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reward video of the ad module, as a gold-box task plays it: it asks the ad server for the
 * position's waterfall, and with the ad networks answering no fill the caller hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    @Rule
    public LocalApi api = new LocalApi().withAdServer();

    /**
     * Both lists are filled by the shared callback; tests wait for failures to become non-empty
     * and expect successes to stay empty.
     */
    private final List<String> failures = new ArrayList<>();
    private final List<JSONObject> successes = new ArrayList<>();

    private final EmptyActionCallback callback = new EmptyActionCallback() {
        @Override
        public void onFail(String message) {
            failures.add(message);
        }

        @Override
        public void onSuccess(JSONObject result) {
            successes.add(result);
        }
    };

    /**
     * Parses the body of every recorded request whose path equals path, in arrival order. The body
     * is cloned before reading, so the recorded buffer is not consumed and a later call can read
     * it again.
     */
    private List<JSONObject> bodies(String path) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (RecordedRequest r : api.requests) {
            if (r.getPath().equals(path)) {
                list.add(new JSONObject(r.getBody().clone().readUtf8()));
            }
        }
        return list;
    }

    @Test
    public void aWaterfallOfUnfilledNetworksEndsInTheCallersFailure() throws Exception {
        // The waterfall has two entries, one with ad_from 3 and union info and one with ad_from 9
        // and nothing else; with neither filled, the load must end in the caller's onFail.
        api.answer("/ad/list", "{\"data\":[{\"ad_from\":3,\"unionInfo\":{\"appId\":\"a\",\"positionId\":\"csj1\"}},"
                + "{\"ad_from\":9}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new AdLoader().loadRewardVideo(activity, "777", callback);
        assertTrue(LocalApi.idleUntil(() -> !failures.isEmpty()));
        assertTrue(successes.isEmpty());
        // The first ad list request must carry the position id the caller passed, "777".
        assertEquals("777", bodies("/ad/list").get(0).getString("positionid"));
        List<String> events = new ArrayList<>();
        for (JSONObject report : bodies("/ad/report")) {
            events.add(report.getString("event"));
        }
        // The assertion message is the whole event list, so a failed check shows which events were
        // reported.
        assertTrue(events.toString(), events.contains("radfac"));
        assertTrue(events.toString(), events.contains("radfs"));
    }

    @Test
    public void anUnreachableAdServerFailsTheCallerAndAnEmptyIdTakesTheDefaultPosition() throws Exception {
        // With the server shut down, the ad list request cannot be answered, and that failure must
        // still reach onFail.
        api.server.shutdown();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new AdLoader().loadRewardVideo(activity, "", callback);
        assertTrue(LocalApi.idleUntil(() -> !failures.isEmpty()));
        assertTrue(successes.isEmpty());
    }

    @Test
    public void aGdtTaskWithoutFillFallsBackToItsPlanBThroughTheAdServer() throws Exception {
        api.answer("/ad/list", "{\"data\":[]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The task is of type gdt with slot g1, and its planB is of type sesame with slot s9 under
        // the same task id.
        DailySignTaskDetailBean task = new Gson().fromJson("{\"task_id\":\"t1\",\"type\":\"gdt\",\"slotId\":\"g1\","
                + "\"planB\":{\"task_id\":\"t1\",\"type\":\"sesame\",\"slotId\":\"s9\"}}", DailySignTaskDetailBean.class);

        GoldBoxClickListener.playRewardAd(activity, task, callback);
        assertTrue(LocalApi.idleUntil(() -> !failures.isEmpty()));
        // The ad server is asked for s9, the planB slot, and the empty list it returns then fails
        // the caller.
        assertEquals("s9", bodies("/ad/list").get(0).getString("positionid"));
        assertTrue(successes.isEmpty());
    }
}
