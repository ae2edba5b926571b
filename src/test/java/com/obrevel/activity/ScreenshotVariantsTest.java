/*
 * Opens the game and readbook task screens with an id and title in the intent, as the list does,
 * and drives them against local API answers. The game screen loads its detail by id, and a day
 * whose link has not been opened refuses an upload with a toast. The readbook screen loads its
 * task and binds the user's account through a dialog that sends the link to the bind endpoint. It
 * keeps the dialog open on a refused link, and it stops an upload that has no note link before any
 * request is made.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.BindReadbookDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game and readbook variants of the screenshot task, opened as the task list opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotVariantsTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Builds the launch intent for either variant; the title is not checked by these tests.
     */
    private static Intent taskIntent(Class<?> screen, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("title", "T");
    }

    @Test
    public void aGameTaskShowsItsDetails() throws Exception {
        api.answer("/app/task/gametask_detail", "{\"code\":\"200\",\"data\":{\"task_id\":\"41\",\"name\":\"Castle game\","
                + "\"rewards\":\"3.00\",\"reward_total\":\"9.00\"}}");
        ScreenshotGameTaskDetailsActivity activity = Robolectric.buildActivity(ScreenshotGameTaskDetailsActivity.class,
                taskIntent(ScreenshotGameTaskDetailsActivity.class, "41")).setup().get();

        // The wait ends only when the parsed task exists and the name view shows the answered
        // name.
        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.gameTask != null
                && "Castle game".equals(activity.name_tv.getText().toString())));
        assertTrue(api.request("/app/task/gametask_detail").getBody().readUtf8().contains("id=41"));
    }

    /**
     * Shared readbook answer for task 51 at status 0 with one sample; tests derive other states by
     * replacing the status field in the string.
     */
    private static final String READBOOK = "{\"code\":\"200\",\"data\":{\"task_id\":\"51\",\"name\":\"Note task\",\"rewards\":\"0.30\","
            + "\"status\":0,\"screenshot_request_number\":1,\"screenshot_samples\":[{\"id\":\"r1\",\"sample\":\"s.png\"}]}}";

    @Test
    public void aReadbookTaskBindsTheUsersAccountFirst() throws Exception {
        api.answer("/app/task/xhstask", READBOOK);
        api.answer("/app/task/xhsbind", "{\"code\":\"200\",\"data\":\"rb-1234\"}");
        ScreenshotRedbookDetailActivity activity = Robolectric.buildActivity(ScreenshotRedbookDetailActivity.class,
                taskIntent(ScreenshotRedbookDetailActivity.class, "51")).setup().get();
        // The test waits for the bind row to get a click listener before clicking it.
        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.readbookTask != null
                && activity.tv_bind_redbook_sub2.hasOnClickListeners()));

        activity.tv_bind_redbook_sub2.performClick();
        BindReadbookDialog dialog = (BindReadbookDialog) ShadowDialog.getLatestDialog();
        dialog.linkEdit.setText("https://notes.example/u/1234");
        // Confirming sends the link to the bind endpoint, where it is form-encoded, so the body
        // holds readbook_url=https. The answer's data string then becomes both the row's text and
        // the model's readbook_id.
        dialog.contentView.findViewById(com.obrevel.R.id.btn_confirm).performClick();

        assertTrue(LocalApi.idleUntil(() -> "rb-1234".equals(activity.tv_bind_redbook_sub2.getText().toString())));
        assertEquals("rb-1234", activity.presenter.model.readbookTask.readbook_id);
        assertTrue(api.request("/app/task/xhsbind").getBody().readUtf8().contains("readbook_url=https"));
    }

    @Test
    public void aRefusedReadbookLinkKeepsTheDialogAndSaysWhy() throws Exception {
        api.answer("/app/task/xhstask", READBOOK);
        api.answer("/app/task/xhsbind", "{\"code\":\"400\",\"msg\":\"Not a profile link\"}");
        ScreenshotRedbookDetailActivity activity = Robolectric.buildActivity(ScreenshotRedbookDetailActivity.class,
                taskIntent(ScreenshotRedbookDetailActivity.class, "51")).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.tv_bind_redbook_sub2.hasOnClickListeners()));

        activity.tv_bind_redbook_sub2.performClick();
        BindReadbookDialog dialog = (BindReadbookDialog) ShadowDialog.getLatestDialog();
        dialog.linkEdit.setText("abc");
        dialog.contentView.findViewById(com.obrevel.R.id.btn_confirm).performClick();

        // The 400 answer is toasted with its msg, the dialog stays open for another try, and no
        // readbook_id is stored.
        assertTrue(LocalApi.idleUntil(() -> "Not a profile link".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(dialog.isShowing());
        assertEquals(null, activity.presenter.model.readbookTask.readbook_id);
    }

    @Test
    public void aReadbookSubmissionWithoutTheNoteLinkAsksForIt() throws Exception {
        // The status is raised to 1 with readbook_id already set, so the account counts as bound
        // and the upload area is shown.
        api.answer("/app/task/xhstask", READBOOK.replace("\"status\":0", "\"status\":1,\"readbook_id\":\"rb-1234\""));
        ScreenshotRedbookDetailActivity activity = Robolectric.buildActivity(ScreenshotRedbookDetailActivity.class,
                taskIntent(ScreenshotRedbookDetailActivity.class, "51")).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.readbookTask != null && activity.success_lay.getVisibility() == View.VISIBLE));

        // Without a note link the upload button only toasts a request for one; the null recorded
        // request shows that nothing reached the upload endpoint.
        activity.btn_upload_screenshot.performClick();

        assertEquals("请复制粘贴小红书笔记链接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, api.request("/app/api/upload"));
    }

    @Test
    public void uploadingOnALinkGameTaskBeforeOpeningTheLinkAsksToOpenItFirst() throws Exception {
        // One current day with status 1 and a task link, and no download needed, puts the day's
        // button into its upload state.
        api.answer("/app/task/gametask_detail", "{\"code\":\"200\",\"data\":{\"task_id\":\"41\",\"name\":\"Castle game\","
                + "\"need_download\":0,\"task_operation_url\":\"http://127.0.0.1:9/play/41\",\"day_request\":[{\"day\":\"1\","
                + "\"task_id\":\"41\",\"sub_task_main_id\":1,\"status\":1,\"is_current\":true,\"open_expire_time\":600}]}}");
        ScreenshotGameTaskDetailsActivity activity = Robolectric.buildActivity(ScreenshotGameTaskDetailsActivity.class,
                taskIntent(ScreenshotGameTaskDetailsActivity.class, "41")).setup().get();
        com.obrevel.customerview.ScreenshotGameSubtaskItemLayout day = activity.screenshot_game_sub_task_item_lay;
        assertTrue(LocalApi.idleUntil(() -> "上传截图".equals(day.btnUploadScreenshot.getText().toString())));

        // Clicking before the link was opened gives a toast asking the user to open the link
        // first.
        day.btnUploadScreenshot.performClick();

        assertEquals("请先打开链接试玩,再上传截图领取奖励", ShadowToast.getTextOfLatestToast());
    }
}
