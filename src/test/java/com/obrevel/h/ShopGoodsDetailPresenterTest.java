/*
 * Reaches the goods detail screen the way a user does: a one-item ShopGoodsAdapter's row is tapped
 * inside a bare activity and the intent it starts is launched. The tests then check how the screen
 * reacts to goodsDetail and buy replies. They cover a short balance that blocks buying with a
 * toast, and a phone charge that needs a number and a password before buying and then shows the
 * server's refusal. They also cover a failed load that shows the retry page, whose button requests
 * the detail again.
 */
package com.obrevel.h;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.ShopGoodsDetailActivity;
import com.obrevel.adapter.ShopGoodsAdapter;
import com.obrevel.model.ShopGoodsBean;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail presenter: how the screen shows the server's answers, from a tap in the shop list. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsDetailPresenterTest {

    @Rule
    public LocalApi api = new LocalApi();

    /** The detail screen as a tap on the goods row of the shop list opens it. */
    private ShopGoodsDetailActivity openFromShopList(String id) {
        // A plain Activity hosts the row, so the click has a context to start an activity from,
        // and shadowOf can capture the intent.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        ShopGoodsBean row = new ShopGoodsBean();
        row.id = id;
        row.title = "Card";
        ShopGoodsAdapter adapter = new ShopGoodsAdapter();
        adapter.setGoods(Collections.singletonList(row));
        // getView with a null convert view inflates a new row; clicking it is what builds the
        // intent that carries the goods id.
        adapter.getView(0, null, new FrameLayout(shop)).performClick();
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShopGoodsDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loadedGoodsAreShownAndAShortBalanceSaysWhy() throws Exception {
        LocalApi.logIn("u7", "tok");
        // low_money 3 here, against 0 in the phone-charge test, makes the buy button show a toast
        // instead of opening the order dialog.
        api.answer("/app/shop/goodsDetail", "{\"code\":\"200\",\"data\":{\"id\":\"g1\",\"title\":\"Phone card\","
                + "\"newprice\":\"10\",\"low_money\":\"3\"}}");

        final ShopGoodsDetailActivity screen = openFromShopList("g1");
        assertTrue(LocalApi.idleUntil(() -> "Phone card".equals(text(screen, R.id.name_tv))));

        // The detail request is form-encoded and carries the tapped row's id as id=g1.
        assertTrue(api.request("/app/shop/goodsDetail").getBody().readUtf8().contains("id=g1"));
        assertEquals("10", text(screen, R.id.newprice_tv));
        screen.findViewById(R.id.buy_btn).performClick();
        assertEquals("7天内提现过微信收款才能兑换", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneChargeAsksForTheNumberAndARefusedBuyShowsTheServersMessage() throws Exception {
        LocalApi.logIn("u7", "tok");
        // slug huafei with low_money 0 sends the buy button into the order dialog, which asks for
        // a phone number.
        api.answer("/app/shop/goodsDetail", "{\"code\":\"200\",\"data\":{\"id\":\"g2\",\"title\":\"Charge\","
                + "\"newprice\":\"10\",\"low_money\":\"0\",\"slug\":\"huafei\"}}");
        // The buy path ends with the logged-in user id, u7.
        api.answer("/app/shop/buy/u7", "{\"code\":\"400\",\"msg\":\"密码错误\"}");
        final ShopGoodsDetailActivity screen = openFromShopList("g2");
        assertTrue(LocalApi.idleUntil(() -> "Charge".equals(text(screen, R.id.name_tv))));

        screen.findViewById(R.id.buy_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with an empty number is stopped by a toast, before the password step.
        dialog.findViewById(R.id.submit_order_btn).performClick();
        assertEquals("请填写充值手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.message_et)).setText("13800000000");
        // With the number filled in, submitting moves to the password step in the same dialog,
        // where submit_buy_btn sends the buy request.
        dialog.findViewById(R.id.submit_order_btn).performClick();
        ((EditText) dialog.findViewById(R.id.userpwd)).setText("123456");
        dialog.findViewById(R.id.submit_buy_btn).performClick();

        assertTrue(LocalApi.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        String body = api.request("/app/shop/buy/u7").getBody().readUtf8();
        assertTrue(body.contains("id=g2") && body.contains("password=123456") && body.contains("message=13800000000"));
    }

    @Test
    public void aFailedLoadShowsTheRetryPageAndRetryAsksAgain() throws Exception {
        // No logIn here; the 500 reply makes the screen show net_err_lay.
        api.answer("/app/shop/goodsDetail", "{\"code\":\"500\",\"msg\":\"busy\"}");
        final ShopGoodsDetailActivity screen = openFromShopList("g3");
        assertTrue(LocalApi.idleUntil(() -> screen.findViewById(R.id.net_err_lay).getVisibility() == View.VISIBLE));

        screen.findViewById(R.id.fail_btn).performClick();

        // Counts detail requests by exact path; a count of two means the retry button asked again.
        // The reply is still 500, so success_lay stays GONE.
        assertTrue(LocalApi.idleUntil(() -> api.requests.stream()
                .filter(r -> r.getPath().equals("/app/shop/goodsDetail")).count() == 2));
        assertEquals(View.GONE, screen.findViewById(R.id.success_lay).getVisibility());
    }
}
