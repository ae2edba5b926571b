/*
 * Starts the splash activity with a slot id in its intent and checks that, with no ad served, it
 * moves on by itself. A logged-out user who has already seen the guide lands on the login screen,
 * and the splash then finishes. The LocalApi rule serves the run. The teardown wipes the default
 * preferences so the flag set here does not reach other tests.
 */
package com.obrevel.ks_splash;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obrevel.login.LoginV2Activity;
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

/** The Kuaishou splash, as a home entry opens it with its slot: with no fill it goes on at once. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdKSActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void withoutAnAdALoggedOutUserGoesToTheLogin() throws Exception {
        // Marks the guide as seen before the activity starts; tearDown clears it again.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("guided", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdKSActivity.class);
        intent.putExtra("slotId", "k1");
        SplashAdKSActivity activity = Robolectric.buildActivity(SplashAdKSActivity.class, intent).setup().get();

        Application app = RuntimeEnvironment.getApplication();
        // The next screen is started later than the first frame, so the test idles until a start
        // is recorded. Asserting idleUntil's result makes a wait that never succeeds fail here.
        assertTrue(LocalApi.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        // peekNextStartedActivity above leaves the intent queued; getNextStartedActivity takes it
        // off the queue.
        assertEquals(LoginV2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the screen finishes on the thread that chose the next one
        assertTrue(LocalApi.idleUntil(activity::isFinishing));
    }
}
