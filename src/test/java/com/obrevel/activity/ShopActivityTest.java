/*
 * Robolectric tests that drive the shop screens against canned server answers: the goods list and
 * its taps, a category's filtered list, and the exchange records through to one exchange's
 * details. Each test logs in, registers the answers for the paths it uses, builds the activity and
 * polls until the asynchronous load has filled the adapter before touching views. Each test then
 * reads back the requests the screens sent and checks their form fields.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.fragment.ExchangeListFragment;
import com.obrevel.model.GoodsCategoryBean;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's goods lists, its exchange records and an exchange's details. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * Two goods, so a loaded list has exactly two rows, and row 1 is the one with id g2 that the
     * detail intent must carry.
     */
    private static final String GOODS = "{\"code\":\"200\",\"data\":[{\"id\":\"g1\",\"title\":\"保温杯\",\"newprice\":\"9.90\"},"
            + "{\"id\":\"g2\",\"title\":\"话费\",\"newprice\":\"10.00\"}]}";

    @Rule
    public LocalApi api = new LocalApi();

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loading has begun before the test acts.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intentOf(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void theShopListsItsGoodsAndAnItemOpensItsDetail() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/shop/goods", GOODS);
        final ShopActivity shop = open(intentOf(ShopActivity.class), ShopActivity.class);

        // The goods arrive asynchronously, so the test waits on the adapter count rather than
        // asserting right after setup; a count that never reaches 2 fails here.
        assertTrue(LocalApi.idleUntil(() -> shop.goodsAdapter.getCount() == 2));
        assertEquals(android.view.View.VISIBLE, shop.refreshView.getVisibility());
        // A fresh row view from getView, clicked directly, opens that row's detail without the
        // ListView having to be laid out.
        shop.goodsAdapter.getView(1, null, shop.listView).performClick();
        // getNextStartedActivity hands back and removes the oldest started intent, so the later
        // call after the exchange-record click sees only that launch.
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g2", detail.getStringExtra("id"));
        shop.findViewById(R.id.exchange_record_lay).performClick();
        assertEquals(ExchangeActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCategoryListsOnlyItsGoods() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/shop/goods", GOODS);
        GoodsCategoryBean category = new GoodsCategoryBean();
        category.cata_id = "7";
        category.cata_name = "生活";
        // The category travels as the "gcb" extra; its name is expected as the screen title and
        // its id in the request body.
        final ShopGoodCategoryListActivity list = open(intentOf(ShopGoodCategoryListActivity.class).putExtra("gcb", category),
                ShopGoodCategoryListActivity.class);

        assertTrue(LocalApi.idleUntil(() -> list.goodsAdapter.getCount() == 2));
        assertEquals("生活", ((TextView) list.findViewById(R.id.maintab_activity_head_middle)).getText().toString());
        // The body is cloned before reading so the recorded buffer stays unread for any later read
        // of the same request.
        assertTrue(api.request("/app/shop/goods").getBody().clone().readUtf8().contains("cata_id=7"));
    }

    @Test
    public void theExchangeRecordsOpenAnExchangesDetails() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/exchange/u1", "{\"code\":\"200\",\"data\":[{\"id\":\"e1\",\"title\":\"提现到支付宝\",\"cost\":\"10\"}]}");
        api.answer("/app/user/exchangeDetail", "{\"code\":\"200\",\"data\":{\"id\":\"e1\",\"title\":\"提现到支付宝\",\"cost\":\"10\","
                + "\"slug\":\"zfb\",\"realname\":\"李四\",\"zhifb\":\"li@example.com\"}}");
        ExchangeActivity exchanges = open(intentOf(ExchangeActivity.class), ExchangeActivity.class);
        final ExchangeListFragment first = (ExchangeListFragment) exchanges.getSupportFragmentManager().getFragments().get(0);
        assertTrue(LocalApi.idleUntil(() -> first.adapter.getCount() == 1));

        ListView rows = first.listView;
        // Clicking row 0 goes through the list's item-click listener, which is expected to start
        // the details screen with that record's id.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(exchanges).getNextStartedActivity();
        assertEquals(ExchangeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("id"));

        // The details screen is built from the very intent the list started, so the id extra it
        // reads is the one the list wrote.
        final ExchangeDetailsActivity details = open(next, ExchangeDetailsActivity.class);
        // With slug zfb in the answer the test expects the account block shown and filled; both
        // are polled because they change only after the detail request returns.
        assertTrue(LocalApi.idleUntil(() -> details.findViewById(R.id.alipay_lay).getVisibility() == android.view.View.VISIBLE
                && "li@example.com".equals(((TextView) details.findViewById(R.id.alipay_account_tv)).getText().toString())));
        assertEquals("提现到支付宝", ((TextView) details.findViewById(R.id.name_tv)).getText().toString());
        assertTrue(api.request("/app/user/exchangeDetail").getBody().clone().readUtf8().contains("id=e1"));
    }
}
