/*
 * Tests the profile step opened after registration, logged in as user 131 and marked as coming
 * from RegistActivity. Picking a birthday shows it as a date and submitting posts it with the sex
 * to /app/pass/reginfo/131, ends the screen with result code 1486 and stores the birthday. Without
 * a birthday a toast is shown and nothing is sent, and a sex stored as the code "1" checks the man
 * button.
 */
package com.obrevel.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile step that registration opens: sex and birthday, then back to the login as registered. */
@RunWith(RobolectricTestRunner.class)
public class AfterRegistActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private AfterRegistActivity open() throws Exception {
        // The user id 131 is part of the reginfo path.
        LocalApi.logIn("131", "tk131");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterRegistActivity.class).putExtra("from", "RegistActivity");
        return Robolectric.buildActivity(AfterRegistActivity.class, intent).setup().get();
    }

    @Test
    public void thePickedBirthdayAndSexAreSentAndRegistrationEnds() throws Exception {
        final AfterRegistActivity screen = open();
        screen.radio_btn_man.setChecked(true);
        screen.findViewById(R.id.datepicker_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March, shown as 1990年3月7日.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener's update of the result text run before it
        // is read.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("1990年3月7日", ((android.widget.TextView) screen.findViewById(R.id.datepicker_result_tv)).getText().toString());

        screen.submit_btn.performClick();

        assertTrue(LocalApi.idleUntil(screen::isFinishing));
        // 1486 is the result code the screen sets when it finishes after a successful submit.
        assertEquals(1486, shadowOf(screen).getResultCode());
        String body = api.request("/app/pass/reginfo/131").getBody().readUtf8();
        // The birthday is sent without zero padding, year-month-day as 1990-3-7.
        assertTrue(body.contains("birthday=1990-3-7"));
        // The man button is sent as sex=1.
        assertTrue(body.contains("sex=1"));
        // The same birthday is stored in the user info.
        assertEquals("1990-3-7", UserInfo.getUserInfo().getBirthday());
    }

    @Test
    public void withoutABirthdayNothingIsSent() throws Exception {
        AfterRegistActivity screen = open();

        screen.submit_btn.performClick();

        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // Five idle rounds give a stray request time to go out before the check that none was
        // sent.
        final int[] rounds = {0};
        LocalApi.idleUntil(() -> ++rounds[0] >= 5);
        assertNull(api.request("/app/pass/reginfo/131"));
    }

    @Test
    public void aManWhoseSexIsStoredAsItsCodeFindsTheManButtonChecked() throws Exception {
        LocalApi.logIn("131", "tk131");
        // The sex is stored as the code "1" instead of a word, and the screen must still map it to
        // the man button.
        UserInfo.addUserInfo(new JSONObject().put("sex", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterRegistActivity.class).putExtra("from", "RegistActivity");
        AfterRegistActivity screen = Robolectric.buildActivity(AfterRegistActivity.class, intent).setup().get();

        assertTrue(screen.radio_btn_man.isChecked());
        assertFalse(screen.radio_btn_woman.isChecked());
    }
}
