/*
 * Covers exchanging box gold. open() queues a page answer with the available gold, builds the
 * exchange screen and checks the amount shown. logInWithWeChat logs in and then sets the WeChat
 * account fields on the shared UserInfo. The first test withdraws through the confirm dialog and
 * checks the encrypted amount and the success screen. The second shows that setting up a type-1
 * success screen makes the next withdrawal that day refused. The third shows that too little gold
 * for a button sends nothing.
 */
package com.obrevel.gold_box;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.net.URLDecoder;

import app.crypto.AesCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging box gold for a WeChat withdrawal, the success screen, and the once-a-day rule. */
@RunWith(RobolectricTestRunner.class)
public class GoldBoxExchangeTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void enoughGoldIsWithdrawnAndTheSuccessScreenShowsIt() throws Exception {
        logInWithWeChat();
        // The answer's money "1" and gold "10000" come back on the success screen as "1元" and
        // "10000金币".
        api.answer("/app/act/goldBoxExchange", "{\"code\":\"200\",\"data\":{\"money\":\"1\",\"gold\":\"10000\"}}");
        GoldBoxExchangeActivity activity = open(12000);

        // With 12000 gold available, this button goes on to the confirm dialog; the wait covers
        // the dialog being shown after the click.
        activity.findViewById(R.id.btn_withdraw).performClick();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        String body = api.request("/app/act/goldBoxExchange").getBody().readUtf8();
        // The same decoding as elsewhere: pull out param, URL-decode it and AES-decrypt it into
        // JSON.
        JSONObject param = new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
        assertEquals("1", param.getString("amount"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen is built from the started intent itself, so it shows exactly the
        // extras the exchange passed.
        ExchangeSuccessActivity success = Robolectric.buildActivity(ExchangeSuccessActivity.class, next).setup().get();
        assertEquals("提现成功", success.statusView.getText().toString());
        assertEquals("1元", success.amount2View.getText().toString());
        assertEquals("10000金币", success.goldExchangedView.getText().toString());
    }

    @Test
    public void aSecondWithdrawalOnTheSameDayIsRefused() throws Exception {
        logInWithWeChat();
        // Only a success screen is set up here and no exchange request is made, yet the withdraw
        // click below is refused.
        Intent withdrawn = new Intent(RuntimeEnvironment.getApplication(), ExchangeSuccessActivity.class)
                .putExtra("amount", "1").putExtra("gold", "10000").putExtra("type", 1);
        Robolectric.buildActivity(ExchangeSuccessActivity.class, withdrawn).setup();
        GoldBoxExchangeActivity activity = open(12000);

        activity.findViewById(R.id.btn_withdraw).performClick();

        assertEquals("今日提现机会已用完", ShadowToast.getTextOfLatestToast());
        // No request reaches the server; the refusal is decided on the device.
        assertNull(api.request("/app/act/goldBoxExchange"));
    }

    @Test
    public void tooLittleGoldSendsNothing() throws Exception {
        logInWithWeChat();
        GoldBoxExchangeActivity activity = open(12000);

        // This button's withdrawal needs more than the 12000 gold available, so it sends no
        // request.
        activity.findViewById(R.id.btn_withdraw5).performClick();

        LocalApi.idleUntil(() -> true);
        assertNull(api.request("/app/act/goldBoxExchange"));
    }

    private static void logInWithWeChat() throws Exception {
        LocalApi.logIn("1", "t");
        UserInfo.getUserInfo().setWXOfficialAccounts("wx-open-id");
        UserInfo.getUserInfo().setWXTransferOutAccount("Li Lei");
    }

    /**
     * The page answer is queued before the build because the page loads during setup. The wait
     * only accepts the success layout, so a failed load makes this assertion fail.
     */
    private GoldBoxExchangeActivity open(int gold) throws Exception {
        api.answer("/app/act/goldBoxExchangePage", "{\"code\":\"200\",\"data\":{\"gold_available\":" + gold + "}}");
        GoldBoxExchangeActivity activity = Robolectric.buildActivity(GoldBoxExchangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoldBoxExchangeActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessLayout.getVisibility() == View.VISIBLE));
        assertEquals(gold + "", activity.goldAvailableText.getText().toString());
        return activity;
    }
}
