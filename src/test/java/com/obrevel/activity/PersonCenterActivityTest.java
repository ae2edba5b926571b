/*
 * Opens PersonCenterActivity after a login, with the reply for /app/act/isvip set through
 * api.answer. It then checks the shown assets, the screen each entry row starts, and that one
 * result from the settings screen finishes the activity. open() waits until the balance text shows
 * the reply's value, so every test starts after the reply has reached the views.
 * clickAndGetStarted() reads the intent Robolectric recorded for a click and returns its class
 * name, or null when nothing was started.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.coupon.CouponActivity;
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

/** The person centre tab, as the main tab screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private PersonCenterActivity open() throws Exception {
        LocalApi.logIn("u1", "t1");
        // The reply holds every value the assertions use: balance 12.50, gold 3000, today's income
        // 1.20, the coupon text, and the register_time and valid_task strings later found in the
        // account screen's intent.
        api.answer("/app/act/isvip", "{\"code\":\"200\",\"data\":{\"balance\":\"12.50\",\"gold\":\"3000\","
                + "\"income_today\":\"1.20\",\"couponAmount\":\"2张\",\"register_time\":\"2020-01-01\","
                + "\"valid_task\":\"7\",\"ad\":{\"type\":0}}}");
        final PersonCenterActivity activity = Robolectric.buildActivity(PersonCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> "12.50".equals(activity.tv_balance.getText().toString())));
        return activity;
    }

    private String clickAndGetStarted(PersonCenterActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theServersAssetsAreShown() throws Exception {
        PersonCenterActivity activity = open();

        assertEquals("3000", activity.tv_gold.getText().toString());
        assertEquals("1.20", activity.tv_income_today.getText().toString());
        assertEquals(View.VISIBLE, activity.tv_coupon_amount.getVisibility());
        assertEquals("2张", activity.tv_coupon_amount.getText().toString());
        // INVISIBLE keeps the view's space in the layout, unlike GONE, so the exact constant
        // matters here.
        assertEquals(View.INVISIBLE, activity.tv_approximate.getVisibility());
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        PersonCenterActivity activity = open();

        assertEquals(TransferOutToWXActivity.class.getName(), clickAndGetStarted(activity, R.id.layout_withdraw));
        assertEquals(IncomeDetailActivity.class.getName(), clickAndGetStarted(activity, R.id.income_detail_lay));
        assertEquals(SettingsActivity.class.getName(), clickAndGetStarted(activity, R.id.setting_lay));
        assertEquals(CouponActivity.class.getName(), clickAndGetStarted(activity, R.id.layout_coupon));
        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(activity, R.id.about_lay));
        assertEquals(MyQRcodeActivity.class.getName(), clickAndGetStarted(activity, R.id.qrcode_share_lay));
        assertEquals(CustomerServiceWebviewActivity.class.getName(), clickAndGetStarted(activity, R.id.layout_contact_official));
        // The account row is checked by hand rather than with clickAndGetStarted, because the
        // extras it copies from the isvip reply are also asserted.
        activity.findViewById(R.id.my_account_lay).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("2020-01-01", account.getStringExtra("register_time"));
        assertEquals("7", account.getStringExtra("valid_task"));
    }

    @Test
    public void aLogoutInTheSettingsClosesThePersonCentre() throws Exception {
        PersonCenterActivity activity = open();

        activity.findViewById(R.id.setting_lay).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Delivers result code 20150929 with no data intent for the settings request, as the
        // settings screen would when it returns. The person centre is then expected to be
        // finishing.
        shadowOf(activity).receiveResult(settings, 20150929, null);

        assertTrue(activity.isFinishing());
    }
}
