/*
 * Tests WXEntryActivity, which receives a WeChat SDK response as an intent built by WeChat.answer
 * and handles it when created. A login response goes to the callback registered under its
 * transaction. A share response reports the task held in the static shareSuccessText to the share
 * endpoint.
 */
package com.obrevel.wxapi;

import com.obrevel.testing.LocalApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The activity through which WeChat answers logins and shares. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aDeniedLoginIsToldAndHandedToTheWaitingLoginOnce() {
        final BaseResp[] handed = new BaseResp[1];
        final int[] calls = new int[1];
        // The callback records the response it receives and counts its calls, registered under
        // transaction tx-denied.
        WXEntryActivity.registerCallback("tx-denied", response -> {
            handed[0] = response;
            calls[0]++;
        });
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.transaction = "tx-denied";

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(resp, "WXEntryActivity")).setup().get();
        // The same response is dispatched again after setup has already handled the intent, yet
        // the callback must run exactly once.
        entry.dispatchResult(resp);

        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, handed[0].errCode);
        assertEquals(1, calls[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aSuccessfulShareReportsTheSharedTaskForItsReward() throws Exception {
        // Set before the activity is built, because it is read when the share response arrives.
        WXEntryActivity.shareSuccessText = "task-33";
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "tx-share";

        Robolectric.buildActivity(WXEntryActivity.class, WeChat.answer(resp, "WXEntryActivity")).setup();

        assertTrue(LocalApi.idleUntil(() -> api.request("/app/task/share") != null));
        assertTrue(api.request("/app/task/share").getBody().readUtf8().contains("task_id=task-33"));
        // Once the share has been reported, shareSuccessText is cleared.
        assertEquals("", WXEntryActivity.shareSuccessText);
    }
}
