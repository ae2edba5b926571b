/*
 * Drives the guide screen under Robolectric with the LocalApi rule in place. Each test builds the
 * activity, answers the privacy dialog that setup() leaves as the latest dialog, and checks the
 * saved preference flags, the page indicator, and where the guide goes next. Both tests find that
 * dialog through ShadowDialog.getLatestDialog, so they depend on it being shown during setup().
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.login.LoginV2Activity;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide that the splash opens on a first start. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void agreeingToThePrivacyTermsAndTheLastPagesButtonLeadToTheLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The cast fails the test if the latest dialog after setup() is not an AlertDialog.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn_confirm).performClick();
        // Agreement is read back from the default shared preferences right after the click, under
        // MyApp.PRIVACY_AGREED_KEY.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean(MyApp.PRIVACY_AGREED_KEY, false));

        guide.vp.setCurrentItem(2);
        // Idling the main looper lets the page change to index 2 settle before the indicator's
        // visibility is checked.
        shadowOf(guide.getMainLooper()).idle();
        assertEquals(View.GONE, guide.radioGroup.getVisibility());
        guide.findViewById(R.id.btn).performClick();

        // The last page's button sets the "guided" preference to true, starts the login screen and
        // finishes the guide.
        assertTrue(prefs.getBoolean("guided", false));
        assertNotNull(Screens.started(LoginV2Activity.class));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void decliningThePrivacyTermsClosesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Cancelling the privacy dialog finishes the activity without any agreement being checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(guide.isFinishing());
    }
}
