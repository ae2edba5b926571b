/*
 * open() builds FindPasswordActivity and fills its phone, code and password fields; each test then
 * taps the get-code or submit button. Getting a code posts the phone as tel to /app/sms/vercode
 * and disables the button until a sixty-second countdown ends; a short number toasts and sends
 * nothing. Submitting posts the code and new password to /app/pass/changePassword, finishing on
 * success and staying with the server's msg on refusal. A four-character password is refused with
 * a toast.
 */
package com.obrevel.activity;

import android.widget.Button;
import android.widget.EditText;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resetting the password by an SMS code, from the phone login's "forgot password". */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Empty strings stand for fields a test doesn't use.
     */
    private FindPasswordActivity open(String phone, String code, String password) {
        FindPasswordActivity screen = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phone_number_edit)).setText(phone);
        ((EditText) screen.findViewById(R.id.verification_number_edit)).setText(code);
        ((EditText) screen.findViewById(R.id.userpwd)).setText(password);
        return screen;
    }

    @Test
    public void theCodeIsRequestedForThePhoneAndTheButtonWaitsSixtySeconds() throws Exception {
        FindPasswordActivity screen = open("13800000031", "", "");
        final Button getCode = screen.findViewById(R.id.getverificationcode_btn);

        getCode.performClick();

        // The button is disabled only once the code request is under way, so the test waits for
        // that.
        assertTrue(LocalApi.idleUntil(() -> !getCode.isEnabled()));
        assertTrue(api.request("/app/sms/vercode").getBody().readUtf8().contains("tel=13800000031"));
        // Idling the main looper 61 seconds, one past the countdown, lets it end.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        // After the countdown the button shows its original "获取验证码" text again.
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void aShortPhoneNumberGetsNoCode() throws Exception {
        // Seven digits, so the number is refused before any request.
        open("1380000", "", "").findViewById(R.id.getverificationcode_btn).performClick();

        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Lets pending work run so the missing request below is not just a request not yet sent.
        LocalApi.idleUntil(() -> true);
        assertNull(api.request("/app/sms/vercode"));
    }

    @Test
    public void theNewPasswordIsSentWithTheCodeAndTheScreenCloses() throws Exception {
        final FindPasswordActivity screen = open("13800000031", "1234", "abc123");

        screen.findViewById(R.id.submit_btn).performClick();

        // The success toast shows before the assertions, and by then the screen is already
        // finishing.
        assertTrue(Screens.toastShown("修改成功"));
        assertTrue(screen.isFinishing());
        String body = api.request("/app/pass/changePassword").getBody().readUtf8();
        assertTrue(body.contains("vercode=1234"));
        // The new password is sent as repassword; only that field and the code are checked here.
        assertTrue(body.contains("repassword=abc123"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        api.answer("/app/pass/changePassword", "{\"code\":\"400\",\"msg\":\"code expired\"}");
        FindPasswordActivity screen = open("13800000031", "9999", "abc123");

        screen.findViewById(R.id.submit_btn).performClick();

        assertTrue(Screens.toastShown("code expired"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPasswordOfFourCharactersIsRefusedHere() {
        open("13800000031", "1234", "ab12").findViewById(R.id.submit_btn).performClick();
        // The toast states the 6 to 14 letters-or-digits rule; "ab12" has four characters.
        assertEquals("密码必须是6-14位字母或数字组成", ShadowToast.getTextOfLatestToast());
    }
}
