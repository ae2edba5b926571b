/*
 * Drives the payment entry activity the way WeChat answers a payment. Each test builds a PayResp
 * with an error code and delivers it through the intent that WeChat.answer captures. It then
 * checks the toast, what the static payCallback received and that the activity finishes.
 * payCallback is static shared state, so tearDown clears it after every test.
 */
package com.obrevel.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import analytics.EmptyActionCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The activity through which WeChat answers a payment that a recharge started. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Holds the data the success callback was given. JUnit makes a new instance per test, so it
     * starts null and stays null when no payment is handed on.
     */
    private final Object[] paid = new Object[1];

    @After
    public void tearDown() {
        // payCallback is static, so a callback left here would reach the next test's activity.
        WXPayEntryActivity.payCallback = null;
    }

    private WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity.payCallback = new EmptyActionCallback() {
            @Override
            public void onSuccessObject(Object data) {
                paid[0] = data;
            }
        };
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "prepay-1";
        // setup() creates and resumes the activity, so the answer has been handled, toast
        // included, by the time get() returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, WeChat.answer(resp, "WXPayEntryActivity")).setup().get();
    }

    @Test
    public void aPaidRechargeIsToldAndHandedToTheWaitingRecharge() {
        WXPayEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK);

        // A paid answer shows the recharge-succeeded toast and passes the same PayResp,
        // recognisable by its prepayId, to the waiting callback.
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("prepay-1", ((PayResp) paid[0]).prepayId);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aCancelledPaymentIsToldAndPaysNothing() {
        WXPayEntryActivity entry = answer(BaseResp.ErrCode.ERR_USER_CANCEL);

        // A cancel shows the payment-cancelled toast, and the success callback is never called.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(paid[0]);
        assertTrue(entry.isFinishing());
    }
}
