/*
 * Plays a reward video for slot1 and records each callback as one event string in a single list.
 * The test can then check what happened, in what order and how often. The fail event carries the
 * message it was given, so the text can be checked too.
 */
package app.ad;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import analytics.EmptyActionCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GDT reward video as a gold-box task plays it: with no fill the caller gets the failure and no reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    @Test
    public void noFillReachesTheCallersFailureWithTheNetworksMessage() {
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RewardVideoLoader.loadRewardVideo(activity, "slot1", new EmptyActionCallback() {
            @Override
            public void onFail(String message) {
                events.add("fail " + message);
            }

            @Override
            public void onSuccess(JSONObject result) {
                events.add("reward");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        // Running the main looper for 100 ms delivers the load's callbacks before the checks.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Exactly one event means no reward and no close followed the failure. That event must
        // start with "fail no ad", and it serves as the assertion message when it does not.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("fail no ad"));
    }
}
