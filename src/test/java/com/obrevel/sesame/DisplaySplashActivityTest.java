/*
 * Opens the ad module's DisplaySplashActivity with a "slotId" extra while LocalApi also serves as
 * the ad server. It checks that the splash sends its slot to /ad/list as "positionid" and, when
 * the answer has no usable ad, starts GuideActivity and finishes. The second case answers with one
 * Chuanshanjia entry that gets no fill here, and expects the same move on to the guide.
 */
package com.obrevel.sesame;

import android.app.Application;
import android.content.Intent;

import com.obrevel.activity.GuideActivity;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad module's splash, as a home entry opens it with its slot: it asks the ad server, and with no ad goes on. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySplashActivityTest {

    /**
     * withAdServer also points AdConfig2's base address at the local server and puts the old
     * address back after the test.
     */
    @Rule
    public LocalApi api = new LocalApi().withAdServer();


    @Test
    public void itAsksTheAdServerForItsSlotAndWithoutAnAdGoesToTheGuide() throws Exception {
        // An empty data list is the no-ad case.
        api.answer("/ad/list", "{\"data\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DisplaySplashActivity.class);
        intent.putExtra("slotId", "sp7");
        // setup runs create, start and resume, which send the ad request.
        DisplaySplashActivity activity = Robolectric.buildActivity(DisplaySplashActivity.class, intent).setup().get();

        // peek leaves the intent queued, so the next line can still take it.
        assertTrue(LocalApi.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The request body is JSON, and the slot from the extra travels in its "positionid" field.
        assertEquals("sp7", new JSONObject(api.request("/ad/list").getBody().readUtf8()).getString("positionid"));
        // the screen finishes on the thread that chose the next one
        assertTrue(LocalApi.idleUntil(activity::isFinishing));
    }

    @Test
    public void aChuanshanjiaSplashWithoutFillAlsoGoesOn() throws Exception {
        // An ad_from of 3 selects the Chuanshanjia entry, with the union appId and positionId it
        // is asked with.
        api.answer("/ad/list", "{\"data\":[{\"ad_from\":3,\"unionInfo\":{\"appId\":\"a\",\"positionId\":\"csj2\"}}]}");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DisplaySplashActivity.class);
        intent.putExtra("slotId", "sp8");
        DisplaySplashActivity activity = Robolectric.buildActivity(DisplaySplashActivity.class, intent).setup().get();

        assertTrue(LocalApi.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
