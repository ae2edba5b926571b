/*
 * Opens QuestionTaskActivity for task 55 with the string "qget". /app/open/qtask answers either
 * with a task holding one question and two answers, or with a code 407 reply. With the task reply,
 * the test waits for the app name, checks that the request named task_id=55 and that question rows
 * were added, and expects an immediate submit to bring up a dialog whose message names the app.
 * With 407 it only waits for some dialog to be showing.
 */
package com.obrevel.activity;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A question task, as the share page opens the next one: the app's questions, answered only after its download. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTaskActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private static final String TASK = "{\"code\":\"200\",\"data\":{\"task_id\":\"55\",\"status\":1,\"app_name\":\"问答宝\","
            + "\"app_title\":\"边玩边赚\",\"package_name\":\"com.example.qa\",\"app_url\":\"http://dl.example/qa.apk\","
            + "\"reward\":\"1.50\",\"remain_times\":\"2\",\"questions\":[{\"qid\":1,\"question\":\"首页是什么颜色\","
            + "\"answers\":[{\"aid\":11,\"answer\":\"红\"},{\"aid\":12,\"answer\":\"蓝\"}]}]}}";

    private QuestionTaskActivity open() {
        return Robolectric.buildActivity(QuestionTaskActivity.class,
                QuestionTaskActivity.createIntent(RuntimeEnvironment.getApplication(), "55", "qget")).setup().get();
    }

    @Test
    public void theTaskShowsItsAppAndQuestionsAndAsksForTheDownloadBeforeAnswers() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/open/qtask", TASK);
        final QuestionTaskActivity activity = open();
        final TextView appName = activity.findViewById(R.id.app_name_tv);
        assertTrue(LocalApi.idleUntil(() -> "问答宝".equals(appName.getText().toString())));
        // clone() reads a copy of the recorded body, so the body itself stays unread and the same
        // request can be read again.
        assertTrue(api.request("/app/open/qtask").getBody().clone().readUtf8().contains("task_id=55"));
        assertTrue(((LinearLayout) activity.findViewById(R.id.question_lay)).getChildCount() > 0);

        // No answer has been chosen before this submit, so the prompt dialog rather than a request
        // is expected.
        activity.findViewById(R.id.submit_btn).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        TextView msg = prompt.findViewById(R.id.msg_tv);
        assertEquals("答案在问答宝APP里，需要下载试玩寻找答案。", msg.getText().toString());
    }

    @Test
    public void aTaskPastItsTimeShowsTheTimeoutDialog() throws Exception {
        api.answer("/app/open/qtask", "{\"code\":\"407\",\"msg\":\"超时\"}");
        // This test does not log in; the 407 reply alone is expected to end in a showing dialog.
        open();
        assertTrue(LocalApi.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }
}
