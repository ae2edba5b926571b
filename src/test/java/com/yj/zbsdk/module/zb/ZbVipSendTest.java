/*
 * Drives ZB_VipSendActivity against a canned vip send answer that holds two plans and a chosen
 * number of benefits. Each test opens the screen through open, which waits until both plans reach
 * the plan list. The tests then check the member fields, the first plan chosen by default, the
 * layouts the benefit rows cycle through, and a reload triggered through EventBus.
 * ZbSdkState.reset runs after each test.
 */
package com.yj.zbsdk.module.zb;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.utils.EventBus;

import com.yj.zbsdk.ZbSdkState;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The VIP screen (ZB_VipSendActivity.to): the user's state, the plans and the benefits table. */
@RunWith(RobolectricTestRunner.class)
public class ZbVipSendTest {

    /**
     * The request path the screen loads its data from. The test answers it and never calls it
     * directly.
     */
    static final String SEND = "/api/zb/vip/send";

    @Rule
    public LocalApi api = new LocalApi();

    @After
    public void reset() throws Exception {
        ZbSdkState.reset();
    }

    /**
     * Builds an answer with benefits entries named B0 up to B(benefits-1), plus the plans Month
     * (m) and Quarter (q). It starts the activity and returns once the plan list shows both plans.
     */
    private ZB_VipSendActivity open(int benefits) throws Exception {
        StringBuilder power = new StringBuilder();
        for (int i = 0; i < benefits; i++) {
            // A comma goes before every entry except the first; for example, 2 gives {B0},{B1},
            // and 0 leaves the power array empty.
            power.append(i == 0 ? "" : ",").append("{\"name\":\"B").append(i).append("\",\"no_vip\":\"1\",\"vip\":\"2\"}");
        }
        api.answer(SEND, "{\"code\":\"200\",\"data\":{\"id\":\"9\",\"name\":\"Ann\",\"is_vip\":\"0\",\"can_buy\":true,"
                + "\"has_vip_info\":{},\"power\":[" + power + "],"
                + "\"vips\":[{\"id\":\"m\",\"name\":\"Month\",\"real_price\":\"9.9\",\"explain\":\"30 days\"},"
                + "{\"id\":\"q\",\"name\":\"Quarter\",\"real_price\":\"25\",\"explain\":\"90 days\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZB_VipSendActivity.class);
        ZB_VipSendActivity activity = Robolectric.buildActivity(ZB_VipSendActivity.class, intent).setup().get();
        RecyclerView plans = activity.findViewById(R.id.mVipRecyclerView);
        // The list fills after the answer is handled asynchronously, so the test polls the
        // adapter's count until it reaches 2.
        assertTrue(LocalApi.idleUntil(() -> plans.getAdapter().getItemCount() == 2));
        return activity;
    }

    @Test
    public void aNonMemberSeesTheFirstPlanChosenWithItsPrice() throws Exception {
        ZB_VipSendActivity activity = open(2);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_nomal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_info_vip).getVisibility());
        assertEquals("ID:9", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("9.9", ((TextView) activity.findViewById(R.id.btnCPirce)).getText().toString());
        assertEquals("30 days", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        // The presenter's chosen id is the first plan's id "m", which matches the price and tips
        // shown for Month.
        assertEquals("m", activity.getMPresenter().getVipId());
    }

    @Test
    public void theBenefitsAlternateRowsAndEndWithTheRowForTheirCount() throws Exception {
        // With 4 benefits the box holds 4 rows: the first uses the tvTitle_key layout, the second
        // tvTitle_key2, and the last (B3) tvTitle_key4.
        LinearLayout four = open(4).findViewById(R.id.boxExclusiveRight);
        assertEquals(4, four.getChildCount());
        assertNotNull(four.getChildAt(0).findViewById(R.id.tvTitle_key));
        assertNotNull(four.getChildAt(1).findViewById(R.id.tvTitle_key2));
        assertEquals("B3", ((TextView) four.getChildAt(3).findViewById(R.id.tvTitle_key4)).getText().toString());
    }

    @Test
    public void anOddNumberOfBenefitsEndsWithTheWideRow() throws Exception {
        LinearLayout five = open(5).findViewById(R.id.boxExclusiveRight);
        // With 5 benefits, the fifth row (B4) uses the tvTitle_key3 layout.
        assertEquals("B4", ((TextView) five.getChildAt(4).findViewById(R.id.tvTitle_key3)).getText().toString());
    }

    @Test
    public void theReloadAfterAPaymentKeepsOneRowPerBenefit() throws Exception {
        ZB_VipSendActivity activity = open(2);
        TextView id = activity.findViewById(R.id.tv_id);
        // Clears the id so the wait below succeeds only after the reload has written it again.
        id.setText("");
        // Posting this key makes the screen request its data again, as it does after a payment.
        EventBus.get().post("ZB_PAY_REFRESH_KEY", "");
        assertTrue(LocalApi.idleUntil(() -> "ID:9".contentEquals(id.getText())));
        // The count is still 2, not 4, so the reload replaces the benefit rows instead of adding
        // to them.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.boxExclusiveRight)).getChildCount());
    }
}
