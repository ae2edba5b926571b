/*
 * Checks the withdraw success screen from the intent its static launch builds, with a bare host
 * activity standing in for the withdraw screen. The open helper passes a fixed amount of "10.0", a
 * coupon list, a red-envelope flag and a fee, then builds the screen from the started intent. One
 * test covers the fee text, the coupon gift total, and a back press that shows a dialog leading to
 * the main tabs. The other covers the hidden gift and a back press that just finishes.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.coupon.CouponBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdraw success screen, from the intent that the withdraw screen's success sends. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawSuccessActivityTest {

    /**
     * Only amount and title are set; the gift total is summed from amount.
     */
    private static CouponBean coupon(String amount) {
        CouponBean bean = new CouponBean();
        bean.amount = amount;
        bean.title = "加成券";
        return bean;
    }

    private static WithdrawSuccessActivity open(ArrayList<CouponBean> coupons, boolean redEnvelope, float fee) {
        Activity withdraw = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawSuccessActivity.launch(withdraw, "10.0", null, null, coupons, redEnvelope, null, null, fee);
        Intent sent = shadowOf(withdraw).getNextStartedActivity();
        return Robolectric.buildActivity(WithdrawSuccessActivity.class, sent).setup().get();
    }

    @Test
    public void theAmountFeeAndCouponGiftAreShownAndLeavingOffersTheRedEnvelope() {
        ArrayList<CouponBean> coupons = new ArrayList<>();
        coupons.add(coupon("1"));
        coupons.add(coupon("2"));
        coupons.add(coupon("3.5"));
        WithdrawSuccessActivity success = open(coupons, true, 1f);

        assertEquals("10.0", success.tv_amount.getText().toString());
        // Traced: the amount of 10.0 minus a fee of 1 gives 9 received, and both numbers print
        // without decimals.
        assertEquals("实际到账金额9元，收取1元手续费", success.tv_tips.getText().toString());
        assertEquals(View.VISIBLE, success.layout_coupon.getVisibility());
        // The gift total is 1 + 2 + 3.5 = 6.5, the sum of the three coupon amounts.
        assertEquals("6.5元礼包已到账", success.tv_total_amount.getText().toString());

        success.findViewById(R.id.maintab_activity_head_left_btn).performClick();
        // With the red-envelope flag set, back shows a dialog instead of finishing.
        assertFalse(success.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent sign = shadowOf(success).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), sign.getComponent().getClassName());
        // Confirming opens MainTabActivity on page index 2 and only then finishes the screen.
        assertEquals(2, sign.getIntExtra("currentPage", -1));
        assertTrue(success.isFinishing());
    }

    @Test
    public void withFewerThanThreeCouponsTheGiftIsHiddenAndBackLeaves() {
        ArrayList<CouponBean> coupons = new ArrayList<>();
        coupons.add(coupon("1"));
        WithdrawSuccessActivity success = open(coupons, false, 0f);

        // With one coupon the gift layout is GONE, and with a zero fee the tip shows the arrival
        // notice instead of the fee text.
        assertEquals(View.GONE, success.layout_coupon.getVisibility());
        assertEquals("预计一分钟内到账 兑换高峰期可能稍有延迟", success.tv_tips.getText().toString());
        success.findViewById(R.id.maintab_activity_head_left_btn).performClick();
        // Without the red-envelope flag, back finishes at once.
        assertTrue(success.isFinishing());
    }
}
