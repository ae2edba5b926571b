/*
 * Covers the market account. The income detail screen shows the balance from
 * /app/bounty/accountLog, and its withdraw button opens the WeChat transfer screen, which
 * openTransfer loads from /app/bounty/withdraw. The transfer screen recomputes a fee tip as the
 * amount changes and needs a bound WeChat account before it posts. On a successful
 * /app/bounty/wxPay it opens WithdrawSuccessActivity, which is started through the application.
 */
package com.obrevel.wanted;

import android.content.Intent;
import android.view.View;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.activity.WithdrawSuccessActivity;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market account: its income detail and the transfer out to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WantedTaskIncomeTest {

    /**
     * Answers registered here serve each screen's load and the transfer post.
     */
    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void theIncomeShowsTheBalanceAndWithdrawOpensTheTransfer() throws Exception {
        LocalApi.logIn("1", "t");
        // The balance comes as the string 25.50 and must be shown as given.
        api.answer("/app/bounty/accountLog", "{\"code\":\"200\",\"data\":{\"balance\":\"25.50\",\"list\":[{},{}]}}");
        WantedTaskIncomeDetailActivity activity = Robolectric.buildActivity(WantedTaskIncomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WantedTaskIncomeDetailActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.successView.getVisibility() == View.VISIBLE));
        assertEquals("25.50", activity.balanceView.getText().toString());

        activity.findViewById(R.id.btn_withdraw).performClick();

        assertEquals(WantedTaskTransferOutToWXActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFeeIsOnePercentRoundedUpAndThePayoutTheRest() throws Exception {
        LocalApi.logIn("1", "t");
        WantedTaskTransferOutToWXActivity activity = openTransfer();

        activity.amountEdit.setText("10.55");
        // 1% of 10.55 is 0.1055, rounded up to 0.11, and 10.55 − 0.11 = 10.44 is paid out.
        assertEquals("本次预计收取手续费0.11元，实际到账金额为10.44元", activity.tipsText.getText().toString());
        activity.amountEdit.setText("0.50");
        // At 0.50 the tip shows the general 1% rule instead of figures.
        assertEquals("将在提现金额中收取1%作为手续费", activity.tipsText.getText().toString());
    }

    @Test
    public void aTransferSendsTheFormAndOpensTheSuccessScreen() throws Exception {
        LocalApi.logIn("1", "t");
        // Setting the WeChat account binds it, so submit posts instead of toasting as in the test
        // below.
        UserInfo.getUserInfo().setWXOfficialAccounts("wx-open-id");
        api.answer("/app/bounty/wxPay", "{\"code\":\"200\",\"withdraw_coupon\":\"\",\"balance\":\"15.50\"}");
        WantedTaskTransferOutToWXActivity activity = openTransfer();

        activity.amountEdit.setText("10");
        activity.nameEdit.setText("Li Lei");
        activity.withdrawPasswordEdit.setText("246810");
        activity.findViewById(R.id.btn_bottom_submit).performClick();

        // The success screen is started from the application, so the wait peeks the application's
        // queue and the next line pops it.
        assertTrue(LocalApi.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        String body = api.request("/app/bounty/wxPay").getBody().readUtf8();
        // The form body must carry the amount and the withdraw password.
        assertTrue(body.contains("amount=10"));
        assertTrue(body.contains("withdrawPassword=246810"));
    }

    @Test
    public void withoutABoundWeChatNothingIsSent() throws Exception {
        LocalApi.logIn("1", "t");
        // No WeChat account is set here, so submit must stop at the toast.
        WantedTaskTransferOutToWXActivity activity = openTransfer();

        activity.amountEdit.setText("10");
        activity.findViewById(R.id.btn_bottom_submit).performClick();

        assertEquals("请先授权微信绑定", ShadowToast.getTextOfLatestToast());
        assertNull(api.request("/app/bounty/wxPay"));
    }

    private WantedTaskTransferOutToWXActivity openTransfer() throws Exception {
        // The answer is registered inside the helper so every transfer test has it. A balance of
        // 25.5 is shown as 25.5.
        api.answer("/app/bounty/withdraw", "{\"code\":\"200\",\"data\":{\"balance\":25.5}}");
        WantedTaskTransferOutToWXActivity activity = Robolectric.buildActivity(WantedTaskTransferOutToWXActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WantedTaskTransferOutToWXActivity.class)).setup().get();
        // The balance text appearing marks the load as done.
        assertTrue(LocalApi.idleUntil(() -> "25.5".equals(activity.balanceText.getText().toString())));
        return activity;
    }
}
