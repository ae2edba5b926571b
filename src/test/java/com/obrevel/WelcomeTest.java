/*
 * Tests the splash started from the launcher through Screens.startTheApp and LocalApi. A first
 * start must open the guide; with guided set to true in the preferences a logged-in start opens
 * the main tab and refreshes the account, and a logged-out one opens the login. Refusing the phone
 * permission finishes the splash with a hint toast, and with the permission granted and no ad the
 * splash waits one second before moving on.
 */
package com.obrevel;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.ff.common.model.UserInfo;
import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.Welcome;
import com.obrevel.login.LoginV2Activity;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, from the launcher: the guide on a first start, else the main tab or login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aFirstStartGoesFromTheSplashToTheGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.startTheApp();
        // A one-element array lets the lambda hand the started intent back to the test.
        final Intent[] next = new Intent[1];
        // Started intents without a component are skipped; the wait ends at the first one that
        // names a screen.
        LocalApi.idleUntil(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent() != null) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(next[0]);
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * guided true skips the guide, and a fixed ANDROID_ID gives the splash a device id to read.
     */
    private static void startAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the splash reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("guided", true).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Screens.startTheApp();
    }

    @Test
    public void aLoggedInStartRefreshesTheAccountAndOpensTheMainTab() throws Exception {
        LocalApi.logIn("7", "token7");
        // The account path carries the logged-in user id 7; the answer's mobile is what the
        // refresh stores.
        api.answer("/app/user/account/7", "{\"code\":\"200\",\"mobile\":\"13800000000\"}");

        startAgain();

        assertNotNull(Screens.started(MainTabActivity.class));
        // The refresh runs after the main tab opens, so the stored mobile is waited for.
        assertTrue(LocalApi.idleUntil(() -> "13800000000".equals(UserInfo.getUserInfo().getMobile())));
    }

    @Test
    public void aLoggedOutStartAfterTheGuideOpensTheLogin() throws Exception {
        startAgain();

        assertNotNull(Screens.started(LoginV2Activity.class));
    }

    @Test
    public void refusingThePhonePermissionEndsTheSplashWithAHint() throws Exception {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The phone permission is the first one the splash asks for.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);

        // The result is delivered by hand with request code 1110 and a denial.
        welcome.onRequestPermissionsResult(1110, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});

        assertTrue(welcome.isFinishing());
        assertEquals("请开启<电话>权限，以正常使用星光助手。", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAnAdTheSplashWaitsOneSecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("guided", true).commit();
        // Granting the permission beforehand keeps the splash from asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // The countdown exists only once the splash has decided to wait, so the test waits for it
        // before moving time on.
        assertTrue(LocalApi.idleUntil(() -> welcome.countDownTimer != null));

        // 800 ms is under the one-second wait, so the splash must still be open.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(welcome.isFinishing());

        assertNotNull(Screens.started(LoginV2Activity.class));
    }
}
