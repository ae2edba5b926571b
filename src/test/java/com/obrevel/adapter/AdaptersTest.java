/*
 * Binds rows of three shared adapters directly, with a bare host activity and a FrameLayout parent
 * and no list view. The shop goods adapter is checked for paging and view reuse. The bank list
 * adapter is checked for the result it sets on a tap, and the timeline adapter for which day's row
 * it highlights.
 */
package com.obrevel.adapter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ff.common.model.Stage;
import com.obrevel.R;
import com.obrevel.model.BankBean;
import com.obrevel.model.ShopGoodsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List binding of the shared adapters: what a row shows and what a tap on it hands back. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, and the bank
     * test's finish does not reach the others.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * The title doubles as the id, and every goods shares the price 9.9; the intro is built from
     * the title so rows can be told apart.
     */
    private static ShopGoodsBean goods(String title) {
        ShopGoodsBean bean = new ShopGoodsBean();
        bean.id = title;
        bean.title = title;
        bean.newprice = "9.9";
        bean.intro = "intro of " + title;
        return bean;
    }

    @Test
    public void theShopListShowsEachGoodsAndTakesOnlyPagesThatHaveSome() {
        ShopGoodsAdapter adapter = new ShopGoodsAdapter();
        adapter.setGoods(new ArrayList<>(Collections.singletonList(goods("A"))));

        // An empty page is refused with false; a page with goods is appended and returns true,
        // bringing the count to 2.
        assertFalse(adapter.appendGoods(new ArrayList<ShopGoodsBean>()));
        assertTrue(adapter.appendGoods(Collections.singletonList(goods("B"))));

        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, parent);
        // Passing the first row as convertView must return that same view rebound to B, so the
        // text checks below show that A's texts were overwritten.
        View reused = adapter.getView(1, first, parent);
        assertTrue(first == reused);
        assertEquals("B", ((TextView) reused.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("9.9", ((TextView) reused.findViewById(R.id.newprice_tv)).getText().toString());
        assertEquals("intro of B", ((TextView) reused.findViewById(R.id.intro_tv)).getText().toString());
    }

    @Test
    public void aTappedBankGoesBackToTheCardFormUnderTheNamesItReads() {
        BankBean bank = new BankBean();
        bank.id = "3";
        bank.name = "Bank of Test";
        bank.code = "BOT";
        BankListAdapter adapter = new BankListAdapter();
        adapter.setData(Arrays.asList(bank));

        // The adapter is built without the activity, and only the parent is created from it, yet
        // the tap finishes that activity and sets its result.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Bank of Test", ((TextView) row.findViewById(R.id.bank_name_tv)).getText().toString());
        row.performClick();

        assertTrue(activity.isFinishing());
        // The result code is the adapter's fixed constant, and the three fields go back under the
        // extra keys bank_id, bank_name and bank_code.
        assertEquals(20150928, shadowOf(activity).getResultCode());
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("bank_id"));
        assertEquals("Bank of Test", shadowOf(activity).getResultIntent().getStringExtra("bank_name"));
        assertEquals("BOT", shadowOf(activity).getResultIntent().getStringExtra("bank_code"));
    }

    @Test
    public void theTimelineHighlightsTheTasksCurrentDayOnly() {
        Stage day1 = new Stage();
        day1.title = "第1天";
        Stage day2 = new Stage();
        day2.title = "第2天";
        TimelineAdapter adapter = new TimelineAdapter();
        // With a current day of 2 over two stages, the highlight falls on position 1, the second
        // row.
        adapter.setData(2, Arrays.asList(day1, day2));

        View row1 = adapter.getView(0, null, parent);
        View row2 = adapter.getView(1, null, parent);

        assertEquals("第2天", ((TextView) row2.findViewById(R.id.tv1)).getText().toString());
        // Position 0 keeps the transparent color 0, while position 1 gets the opaque highlight
        // color.
        assertEquals(0, ((ColorDrawable) row1.getBackground()).getColor());
        assertEquals(0xfffff7e6, ((ColorDrawable) row2.getBackground()).getColor());
    }
}
