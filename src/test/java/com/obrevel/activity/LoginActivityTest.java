/*
 * Drives the phone login screen through its fields and buttons against the local API stub. The
 * helper fills in the phone and password and clicks login, after checking that the views are in
 * the window. The tests then check what was sent and what was stored in UserInfo and the default
 * preferences. They also check which screen started and which toast appeared. The register and
 * forgotten-password buttons are checked through the intents they start.
 */
package com.obrevel.activity;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone login that LoginV2Activity's "login via phone" opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Builds a fresh login screen for each call and returns it after the click, so a test can read
     * its preferences and shadow; a hidden form fails here at the visibility check rather than in
     * a later assertion.
     */
    private LoginActivity loginWith(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue("the fields and the login button can be seen", Screens.inWindow(login.findViewById(R.id.username))
                && Screens.inWindow(login.findViewById(R.id.userpwd)) && Screens.inWindow(login.findViewById(R.id.loginactivity_btn_login)));
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.userpwd)).setText(password);
        login.findViewById(R.id.loginactivity_btn_login).performClick();
        return login;
    }

    @Test
    public void loggingInStoresTheUserAndTheAccountAndOpensTheMainTab() throws Exception {
        api.answer("/app/pass/login", "{\"code\":\"200\",\"user_id\":\"21\",\"token\":\"tk21\"}");

        LoginActivity login = loginWith("13800000021", "secret21");

        // A success starts the main tab and stores the response's user_id as the current user.
        assertNotNull(Screens.started(MainTabActivity.class));
        assertEquals("21", UserInfo.getUserId());
        RecordedRequest request = api.request("/app/pass/login");
        // The login is posted as a form, so the phone and password appear as mobile= and password=
        // pairs in the body.
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("mobile=13800000021"));
        assertTrue(body.contains("password=secret21"));
        // The phone number is kept under LoginActivity.ACCOUNT in the default shared preferences.
        assertEquals("13800000021", PreferenceManager.getDefaultSharedPreferences(login)
                .getString(LoginActivity.ACCOUNT, null));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        api.answer("/app/pass/login", "{\"code\":\"401\",\"msg\":\"wrong password\"}");

        LoginActivity login = loginWith("13800000021", "bad");

        assertTrue(Screens.toastShown("wrong password"));
        // After a refusal no user is logged in and no password has been saved.
        assertFalse(UserInfo.isLogined());
        assertNull(PreferenceManager.getDefaultSharedPreferences(login).getString(LoginActivity.PASSWORD, null));
    }

    @Test
    public void anEmptyPasswordSendsNothing() throws Exception {
        loginWith("13800000021", "");

        // The empty password is caught on the client, which shows a toast asking for the password.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // idleUntil with a condition that holds at once lets queued work run before the check that
        // no login request reached the stub.
        LocalApi.idleUntil(() -> true);
        assertNull(api.request("/app/pass/login"));
    }

    @Test
    public void forgettingThePasswordOpensFindPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_userpwd_forget_btn).performClick();
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeringChecksWithTheServerThenOpensTheRegistration() throws Exception {
        api.answer("/app/pass/regCheck", "{\"code\":\"200\",\"reg_money\":\"1.5\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.loginactivity_btn_register).performClick();

        // The registration screen is started for a result once the regCheck reply arrives, so the
        // test waits until such an intent is queued.
        assertTrue(LocalApi.idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null));
        // The reply's reg_money, 1.5, is passed on as a string extra.
        assertEquals("1.5", shadowOf(login).getNextStartedActivityForResult().intent.getStringExtra("reg_money"));
    }
}
