/*
 * Covers the WeChat account screen reached from the my-account row, with WeChat's authorization
 * simulated through WXEntryActivity's static pendingCallbacks map. Each test seeds UserInfo from a
 * JSON object, opens my account, taps the WeChat row and builds the started screen. A bound user
 * rebinds after a notice dialog, and an unbound user binds directly. In both cases the screen
 * registers a pending authorization, weChatAnswers completes it with a code, and the screen sends
 * that code and shows the returned name. A user without a phone is refused before any dialog or
 * authorization.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat account screen, as my account's WeChat row opens it. */
@RunWith(RobolectricTestRunner.class)
public class WxAccountActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * pendingCallbacks is static, so an authorization left pending by one test would otherwise
     * carry into the next; the no-phone test relies on it starting out null.
     */
    @After
    public void forgetPendingAuthorizations() {
        WXEntryActivity.pendingCallbacks = null;
    }

    /**
     * The screen is reached by tapping the row, so the test covers the intent that my account
     * builds rather than one made by hand.
     */
    private static WxAccountActivity openFromMyAccount(JSONObject user) throws Exception {
        LocalApi.logIn("u1", "t1");
        // The JSON fields decide the screen's state: without mobile rebinding is refused, and with
        // WXOfficialAccounts the account shows as bound.
        UserInfo.addUserInfo(user);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup().get();
        account.findViewById(R.id.layout_wx_account).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(WxAccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WxAccountActivity.class, next).setup().get();
    }

    @Test
    public void theBoundAccountIsShownAndRebindingSendsWeChatsCodeAndShowsTheNewAccount() throws Exception {
        WxAccountActivity wx = openFromMyAccount(new JSONObject().put("mobile", "13812345678")
                .put("WXOfficialAccounts", "老王").put("WX_realName", "张三"));
        assertEquals(View.VISIBLE, wx.layout_bound.getVisibility());
        assertEquals(View.GONE, wx.btn_bind_wx.getVisibility());
        assertEquals("老王", wx.tv_nickname.getText().toString());
        assertEquals("张三", wx.tv_real_name.getText().toString());

        api.answer("/app/user/changeWx", "{\"code\":\"200\",\"data\":{\"name\":\"小李\",\"avatar\":\"\"}}");
        wx.btn_change_wx.performClick();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        // The notice embeds the stored real name, masked down to its last character.
        assertEquals("换绑微信也请用*三实名认证的微信授权，否则会影响提现。",
                ((TextView) notice.findViewById(R.id.tv_tips2)).getText().toString());
        notice.findViewById(R.id.btn_confirm).performClick();

        // Confirming the notice is what starts the authorization, so the simulated answer must
        // come after it.
        weChatAnswers("wx-code-1");

        assertTrue(LocalApi.idleUntil(() -> "小李".equals(wx.tv_nickname.getText().toString())));
        assertEquals("wx-code-1", TransferOutToWXActivityTest.param(api.request("/app/user/changeWx")).getString("code"));
        // The new name is also written back to UserInfo, not only shown on screen.
        assertEquals("小李", UserInfo.getUserInfo().getWXOfficialAccounts());
    }

    /** WeChat's answer to the pending authorization, as its entry activity hands it on. */
    private static void weChatAnswers(String code) {
        // Exactly one authorization must be waiting, and its key is the transaction the answer has
        // to carry back.
        assertEquals(1, WXEntryActivity.pendingCallbacks.size());
        SendAuth.Resp answer = new SendAuth.Resp();
        // errCode 0 is the WeChat SDK's success code, so the callback takes its code path.
        answer.errCode = 0;
        answer.code = code;
        answer.transaction = WXEntryActivity.pendingCallbacks.keySet().iterator().next();
        // The entry activity is only created, not set up; dispatchResult hands the response to the
        // callback stored under its transaction.
        Robolectric.buildActivity(WXEntryActivity.class).get().dispatchResult(answer);
    }

    @Test
    public void anUnboundUserBindsWeChatByItsCode() throws Exception {
        final WxAccountActivity wx = openFromMyAccount(new JSONObject().put("mobile", "13812345678"));
        assertEquals(View.VISIBLE, wx.btn_bind_wx.getVisibility());
        assertEquals(View.GONE, wx.layout_bound.getVisibility());

        api.answer("/app/user/weixinBind", "{\"code\":\"200\",\"data\":{\"name\":\"老王\",\"avatar\":\"\"}}");
        wx.btn_bind_wx.performClick();
        weChatAnswers("wx-code-2");

        // Binding switches the screen from the bind button to the bound layout once the weixinBind
        // answer arrives.
        assertTrue(LocalApi.idleUntil(() -> wx.layout_bound.getVisibility() == View.VISIBLE));
        assertEquals("老王", wx.tv_nickname.getText().toString());
        assertTrue(api.request("/app/user/weixinBind").getBody().clone().readUtf8().contains("code=wx-code-2"));
    }

    @Test
    public void withoutABoundPhoneRebindingIsRefused() throws Exception {
        WxAccountActivity wx = openFromMyAccount(new JSONObject().put("WXOfficialAccounts", "老王"));
        // With no WX_realName stored, the real-name field shows "**".
        assertEquals("**", wx.tv_real_name.getText().toString());

        wx.btn_change_wx.performClick();
        assertEquals("无法换绑，请先绑定手机号", ShadowToast.getTextOfLatestToast());
        // No notice dialog and no pending authorization: the refusal happens before either.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(WXEntryActivity.pendingCallbacks);
    }
}
