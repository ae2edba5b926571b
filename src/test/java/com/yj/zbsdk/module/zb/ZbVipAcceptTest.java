/*
 * Checks the VIP offer screen that SDKManager.openVipAcceptActivity starts. The LocalApi rule
 * answers the vip info request with a fixed body for a non-member. The test catches the intent
 * that the SDK call started and builds the activity from it, waits for the price to appear, and
 * then reads the other fields. ZbSdkState.reset runs after each test.
 */
package com.yj.zbsdk.module.zb;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.ZbSdkState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP offer (SDKManager.openVipAcceptActivity): the user's state and the monthly plan with its prices. */
@RunWith(RobolectricTestRunner.class)
public class ZbVipAcceptTest {

    /**
     * Serves the canned JSON that api.answer registers for a request path.
     */
    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void reset() throws Exception {
        ZbSdkState.reset();
    }

    @Test
    public void aNonMemberSeesTheMonthlyPlanAndItsPrices() throws Exception {
        api.answer("/api/zb/vip/info", "{\"code\":\"200\",\"data\":{\"id\":\"9\",\"name\":\"Ann\",\"is_vip\":\"0\",\"can_buy\":true,"
                + "\"has_vip_info\":{},\"try_vip\":{},"
                + "\"vip_rule\":{\"id\":\"m\",\"name\":\"Month\",\"real_price\":\"9.9\",\"price\":\"19.9\",\"explain\":\"30 days\"}}}");
        SDKManager.get().openVipAcceptActivity(RuntimeEnvironment.getApplication());
        // Robolectric records a started activity instead of launching it, so the test takes the
        // recorded intent and builds the activity itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZB_VipAcceptActivity activity = Robolectric.buildActivity(ZB_VipAcceptActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.btnCPirce);
        // The answer is handled asynchronously, so the checks below hold only after this wait sees
        // the price "9.9". If the price never appears, idleUntil returns false and the test fails
        // here.
        assertTrue(LocalApi.idleUntil(() -> "9.9".contentEquals(price.getText())));

        assertEquals("Month", ((TextView) activity.findViewById(R.id.vip_title)).getText().toString());
        // The old price comes from "price" (19.9), while the button above shows "real_price"
        // (9.9).
        assertEquals("原价：19.9元/月", ((TextView) activity.findViewById(R.id.vip_old_price)).getText().toString());
        assertEquals("会员ID:9", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_nomal).getVisibility());
    }
}
