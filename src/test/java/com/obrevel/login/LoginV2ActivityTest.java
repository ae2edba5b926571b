/*
 * Drives the login activity against LocalApi answers for loginInfo, loginWx, isNew and
 * resetAccount. Each test first loads the screen through open(). It then clicks its views, or
 * calls a login step directly, and checks what was started, toasted, stored or sent. The WeChat
 * test runs the whole round trip: the click's intent to WeChat, a faked SendAuth answer delivered
 * through WXEntryActivity, then the encrypted loginWx request. Other tests cover the terms toggle,
 * phone login, retry after a failed load, the change-device button, the privacy link, the invite
 * reset and the avatar tap count.
 */
package com.obrevel.login;

import android.content.Intent;
import android.view.View;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.activity.AgreementActivity;
import com.obrevel.activity.LoginActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.change_device.ChangeDeviceActivity;
import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;
import com.obrevel.wxapi.WXEntryActivity;
import com.obrevel.wxapi.WeChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen that the splash and the guide open: WeChat login, or on to the phone login. */
@RunWith(RobolectricTestRunner.class)
public class LoginV2ActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Serves the given JSON as the data of a successful loginInfo answer, builds the activity and
     * waits until its success view shows, so each test starts from a loaded screen. Answers the
     * activity may ask for while loading, such as isNew, must be registered before this call.
     */
    private LoginV2Activity open(String loginInfo) throws Exception {
        api.answer("/app/pass/loginInfo", "{\"code\":\"200\",\"data\":" + loginInfo + "}");
        final LoginV2Activity login = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        assertTrue(LocalApi.idleUntil(() -> login.successView.getVisibility() == View.VISIBLE));
        return login;
    }

    @Test
    public void weChatLoginSendsTheAuthRequestToWeChatThenLogsInWithTheCodeItAnswers() throws Exception {
        api.answer("/app/pass/loginWx", "{\"code\":\"200\",\"user_id\":\"12\",\"token\":\"tk12\"}");
        LoginV2Activity login = open("{\"wx_nick_name\":\"Ann\",\"bound_phone\":\"13800000000\"}");
        // The click below is expected to hand off to an activity in WeChat's package, so
        // WeChat.install() runs first.
        WeChat.install();

        login.findViewById(R.id.btn_login).performClick();

        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        // The answer carries the same transaction as the outgoing auth request, tying it to the
        // request just sent.
        resp.transaction = toWeChat.getStringExtra("_wxapi_basereq_transaction");
        // Delivering the answer through WXEntryActivity is what triggers the loginWx call with the
        // code. The test then expects the main tab screen and user id 12 from the server's answer.
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(resp, "WXEntryActivity")).setup();

        assertNotNull(Screens.started(MainTabActivity.class));
        assertEquals("12", UserInfo.getUserId());
        RecordedRequest request = api.request("/app/pass/loginWx");
        // The body is form-encoded, with the JSON parameters AES-encrypted in the param field. The
        // regex keeps only that field's value, which is URL-decoded and decrypted so the code sent
        // can be read.
        String param = URLDecoder.decode(request.getBody().readUtf8().replaceAll(".*param=([^&]*).*", "$1"), "UTF-8");
        assertEquals("wx-code-1", new JSONObject(AesCrypto.decrypt(param)).getString("code"));
    }

    @Test
    public void aRefusedWeChatLoginShowsTheServersMessageAndLogsNobodyIn() throws Exception {
        api.answer("/app/pass/loginWx", "{\"code\":\"500\",\"msg\":\"account frozen\"}");
        LoginV2Activity login = open("{\"wx_nick_name\":\"Ann\"}");

        // Calls the login step directly with a code, skipping the WeChat round trip, so only the
        // server's refusal is exercised. With code 500 the msg is toasted and no user is stored.
        login.loginViaWeChat("wx-code-2", null);

        assertTrue(Screens.toastShown("account frozen"));
        assertFalse(UserInfo.isLogined());
    }

    @Test
    public void withoutAgreeingToTheTermsNothingGoesToWeChat() throws Exception {
        LoginV2Activity login = open("{\"wx_nick_name\":\"Ann\"}");

        // One click on btn_agree on a freshly loaded screen is expected to leave the terms not
        // agreed to. The login click must then only toast and start nothing.
        login.findViewById(R.id.btn_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("请先阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAccountWithABoundPhoneGoesOnToThePhoneLogin() throws Exception {
        // A bound_phone in the loginInfo data is what makes the phone-login button visible.
        LoginV2Activity login = open("{\"bound_phone\":\"13800000000\"}");
        assertEquals(View.VISIBLE, login.loginViaPhoneBtn.getVisibility());

        login.loginViaPhoneBtn.performClick();

        assertEquals(LoginActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewDeviceGetsNoPhoneLogin() throws Exception {
        // With empty loginInfo data the phone-login button is GONE.
        LoginV2Activity login = open("{}");
        assertEquals(View.GONE, login.loginViaPhoneBtn.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheRetryLayoutAndRetryingLoadsAgain() throws Exception {
        api.answer("/app/pass/loginInfo", "{\"code\":\"500\",\"msg\":\"busy\"}");
        final LoginV2Activity login = Robolectric.buildActivity(LoginV2Activity.class).setup().get();
        assertTrue(LocalApi.idleUntil(() -> login.netErrorView.getVisibility() == View.VISIBLE));

        // Registered before the retry click, so the reload triggered by failBtn sees success
        // instead of the 500 above.
        api.answer("/app/pass/loginInfo", "{\"code\":\"200\",\"data\":{}}");
        login.failBtn.performClick();
        assertTrue(LocalApi.idleUntil(() -> login.successView.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theChangeDeviceButtonShowsWhenTheServerAllowsItAndOpensThatScreen() throws Exception {
        // Answered before open() because the activity asks isNew while loading. A bare 200 is
        // enough for the button to appear.
        api.answer("/app/user/isNew", "{\"code\":\"200\"}");
        final LoginV2Activity login = open("{}");
        // Waited for separately, since the isNew answer may arrive after the success view already
        // shows.
        assertTrue(LocalApi.idleUntil(() -> login.changeDeviceBtn.getVisibility() == View.VISIBLE));

        login.changeDeviceBtn.performClick();

        assertEquals(ChangeDeviceActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePrivacyLinkOpensThePrivacyTerms() throws Exception {
        LoginV2Activity login = open("{}");

        login.findViewById(R.id.btn_agreement_privacy).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing type extra fail instead of matching.
        assertEquals(AgreementActivity.TYPE_PRIVACY, next.getIntExtra("type", -1));
    }

    @Test
    public void anInviteOffersANewAccountAndConfirmingItResetsTheAccountWithTheInvitesSign() throws Exception {
        api.answer("/app/pass/resetAccount", "{\"code\":\"200\"}");
        // An inviteInfo in the loginInfo data makes the screen show an invite dialog on load,
        // titled from the inviter's nick name.
        open("{\"bound_phone\":\"13800000000\",\"inviteInfo\":{\"nick_name_inviter\":\"Bo\",\"balance\":\"3.2\",\"sign\":\"sig-7\"}}");
        android.app.Dialog invite = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Bo正在邀你试玩", ((android.widget.TextView) invite.findViewById(R.id.tv_title)).getText().toString());

        invite.findViewById(R.id.btn_confirm).performClick();
        // Confirming the invite opens a second dialog. Confirming that one sends resetAccount, and
        // both dialogs are expected to close.
        final android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();

        assertTrue(LocalApi.idleUntil(() -> !confirm.isShowing() && !invite.isShowing()));
        // The invite's sign goes into the resetAccount body as a plain form field, unlike the
        // encrypted param read in the WeChat test.
        assertTrue(api.request("/app/pass/resetAccount").getBody().readUtf8().contains("sign=sig-7"));
    }

    @Test
    public void theEighthTapOnTheAvatarOpensTheDemoScreen() throws Exception {
        LoginV2Activity login = open("{}");
        // Seven taps must start nothing and the eighth opens DemoActivity, so the count is checked
        // on both sides of the boundary.
        for (int i = 0; i < 7; i++) {
            login.avatarImage.performClick();
        }
        assertNull(shadowOf(login).getNextStartedActivity());

        login.avatarImage.performClick();

        assertEquals(com.obrevel.activity.DemoActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
