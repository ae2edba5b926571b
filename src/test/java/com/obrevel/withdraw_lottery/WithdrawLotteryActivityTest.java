/*
 * Tests the withdraw lottery screen under Robolectric, with LocalApi answering its home and draw
 * endpoints. The home response's balance picks the sufficient layout, where submit draws a prize,
 * or the insufficient layout, where submit sends the user off to earn; the threshold checked is
 * 6.80. A won prize appears in a dialog, server errors appear as toasts, and listEntries become
 * views in bottomContainer.
 */
package com.obrevel.withdraw_lottery;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.ff.common.model.UserInfo;
import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The withdraw lottery, as a home entry or the withdraw page opens it: the draw at 6.80 and the way there below it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawLotteryActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Eight prizes, one of them 6.8, with empty entry and switcher lists. Each test splices this
     * into its own home response.
     */
    private static final String PRIZES = "\"lotteryData\":[{\"id\":\"1\",\"amount\":\"0.3\"},{\"id\":\"2\",\"amount\":\"1\"},"
            + "{\"id\":\"3\",\"amount\":\"2\"},{\"id\":\"4\",\"amount\":\"5\"},{\"id\":\"5\",\"amount\":\"6.8\"},"
            + "{\"id\":\"6\",\"amount\":\"10\"},{\"id\":\"7\",\"amount\":\"20\"},{\"id\":\"8\",\"amount\":\"50\"}],"
            + "\"listEntries\":[],\"listSwitcher\":[]";

    @After
    public void tearDown() {
        // Clears the default shared preferences after each test. commit writes synchronously, so
        // the clear is done before the next test begins.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    private WithdrawLotteryActivity open() throws Exception {
        final WithdrawLotteryActivity activity = Robolectric.buildActivity(WithdrawLotteryActivity.class,
                WithdrawLotteryActivity.intentFor(RuntimeEnvironment.getApplication())).setup().get();
        // Returns as soon as either layout shows, so each test must check which one it got.
        assertTrue(LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE
                || activity.netErrorLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void atTheThresholdTheDrawSpinsToThePrizeAndShowsIt() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/user/withdrawLotteryHome", "{\"code\":\"200\",\"data\":{\"balance\":6.8,\"percent\":100,"
                + "\"availableToday\":true," + PRIZES + "}}");
        // The draw returns prize id 3 with reward 2, which the result dialog shows with 元
        // appended.
        api.answer("/app/user/withdrawLottery", "{\"code\":\"200\",\"data\":{\"id\":\"3\",\"reward\":\"2\"}}");
        final WithdrawLotteryActivity activity = open();
        // A balance of exactly 6.8 counts as enough, so the sufficient layout shows.
        assertEquals(View.VISIBLE, activity.sufficientLayout.getVisibility());
        assertEquals("立即提现", activity.submitButton.getText().toString());

        activity.submitButton.performClick();
        // Waits until a dialog containing tv_reward exists.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.tv_reward));
        assertNotNull(api.request("/app/user/withdrawLottery"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2元", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
        // The prize dialog's button also closes the lottery screen.
        dialog.findViewById(R.id.btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void belowTheThresholdItShowsTheShortfallAndSendsTheUserToEarn() throws Exception {
        // No login is set up; the home response alone decides the layout.
        api.answer("/app/user/withdrawLotteryHome", "{\"code\":\"200\",\"data\":{\"balance\":5.3,\"percent\":77," + PRIZES + "}}");
        WithdrawLotteryActivity activity = open();
        assertEquals(View.VISIBLE, activity.insufficientLayout.getVisibility());
        // The shortfall is 6.80 − 5.30 = 1.50, shown with two decimals, and percent 77 is shown as
        // 77%.
        assertEquals("仅差1.50元即可提现至微信", activity.requireAmountText.getText().toString());
        assertEquals("77%", activity.percentText.getText().toString());

        activity.findViewById(R.id.btn_insufficient).performClick();
        // In the insufficient state this button only shows a toast with the 6.80 requirement.
        assertEquals("余额不足6.80元，请先去赚钱", ShadowToast.getTextOfLatestToast());

        // Below the threshold, submit opens MainTabActivity on page 0, sends the start_dialog_task
        // broadcast and finishes the lottery.
        activity.submitButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("currentPage", -1));
        assertEquals("com.obrevel.home_activity.start_dialog_task",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBelowTheThresholdAsksToStayOnceThenCloses() throws Exception {
        LocalApi.logIn("7", "tk");
        // The saved balance of 5.3 matches the home data, so leaving below 6.80 first shows a stay
        // dialog.
        UserInfo.saveBalance("5.3");
        api.answer("/app/user/withdrawLotteryHome", "{\"code\":\"200\",\"data\":{\"balance\":5.3,\"percent\":77," + PRIZES + "}}");
        WithdrawLotteryActivity activity = open();

        activity.findViewById(R.id.btn_close).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // The second attempt to leave, here by back, closes the screen without asking again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDrawShowsTheServersMessageAndNoPrize() throws Exception {
        api.answer("/app/user/withdrawLotteryHome", "{\"code\":\"200\",\"data\":{\"balance\":7,\"percent\":100,"
                + "\"availableToday\":true," + PRIZES + "}}");
        // Balance 7 is above the threshold, but the draw answers code 300 with a message.
        api.answer("/app/user/withdrawLottery", "{\"code\":\"300\",\"msg\":\"今日已抽奖\"}");
        WithdrawLotteryActivity activity = open();

        activity.submitButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> "今日已抽奖".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes if no dialog was shown at all or if the latest dialog is not the prize dialog.
        assertTrue(latest == null || latest.findViewById(R.id.tv_reward) == null);
    }

    @Test
    public void aBottomEntryOpensItsScreen() throws Exception {
        api.answer("/app/user/withdrawLotteryHome", "{\"code\":\"200\",\"data\":{\"balance\":1,\"percent\":10,"
                + PRIZES.replace("\"listEntries\":[]", "\"listEntries\":[{\"type\":\"gold_tree\",\"title\":\"摇钱树\"}]") + "}}");
        WithdrawLotteryActivity activity = open();
        assertEquals(1, activity.bottomContainer.getChildCount());
        View entry = activity.bottomContainer.getChildAt(0);
        assertEquals("摇钱树", ((TextView) entry.findViewById(R.id.tv_title)).getText().toString());

        entry.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // This entry leads to MainTabActivity page 1, unlike the earn path's page 0.
        assertEquals(1, next.getIntExtra("currentPage", -1));
    }
}
