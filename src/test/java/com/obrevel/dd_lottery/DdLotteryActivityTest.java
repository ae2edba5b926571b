/*
 * Drives the lottery page in Robolectric. A LocalApi rule answers each endpoint with canned JSON,
 * and each test then checks views, started intents, toasts and dialogs. Each test queues its
 * answers before open(), which builds and sets up the activity and then idles until the success or
 * the error layout is visible. FIRST is sent as data2 and SECOND as data; the first tab shows
 * data2 and the second tab shows data. Default preferences are cleared after each test, so
 * anything the page saves there carries over only between open() calls inside one test.
 */
package com.obrevel.dd_lottery;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import analytics.RequestCallback;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dd lottery page, as a home entry or the gold box opens it. */
@RunWith(RobolectricTestRunner.class)
public class DdLotteryActivityTest {

    /**
     * The rule serves the queued answers and records each request by path; the retry test relies
     * on a later answer() for the same path being served to later requests.
     */
    @Rule
    public LocalApi api = new LocalApi();

    /**
     * The same preview fragment is spliced into both sessions, so either tab has a preview block;
     * its title is what the first test reads back.
     */
    private static final String FORESHOW = "\"foreshow\":{\"title\":\"预告\",\"time\":\"20:00\",\"reward\":\"100元\",\"amount\":\"3\"}";
    /** The high-win-rate session (the answer's data2): no ticket yet, a sign task that is a web page. */
    private static final String FIRST = "{\"id\":\"p12\",\"period\":\"第12期\",\"period_info\":\"第12期 高中奖\",\"countDown\":100,"
            + "\"win_period\":\"11\",\"win_period_id\":\"w11\"," + FORESHOW + ","
            + "\"signData\":[{\"type\":\"webview\",\"tasks\":[{\"task_id\":\"t1\",\"finish\":true,\"url\":\"http://a/1\"},"
            + "{\"task_id\":\"t2\",\"url\":\"http://a/2\"}]}]}";
    /** The high-reward session (the answer's data). */
    private static final String SECOND = "{\"id\":\"q12\",\"period\":\"第12期\",\"period_info\":\"第12期 高奖金\",\"countDown\":100," + FORESHOW + "}";

    @After
    public void tearDown() {
        // commit() writes synchronously rather than in the background, so the next test starts
        // with empty default preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * Returns once the load has ended either way; the idleUntil result is not asserted here, so a
     * timeout only shows up in the caller's own checks of the layouts.
     */
    private DdLotteryActivity open() throws Exception {
        final DdLotteryActivity activity = Robolectric.buildActivity(DdLotteryActivity.class,
                DdLotteryActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        LocalApi.idleUntil(() -> activity.successScrollView.getVisibility() == View.VISIBLE
                || activity.errorLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void thePageShowsThisPeriodAndItsButtonsOpenTheWinAndTheHistory() throws Exception {
        LocalApi.logIn("7", "tk");
        // data is the high-reward session and data2 the high-win-rate one; the first tab is
        // selected on load, which is why tvPeriodInfo shows FIRST's period_info.
        api.answer("/app/act/ddLottery", "{\"code\":\"200\",\"data\":" + SECOND + ",\"data2\":" + FIRST + "}");
        DdLotteryActivity activity = open();

        assertEquals(View.VISIBLE, activity.successScrollView.getVisibility());
        assertTrue(activity.tab1Button.isSelected());
        assertEquals("第12期 高中奖", activity.tvPeriodInfo.getText().toString());
        assertEquals("预告", activity.tvForeshowTitle.getText().toString());
        // The win line is built from win_period "11", while the click below passes on
        // win_period_id "w11".
        assertEquals("11期已中奖，查看详情", activity.tvWinPeriod.getText().toString());

        activity.winLayout.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DdLotteryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("w11", detail.getStringExtra("id"));
        // The detail intent carries the first tab's session as int 0; the history intent below
        // carries the same tab as the string "0".
        assertEquals(0, detail.getIntExtra("type", -1));

        activity.findViewById(com.obrevel.R.id.btn_history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(DdLotteryHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("0", history.getStringExtra("type"));

        activity.findViewById(com.obrevel.R.id.btn_participate_list).performClick();
        // FIRST has no ticket of the user, so the participation button only toasts instead of
        // opening a page.
        assertEquals("暂无参与记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondTabShowsTheHighRewardSession() throws Exception {
        // No log-in in this test; the tab switch is checked without a user.
        api.answer("/app/act/ddLottery", "{\"code\":\"200\",\"data\":" + SECOND + ",\"data2\":" + FIRST + "}");
        DdLotteryActivity activity = open();

        activity.tab2Button.performClick();
        assertTrue(activity.tab2Button.isSelected());
        assertFalse(activity.tab1Button.isSelected());
        assertEquals("第12期 高奖金", activity.tvPeriodInfo.getText().toString());
        // SECOND has no win_period fields, so the win row is hidden while its session shows.
        assertEquals(View.GONE, activity.winLayout.getVisibility());
    }

    @Test
    public void withoutATicketEngagingOpensTheSignPageWithItsTasks() throws Exception {
        api.answer("/app/act/ddLottery", "{\"code\":\"200\",\"data\":" + SECOND + ",\"data2\":" + FIRST + "}");
        final DdLotteryActivity activity = open();
        // the engage button is set up 50 ms after the model shows
        assertTrue(LocalApi.idleUntil(activity.engageBtn::hasOnClickListeners));

        // Clicking before the listener is set would do nothing, which is why the wait above is
        // asserted first.
        activity.engageBtn.performClick();
        Intent sign = shadowOf(activity).getNextStartedActivity();
        assertEquals(DdLotterySignWebview.class.getName(), sign.getComponent().getClassName());
        // FIRST's single webview sign group has two tasks, and both travel as Parcelables under
        // "list", in order, including the finished t1.
        ArrayList<DailySignTaskDetailBean> tasks = sign.getParcelableArrayListExtra("list");
        assertEquals(2, tasks.size());
        assertEquals("t2", tasks.get(1).task_id);
        // lastPauseTime is stamped on leaving for the sign page; the ticket test below pushes it
        // back to fake a long absence.
        assertTrue(activity.lastPauseTime > 0);
    }

    @Test
    public void aFailedLoadShowsTheErrorLayoutAndRetryShowsThePage() throws Exception {
        // A code other than "200" counts as a failed load; the msg is not checked here.
        api.answer("/app/act/ddLottery", "{\"code\":\"500\",\"msg\":\"busy\"}");
        final DdLotteryActivity activity = open();
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        api.answer("/app/act/ddLottery", "{\"code\":\"200\",\"data\":" + SECOND + ",\"data2\":" + FIRST + "}");
        // failButton reloads the same endpoint, which now gets the success answer queued just
        // above.
        activity.failButton.performClick();
        assertTrue(LocalApi.idleUntil(() -> activity.successScrollView.getVisibility() == View.VISIBLE));
        assertEquals("第12期 高中奖", activity.tvPeriodInfo.getText().toString());
    }

    @Test
    public void theLastPeriodsWinShowsItsDialogOncePerPeriod() throws Exception {
        // previousInfo is inserted right after countDown in data2 only; with state 1 and reward
        // "88元", the page opens the win dialog for period 11 on load.
        String first = FIRST.replace("\"countDown\":100,", "\"countDown\":100,\"previousInfo\":{\"id\":\"11\",\"state\":1,\"reward\":\"88元\"},");
        api.answer("/app/act/ddLottery", "{\"code\":\"200\",\"data\":" + SECOND + ",\"data2\":" + first + "}");
        open();
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals("88元", ((TextView) win.findViewById(com.obrevel.R.id.tv_reward)).getText().toString());
        win.dismiss();

        // reset() clears Robolectric's record of dialogs, so a null latest dialog after the second
        // open proves that no new dialog was shown.
        ShadowDialog.reset();
        // The second open runs in the same test, so whatever the first open saved in preferences
        // is still present.
        open();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFromTheSignPageAfterItsReportTheNewTicketShows() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/ddLottery", "{\"code\":\"200\",\"data\":" + SECOND + ",\"data2\":" + FIRST + "}");
        // The report answer is queued before the page loads; its ticket and time are what the
        // dialog at the end shows.
        api.answer("/app/act/lotteryReportVideo", "{\"code\":\"200\",\"data\":{\"ticket\":\"123456\",\"time\":\"20:00\",\"position\":0}}");
        ActivityController<DdLotteryActivity> controller = Robolectric.buildActivity(DdLotteryActivity.class,
                DdLotteryActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup();
        final DdLotteryActivity activity = controller.get();
        assertTrue(LocalApi.idleUntil(() -> activity.successScrollView.getVisibility() == View.VISIBLE));
        assertTrue(LocalApi.idleUntil(activity.engageBtn::hasOnClickListeners));
        activity.engageBtn.performClick();
        // pause().stop() takes the page through leaving for the sign page, since Robolectric does
        // not run the started activity.
        controller.pause().stop();

        // the sign page reports its task after the user stayed on it
        final boolean[] reported = new boolean[1];
        // The report is made directly through the helper, as the sign page would. The test waits
        // for its success callback and then checks that the recorded form body names task t2.
        DdLotteryRewardHelper.reportVideo("t2", new RequestCallback() {
            public void onSuccess() { reported[0] = true; }
            public void onFail() { }
        });
        assertTrue(LocalApi.idleUntil(() -> reported[0]));
        // clone() reads a copy of the recorded body and leaves the buffer itself unconsumed.
        assertTrue(api.request("/app/act/lotteryReportVideo").getBody().clone().readUtf8().contains("id=t2"));
        // more than five seconds away
        activity.lastPauseTime -= 6000;
        // With the pause now over five seconds old, resuming leads to the ticket dialog, which the
        // wait below detects by its view_ticket view.
        controller.start().resume();

        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.obrevel.R.id.view_ticket) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得1张奖券", ((TextView) dialog.findViewById(com.obrevel.R.id.tv_title)).getText().toString());
        assertEquals("20:00", ((TextView) dialog.findViewById(com.obrevel.R.id.tv_time)).getText().toString());
    }
}
