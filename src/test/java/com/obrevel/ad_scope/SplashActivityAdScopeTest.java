/*
 * Checks where the ad splash goes when no ad fills its slot. Each test opens the screen with a
 * slotId extra and waits for the next activity on the application. A first start goes to the
 * guide, while a logged-in user whose guided flag is set goes to the main tabs.
 */
package com.obrevel.ad_scope;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Beizi splash, as a home entry opens it with its slot: with no fill it goes on at once. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityAdScopeTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void tearDown() {
        // The guided flag lives in default shared preferences, which would otherwise carry into
        // the next test; commit writes the change synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * Polls because the next screen is chosen after setup returns; peek leaves the intent in place
     * for getNextStartedActivity to take.
     */
    private static Intent next(SplashActivityAdScope activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(LocalApi.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    private static SplashActivityAdScope open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivityAdScope.class);
        // The screen's ad slot comes from this extra.
        intent.putExtra("slotId", "s1");
        return Robolectric.buildActivity(SplashActivityAdScope.class, intent).setup().get();
    }

    @Test
    public void withoutAnAdAFirstStartGoesToTheGuide() throws Exception {
        SplashActivityAdScope activity = open();
        assertEquals(GuideActivity.class.getName(), next(activity).getComponent().getClassName());
        // the screen finishes on the thread that chose the next one
        assertTrue(LocalApi.idleUntil(activity::isFinishing));
    }

    @Test
    public void withoutAnAdALoggedInUserGoesToTheMainTabs() throws Exception {
        LocalApi.logIn("7", "tk");
        // Both login and the guided flag are set here, while the first test sets neither.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("guided", true).commit();
        SplashActivityAdScope activity = open();
        assertEquals(MainTabActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
