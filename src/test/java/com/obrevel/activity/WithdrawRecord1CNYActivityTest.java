/*
 * Drives the one-yuan withdraw records screen end to end under Robolectric, with LocalApi serving
 * canned JSON for the records request and the pay request. The single test starts the screen from
 * a bare host activity and waits for the two-row list. It checks the three header counts and how
 * an examining row and a failed row render. It then taps the failed row's resubmit button, checks
 * the posted form and follows the confirm dialog to the success screen.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-yuan withdraw records, as the VIP page's records row opens them. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecord1CNYActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Reads a row's TextView by id; an id that is not a TextView throws ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theCountsAndRecordsAreShownAndAFailedOneIsResubmittedToTheSuccessScreen() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/exchange/u1", "{\"code\":\"200\",\"data\":{\"withdraw_success\":\"3\",\"examining\":\"1\",\"examine_fail\":\"1\","
                + "\"list\":[{\"id\":\"r9\",\"title\":\"1元提现\",\"cost\":\"-1.00\",\"state\":2,\"fail_reason\":\"实名不符\"},"
                + "{\"id\":\"r8\",\"state\":0,\"checking_status\":\"预计24小时内审核\"}]}}");
        Activity vip = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawRecord1CNYActivity.launch(vip);
        final WithdrawRecord1CNYActivity records = Robolectric.buildActivity(WithdrawRecord1CNYActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        assertTrue(LocalApi.idleUntil(() -> records.adapter.getCount() == 2));

        // Traced from the answer: examining 1 goes to tv_examining, withdraw_success 3 to
        // tv_success_withdraw and examine_fail 1 to tv_failed, all sent as strings.
        assertEquals("1", records.tv_examining.getText().toString());
        assertEquals("3", records.tv_success_withdraw.getText().toString());
        assertEquals("1", records.tv_failed.getText().toString());
        // Position 1 is r8, with state 0. Its resubmit button turns into an under-review label,
        // and the fail-reason view shows checking_status instead of a reason.
        View examining = records.adapter.getView(1, null, records.lv);
        assertEquals("审核中", text(examining, R.id.btn_resubmit));
        assertEquals("预计24小时内审核", text(examining, R.id.tv_fail_reason));
        // Position 0 is r9, with state 2, whose fail_reason fills the same view.
        View failed = records.adapter.getView(0, null, records.lv);
        assertEquals("实名不符", text(failed, R.id.tv_fail_reason));

        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"data\":{}}");
        // The view kept from getView above is clicked, so the click goes through the listener the
        // adapter set on that row.
        failed.findViewById(R.id.btn_resubmit).performClick();
        // Waits for both the result dialog with a confirm button and the recorded pay request,
        // since neither exists right after the click.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.btn_confirm) && api.request("/app/user/wxpay") != null);
        String sent = api.request("/app/user/wxpay").getBody().clone().readUtf8();
        assertTrue(sent.contains("id=r9"));
        // The separator is part of the check, so a value such as 1.00 or 10 would fail, and amount
        // cannot be the body's last parameter.
        assertTrue(sent.contains("amount=1&"));

        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_confirm).performClick();
        Intent success = shadowOf(records).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen gets "1.00" as its amount, with no sign, although r9's cost was
        // "-1.00".
        assertEquals("1.00", success.getStringExtra("amount"));
    }
}
