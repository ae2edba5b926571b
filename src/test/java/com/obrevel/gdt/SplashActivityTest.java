/*
 * Drives the splash screen in two tests. The first grants the phone-state permission, logs in,
 * sets "guided" in preferences and opens the screen with a slot id. With no ad filled, the screen
 * is still open after 500 ms, then starts the main tabs and finishes. The second feeds a denied
 * result for request code 1024 straight to the callback and expects the app-details settings page
 * and a finishing screen.
 */
package com.obrevel.gdt;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GDT splash, as a home entry opens it with its slot: with no fill it stays its minimum time, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void tearDown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void withoutAnAdItWaitsItsMinimumThenOpensTheMainTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup; the second test shows what a denial leads to.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LocalApi.logIn("7", "tk");
        // The flag is written before the activity is built, so it is already in place when the
        // screen starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("guided", true).commit();
        Intent intent = new Intent(app, SplashActivity.class);
        intent.putExtra("slotId", "g1");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        // After 500 ms of looper time the screen must still be open, which shows its minimum stay
        // is longer than that.
        shadowOf(app.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(activity.isFinishing());
        // Started intents are read from the application's shadow, so the start is found whichever
        // context made it.
        assertTrue(LocalApi.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals(MainTabActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the screen finishes on the thread that chose the next one
        assertTrue(LocalApi.idleUntil(activity::isFinishing));
    }

    @Test
    public void refusedPermissionsSendTheUserToTheAppSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Calling the callback with code 1024 and a denied result reaches the settings branch
        // without a real permission dialog.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
