/*
 * Drives the settings screen, opened by a bare intent. Logging out goes through a confirm dialog
 * and then clears the login and the stored user, starts the splash screen, sets a result code and
 * finishes; cancelling keeps the login. The app chooser row only starts the chooser once the
 * shortcut launch checkbox has turned its flag on.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.CheckBox;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.shortcut.NetworkStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, as the person centre's settings row opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The shortcut flag is static on NetworkStatus, so without this reset it would carry into the
     * next test.
     */
    @After
    public void resetShortcutSetting() {
        NetworkStatus.setShortcutLaunchEnabled(false);
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    @Test
    public void loggingOutForgetsTheUserAndGoesBackToTheSplash() throws Exception {
        // The test logs in first, so logging out has a stored user to clear.
        LocalApi.logIn("u1", "t1");
        SettingsActivity settings = open();

        settings.findViewById(R.id.exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        assertFalse(UserInfo.isLogined());
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).getString("user", null));
        assertEquals(Welcome.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The result code is what the screen hands back to its caller, and the test pins its exact
        // value.
        assertEquals(20150929, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancellingTheLogoutKeepsTheUser() throws Exception {
        LocalApi.logIn("u1", "t1");
        SettingsActivity settings = open();

        settings.findViewById(R.id.exit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        assertTrue(UserInfo.isLogined());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theLaunchAppChooserOpensOnlyWhileShortcutLaunchIsOn() {
        SettingsActivity settings = open();

        // With the checkbox unchecked the row starts nothing; checking it turns the static flag
        // on, and the same row then starts the launch app chooser.
        settings.findViewById(R.id.choose_app_lay).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
        ((CheckBox) settings.findViewById(R.id.shortcut_launch_checkbox)).setChecked(true);
        assertTrue(NetworkStatus.isShortcutLaunchEnabled());
        settings.findViewById(R.id.choose_app_lay).performClick();
        assertEquals(ChooseLaunchAppActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
