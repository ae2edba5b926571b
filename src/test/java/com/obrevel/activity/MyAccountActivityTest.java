/*
 * Walks the account screens through the local API stub. The flows are changing the login password
 * by the old one or by an SMS code, setting the withdraw password after an SMS code, and changing
 * it by the old one. They also cover what happens when no phone is on record. Robolectric only
 * records the intents a click starts, so each flow checks the intent's target and then builds that
 * screen itself with open. The form helper reads request bodies, and logInWith adds one field to
 * the logged-in user to give it a phone or a withdraw password.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account and the login and withdraw password screens that it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Logs in as u1 and merges one key into the user info; tests that need no phone call
     * LocalApi.logIn alone.
     */
    private static void logInWith(String key, String value) throws Exception {
        LocalApi.logIn("u1", "t1");
        UserInfo.addUserInfo(new JSONObject().put(key, value));
    }

    /**
     * Builds any activity with an explicit intent for its own class, used to open the screen that
     * a previous click asked for.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Reads a clone of the body, so the recorded request can be read again.
     */
    private static String form(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }

    @Test
    public void theLoginPasswordIsChangedByTheOldOneFromTheAccountScreen() throws Exception {
        logInWith("mobile", "13812345678");
        // The path ends in the user id u1 given to logIn.
        api.answer("/app/user/setpwd/u1", "{\"code\":\"200\"}");
        MyAccountActivity account = open(MyAccountActivity.class);
        // With a phone on record, this opens the choice of ways to change the password.
        account.findViewById(R.id.change_password_lay).performClick();
        assertEquals(ChangePasswordWaysActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        ChangePasswordWaysActivity ways = open(ChangePasswordWaysActivity.class);
        ways.findViewById(R.id.layout_by_password).performClick();
        assertEquals(ChangePasswordByOldPasswordActivity.class.getName(),
                shadowOf(ways).getNextStartedActivity().getComponent().getClassName());

        final ChangePasswordByOldPasswordActivity change = open(ChangePasswordByOldPasswordActivity.class);
        ((EditText) change.findViewById(R.id.password_current)).setText("old123");
        ((EditText) change.findViewById(R.id.userpwd_new)).setText("new456");
        // The form sends the old password and the new one twice, as new_password and
        // re_new_password.
        change.findViewById(R.id.submit_btn).performClick();

        // A 200 reply finishes the screen and shows a success toast.
        assertTrue(LocalApi.idleUntil(change::isFinishing));
        String sent = form(api.request("/app/user/setpwd/u1"));
        assertTrue(sent.contains("password=old123"));
        assertTrue(sent.contains("new_password=new456"));
        assertTrue(sent.contains("re_new_password=new456"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPasswordChangeShowsWhyAndAnEmptyOneSendsNothing() throws Exception {
        logInWith("mobile", "13812345678");
        api.answer("/app/user/setpwd/u1", "{\"code\":\"400\",\"msg\":\"原密码错误\"}");
        final ChangePasswordByOldPasswordActivity change = open(ChangePasswordByOldPasswordActivity.class);

        // An empty form is refused on the client with a toast asking for every field, and nothing
        // is sent.
        change.findViewById(R.id.submit_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> "请填写完整信息".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(api.request("/app/user/setpwd/u1"));

        ((EditText) change.findViewById(R.id.password_current)).setText("wrong");
        ((EditText) change.findViewById(R.id.userpwd_new)).setText("new456");
        // With both fields filled the request goes out, and the server's 400 msg is shown while
        // the screen stays open.
        change.findViewById(R.id.submit_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
    }

    @Test
    public void withoutAPhoneTheLoginPasswordCannotBeChanged() throws Exception {
        LocalApi.logIn("u1", "t1");
        MyAccountActivity account = open(MyAccountActivity.class);

        // With no mobile in the user info the button starts nothing, and a toast asks the user to
        // bind a phone first.
        account.findViewById(R.id.change_password_lay).performClick();

        assertNull(shadowOf(account).getNextStartedActivity());
        assertEquals("无法更换密码，请先绑定手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWithdrawPasswordIsSetAfterTheSmsCode() throws Exception {
        logInWith("mobile", "13812345678");
        api.answer("/app/pass/withdrawPasswordCodeVerify", "{\"code\":\"200\"}");
        api.answer("/app/pass/setWithdrawPassword", "{\"code\":\"200\"}");
        final SetWithdrawPasswordActivity set = open(SetWithdrawPasswordActivity.class);

        // Asks for an SMS code for the user's mobile, which the vercode request carries as tel.
        set.findViewById(R.id.getverificationcode_btn).performClick();
        // The code button is disabled once the request has been made, and the test waits on that.
        assertTrue(LocalApi.idleUntil(() -> !set.findViewById(R.id.getverificationcode_btn).isEnabled()));
        assertTrue(form(api.request("/app/sms/vercode")).contains("tel=13812345678"));
        ((EditText) set.findViewById(R.id.verification_number_edit)).setText("4321");
        // The first step posts the entered code as vercode, and a 200 reply reveals the second
        // step.
        set.findViewById(R.id.submit_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> set.layout_step2.getVisibility() == android.view.View.VISIBLE));
        assertTrue(form(api.request("/app/pass/withdrawPasswordCodeVerify")).contains("vercode=4321"));

        ((EditText) set.findViewById(R.id.userpwd)).setText("12345");
        // Five digits are refused on the client, because the withdraw password must be exactly six
        // digits.
        set.findViewById(R.id.submit_btn_step2).performClick();
        assertEquals("密码必须是6位数字组成", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.userpwd)).setText("123456");
        // Six digits pass, the screen finishes, and the user info then reports a withdraw password
        // as set.
        set.findViewById(R.id.submit_btn_step2).performClick();
        assertTrue(LocalApi.idleUntil(set::isFinishing));
        assertTrue(form(api.request("/app/pass/setWithdrawPassword")).contains("withdraw_password=123456"));
        assertTrue(UserInfo.getUserInfo().hasSettledWithdrawPassword());
    }

    @Test
    public void anAccountWithoutAPhoneIsToldItsNumberIsWrong() throws Exception {
        LocalApi.logIn("u1", "t1");
        SetWithdrawPasswordActivity set = open(SetWithdrawPasswordActivity.class);

        // With no mobile stored, the number in the toast prints as null and no SMS code is
        // requested.
        set.findViewById(R.id.getverificationcode_btn).performClick();
        assertEquals("错误的手机号码 null", ShadowToast.getTextOfLatestToast());
        assertNull(api.request("/app/sms/vercode"));
    }

    @Test
    public void theWithdrawPasswordIsChangedByTheOldOneFromTheAccountScreen() throws Exception {
        // A withdraw_password entry is put in the user info before the account screen opens, and
        // with it the withdraw password row leads to the ways of changing it.
        logInWith("withdraw_password", "1");
        api.answer("/app/pass/setWithdrawPasswordByOldPassword", "{\"code\":\"200\"}");
        MyAccountActivity account = open(MyAccountActivity.class);
        account.findViewById(R.id.layout_withdraw_password).performClick();
        assertEquals(ChangeWithdrawPasswordWaysActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        ChangeWithdrawPasswordWaysActivity ways = open(ChangeWithdrawPasswordWaysActivity.class);
        ways.findViewById(R.id.layout_by_password).performClick();
        assertEquals(ChangeWithDrawPasswordByOldPasswordActivity.class.getName(),
                shadowOf(ways).getNextStartedActivity().getComponent().getClassName());

        final ChangeWithDrawPasswordByOldPasswordActivity change = open(ChangeWithDrawPasswordByOldPasswordActivity.class);
        ((EditText) change.findViewById(R.id.password_current)).setText("111111");
        ((EditText) change.findViewById(R.id.userpwd_new)).setText("222222");
        // The old and new six-digit passwords go out as password and new_password, and the screen
        // finishes on a 200 reply.
        change.findViewById(R.id.submit_btn).performClick();

        assertTrue(LocalApi.idleUntil(change::isFinishing));
        String sent = form(api.request("/app/pass/setWithdrawPasswordByOldPassword"));
        assertTrue(sent.contains("password=111111") && sent.contains("new_password=222222"));
    }

    @Test
    public void theLoginPasswordIsResetByAnSmsCode() throws Exception {
        logInWith("mobile", "13812345678");
        api.answer("/app/pass/changePasswordCodeVerify", "{\"code\":\"200\"}");
        api.answer("/app/pass/changePassword", "{\"code\":\"200\"}");
        ChangePasswordWaysActivity ways = open(ChangePasswordWaysActivity.class);
        // The phone option leads to a two-step reset: the SMS code first, then the new password.
        ways.findViewById(R.id.layout_by_phone).performClick();
        assertEquals(ChangePasswordByPhoneActivity.class.getName(),
                shadowOf(ways).getNextStartedActivity().getComponent().getClassName());
        final ChangePasswordByPhoneActivity reset = open(ChangePasswordByPhoneActivity.class);

        reset.findViewById(R.id.getverificationcode_btn).performClick();
        // Here the wait is on the vercode request itself being recorded.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/sms/vercode") != null));
        assertTrue(form(api.request("/app/sms/vercode")).contains("tel=13812345678"));
        ((EditText) reset.findViewById(R.id.verification_number_edit)).setText("4321");
        reset.findViewById(R.id.submit_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> reset.layout_step2.getVisibility() == android.view.View.VISIBLE));

        ((EditText) reset.findViewById(R.id.userpwd)).setText("newpass123");
        // newpass123, mixing letters and digits, is accepted for the login password and sent as
        // password.
        reset.findViewById(R.id.submit_btn_step2).performClick();
        assertTrue(LocalApi.idleUntil(reset::isFinishing));
        assertTrue(form(api.request("/app/pass/changePassword")).contains("password=newpass123"));
    }
}
