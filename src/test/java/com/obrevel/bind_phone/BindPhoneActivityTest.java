/*
 * Tests phone binding by SMS code against canned LocalApi answers. The open helper builds the
 * binding screen with the to_set_withdraw_password extra and fills in a phone number. One test
 * sends the code and submits it, then expects the account to be reloaded and the withdraw password
 * screen to follow. Another expects a refused binding to show the server's msg and keep the screen
 * open. The last opens the binding from the phone account screen with the extra set to false.
 */
package com.obrevel.bind_phone;

import android.content.Intent;
import android.widget.EditText;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.activity.SetWithdrawPasswordActivity;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone to the account by an SMS code, from the phone account screen or a withdraw screen. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The extra decides whether a successful binding goes on to SetWithdrawPasswordActivity.
     */
    private BindPhoneActivity open(boolean toSetWithdrawPassword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("to_set_withdraw_password", toSetWithdrawPassword);
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        screen.phoneNumberEdit.setText("13800000041");
        return screen;
    }

    @Test
    public void theCodeIsSentAndBindingReloadsTheAccountThenGoesOnToTheWithdrawPassword() throws Exception {
        LocalApi.logIn("41", "tk41");
        // The account answer carries the new mobile, which ends up in UserInfo after the binding.
        api.answer("/app/user/account/41", "{\"code\":\"200\",\"mobile\":\"13800000041\"}");
        BindPhoneActivity screen = open(true);

        screen.getCodeButton.performClick();
        // The code button becomes disabled once the send goes through; the test polls because this
        // does not happen at once.
        assertTrue(LocalApi.idleUntil(() -> !screen.getCodeButton.isEnabled()));
        // The code request carries the number typed in open as tel.
        assertTrue(api.request("/app/sms/vercode").getBody().readUtf8().contains("tel=13800000041"));
        ((EditText) screen.findViewById(R.id.verification_number_edit)).setText("5678");
        screen.findViewById(R.id.submit_btn).performClick();

        // The withdraw password screen is expected here because open was given true.
        assertNotNull(Screens.started(SetWithdrawPasswordActivity.class));
        assertTrue(api.request("/app/user/bindMobile").getBody().readUtf8().contains("vercode=5678"));
        assertEquals("13800000041", UserInfo.getUserInfo().getMobile());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedBindingShowsTheServersMessage() throws Exception {
        LocalApi.logIn("41", "tk41");
        // Code 400 is a refusal, and its msg becomes the toast.
        api.answer("/app/user/bindMobile", "{\"code\":\"400\",\"msg\":\"phone in use\"}");
        BindPhoneActivity screen = open(false);
        // Only the code is filled in; the phone number comes from open.
        screen.verificationCodeEdit.setText("5678");

        screen.findViewById(R.id.submit_btn).performClick();

        assertTrue(Screens.toastShown("phone in use"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePhoneAccountScreenShowsTheNumberAndItsChangeButtonOpensTheBinding() throws Exception {
        LocalApi.logIn("41", "tk41");
        UserInfo.addUserInfo(new org.json.JSONObject().put("mobile", "13800000041"));
        PhoneAccountActivity account = Robolectric.buildActivity(PhoneAccountActivity.class).setup().get();
        assertEquals("13800000041", account.phoneNumberText.getText().toString());

        account.findViewById(R.id.btn_change).performClick();

        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so this passes only when the extra is set to
        // false explicitly.
        assertFalse(next.getBooleanExtra("to_set_withdraw_password", true));
    }
}
