/*
 * Robolectric tests for withdrawing to WeChat: the screen loads the account and the amount options
 * from two canned answers, then the tests pick an amount, fill name and password and press submit.
 * The withdraw request carries its fields as AES-encrypted JSON under the "param" form field,
 * which param() decrypts for checking. Depending on balance, coupons, an ID-card requirement or a
 * server refusal, submit sends the withdrawal, opens another screen or shows a message, and each
 * path has its test.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdraw-to-WeChat screen, as the person centre's withdraw button opens it. */
@RunWith(RobolectricTestRunner.class)
public class TransferOutToWXActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /** The encrypted common parameters that a request carries under "param", read back. */
    static JSONObject param(RecordedRequest request) throws Exception {
        // Cloned so reading the text leaves the recorded body in place for the next call on the
        // same request.
        String body = request.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            if (pair.startsWith("param=")) {
                return new JSONObject(AesCrypto.decrypt(URLDecoder.decode(pair.substring(6), "UTF-8")));
            }
        }
        return null;
    }

    private TransferOutToWXActivity openWithBalance(String balance) throws Exception {
        // "[]" means no coupons in the amount answer.
        return openWithBalance(balance, "[]");
    }

    private TransferOutToWXActivity openWithBalance(String balance, String coupons) throws Exception {
        // Both answers repeat the balance; the options are 10 and 30, behind the first and second
        // radio buttons, and withdraw_password "1" is included here but left out in the ID-card
        // and red-packet tests.
        return open("{\"WXOfficialAccounts\":\"wx-nick\",\"balance\":\"" + balance + "\",\"withdraw_password\":\"1\"}",
                "{\"code\":\"200\",\"balance\":\"" + balance + "\",\"gold\":0,"
                + "\"data\":[{\"amount\":10,\"amount_show\":\"10元\"},{\"amount\":30,\"amount_show\":\"30元\"}],"
                + "\"coupon_data\":" + coupons + "}");
    }

    /** The screen, logged in as u1, once it shows these answers for the account and for the amounts. */
    private TransferOutToWXActivity open(String account, String amounts) throws Exception {
        LocalApi.logIn("u1", "t1");
        api.answer("/app/user/account/u1", account);
        api.answer("/app/user/wx_to_amount", amounts);
        Intent intent = TransferOutToWXActivity.getLauncher(RuntimeEnvironment.getApplication(), "");
        final TransferOutToWXActivity activity = Robolectric.buildActivity(TransferOutToWXActivity.class, intent).setup().get();
        // success_lay showing is the sign that both answers were applied.
        assertTrue(LocalApi.idleUntil(() -> activity.success_lay.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void theChosenAmountIsSentWithNameAndPasswordAndLeadsToTheSuccessScreen() throws Exception {
        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"withdraw_coupon\":\"0\",\"balance\":\"10\"}");
        TransferOutToWXActivity activity = openWithBalance("20");

        activity.findViewById(R.id.layout_radio_btn_1).performClick();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_withdraw_password)).setText("123456");
        activity.btn_bottom_submit.performClick();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null));

        JSONObject sent = param(api.request("/app/user/wxpay"));
        // The integer amount 10 from the answer is sent formatted as a decimal, "10.0".
        assertEquals("10.0", sent.getString("amount"));
        assertEquals("张三", sent.getString("realName"));
        assertEquals("123456", sent.getString("withdrawPassword"));
        // Confirming the success dialog opens the success screen with the same amount and finishes
        // this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10.0", next.getStringExtra("amount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedWithdrawShowsTheServersMessage() throws Exception {
        api.answer("/app/user/wxpay", "{\"code\":\"400\",\"msg\":\"提现密码错误\"}");
        TransferOutToWXActivity activity = openWithBalance("20");

        activity.findViewById(R.id.layout_radio_btn_1).performClick();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_withdraw_password)).setText("000000");
        activity.btn_bottom_submit.performClick();

        // The msg of the refused answer is shown as the toast, and no further screen is started.
        assertTrue(LocalApi.idleUntil(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAmountAboveTheBalanceShowsInsufficientAndSendsNothing() throws Exception {
        TransferOutToWXActivity activity = openWithBalance("20");

        // Option 2 is 30 against a balance of 20, so it cannot be paid.
        activity.findViewById(R.id.layout_radio_btn_2).performClick();

        assertEquals(activity.layout_container_bottom, activity.layout_insufficient.getParent());
        activity.btn_bottom_submit.performClick();
        // Submit then leads to the main tab screen instead of sending, and no wxpay request is
        // recorded.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, api.request("/app/user/wxpay"));
    }

    @Test
    public void aCouponChosenFromTheListIsSentWithTheWithdraw() throws Exception {
        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"withdraw_coupon\":\"0\",\"balance\":\"0\"}");
        // Balance 29 with three coupons worth 1, 5.5 and 0.5.
        TransferOutToWXActivity activity = openWithBalance("29",
                "[{\"id\":\"c1\",\"amount\":\"1\",\"desc\":\"small\"},{\"id\":\"c2\",\"amount\":\"5.5\",\"desc\":\"big\"},"
                + "{\"id\":\"c3\",\"amount\":\"0.5\",\"desc\":\"too small\"}]");

        activity.findViewById(R.id.layout_radio_btn_2).performClick();
        // Choosing 30 shows the coupon row, starting with the 5.5 coupon.
        assertEquals(View.VISIBLE, activity.layout_coupon1.getVisibility());
        assertEquals("5.5元", activity.tv_coupon_amount.getText().toString());
        activity.layout_coupon1.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectWithdrawCouponListActivity.class.getName(), pick.getComponent().getClassName());

        SelectWithdrawCouponListActivity list = Robolectric.buildActivity(SelectWithdrawCouponListActivity.class, pick).setup().get();
        // A RecyclerView creates view holders only on layout, so it is measured and laid out
        // before holders are looked up.
        list.rv.measure(0, 0);
        list.rv.layout(0, 0, 480, 800);
        SelectWithdrawCouponListActivity.SelectCouponListAdapter.ViewHolder small =
                (SelectWithdrawCouponListActivity.SelectCouponListAdapter.ViewHolder) list.rv.findViewHolderForAdapterPosition(0);
        assertTrue(small.layout_item.isEnabled());
        // The 0.5 coupon row is expected disabled while the 1 coupon row is enabled.
        assertFalse(((SelectWithdrawCouponListActivity.SelectCouponListAdapter.ViewHolder)
                list.rv.findViewHolderForAdapterPosition(2)).layout_item.isEnabled());
        small.layout_item.performClick();
        // Clicking an enabled row returns it as the result and closes the list.
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("1元", activity.tv_coupon_amount.getText().toString());
        // 30 less the 1 coupon gives 29.0 to pay, exactly the balance of 29.
        assertEquals("29.0元", activity.tv_actually_pay.getText().toString());

        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_withdraw_password)).setText("123456");
        activity.btn_bottom_submit.performClick();
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/user/wxpay") != null
                && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // The coupon picked in the list, not the one first shown, is what the request carries.
        assertEquals("c1", param(api.request("/app/user/wxpay")).getString("couponId"));
    }

    @Test
    public void theRecordsAndPasswordButtonsOpenTheirScreens() throws Exception {
        TransferOutToWXActivity activity = openWithBalance("20");

        activity.findViewById(R.id.btn_head_layout_right).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("0", records.getStringExtra("type"));
        activity.findViewById(R.id.btn_set_withdraw_password).performClick();
        assertEquals(ChangeWithdrawPasswordWaysActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAmountThatNeedsAnIdCardLeadsToItsUpload() throws Exception {
        // The account answer has no withdraw_password, and the single option carries an idCard
        // block with needUpload true.
        TransferOutToWXActivity activity = open("{\"WXOfficialAccounts\":\"wx-nick\",\"balance\":\"20\"}",
                "{\"code\":\"200\",\"balance\":\"20\",\"coupon_data\":[],"
                + "\"data\":[{\"amount\":10,\"amount_show\":\"10元\",\"idCard\":{\"needUpload\":true,\"state\":0,\"info\":\"需上传身份证\"}}]}");

        activity.findViewById(R.id.layout_radio_btn_1).performClick();
        assertEquals("需上传身份证", activity.tv_id_card_info.getText().toString());
        // With an upload needed, submit opens the ID-card upload screen and sends no withdrawal.
        activity.btn_bottom_submit.performClick();

        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.obrevel.upload_id_card.UploadIDCardActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(null, api.request("/app/user/wxpay"));
    }

    @Test
    public void tappingTheFloatingRedPacketOpensTheWithdrawDialog() throws Exception {
        TransferOutToWXActivity activity = open("{\"WXOfficialAccounts\":\"wx-nick\",\"balance\":\"20\"}",
                "{\"code\":\"200\",\"balance\":\"20\",\"coupon_data\":[],\"data\":[],"
                + "\"withdrawDialog\":{\"showDialog\":false,\"countdown\":60,\"lotteryResult\":2}}");
        assertEquals(View.VISIBLE, activity.layout_withdraw_float_view.getVisibility());
        assertEquals(null, ShadowDialog.getLatestDialog());

        activity.layout_withdraw_float_view.performClick();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown != null && shown.isShowing());
        // The title includes lotteryResult 2 formatted as 2.0.
        assertEquals("恭喜您，抽中2.0元红包", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }
}
