/*
 * Tests the quick withdraw that a finished task opens, from launch through the submit request to
 * the success screen. open starts a plain activity, calls launch with task id t1, completion id c1
 * and amount 0.30, captures the started intent and builds the withdraw screen from it, so the
 * extras come through the real launch path. One test binds WeChat details and follows the request
 * and the result dialog; the other leaves them unbound and checks that nothing is sent.
 */
package com.obrevel.convenient_withdraw;

import android.app.Activity;
import android.content.Intent;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.gold_box.ExchangeSuccessActivity;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The convenient withdraw that a finished task offers. */
@RunWith(RobolectricTestRunner.class)
public class ConvenientWithdrawActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private static ConvenientWithdrawActivity open() {
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        ConvenientWithdrawActivity.launch(task, "t1", "c1", "0.30", 0);
        Intent sent = shadowOf(task).getNextStartedActivity();
        // Building from the captured intent keeps the test honest about which extras launch
        // actually puts in.
        return Robolectric.buildActivity(ConvenientWithdrawActivity.class, sent).setup().get();
    }

    @Test
    public void theTasksRewardIsWithdrawnAndLeadsToTheSuccessScreen() throws Exception {
        LocalApi.logIn("u1", "t1");
        // Stores a WeChat account name and real name in the user info, which the screen reads to
        // pre-fill the real-name field and to allow submitting.
        UserInfo.addUserInfo(new JSONObject().put("WXOfficialAccounts", "wx-nick").put("WX_realName", "张三"));
        api.answer("/app/user/wxpay_convenient", "{\"code\":\"200\",\"data\":{\"money\":\"0.30\"}}");
        final ConvenientWithdrawActivity withdraw = open();
        assertEquals("0.30", withdraw.amountText.getText().toString());
        assertEquals("张三", withdraw.realNameEdit.getText().toString());

        withdraw.findViewById(R.id.btn_submit).performClick();
        // The request is asynchronous, so the test waits for the result dialog with its confirm
        // button before checking what was sent.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null));
        // clone reads a copy of the recorded buffer, leaving the body itself unread; the form
        // fields must match the t1, c1 and 0.30 given to launch.
        String sent = api.request("/app/user/wxpay_convenient").getBody().clone().readUtf8();
        assertTrue(sent.contains("task_id=t1") && sent.contains("task_cpl_id=c1") && sent.contains("amount=0.30"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Confirming the result dialog opens the exchange success screen and finishes the withdraw
        // screen.
        assertEquals(ExchangeSuccessActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void withoutABoundWechatNothingIsSent() throws Exception {
        // Logged in, but no WeChat details are added, so the submit click is refused with a toast.
        LocalApi.logIn("u1", "t1");
        ConvenientWithdrawActivity withdraw = open();

        withdraw.findViewById(R.id.btn_submit).performClick();

        assertEquals("请先绑定微信", ShadowToast.getTextOfLatestToast());
        // request returns null when no call was made to the path, proving the refusal happens
        // before any network call.
        assertNull(api.request("/app/user/wxpay_convenient"));
    }
}
