/*
 * Checks the income record screens against canned answers to /app/income/homeV2 and
 * /app/income/detail. The open helper logs in, answers the home call, builds the screen and waits
 * for its success layout. Tests then check which view is the first child of container_main_layout,
 * the adapter counts, and the intents started by category rows and the gold exchange button. The
 * last two tests build their screens differently: the detail screen directly with a type extra,
 * and the income screen from the intent that IncomeDetailActivity.launch starts.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Income records: the cash and gold pages, as the person centre's income row opens them. */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Login and the answer are registered before the screen is built, because its load begins
     * during setup().
     */
    private IncomeDetailActivity open(String home) throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/income/homeV2", home);
        final IncomeDetailActivity activity = Robolectric.buildActivity(IncomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeDetailActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.success_lay.getVisibility() == android.view.View.VISIBLE));
        return activity;
    }

    @Test
    public void theIncomeAndWithdrawRecordsAreListedAndACategoryOpensItsDetail() throws Exception {
        IncomeDetailActivity activity = open("{\"code\":\"200\",\"data\":{\"balance\":\"8.00\",\"total\":\"20.00\","
                + "\"total_payout\":\"12.00\",\"moneyIncome\":[{\"title\":\"截图任务\",\"subtitle\":\"05-01\",\"reward\":\"+2.00\"}],"
                + "\"moneyWithdraw\":[{\"title\":\"提现\",\"subtitle\":\"05-02\",\"reward\":\"-10.00\"},"
                + "{\"title\":\"提现\",\"subtitle\":\"05-03\",\"reward\":\"-2.00\"}]}}");

        assertEquals("8.00", activity.tv_balance.getText().toString());
        // The first child of container_main_layout shows which section is displayed, here the
        // record list.
        assertSame(activity.rv, activity.container_main_layout.getChildAt(0));
        assertEquals("+2.00", activity.list.get(0).reward);
        // One income record gives an adapter count of 2, and switching to the two withdrawals
        // gives 3, so the count is one more than the number of records.
        assertEquals(2, activity.rv.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_payout_detail).performClick();
        assertEquals(3, activity.rv.getAdapter().getItemCount());
        activity.findViewById(R.id.btn_change_action).performClick();
        // btn_change_action replaces the list with the payout category layout as the container's
        // first child.
        assertSame(activity.layout_payout_detail, activity.container_main_layout.getChildAt(0));
        activity.findViewById(R.id.lay_transfer_out).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IGetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("transfer_out", next.getStringExtra("type"));
        // Loading also writes the balance 8.00 into the shared UserInfo.
        assertEquals("8.00", com.ff.common.model.UserInfo.getUserInfo().getBalance());
    }

    @Test
    public void withoutRecordsTheEmptyHintShows() throws Exception {
        // An empty moneyIncome list puts the empty-hint layout first in the container.
        IncomeDetailActivity activity = open("{\"code\":\"200\",\"data\":{\"balance\":\"0\",\"moneyIncome\":[]}}");

        assertSame(activity.layout_empty, activity.container_main_layout.getChildAt(0));
        assertEquals("暂无明细", activity.tv_empty_title.getText().toString());
    }

    @Test
    public void aCategorysDetailListsItsRecordsUnderItsName() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/income/detail", "{\"code\":\"200\",\"data\":{\"transfer_out\":{\"name\":\"转出\",\"total\":\"12.00\","
                + "\"info\":[{\"title\":\"提现到微信\",\"status\":\"3\",\"price\":\"10.00\"},"
                + "{\"title\":\"提现到微信\",\"status\":\"3\",\"price\":\"2.00\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IGetDetailActivity.class).putExtra("type", "transfer_out");
        final IGetDetailActivity detail = Robolectric.buildActivity(IGetDetailActivity.class, intent).setup().get();

        assertTrue(LocalApi.idleUntil(() -> detail.success_lay.getVisibility() == android.view.View.VISIBLE));
        // The title is the transfer_out entry's name, 转出, followed by 明细.
        assertEquals("转出明细", detail.maintab_activity_head_middle.getText().toString());
        assertEquals("12.00", detail.iget_tv.getText().toString());
        // Here two info rows give a count of exactly 2, with no extra row.
        assertEquals(2, detail.adapter.getCount());
        // clone() reads a copy of the recorded body buffer, leaving the original unconsumed; the
        // type extra is posted as type=transfer_out.
        assertTrue(api.request("/app/income/detail").getBody().clone().readUtf8().contains("type=transfer_out"));
    }

    @Test
    public void theGoldSectionListsGoldAndItsExchangeButtonOpensTheGoldWithdraw() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/income/homeV2", "{\"code\":\"200\",\"data\":{\"balance\":\"1.00\",\"gold_available\":\"3000\","
                + "\"goldIncome\":[{\"title\":\"签到\",\"reward\":\"+100\"}],\"moneyIncome\":[]}}");
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // launch with 1 is expected to open on page index 1, the gold page. The intent it starts
        // is fed back into buildActivity.
        IncomeDetailActivity.launch(caller, 1);
        final IncomeDetailActivity activity = Robolectric.buildActivity(IncomeDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.success_lay.getVisibility() == android.view.View.VISIBLE));

        assertEquals(1, activity.vp.getCurrentItem());
        assertEquals("3000", activity.tv_gold.getText().toString());
        assertEquals("+100", activity.list.get(0).reward);
        assertEquals("赚更多金币", activity.get_more_btn.getText().toString());
        activity.btn_exchange.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransferOutToWXActivity.class.getName(), next.getComponent().getClassName());
        // The exchange button opens TransferOutToWXActivity with the type extra set to "gold".
        assertEquals("gold", next.getStringExtra("type"));
    }
}
