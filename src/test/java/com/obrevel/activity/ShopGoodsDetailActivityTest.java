/*
 * Robolectric tests for buying a shop item from its detail screen and for binding the payout
 * accounts an order may need. openGoods loads the item from a canned goodsDetail answer, with slug
 * and low_money varied per test, and waits until the screen shows it. The tests walk the purchase
 * dialog, open the helper screens it starts for a result themselves, and hand the result back with
 * receiveResult, since Robolectric does not pass results between activities on its own. Finally
 * they read the form fields each request carried and the shared user info the screens updated.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.choose_address.ChooseAddressActivity;
import com.obrevel.presenter.ReceiveAddressPresenter;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop item's detail, as the shop's list opens it: ordering, and binding the account an order goes to. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsDetailActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads a recorded request's form body as text; the clone leaves the recorded buffer unread
     * for later calls.
     */
    private static String form(LocalApi api, String path) {
        return api.request(path).getBody().clone().readUtf8();
    }

    private ShopGoodsDetailActivity openGoods(String slug, String lowMoney) throws Exception {
        // slug and low_money are spliced into the answer: "shiwu" with "0" lets the purchase go
        // on, "shiwu" with "3" gets it refused, and "zfb" asks for an account first, as the tests
        // below show.
        api.answer("/app/shop/goodsDetail", "{\"code\":\"200\",\"data\":{\"id\":\"g1\",\"title\":\"保温杯\",\"newprice\":\"9.90\","
                + "\"slug\":\"" + slug + "\",\"low_money\":\"" + lowMoney + "\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsDetailActivity.class).putExtra("id", "g1");
        final ShopGoodsDetailActivity detail = open(intent, ShopGoodsDetailActivity.class);
        assertTrue(LocalApi.idleUntil(() -> detail.successLayout.getVisibility() == android.view.View.VISIBLE));
        assertEquals("保温杯", detail.nameText.getText().toString());
        assertTrue(form(api, "/app/shop/goodsDetail").contains("id=g1"));
        return detail;
    }

    /**
     * Dialogs are looked up again at each step rather than kept, so each step acts on whichever
     * dialog is latest.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anItemIsOrderedToTheAddressChosenAndLeadsToItsExchange() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/address/u1", "{\"code\":\"200\",\"data\":[{\"id\":\"a1\",\"name\":\"李四\",\"mobile\":\"139\","
                + "\"province\":\"广东\",\"city\":\"深圳\",\"address\":\"1号\",\"addrdef\":\"0\"}]}");
        // Called after the address answer is registered, so the reload fetches that answer before
        // the chooser opens.
        ReceiveAddressPresenter.reloadAddresses();
        // The buy answer carries the new balance and names the next screen, an exchange detail
        // with id e1; both are checked at the end.
        api.answer("/app/shop/buy/u1", "{\"code\":\"200\",\"balance\":\"0.10\",\"type\":\"exchange_detail\",\"param\":\"e1\"}");
        final ShopGoodsDetailActivity detail = openGoods("shiwu", "0");

        detail.findViewById(R.id.buy_btn).performClick();
        dialog().findViewById(R.id.receive_address_et).performClick();
        // The address field starts the address list for a result with ISCHOOSEMODE set; the test
        // then opens that list itself from the same intent.
        ShadowActivity.IntentForResult toChoose = shadowOf(detail).getNextStartedActivityForResult();
        assertTrue(toChoose.intent.getBooleanExtra("ISCHOOSEMODE", false));
        final ReceiveAddressActivity addresses = open(toChoose.intent, ReceiveAddressActivity.class);
        final ListView rows = addresses.findViewById(R.id.lv);
        assertTrue(LocalApi.idleUntil(() -> rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).performClick();
        // The chooser's result code and data are delivered to the detail screen by hand, as
        // Robolectric does not route them between activities.
        shadowOf(detail).receiveResult(toChoose.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        // The field shows province and city run together, a space, then the recipient's name from
        // the chosen address.
        assertEquals("广东深圳 李四", ((TextView) dialog().findViewById(R.id.receive_address_et)).getText().toString());

        // submit_order_btn leads on to the password step; submit_buy_btn sends the order, after
        // which the screen is expected to finish.
        dialog().findViewById(R.id.submit_order_btn).performClick();
        ((EditText) dialog().findViewById(R.id.userpwd)).setText("pw1");
        dialog().findViewById(R.id.submit_buy_btn).performClick();
        assertTrue(LocalApi.idleUntil(detail::isFinishing));

        String sent = form(api, "/app/shop/buy/u1");
        // The order form must carry the item id, the typed password and the id of the address
        // picked in the chooser.
        assertTrue(sent.contains("id=g1") && sent.contains("password=pw1") && sent.contains("address_id=a1"));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExchangeDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("id"));
        assertEquals("0.10", UserInfo.getUserInfo().getBalance());
    }

    @Test
    public void whyAnItemCannotBeBoughtIsShown() throws Exception {
        LocalApi.logIn("u1", "t1");
        // Same item with low_money 3 instead of 0; the buy press is expected to show the given
        // toast and the balance-not-enough block.
        ShopGoodsDetailActivity detail = openGoods("shiwu", "3");

        detail.findViewById(R.id.buy_btn).performClick();

        assertEquals("7天内提现过微信收款才能兑换", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, detail.balanceNotEnoughLayout.getVisibility());
    }

    @Test
    public void anAlipayOrderBindsTheAccountFirstAndFillsIt() throws Exception {
        LocalApi.logIn("u1", "t1");
        ShopGoodsDetailActivity detail = openGoods("zfb", "0");
        detail.findViewById(R.id.buy_btn).performClick();
        // Without a bound account the submit is stopped with a toast asking for the account to be
        // added first.
        dialog().findViewById(R.id.submit_order_btn).performClick();
        assertEquals("请先添加支付宝账号", ShadowToast.getTextOfLatestToast());

        dialog().findViewById(R.id.alipay_account_lay).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(detail).getNextStartedActivityForResult();
        final AddAlipayActivity add = open(toAdd.intent, AddAlipayActivity.class);
        ((EditText) add.findViewById(R.id.alipay_account_edit)).setText("li@example.com");
        ((EditText) add.findViewById(R.id.phone_edit)).setText("13900000000");
        ((EditText) add.findViewById(R.id.real_name_et)).setText("李四");
        add.findViewById(R.id.submit_btn).performClick();
        // submit_btn raises a confirm dialog; confirm_btn sends the binding, and once a dialog
        // with btn_confirm appears, tapping it closes the add screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(add.isFinishing());
        String sent = form(api, "/app/user/bindAlipay/u1");
        // Form encoding turns the @ in the account into %40, so the check looks for the encoded
        // form.
        assertTrue(sent.contains("zhifb=li%40example.com") && sent.contains("zhifb_mobile=13900000000"));

        // The result is passed with no data, so the account now in the field and the flag in
        // UserInfo come from state the add screen left, not from the result intent.
        shadowOf(detail).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), null);
        assertEquals("li@example.com", detail.alipayAccountEt.getText().toString());
        assertTrue(UserInfo.getUserInfo().hasSetAlipay());
    }

    @Test
    public void aBankCardIsBoundWithTheBankAndRegionChosenAndThenShownMasked() throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/bankList", "{\"code\":\"200\",\"data\":[{\"id\":\"b1\",\"name\":\"招商银行\",\"code\":\"cmb\"}]}");
        api.answer("/app/user/areaList", "{\"code\":\"200\",\"data\":[{\"province\":\"广东\",\"cities\":[\"深圳\"]}]}");
        AddBankCardActivity add = open(new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class), AddBankCardActivity.class);

        add.findViewById(R.id.choose_bank_lay).performClick();
        ShadowActivity.IntentForResult toBank = shadowOf(add).getNextStartedActivityForResult();
        final ChooseBankActivity banks = open(toBank.intent, ChooseBankActivity.class);
        assertTrue(LocalApi.idleUntil(() -> banks.listView.getAdapter().getCount() == 1));
        banks.listView.getAdapter().getView(0, null, banks.listView).performClick();
        shadowOf(add).receiveResult(toBank.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        add.findViewById(R.id.choose_address_lay).performClick();
        ShadowActivity.IntentForResult toRegion = shadowOf(add).getNextStartedActivityForResult();
        final ChooseAddressActivity regions = open(toRegion.intent, ChooseAddressActivity.class);
        final ListView regionRows = regions.findViewById(R.id.lv);
        assertTrue(LocalApi.idleUntil(() -> regionRows.getAdapter().getCount() == 1));
        regionRows.getAdapter().getView(0, null, regionRows).performClick();
        // The first row is clicked twice: once for the only province and once for its only city,
        // which together give the area shown at the end.
        regionRows.getAdapter().getView(0, null, regionRows).performClick();
        shadowOf(add).receiveResult(toRegion.intent, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());

        ((EditText) add.findViewById(R.id.name_edit)).setText("李四");
        ((EditText) add.findViewById(R.id.person_id_edit)).setText("440300199001011234");
        ((EditText) add.findViewById(R.id.bank_branch_et)).setText("科技园支行");
        ((EditText) add.findViewById(R.id.bank_id_et)).setText("6225880012345678");
        add.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The add screen finishing is the sign that the bind request has been handled.
        assertTrue(LocalApi.idleUntil(add::isFinishing));

        String sent = form(api, "/app/user/bindBank/u1");
        // The bank id and code come from the chosen bank's row, the account number from the typed
        // field.
        assertTrue(sent.contains("bank_id=b1") && sent.contains("bank_code=cmb") && sent.contains("bank_account_num=6225880012345678"));
        // The add screen is expected to set exactly this result code and then start the
        // bank-account screen.
        assertEquals(20151014, shadowOf(add).getResultCode());
        Intent account = shadowOf(add).getNextStartedActivity();
        assertEquals(BankAccountActivity.class.getName(), account.getComponent().getClassName());
        BankAccountActivity shown = open(account, BankAccountActivity.class);
        // Of the 16 digits typed only the first four and last four stay visible: 6225, eight
        // asterisks, 5678.
        assertEquals("6225********5678", ((TextView) shown.findViewById(R.id.bank_account_tv)).getText().toString());
        assertEquals("广东深圳", ((TextView) shown.findViewById(R.id.area_tv)).getText().toString());
    }
}
