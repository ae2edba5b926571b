/*
 * Checks that AdMobileAdUtil.loadAd passes a failed native ad load to the caller's onFail once and
 * never calls onSuccess. It runs on the stub ADSuyi SDK, whose loadAd answers only with
 * onAdFailed.
 */
package com.zalsalia;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.AdCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ADSuyi native ad dialog, as a gold-box task or the login page loads it: with no fill the caller hears the failure. */
@RunWith(RobolectricTestRunner.class)
public class AdMobileAdUtilTest {

    @Test
    public void noFillReachesTheCallersFailureAndNoReward() {
        final List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdMobileAdUtil.getInstance().loadAd(activity, new AdCallback() {
            @Override
            public boolean onSuccess(JSONObject extra) {
                events.add("reward");
                return false;
            }

            @Override
            public void onFail(String message) {
                events.add("fail");
            }
        });
        // The stub posts the failure to the main looper, so the looper must run before any
        // callback arrives.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(1, events.size());
        assertEquals("fail", events.get(0));
        // A failed load leaves the activity running.
        assertTrue(!activity.isFinishing());
    }
}
