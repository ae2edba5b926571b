/*
 * Tests the appeal screens against canned answers: the appeals list, the search by task number,
 * posting a reason through AppealCenter, the chat screen's member list, and an appeal whose video
 * upload is refused. Each test opens its activity with setup, drives clicks or calls, and then
 * waits through LocalApi.idleUntil for adapter contents or for requests recorded by the local API.
 * The list answer is registered before every test, and ZbSdkState.reset clears the SDK's static
 * state afterwards.
 */
package com.yj.zbsdk.module.zb;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jsbridge.task.AppealCenter;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.core.manager.ActivityStackManager;

import com.yj.zbsdk.ZbSdkState;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's appeals (opened from the orders' appeal button, see ZbMyOrdersTest): the list and its search by task number. */
@RunWith(RobolectricTestRunner.class)
public class ZbAppealTest {

    /**
     * List endpoint; the search sends the task number in the request body, not in the path.
     */
    static final String LIST = "/api/zb/appeal/list";

    @Rule
    public LocalApi api = new LocalApi();

    @Before
    public void answerTheList() {
        // One appeal with task_no N7, so the list should hold exactly one item.
        api.answer(LIST, "{\"code\":\"200\",\"currentPage\":1,\"totalPage\":1,"
                + "\"data\":[{\"id\":\"5\",\"task_no\":\"N7\",\"title\":\"Follow\",\"task_task_type\":{\"name\":\"Follow\"}}]}");
    }

    @After
    public void reset() throws Exception {
        ZbSdkState.reset();
    }

    /**
     * Counts list requests whose body contains "task_no=" plus the number. Each body is cloned
     * before reading because readUtf8 consumes the buffer, and idleUntil calls this repeatedly
     * over the same requests.
     */
    private static int sentFor(LocalApi api, String taskNo) {
        int n = 0;
        for (RecordedRequest r : api.requests) {
            if (r.getPath().startsWith(LIST) && r.getBody().clone().readUtf8().contains("task_no=" + taskNo)) n++;
        }
        return n;
    }

    @Test
    public void theAppealsListShowsTheUsersAppeals() throws Exception {
        ZB_AppealActivity activity = Robolectric.buildActivity(ZB_AppealActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // One item: the single appeal from the list answer.
        assertTrue(LocalApi.idleUntil(() -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aSearchSendsTheTaskNumberAndAnEmptyOneIsRefused() throws Exception {
        ZB_AppealActivity activity = Robolectric.buildActivity(ZB_AppealActivity.class).setup().get();
        // The opening list load comes first, so the later search is the only request that can
        // carry task_no=N7.
        assertTrue(LocalApi.idleUntil(() -> api.request(LIST) != null));

        // With the search box empty, the click raises the toast asking for a task number.
        activity.findViewById(R.id.btnQueary).performClick();
        assertEquals("请输入任务编号进行搜索", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("N7");
        activity.findViewById(R.id.btnQueary).performClick();
        // Exactly one request carries N7; the empty search before it added none.
        assertTrue(LocalApi.idleUntil(() -> sentFor(api, "N7") == 1));
    }

    @Test
    public void aReasonTheServerTakesIsReportedAsAddedAndNotAsFailed() throws Exception {
        // A code-200 answer for the reason endpoint; the listener must get onSuccess once and
        // onFailure never.
        api.answer("/api/zb/appeal/reason", "{\"code\":\"200\"}");
        ZB_AppealActivity activity = Robolectric.buildActivity(ZB_AppealActivity.class).setup().get();
        final int[] added = new int[1];
        final int[] failed = new int[1];

        // The JSON names the reason and user task id 5; the listener counts each callback into the
        // arrays.
        new AppealCenter(activity, "").postAppealData("{\"reason\":\"Done\",\"user_task_id\":\"5\"}", new AppealCenter.ResultListener() {
            @Override
            public void onSuccess() {
                added[0]++;
            }

            @Override
            public void onFailure() {
                failed[0]++;
            }
        });
        assertTrue(LocalApi.idleUntil(() -> added[0] == 1));
        // Once success has arrived, background work is drained so that a late onFailure would
        // still be counted before the asserts.
        LocalApi.awaitBackgroundWork();

        assertEquals(1, added[0]);
        assertEquals(0, failed[0]);
    }

    @Test
    public void anAppealWithOneChatUserListsThatMemberWithNameAndId() throws Exception {
        // Detail for user task 5 with a single chat user: Ann, id u1.
        api.answer("/api/zb/appeal/detail/5", "{\"code\":\"200\",\"data\":{\"appeal_id\":\"a1\",\"status\":\"1\","
                + "\"chat_users\":[{\"id\":\"u1\",\"name\":\"Ann\",\"head_img\":\"\"}]}}");
        // The intent names the class by string and passes only user_task_id.
        Intent opening = new Intent().setClassName(RuntimeEnvironment.getApplication(), ZB_AppealChatActivity.class.getName())
                .putExtra("user_task_id", "5");
        ZB_AppealChatActivity chat = Robolectric.buildActivity(ZB_AppealChatActivity.class, opening).setup().get();
        // getChat_users becomes non-empty once the detail answer is parsed.
        assertTrue(LocalApi.idleUntil(() -> !chat.getChat_users().isEmpty()));

        // The member icon starts the member list; its intent is then built into a real activity to
        // check the first slot's name and id.
        chat.findViewById(R.id.iv_member).performClick();
        Intent members = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZB_AppealMemberListActivity.class.getName(), members.getComponent().getClassName());
        ZB_AppealMemberListActivity list = Robolectric.buildActivity(ZB_AppealMemberListActivity.class, members).setup().get();
        assertEquals("Ann", ((TextView) list.findViewById(R.id.tv_nickname1)).getText().toString());
        assertEquals("u1", ((TextView) list.findViewById(R.id.tv_id1)).getText().toString());
    }

    @Test
    public void anAppealWhoseVideoFailsToUploadIsNotFiled() throws Exception {
        // The upload is refused with code 500, so the appeal must not be submitted.
        api.answer("/api/zb/upload", "{\"code\":\"500\",\"msg\":\"too big\"}");
        android.net.Uri video = android.net.Uri.parse("content://media.example/video/9");
        // The shadow content resolver serves the bytes of "frames" for this content URI so the
        // upload can read them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(video,
                () -> new java.io.ByteArrayInputStream("frames".getBytes()));
        ZB_ArtificialMiddleActivity activity = Robolectric.buildActivity(ZB_ArtificialMiddleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZB_ArtificialMiddleActivity.class)
                        .putExtra("user_task_id", "u3")).setup().get();
        // A media entry added straight to the nine-grid's data list, with the content URI as its
        // url; the size "6" equals the six bytes of "frames".
        com.yj.zbsdk.view.NineRecylerView.Media clip = new com.yj.zbsdk.view.NineRecylerView.Media();
        clip.url = video.toString();
        clip.name = "clip.mp4";
        clip.size = "6";
        ((com.yj.zbsdk.view.NineRecylerView) activity.findViewById(R.id.mNineRecylerView2)).getDatas().add(clip);
        ((EditText) activity.findViewById(R.id.etReason)).setText("the task paid nothing");

        activity.findViewById(R.id.btnCommit).performClick();

        // Waits until the upload was sent and either the waiting dialog has closed or a submit has
        // appeared. The second case ends the wait early, so the next assert fails instead of the
        // wait timing out.
        assertTrue(LocalApi.idleUntil(() -> api.request("/api/zb/upload") != null
                && (!activity.getMWaitingDialog().isShowing() || api.request("/api/zb/appeal/submit") != null)));
        // No submit request may follow the refused upload.
        assertNull(api.request("/api/zb/appeal/submit"));
    }
}
