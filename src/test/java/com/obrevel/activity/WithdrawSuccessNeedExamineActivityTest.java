/*
 * Follows a VIP withdrawal from the request to the under-review screen.
 * NotVipFragment.requestWithdraw posts to the pay endpoint, whose canned answer carries an
 * approximate time, three coupons, a single coupon and one task. Confirming the result dialog
 * starts WithdrawSuccessNeedExamineActivity with that data. The test then checks the time, the
 * gift total and the task list before leaving through the coupon dialog to the task screen.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.obrevel.vip.NotVipFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen of a VIP withdrawal under review, as the VIP page's withdraw result opens it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawSuccessNeedExamineActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void aWithdrawalUnderReviewShowsItsTimeCouponsAndTasksAndLeavingOffersTheCouponsTask() throws Exception {
        LocalApi.logIn("u1", "t1");
        // The extra fields sit at the top level of the answer, beside data: couponList feeds the
        // gift total, couponBean the leave dialog, taskList the task list.
        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"data\":{},\"approximate_time\":\"预计2小时内到账\","
                + "\"couponList\":[{\"amount\":\"1\",\"title\":\"加成券\"},{\"amount\":\"2\"},{\"amount\":\"3\"}],"
                + "\"couponBean\":{\"amount\":\"0.5\",\"type\":1},\"taskList\":[{\"title\":\"签到\"}]}");
        Activity vip = Robolectric.buildActivity(Activity.class).setup().get();
        NotVipFragment.requestWithdraw(true, null, vip, null);
        // the result dialog, not the one that shows while the request is on its way
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && "提现申请已提交审核".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString())));
        // The result dialog's confirm button starts the next screen, and the vip host records that
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(WithdrawSuccessNeedExamineActivity.class.getName(), next.getComponent().getClassName());

        WithdrawSuccessNeedExamineActivity examine = Robolectric.buildActivity(WithdrawSuccessNeedExamineActivity.class, next).setup().get();
        assertEquals("预计2小时内到账", examine.tv_approximate_time.getText().toString());
        assertEquals(View.VISIBLE, examine.layout_coupon.getVisibility());
        // The gift total is 1 + 2 + 3 = 6, printed with one decimal as 6.0.
        assertEquals("6.0元礼包已到账", examine.tv_total_amount.getText().toString());
        // One item, matching the single taskList entry.
        assertEquals(1, examine.rv.getAdapter().getItemCount());

        examine.findViewById(R.id.maintab_activity_head_left_btn).performClick();
        // Back does not finish here; it first shows the couponBean dialog, whose title embeds that
        // coupon's amount of 0.5.
        assertFalse(examine.isFinishing());
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("太幸运了！天降0.5专属加成券", ((TextView) coupon.findViewById(R.id.tv_title)).getText().toString());
        coupon.findViewById(R.id.btn_confirm).performClick();
        assertEquals(TaskManageActivity.class.getName(), shadowOf(examine).getNextStartedActivity().getComponent().getClassName());
        // Finishing follows the start of the task screen but does not happen at once, so the test
        // polls for it.
        assertTrue(LocalApi.idleUntil(examine::isFinishing));
    }
}
