/*
 * Exercises the home tab against canned JSON that the LocalApi rule answers for the index endpoint
 * and, where needed, the dialogTask endpoint. Each test logs in as u1 so that the index path
 * carries that id, and opens the activity with a plain intent. It then waits with
 * LocalApi.idleUntil for the success or error layout before clicking views and inspecting the next
 * started intents, dialogs, toasts and recorded requests. The load runs asynchronously, so every
 * assertion on loaded data follows such a wait.
 */
package com.obrevel.activity;

import android.app.Dialog;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.EntryBannerView;
import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;
import ui.home.HomeTaskDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its data from the server, its entries, the task dialog of the "earn" button. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * This is the shared index answer. Balance 12.5 feeds the launcher shortcut label, msgNumber
     * 150 is more than two digits, and the two entry beans map to the rank and back-reward
     * screens, with the second carrying task_id 7.
     */
    private static final String HOME = "{\"code\":\"200\",\"data\":{\"showInviteDialog\":0,\"balance\":\"12.5\","
            + "\"incomeToday\":\"1.20\",\"msgNumber\":150,"
            + "\"entryBean1\":{\"type\":\"rank\",\"title\":\"排行榜\",\"subTitle\":\"看看谁最多\"},"
            + "\"entryBean2\":{\"type\":\"back_reward\",\"task_id\":\"7\",\"title\":\"回归奖励\",\"subTitle\":\"领\"}}}";

    @Before
    public void setUp() throws Exception {
        // Logs in as user u1 with token t1; the /app/home/index/u1 path that each test answers
        // ends in this user id.
        LocalApi.logIn("u1", "t1");
    }

    /** MainTabActivity hosts the home tab with a plain intent. */
    private HomeActivity open() {
        // No extras are set, and setup() runs create, start and resume, which is when the first
        // index request goes out.
        return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    }

    @Test
    public void theHomeTabShowsItsDataAndEachEntryOpensItsScreen() throws Exception {
        api.answer("/app/home/index/u1", HOME);
        HomeActivity home = open();

        // idleUntil returns whether its condition came true, so wrapping it in assertTrue fails
        // the test instead of going on with views that were never filled.
        assertTrue(LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE));
        // The first load posts first=1 in its form body, while the reload after resume in a later
        // test posts first=0.
        assertTrue(api.request("/app/home/index/u1").getBody().readUtf8().contains("first=1"));
        assertEquals("排行榜", home.tv_entry1_title.getText().toString());
        assertEquals("1.20", home.tv_income_today.getText().toString());
        // A msgNumber of 150 is shown as "99", so the count is capped at two digits.
        assertEquals("99", home.tv_msg_number.getText().toString());
        // The retry button belongs to the error layout, which is expected to stay hidden after a
        // successful load.
        assertTrue(!home.findViewById(R.id.fail_btn).isShown());

        home.layout_entry1.performClick();
        // getNextStartedActivity hands out each started intent once, so every click is checked
        // straight after it is made.
        assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.layout_entry2.performClick();
        Intent backReward = shadowOf(home).getNextStartedActivity();
        assertEquals(BackRewardActivity.class.getName(), backReward.getComponent().getClassName());
        // The back_reward entry passes its task_id as the "id" extra, here "7".
        assertEquals("7", backReward.getStringExtra("id"));
        home.findViewById(R.id.btn_msg).performClick();
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBannersEntryBannersAndFloatEntryOpenTheirScreens() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"200\",\"data\":{\"showInviteDialog\":0,"
                + "\"activityBannerList\":[{\"type\":\"invite_activity\",\"image_url\":\"a.png\"}],"
                + "\"floatEntry\":{\"type\":\"invite\",\"url\":\"f.png\"},"
                + "\"homeEntryList\":[{\"type\":\"rank\",\"title\":\"排行\",\"subTitle\":\"看\"}]}}");
        HomeActivity home = open();
        assertTrue(LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE));

        assertEquals(View.VISIBLE, home.activity_banner_layout.getVisibility());
        home.activityBannerView.performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The entry list is rendered into an EntryBannerView that is the first child of
        // layout_entry_banner, and its first item is the rank entry.
        EntryBannerView entries = (EntryBannerView) home.layout_entry_banner.getChildAt(0);
        entries.bannerViews.get(0).itemView.performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, home.layout_float_entry.getVisibility());
        home.iv_float.performClick();
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The float entry's invite type launches with FROMNOTMAINTABACTIVITY in the "from" extra.
        assertEquals(InviteActivity.FROMNOTMAINTABACTIVITY, invite.getStringExtra("from"));
    }

    @Test
    public void theEarnButtonShowsTheTaskDialogWhoseSubmitStartsTheTask() throws Exception {
        api.answer("/app/home/index/u1", HOME);
        api.answer("/app/home/dialogTask", "{\"code\":\"200\",\"data\":{\"entryBean\":{\"type\":\"rank\"},"
                + "\"recommendList\":[{\"type\":0,\"title\":\"答题任务\",\"subTitle\":\"3分钟\",\"taskId\":\"q9\"}]}}");
        HomeActivity home = open();
        LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE);

        home.btn_acquire_task.performClick();
        // The dialog appears only after the dialogTask answer arrives, so the test waits until the
        // latest dialog is a HomeTaskDialog before casting.
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof HomeTaskDialog));
        HomeTaskDialog dialog = (HomeTaskDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("答题任务", dialog.titleView.getText().toString());

        dialog.submitButton.performClick();
        Intent task = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskManageActivity.class.getName(), task.getComponent().getClassName());
        // Submitting opens the task manager with autoStart set to true and dismisses the dialog.
        assertTrue(task.getBooleanExtra("autoStart", false));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theStartDialogTaskBroadcastAsksForTheTaskDialog() throws Exception {
        api.answer("/app/home/index/u1", HOME);
        HomeActivity home = open();
        LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE);

        // The only effect checked for this broadcast action is a request to dialogTask, which is
        // not answered here.
        home.sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/home/dialogTask") != null));
    }

    @Test
    public void comingBackToTheTabReloadsTheDataAndTheBalanceGoesToTheLauncherShortcut() throws Exception {
        api.answer("/app/home/index/u1", HOME);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        HomeActivity home = controller.get();
        assertTrue(LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE));
        // The load publishes a dynamic shortcut whose label embeds the balance 12.5, and
        // Robolectric keeps it readable through getDynamicShortcuts.
        ShortcutManager shortcuts = home.getSystemService(ShortcutManager.class);
        boolean found = false;
        for (ShortcutInfo info : shortcuts.getDynamicShortcuts()) {
            // The |= operator keeps found true once any shortcut matches, and contentEquals
            // compares the CharSequence label as it is.
            found |= "还有12.5元未提现".contentEquals(info.getShortLabel());
        }
        assertTrue(found);

        // Changing incomeToday from 1.20 to 2.40 shows that the resumed screen displays the
        // reloaded data and not the first response.
        api.answer("/app/home/index/u1", HOME.replace("1.20", "2.40"));
        // Pausing and resuming the same controller runs onResume again, and that is what triggers
        // the reload.
        controller.pause().resume();
        assertTrue(LocalApi.idleUntil(() -> "2.40".contentEquals(home.tv_income_today.getText())));
        // reduce((a, b) -> b) keeps the last matching request, which is the reload, and get()
        // fails if no request matched.
        RecordedRequest again = api.requests.stream().filter(r -> r.getPath().startsWith("/app/home/index/"))
                .reduce((a, b) -> b).get();
        assertTrue(again.getBody().readUtf8().contains("first=0"));
    }

    @Test
    public void aNewUsersGuideAsksForTheInviterCode() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"200\",\"data\":{\"showInviteDialog\":0,"
                + "\"showGuide\":true,\"input_invite_code_time\":60}}");
        HomeActivity home = open();

        // With showGuide true the invite-code dialog is expected. The field is null until the
        // screen creates it, so the wait checks for null first.
        assertTrue(LocalApi.idleUntil(() -> home.inputInviteCodeDialog != null && home.inputInviteCodeDialog.isShowing()));
    }

    @Test
    public void theInviteDialogShowsTheEntryWhichOpensItsScreen() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"200\",\"data\":{\"showInviteDialog\":1,"
                + "\"inviteDialogEntry\":{\"type\":\"rank\",\"url\":\"d.png\"}}}");
        HomeActivity home = open();
        assertTrue(LocalApi.idleUntil(() -> home.inviteDialog != null && home.inviteDialog.isShowing()));

        home.inviteDialog.findViewById(R.id.iv_icon).performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Clicking the icon both opens the entry's screen and dismisses the invite dialog.
        assertTrue(!home.inviteDialog.isShowing());
    }

    @Test
    public void aCplTaskTakesTheInviteDialogsPlaceAndItsButtonOpensTheTask() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"200\",\"data\":{\"showInviteDialog\":1,"
                + "\"inviteDialogEntry\":{\"type\":\"invite\"},\"cplTaskBean\":{\"title\":\"试玩赚钱\",\"btn_text\":\"去试玩\","
                + "\"entryBean\":{\"type\":\"cpl_task_specified\",\"task_id\":\"c5\"}}}}");
        HomeActivity home = open();
        assertTrue(LocalApi.idleUntil(() -> home.inviteDialog != null && home.inviteDialog.isShowing()));

        // When a cplTaskBean is present, the invite dialog shows its title, and its button opens
        // the cpl_task_specified detail screen with task_id c5 as the "id" extra.
        assertEquals("试玩赚钱", ((TextView) home.inviteDialog.findViewById(R.id.tv_title)).getText().toString());
        home.inviteDialog.findViewById(R.id.btn).performClick();
        Intent task = shadowOf(home).getNextStartedActivity();
        assertEquals(ScreenshotCPLTaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("c5", task.getStringExtra("id"));
    }

    @Test
    public void theCouponDialogShowsTheCouponsAndConfirmAsksForATask() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"200\",\"data\":{\"showInviteDialog\":0,"
                + "\"title_coupon_dialog\":\"送你两张加成券\",\"reg_coupon\":[{\"amount\":\"0.5\",\"type\":1},{\"amount\":\"0.8\",\"type\":2}]}}");
        HomeActivity home = open();
        // The wait looks for a dialog holding btn_confirm, the coupon dialog's button;
        // showInviteDialog is 0, so the invite dialog is not expected to compete.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.btn_confirm));
        Dialog coupons = ShadowDialog.getLatestDialog();

        assertEquals("送你两张加成券", ((TextView) coupons.findViewById(R.id.tv_title)).getText().toString());
        // tv2 holds the second coupon's amount, 0.8, from the two-entry reg_coupon list.
        assertEquals("0.8", ((TextView) coupons.findViewById(R.id.tv2)).getText().toString());
        coupons.findViewById(R.id.btn_confirm).performClick();
        assertTrue(!coupons.isShowing());
        // Confirming closes the coupon dialog and requests a task from dialogTask, the same
        // endpoint that the earn button uses.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/home/dialogTask") != null));
    }

    @Test
    public void aRefusedTaskDialogShowsTheServersMessage() throws Exception {
        api.answer("/app/home/index/u1", HOME);
        api.answer("/app/home/dialogTask", "{\"code\":\"500\",\"msg\":\"今日任务已领完\"}");
        HomeActivity home = open();
        LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE);

        home.btn_acquire_task.performClick();
        // A dialogTask answer with code 500 surfaces its msg as a toast.
        assertTrue(LocalApi.idleUntil(() -> "今日任务已领完".equals(ShadowToast.getTextOfLatestToast())));
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or some other dialog, but never a HomeTaskDialog.
        assertTrue(!(latest instanceof HomeTaskDialog));
    }

    @Test
    public void aNewUsersCountdownShowsItsHoursMinutesAndSeconds() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"200\",\"data\":{\"showInviteDialog\":0,"
                + "\"homeUserStateBean\":{\"state\":1,\"remainTime\":3725,\"title\":\"新人福利\",\"subTitle\":\"限时\"}}}");
        HomeActivity home = open();
        // A remainTime of 3725 seconds is 3600 + 120 + 5, that is 01:02:05, so once the minute
        // field reads "02" the hour field must read "01".
        assertTrue(LocalApi.idleUntil(() -> home.success_lay.getVisibility() == View.VISIBLE
                && "02".contentEquals(home.countdown_minute.getText())));

        assertEquals("01", home.countdown_hour.getText().toString());
        // The seconds are only bounded by 5 because the countdown may already have ticked down
        // while the test was idling.
        assertTrue(Integer.parseInt(home.countdown_second.getText().toString()) <= 5);
        assertEquals(View.VISIBLE, home.layout_remain_time.getVisibility());
        assertEquals(View.GONE, home.tv_remain_day.getVisibility());
        assertEquals("新人福利", home.tv_user_state_title.getText().toString());
    }

    @Test
    public void aDeviceRefusalShowsTheErrorLayoutAndItsMessage() throws Exception {
        api.answer("/app/home/index/u1", "{\"code\":\"445\",\"msg\":\"设备被限制\"}");
        HomeActivity home = open();

        // Code 445 shows the error layout, hides the success layout and toasts the msg.
        assertTrue(LocalApi.idleUntil(() -> home.net_err_lay.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, home.success_lay.getVisibility());
        assertEquals("设备被限制", ShadowToast.getTextOfLatestToast());
    }
}
