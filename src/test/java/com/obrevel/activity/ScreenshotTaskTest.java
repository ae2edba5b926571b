/*
 * Exercises the screenshot task list and the task details screen against answers registered on the
 * local API. The list loads the user's tasks by user id, and a row or the resubmit banner starts
 * the details screen with the task id. The details screen loads the task, then can take it after a
 * quota check, fill a sample's picture path from the picker, or upload the picture as a multipart
 * request. It can also give the task up from the header menu, end it when its countdown expires,
 * or report a mismatch.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util2.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screenshot task list and a task's details: take the task, pick a screenshot, upload it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTaskTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Builds the details answer for task 77 with one requested screenshot and one sample, id s1,
     * so the screen shows a single picker and the upload carries a part named s1. The status is
     * spliced in as a bare number, and extra goes in before the closing braces, so it must start
     * with a comma, as in the fail_reason case.
     */
    private static String detail(int status, String extra) {
        return "{\"code\":\"200\",\"data\":{\"task_id\":\"77\",\"name\":\"Shot app\",\"rewards\":\"1.50\","
                + "\"status\":" + status + ",\"need_download\":0,\"operation_type\":0,\"expire_time\":600,"
                + "\"screenshot_request_number\":1,\"screenshot_samples\":[{\"id\":\"s1\",\"sample\":\"a.png\"}]"
                + extra + "}}";
    }

    /**
     * Starts the details screen the way the list does, with the task id and title, and returns the
     * controller after setup.
     */
    private static ActivityController<ScreenshotTaskDetailsActivity> openDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenshotTaskDetailsActivity.class)
                .putExtra("id", "77").putExtra("title", "Shot app");
        return Robolectric.buildActivity(ScreenshotTaskDetailsActivity.class, intent).setup();
    }

    @Test
    public void theListShowsTheUsersTasksAndATapOpensTheTaskDetails() throws Exception {
        // Logging in as user 501 matters because the list endpoint's path carries the user id.
        LocalApi.logIn("501", "tok");
        api.answer("/app/task/ptask/501", "{\"code\":\"200\",\"screenshot_task_list\":[{\"task_id\":\"77\",\"name\":\"Shot app\","
                + "\"rewards\":\"1.50\",\"status\":0}],\"screenshot_my_task_list\":[]}");

        ScreenshotTaskActivity activity = Robolectric.buildActivity(ScreenshotTaskActivity.class,
                ScreenshotTaskActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        final RecyclerView rv = activity.page1.rv;
        assertTrue(LocalApi.idleUntil(() -> rv.getAdapter().getItemCount() == 1));
        // The RecyclerView is measured and laid out by hand at 1080 by 1920. Without a layout pass
        // no view holder exists, and findViewHolderForAdapterPosition would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);

        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Shot app", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("id"));
    }

    @Test
    public void takingATaskChecksItsQuotaAndStartsIt() throws Exception {
        LocalApi.logIn("501", "tok");
        api.answer("/app/task/pdetailnew", detail(0, ""));
        api.answer("/app/task/checkQtyAndExpire", "{\"code\":\"200\",\"msg\":\"ok\"}");
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        // The test waits for both the loaded task and the visible success layout before any click,
        // so the name and buttons have been filled from the answer.
        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.task != null
                && activity.success_lay.getVisibility() == View.VISIBLE));
        assertEquals("Shot app", activity.name_tv.getText().toString());
        RecordedRequest detail = api.request("/app/task/pdetailnew");
        assertTrue(detail.getBody().readUtf8().contains("id=77"));

        // Taking the task calls the quota endpoint; its code 200 answer moves the task into its
        // going status.
        activity.download_btn.performClick();

        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.task.isGoingStatus()));
        assertTrue(api.request("/app/task/checkQtyAndExpire").getBody().readUtf8().contains("task_id=77"));
    }

    @Test
    public void aTaskWithoutQuotaLeft_showsItAndTheScreenClosesOnOk() throws Exception {
        api.answer("/app/task/pdetailnew", detail(0, ""));
        // A 401 code from the quota check is the refusal case, and the test expects a dialog
        // carrying the no-quota hint.
        api.answer("/app/task/checkQtyAndExpire", "{\"code\":\"401\",\"msg\":\"none\"}");
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        assertTrue(LocalApi.idleUntil(() -> activity.success_lay.getVisibility() == View.VISIBLE));

        activity.download_btn.performClick();
        // A one-element array holds the found dialog because the polling lambda can only capture
        // effectively final locals.
        final android.app.Dialog[] noQuota = new android.app.Dialog[1];
        assertTrue(LocalApi.idleUntil(() -> {
            // Every shown dialog is scanned, and only a showing one whose hint view has exactly
            // the no-quota text is kept, so an unrelated dialog is not picked.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                TextView hint = d.findViewById(R.id.hint_text);
                if (d.isShowing() && hint != null && "任务已被抢完".equals(hint.getText().toString())) {
                    noQuota[0] = d;
                }
            }
            return noQuota[0] != null;
        }));
        noQuota[0].findViewById(R.id.ok_btn).performClick();
        // Pressing ok closes the screen at once, and status 0 shows that the refused take left the
        // task unchanged.
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.presenter.model.task.status);
    }

    /** The phone's pictures: a picture's own address answers that picture, an address without one answers them all. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * Read statically by every query, so a test must fill it before the screen resolves a
         * picked picture; row i answers to id i + 1.
         */
        static String[] paths;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query returns a cursor with the single _data column. When the address ends in
            // digits, only the row whose one-based id matches is added, so an address ending in 2
            // yields paths[1]; any other ending adds every path.
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"_data"});
            for (int i = 0; i < paths.length; i++) {
                if (!uri.getLastPathSegment().matches("\\d+") || Long.parseLong(uri.getLastPathSegment()) == i + 1) rows.addRow(new Object[]{paths[i]});
            }
            return rows;
        }
    }

    @Test
    public void aPicturePickedFromTheGalleryIsThatPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two real PNG files are written to the cache so that either resolved path points to a
        // readable image; the test expects the second.
        Pictures.paths = new String[2];
        for (int i = 0; i < 2; i++) {
            File shot = new File(app.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(shot)) {
                Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Pictures.paths[i] = shot.getPath();
        }
        // Registers the picture provider under the media authority, so queries on media content
        // addresses reach it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The media documents authority is registered with the documents-provider intent filter,
        // so DocumentsContract recognises the picked address as a document address whose image:2
        // id leads to media id 2.
        android.content.pm.ProviderInfo documents = new android.content.pm.ProviderInfo();
        documents.authority = "com.android.providers.media.documents";
        documents.packageName = "com.android.providers.media";
        documents.name = "MediaDocumentsProvider";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(documents);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new android.content.ComponentName(documents.packageName, documents.name),
                new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
        // A default preference keyed by the task id is set true before the screen opens, and it is
        // cleared at the end of the test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("77", true).commit();
        api.answer("/app/task/pdetailnew", detail(1, ""));
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        // With one requested screenshot, the sample map gets exactly one entry once the going task
        // has loaded.
        assertTrue(LocalApi.idleUntil(() -> activity.map != null && activity.map.size() == 1));

        activity.map.get(0).iv_chosen.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries the document address image:2, the provider answers id 2 with the
        // second path, and that path must become the entry's picPath.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.provider.DocumentsContract.buildDocumentUri(documents.authority, "image:2")));

        assertEquals(Pictures.paths[1], activity.map.get(0).picPath);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    @Test
    public void aGoingTaskUploadsThePickedScreenshotUnderItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("77", true).commit();
        api.answer("/app/task/pdetailnew", detail(1, ""));
        // The upload answer is registered before the screen opens, so the later multipart request
        // gets a 200 reply.
        api.answer("/app/api/upload", "{\"code\":\"200\",\"reward\":\"1.50\"}");
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        assertTrue(LocalApi.idleUntil(() -> activity.map != null && activity.map.size() == 1));

        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.map.get(0).iv_chosen.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker is a get-content request; a file address for the written PNG is returned as
        // its result, after which the entry is marked picked.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertTrue(activity.map.get(0).pickSuccess);

        activity.btn_upload_screenshot.performClick();
        // Uploading first shows a confirmation dialog; the test presses confirm and then waits for
        // the upload request to be recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();

        assertTrue(LocalApi.idleUntil(() -> api.request("/app/api/upload") != null));
        String body = api.request("/app/api/upload").getBody().readUtf8();
        // In a multipart body a part's value follows a blank line and ends with CRLF, so this
        // finds a task_id part whose value is 77. The picture goes in a part named after the
        // sample id s1.
        assertTrue(body.contains("name=\"task_id\"") && body.contains("\r\n\r\n77\r\n"));
        assertTrue(body.contains("name=\"s1\""));
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    @Test
    public void aGoingTaskIsGivenUpFromTheMenuAndTheScreenCloses() throws Exception {
        api.answer("/app/task/pdetailnew", detail(1, ""));
        api.answer("/app/task/abandon", "{\"code\":\"200\"}");
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        assertTrue(LocalApi.idleUntil(() -> activity.success_lay.getVisibility() == View.VISIBLE));

        // Giving up goes from the header button to the popup's abandon entry and then the dialog's
        // cancelButton. In this dialog, clicking cancelButton is what sends the abandon request
        // and closes the screen.
        activity.btn_head_layout_right.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_abandon).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();

        assertTrue(LocalApi.idleUntil(activity::isFinishing));
        assertTrue(api.request("/app/task/abandon").getBody().readUtf8().contains("id=77"));
    }

    @Test
    public void aRefusedGiveUpShowsTheServersReasonAndTheTaskStays() throws Exception {
        api.answer("/app/task/pdetailnew", detail(1, ""));
        api.answer("/app/task/abandon", "{\"code\":\"500\",\"msg\":\"under review\"}");
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        assertTrue(LocalApi.idleUntil(() -> activity.success_lay.getVisibility() == View.VISIBLE));

        // The presenter is called directly, skipping the menu; the 500 code makes it toast the
        // server's msg and leave the screen open.
        activity.presenter.abandonTask("77", true);

        assertTrue(LocalApi.idleUntil(() -> "under review".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTaskSentBackIsFlaggedAndReopenedForResubmitting() throws Exception {
        LocalApi.logIn("501", "tok");
        api.answer("/app/task/ptask/501", "{\"code\":\"200\",\"screenshot_task_list\":[],"
                + "\"screenshot_my_task_list\":[{\"task_id\":\"77\",\"name\":\"Shot app\",\"status\":7}]}");
        ScreenshotTaskActivity activity = Robolectric.buildActivity(ScreenshotTaskActivity.class,
                ScreenshotTaskActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A task with status 7 in the user's own list makes the resubmit banner appear.
        assertTrue(LocalApi.idleUntil(() -> activity.page1.lay_have_reupload_task.getVisibility() == View.VISIBLE));

        activity.page1.lay_have_reupload_task.performClick();
        // Tapping the banner switches the pager to index 1, the user's own tasks fragment.
        assertEquals(1, activity.mPager.getCurrentItem());
        com.obrevel.fragment.ScreenshotMyTaskListFragment mine =
                (com.obrevel.fragment.ScreenshotMyTaskListFragment) activity.mAdapter.getItem(1);
        assertTrue(LocalApi.idleUntil(() -> mine.adapter.getCount() == 1));
        // The row is built by calling the adapter's getView directly, because the ListView is not
        // laid out in this test.
        View row = mine.lv.getAdapter().getView(0, null, mine.lv);
        row.findViewById(R.id.layout_reupload).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("id"));
        // The resubmit details answer is registered just before that screen is built, with status
        // 7 and a fail_reason that must appear on screen; the detail request then carries
        // reUpload=1.
        api.answer("/app/task/pdetailnew", detail(7, ",\"fail_reason\":\"Blurry\""));
        ScreenshotTaskDetailsActivity details = Robolectric.buildActivity(ScreenshotTaskDetailsActivity.class, next).setup().get();
        assertTrue(LocalApi.idleUntil(() -> details.success_lay.getVisibility() == View.VISIBLE));
        assertEquals("Blurry", details.tv_task_failed_reason.getText().toString());
        assertTrue(api.request("/app/task/pdetailnew").getBody().readUtf8().contains("reUpload=1"));
    }

    @Test
    public void aGoingTaskThatRunsOutOfTimeEndsTheScreen() throws Exception {
        // The expiry is cut from 600 to 3 seconds. Advancing the main looper by 4 seconds passes
        // it, so the countdown ends and shows its dialog.
        api.answer("/app/task/pdetailnew", detail(1, "").replace("\"expire_time\":600", "\"expire_time\":3"));
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        assertTrue(LocalApi.idleUntil(() -> activity.tv_countdown.isRunning));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReportedMismatchIsSentForTheTask() throws Exception {
        api.answer("/app/task/pdetailnew", detail(1, ""));
        api.answer("/app/task/errorReport", "{\"code\":\"200\"}");
        ScreenshotTaskDetailsActivity activity = openDetails().get();
        assertTrue(LocalApi.idleUntil(() -> activity.layout_error.getVisibility() == View.VISIBLE));

        activity.layout_error.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The second reason is picked before confirming; the report body must name the task and
        // carry an error field.
        dialog.findViewById(R.id.radio_btn_2).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();

        // After the 200 answer the task is marked reported and the report entry is hidden, while
        // the same dialog switches to its thank-you title.
        assertTrue(LocalApi.idleUntil(() -> activity.presenter.model.task.error_reported
                && activity.layout_error.getVisibility() == View.GONE));
        String body = api.request("/app/task/errorReport").getBody().readUtf8();
        assertTrue(body.contains("task_id=77") && body.contains("error="));
        assertEquals(View.GONE, activity.layout_error.getVisibility());
        assertEquals("感谢您的反馈", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }
}
