/*
 * Exercises the general withdraw records screen against canned LocalApi answers. The open helper
 * logs in and starts the screen from a bare host with type "0". It waits for the one-row list and
 * confirms that the type reached the records request. Each test then taps the first row's status
 * view. With a plain answer the tap resubmits the record and the list reloads; when the answer
 * also carries an idCard block, the tap sends the user to the ID card screen.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.upload_id_card.BindIDCardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw records, as the withdraw screen's records button opens them. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordActivityTest {

    /**
     * One refused record, r1, whose status text is the resubmit label and whose remsg is the
     * reason; both tests list it so the tap target exists.
     */
    private static final String RECORDS = "[{\"id\":\"r1\",\"title\":\"提现到微信\",\"cost\":\"10\",\"status\":\"重新提交\",\"remsg\":\"实名不符\"}]";

    @Rule
    public LocalApi api = new LocalApi();

    private WithdrawRecordActivity open(String answer) throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/exchange/u1", answer);
        Activity withdraw = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawRecordActivity.launch(withdraw, "0");
        Intent sent = shadowOf(withdraw).getNextStartedActivity();
        final WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class, sent).setup().get();
        // A count of 1 matches the single entry of RECORDS, so this also shows that the data array
        // was parsed.
        assertTrue(LocalApi.idleUntil(() -> records.adapter.getCount() == 1));
        assertTrue(api.request("/app/user/exchange/u1").getBody().clone().readUtf8().contains("type=0"));
        return records;
    }

    /**
     * The tap target is tv_status, not the whole row; success_lay serves only as the parent for
     * inflation.
     */
    private static View statusOfFirstRow(WithdrawRecordActivity records) {
        return records.adapter.getView(0, null, records.success_lay).findViewById(R.id.tv_status);
    }

    @Test
    public void aRefusedWithdrawIsResubmittedAndTheRecordsReload() throws Exception {
        WithdrawRecordActivity records = open("{\"code\":\"200\",\"data\":" + RECORDS + "}");
        assertEquals("提现记录", records.maintab_activity_head_middle.getText().toString());
        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"msg\":\"已重新提交\"}");

        statusOfFirstRow(records).performClick();

        // The toast text is the msg field of the wxpay answer, so the screen shows the server's
        // own message.
        assertTrue(LocalApi.idleUntil(() -> "已重新提交".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("r1", TransferOutToWXActivityTest.param(api.request("/app/user/wxpay")).getString("id"));
        // At least two records requests are needed: the first from opening, another made after the
        // resubmit succeeds.
        assertTrue(LocalApi.idleUntil(() -> api.requests.stream()
                .filter(r -> r.getPath().equals("/app/user/exchange/u1")).count() >= 2));
    }

    @Test
    public void withAnIdCardToDeclareResubmittingLeadsToTheIdCardScreen() throws Exception {
        WithdrawRecordActivity records = open("{\"code\":\"200\",\"data\":" + RECORDS
                + ",\"idCard\":{\"info\":\"请先完成身份验证\",\"explain\":\"x\"}}");

        statusOfFirstRow(records).performClick();

        // The toast comes from idCard.info; the explain field is present in the answer but not
        // asserted.
        assertEquals("请先完成身份验证", ShadowToast.getTextOfLatestToast());
        assertEquals(BindIDCardActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }
}
