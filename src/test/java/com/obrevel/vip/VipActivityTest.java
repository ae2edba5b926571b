/*
 * Exercises the VIP page, whose data comes from /app/act/vip. model() builds that answer with a
 * target of three tasks, a current count and the review flag. open() waits until either the
 * content layout or the error layout shows, and each test then reads or clicks the
 * NotVipFragment's views. With all three tasks done, the task button turns into a one-yuan
 * withdraw posted to /app/user/wxpay. That withdraw ends in a confirm dialog that leads to the
 * success screen, in a review dialog, or in the server's message as a toast.
 */
package com.obrevel.vip;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.CplTaskActivity;
import com.obrevel.activity.WithdrawRecord1CNYActivity;
import com.obrevel.activity.WithdrawSuccessActivity;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP section, as the main tab holds it: three tasks, then a withdraw of one yuan. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    /**
     * Answers registered on this rule serve the page's requests, and api.request(...) reads back
     * what was posted.
     */
    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Each of tasks A, B and C is complete when current is greater than its index. For example,
     * model(1, false) marks A done and B and C open, so the page shows (1/3) and asks for 2 more.
     * Every task has the entry type screenshot_game_task.
     */
    private static String model(int current, boolean examine) {
        String task = "{\"name\":\"%s\",\"complete\":%s,\"entryBean\":{\"type\":\"screenshot_game_task\"}}";
        return "{\"code\":\"200\",\"data\":{\"targetTask\":3,\"currentTask\":" + current + ",\"needExamineWithdraw\":" + examine
                + ",\"task_list\":[" + String.format(task, "A", current > 0) + "," + String.format(task, "B", current > 1)
                + "," + String.format(task, "C", current > 2) + "]}}";
    }

    /**
     * Loading is asynchronous. Waiting for either layout lets one helper serve the load and
     * failure tests alike; if neither shows, idleUntil returns false and the assert fails.
     */
    private VipActivity open() throws Exception {
        final VipActivity activity = Robolectric.buildActivity(VipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessLayout.getVisibility() == View.VISIBLE
                || activity.netErrorLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void thePageCountsTheTasksAndATaskOpensItsScreen() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/vip", model(1, false));
        VipActivity activity = open();
        NotVipFragment page = activity.inviteSuccessFragment;
        // The title carries currentTask out of targetTask, here (1/3).
        assertEquals("任意完成3个快速/限时/高额任务(1/3)", page.tvTasksTitle.getText().toString());
        // 3 − 1 = 2 tasks remain, and the button says so.
        assertEquals("再完成2个可提现", page.btnDoTask.getText().toString());
        assertEquals("换一个", page.tvTask2.getText().toString());

        // Clicking the second task row must start CplTaskActivity.
        page.layoutTask2.performClick();
        assertEquals(CplTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The withdraw record entry lives in the fragment's root view and opens the one-yuan
        // record screen.
        page.rootView.findViewById(R.id.layout_withdraw_record).performClick();
        assertEquals(WithdrawRecord1CNYActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheTasksDoneTheWithdrawSendsOneYuanAndShowsItsSuccess() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/act/vip", model(3, false));
        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"data\":{}}");
        final VipActivity activity = open();
        NotVipFragment page = activity.inviteSuccessFragment;
        // With current equal to target (3), the button's label switches from the remaining count
        // to withdraw.
        assertEquals("立即提现", page.btnDoTask.getText().toString());

        page.btnDoTask.performClick();
        // The confirm dialog appears only after wxpay answers, so the request is recorded by the
        // time its body is read. The body must carry amount=1.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.btn_confirm));
        assertTrue(api.request("/app/user/wxpay").getBody().clone().readUtf8().contains("amount=1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(WithdrawSuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWithdrawUnderReviewSaysSo() throws Exception {
        // With needExamineWithdraw true, the same withdraw ends in a dialog saying it was
        // submitted for review, not in the success flow.
        api.answer("/app/act/vip", model(3, true));
        api.answer("/app/user/wxpay", "{\"code\":\"200\",\"data\":{}}");
        VipActivity activity = open();

        activity.inviteSuccessFragment.btnDoTask.performClick();
        // The test waits for a dialog that has tv_title before reading its text.
        assertTrue(LocalApi.idleUntilDialogWith(R.id.tv_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提现申请已提交审核", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aRefusedWithdrawShowsTheServersMessage() throws Exception {
        api.answer("/app/act/vip", model(3, false));
        // Code 300 is a refusal whose msg must reach the user as a toast. It arrives after the
        // post, so the test waits for it.
        api.answer("/app/user/wxpay", "{\"code\":\"300\",\"msg\":\"请先绑定微信\"}");
        VipActivity activity = open();

        activity.inviteSuccessFragment.btnDoTask.performClick();
        assertTrue(LocalApi.idleUntil(() -> "请先绑定微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedLoadShowsTheErrorLayout() throws Exception {
        // A non-200 code shows netErrorLayout, and open() returns as soon as that layout is
        // visible.
        api.answer("/app/act/vip", "{\"code\":\"500\"}");
        VipActivity activity = open();
        assertEquals(View.VISIBLE, activity.netErrorLayout.getVisibility());
    }
}
