/*
 * Covers publishing a task. The first step picks a second-level category in
 * WantedTaskCategoryActivity. The second fills WantedTaskIssueActivity, whose options come from
 * /app/bounty/addOption and whose confirm posts a multipart form to /app/bounty/addTask. openForm
 * builds the form for category 7 with the group and auto-stop switches, waits for the load and
 * dismisses the dialog the load showed; fill enters price, amount, a URL target and agreement.
 * Publishing takes two steps: btn_confirm opens a CommonDialog whose confirm sends the request,
 * and a second CommonDialog leads to the new task. formPart pulls the encrypted taskInfo from the
 * raw body for decrypting.
 */
package com.obrevel.wanted;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import app.util2.CommonDialog;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a task: the category picker, then the issue form whose fields go to the server. */
@RunWith(RobolectricTestRunner.class)
public class WantedPublishTest {

    /**
     * Each test registers its options and task answers on this rule and reads the posted forms
     * back from it.
     */
    @Rule
    public LocalApi api = new LocalApi();

    /**
     * %s is the balance. leastPerReward 0.5 makes a price of 0.4 too low, and a balance of 10
     * cannot cover a 30-yuan total. Each picker list has a single entry.
     */
    private static final String OPTIONS = "{\"code\":\"200\",\"data\":{\"leastPerReward\":0.5,\"leastAmount\":10,"
            + "\"time_limit_list\":[\"1小时\"],\"check_time_list\":[\"24小时\"],\"sampleImg\":\"s.png\","
            + "\"balance\":%s,\"operation_request\":\"do it\"}}";

    @Test
    public void pickingACategoryOpensTheIssueFormForIt() throws Exception {
        LocalApi.logIn("1", "t");
        // The answer holds one row of two categories: Shop with id 3 and Help with id 4.
        api.answer("/app/bounty/categoryList", "{\"code\":\"200\",\"data\":{\"categoryList\":["
                + "[{\"categoryId\":\"3\",\"categoryName\":\"Shop\"},{\"categoryId\":\"4\",\"categoryName\":\"Help\"}]]}}");
        WantedTaskCategoryActivity activity = Robolectric.buildActivity(WantedTaskCategoryActivity.class,
                WantedTaskCategoryActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // This wait is not asserted, so a load that never shows successLayout fails later, when
        // the first row is read.
        LocalApi.idleUntil(() -> activity.successLayout.getVisibility() == View.VISIBLE);

        WantedCategoryListItemView row = (WantedCategoryListItemView) activity.categoryListView.getChildAt(0);
        // Shop is clicked, then Help, so the intent must carry the last pick, id 4.
        row.container.getChildAt(0).performClick();
        row.container.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_to_task_detail).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskIssueActivity.class.getName(), next.getComponent().getClassName());
        WantedTaskBean item = next.getParcelableExtra("item");
        assertEquals("4", item.categoryId);
        // The picker finishes once it hands off to the form.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theIssueFormSendsItsFieldsAndOpensTheNewTask() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "100"));
        api.answer("/app/bounty/addTask", "{\"code\":\"200\",\"data\":{\"id\":\"99\"}}");
        WantedTaskIssueActivity activity = openForm();

        // 1.5 × 20 = 30, so the total payable is 30 yuan against a balance of 100.
        fill(activity, "1.5", "20");
        activity.findViewById(R.id.btn_confirm).performClick();
        // The confirm label shows the total with two decimals.
        assertEquals("应付30.00元，申请发布", ((android.widget.TextView) activity.findViewById(R.id.btn_confirm)).getText().toString());
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The success dialog is a CommonDialog shown after addTask answers, so waiting for it also
        // waits for the post.
        LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());

        RecordedRequest request = api.request("/app/bounty/addTask");
        String body = request.getBody().readUtf8();
        // taskInfo carries the task fields AES-encrypted, and decrypting it yields the JSON
        // checked below.
        String info = formPart(body, "taskInfo");
        JSONObject task = new JSONObject(AesCrypto.decrypt(info));
        assertEquals("7", task.getString("categoryId"));
        // reward_origin keeps the price as entered, while reward is 1.35, a tenth less than 1.5.
        assertEquals("1.5元", task.getString("reward_origin"));
        assertEquals("1.35元", task.getString("reward"));
        assertEquals(20, task.getInt("remain"));
        // time_limit is the first time_limit_list option with 限时 in front.
        assertEquals("限时1小时", task.getString("time_limit"));
        // Type 1 follows the btn_type_url click in fill, with the URL typed there.
        assertEquals(1, task.getInt("navigation_string_type"));
        assertEquals("https://shop.example/x", task.getString("navigation_string"));

        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Confirming the success dialog opens the new task's details with the id 99 from the
        // addTask answer.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("99", ((WantedTaskBean) next.getParcelableExtra("item")).id);
    }

    @Test
    public void theGroupChosenForTheTaskGoesWithIt() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "100"));
        // openForm(true) sets canSettingGroup, so tv_group opens the group picker.
        WantedTaskIssueActivity activity = openForm(true);

        activity.findViewById(R.id.tv_group).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskGroupManageActivity.class.getName(), pick.getComponent().getClassName());
        // chooseMode asks the group screen to hand a group back instead of only managing groups.
        assertTrue(pick.getBooleanExtra("chooseMode", false));
        // Gson builds the bean from the same keys the server sends.
        WantedTaskGroupBean group = new com.google.gson.Gson().fromJson("{\"group_id\":\"g2\",\"name\":\"Family\"}", WantedTaskGroupBean.class);
        // The returned "item" extra must show on tv_group by name and later be sent as group_id.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("item", group));
        assertEquals("Family", ((android.widget.TextView) activity.findViewById(R.id.tv_group)).getText().toString());

        fill(activity, "1.5", "20");
        activity.findViewById(R.id.btn_confirm).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        // This test inspects no dialogs, so it waits on the recorded request itself.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/bounty/addTask") != null));
        JSONObject task = new JSONObject(AesCrypto.decrypt(formPart(api.request("/app/bounty/addTask").getBody().readUtf8(), "taskInfo")));
        assertEquals("g2", task.getString("group_id"));
    }

    @Test
    public void anAutoStopIsRequiredAndItsHoursGoWithTheTask() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "100"));
        // canAutoStop makes a deadline required, so the first confirm is refused with a toast.
        WantedTaskIssueActivity activity = openForm(false, true);

        fill(activity, "1.5", "20");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请设置任务截止时间", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_auto_stop).performClick();
        WantedAutoStopDialog stop = (WantedAutoStopDialog) ShadowDialog.getLatestDialog();
        // customLayout picks the custom-hours option. The 12 typed here shows as 12小时后 and is sent
        // as autoStopTime "12".
        stop.customLayout.performClick();
        stop.hoursEdit.setText("12");
        stop.confirmButton.performClick();
        assertEquals("12小时后", ((android.widget.TextView) activity.findViewById(R.id.tv_auto_stop)).getText().toString());
        activity.findViewById(R.id.btn_confirm).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> api.request("/app/bounty/addTask") != null));
        JSONObject task = new JSONObject(AesCrypto.decrypt(formPart(api.request("/app/bounty/addTask").getBody().readUtf8(), "taskInfo")));
        assertEquals("12", task.getString("autoStopTime"));
    }

    @Test
    public void aSimilarRunningTaskOffersToAddAmountToIt() throws Exception {
        LocalApi.logIn("1", "t");
        // Putting id_similar_task into the options tells the form that a similar task, m4, is
        // running. The load then shows a CommonDialog offering to add amount to it.
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "100").replace("\"balance\"", "\"id_similar_task\":\"m4\",\"balance\""));
        Application app = RuntimeEnvironment.getApplication();
        WantedTaskCategoryBean category = new WantedTaskCategoryBean();
        category.categoryId = "7";
        // The form is built directly, not through openForm, because openForm would dismiss that
        // dialog.
        WantedTaskIssueActivity activity = Robolectric.buildActivity(WantedTaskIssueActivity.class,
                WantedTaskIssueActivity.createIntent(app, new WantedTaskBean(category))).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.successView.getVisibility() == View.VISIBLE));

        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        // The dialog's confirm opens m4's manage screen with auto_open_option set and closes the
        // form.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WantedTaskManageDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m4", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("auto_open_option", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTotalAboveTheBalanceAsksForARechargeAndSendsNothing() throws Exception {
        LocalApi.logIn("1", "t");
        // A balance of 10 is below the 30-yuan total, so confirm toasts and no addTask request is
        // made. The toast writes 30.0 with one decimal, while the button writes 30.00.
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "10"));
        WantedTaskIssueActivity activity = openForm();

        fill(activity, "1.5", "20");
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("发布余额不足，需30.0元，请先充值", ShadowToast.getTextOfLatestToast());
        assertNull(api.request("/app/bounty/addTask"));
    }

    @Test
    public void aPriceBelowTheLeastIsRefused() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "100"));
        WantedTaskIssueActivity activity = openForm();

        // 0.4 is below leastPerReward 0.5, so confirm refuses the form.
        fill(activity, "0.4", "20");
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals("请正确设置任务单价与数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPublishShowsTheServersMessage() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/bounty/addOption", String.format(OPTIONS, "100"));
        // Code 500 refuses the publish, and its msg must surface as a toast after the post.
        api.answer("/app/bounty/addTask", "{\"code\":\"500\",\"msg\":\"任务标题重复\"}");
        WantedTaskIssueActivity activity = openForm();

        fill(activity, "1.5", "20");
        activity.findViewById(R.id.btn_confirm).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> "任务标题重复".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The value of one part of a multipart form: the line after the part's blank header end. */
    static String formPart(String body, String name) {
        // Splits the raw body on CRLF, the line break that multipart bodies use.
        String[] lines = body.split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            // Matching name="x" with the quotes stops a name such as 0 from matching inside longer
            // names.
            if (lines[i].contains("name=\"" + name + "\"")) {
                // Walks past the part's remaining header lines up to the empty line that ends
                // them.
                while (!lines[i].isEmpty()) {
                    i++;
                }
                // For the lines name="task_id" header, any other headers, empty line, 5, the
                // result is "5". Only the first line of a value is returned.
                return lines[i + 1];
            }
        }
        // Returns null when no part has that name.
        return null;
    }

    private WantedTaskIssueActivity openForm() throws Exception {
        // Neither switch is set, so tv_group and the auto-stop deadline stay out of the way.
        return openForm(false, false);
    }

    private WantedTaskIssueActivity openForm(boolean groups) throws Exception {
        return openForm(groups, false);
    }

    /**
     * Category 7 with a second-level name is passed in through the bean, and the two flags set
     * canSettingGroup and canAutoStop.
     */
    private WantedTaskIssueActivity openForm(boolean groups, boolean autoStop) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WantedTaskCategoryBean category = new WantedTaskCategoryBean();
        category.categoryId = "7";
        category.categorySecondName = "Help a friend";
        category.canSettingGroup = groups;
        category.canAutoStop = autoStop;
        WantedTaskIssueActivity activity = Robolectric.buildActivity(WantedTaskIssueActivity.class,
                WantedTaskIssueActivity.createIntent(app, new WantedTaskBean(category))).setup().get();
        // The load shows a dialog; dismissing it below makes later getLatestDialog() calls see
        // only the dialogs the test triggers.
        LocalApi.idleUntil(() -> activity.successView.getVisibility() == View.VISIBLE);
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    /**
     * Each test calls fill once before confirming, so btn_agree is clicked exactly once.
     */
    private void fill(WantedTaskIssueActivity activity, String price, String amount) {
        ((EditText) activity.findViewById(R.id.et_per_reward)).setText(price);
        ((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
        // The URL type makes et_navigation_string the task's target, sent with
        // navigation_string_type 1.
        activity.findViewById(R.id.btn_type_url).performClick();
        ((EditText) activity.findViewById(R.id.et_navigation_string)).setText("https://shop.example/x");
        activity.findViewById(R.id.btn_agree).performClick();
    }
}
