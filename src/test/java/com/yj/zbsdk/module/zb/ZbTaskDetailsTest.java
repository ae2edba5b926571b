/*
 * Tests the task details screen, opened with extras "id" and "source" and fed a canned detail
 * answer built by task(status, countDown). The cases are: the untaken state with its grab label,
 * and a taken task's countdown driven by the main looper's clock. Also covered are a reload
 * through the refresh event, a step link that nothing handles, the timed-out and vanished cases,
 * collecting under the 30-entry cap, comments, and a content-URI video upload. A token is set
 * before each test and cleared afterwards, together with ZbSdkState.reset, because the
 * ConfigManager instance outlives a single test.
 */
package com.yj.zbsdk.module.zb;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.EventBus;

import com.yj.zbsdk.ZbSdkState;
import app.jsbridge.task.TaskHistoryCache;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zb task details screen, opened as SDKManager opens it (extras "id" and "source"). */
@RunWith(RobolectricTestRunner.class)
public class ZbTaskDetailsTest {

    static final String DETAIL = "/api/zb/task/detail";

    @Rule
    public LocalApi api = new LocalApi();

    @Before
    public void logIn() {
        // The detail request must carry this token in its authorization header.
        ConfigManager.getInstance().setToken("tok-1");
    }

    @After
    public void reset() throws Exception {
        ConfigManager.getInstance().setToken("");
        ZbSdkState.reset();
    }

    static Intent opening(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ZB_TaskDetailsActivity.class)
                .putExtra("id", id).putExtra("source", 0);
    }

    /**
     * Builds a code-200 detail answer for task 42, with status in apply_task_status and countDown
     * in count_down. In these tests, status "5" gives the untaken state and "1" the taken one with
     * a countdown.
     */
    static String task(String status, int countDown) {
        return "{\"code\":\"200\",\"data\":{\"id\":\"42\",\"title\":\"Follow the shop\",\"price\":\"1.50\","
                + "\"apply_task_status\":\"" + status + "\",\"status_str\":\"Checking\",\"count_down\":" + countDown
                + ",\"task_type_info\":{\"name\":\"Follow\"},\"app_name\":\"Shop\",\"task_no\":\"N7\"}}";
    }

    @Test
    public void aTaskNotYetTakenShowsItsTitlePriceAndTheGrabButton() throws Exception {
        api.answer(DETAIL, task("5", 0));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The title appears once the async detail answer is bound; contentEquals compares against
        // the CharSequence directly.
        assertTrue(LocalApi.idleUntil(() -> "Follow the shop".contentEquals(title.getText())));

        RecordedRequest request = api.request(DETAIL);
        assertNotNull(request);
        // The id may travel in the query or in the form body, so both are joined before the check.
        String sent = request.getPath() + request.getBody().readUtf8();
        assertTrue(sent, sent.contains("id=42"));
        assertEquals("tok-1", request.getHeader("authorization"));
        assertEquals("1.50", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        // The description joins the type name, the app name and the task number with bars.
        assertEquals("Follow | Shop | 编号 N7", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("立即抢任务", ((TextView) activity.findViewById(R.id.tvNomalTips)).getText().toString());
    }

    @Test
    public void aTakenTaskCountsDownItsTimeLeftThenTimesOut() throws Exception {
        // 3661 seconds is 1 h 1 min 1 s, shown as 01:01:01, or as 01:01:00 if one tick has already
        // run before the check.
        api.answer(DETAIL, task("1", 3661));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        TextView tips = activity.findViewById(R.id.tvNomalTips);
        assertTrue(LocalApi.idleUntil(() -> tips.getText().toString().startsWith("剩余时间")));
        assertTrue(tips.getText().toString(), tips.getText().toString().matches("剩余时间01:01:0[01]"));
        assertTrue(activity.findViewById(R.id.btnApply).isEnabled());

        // Advancing the main looper by 3600 s leaves 61 s: 00:01:01 or 00:01:00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        assertTrue(tips.getText().toString(), tips.getText().toString().matches("剩余时间00:01:0[01]"));
        // Another 62 s takes the count past zero, so the price line shows the timed-out text and
        // the submit button is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("已超时", ((TextView) activity.findViewById(R.id.tvNormalPrice)).getText().toString());
        assertFalse(activity.findViewById(R.id.btnApply).isEnabled());
    }

    @Test
    public void aReloadThatLeavesTheTakenStateStopsItsCountdown() throws Exception {
        // Starts taken with a 60 s countdown; the answer is later swapped to untaken and the
        // refresh event the screen listens for is posted.
        api.answer(DETAIL, task("1", 60));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        TextView tips = activity.findViewById(R.id.tvNomalTips);
        assertTrue(LocalApi.idleUntil(() -> tips.getText().toString().startsWith("剩余时间")));

        api.answer(DETAIL, task("5", 0));
        EventBus.get().post("ZB_TASK_DETAILS_REFRESH_KEY", "");
        assertTrue(LocalApi.idleUntil(() -> "立即抢任务".contentEquals(tips.getText())));
        // 61 s is past the old 60 s countdown. Had it kept running, it would have marked the task
        // timed out; instead the price still starts with 1.50 and the button stays enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String price = ((TextView) activity.findViewById(R.id.tvNormalPrice)).getText().toString();
        assertTrue(price, price.startsWith("1.50"));
        assertTrue(activity.findViewById(R.id.btnApply).isEnabled());
    }

    @Test
    public void aLinkStepThatNoInstalledAppOpensLeavesTheScreenUp() throws Exception {
        // One step whose content is a link in a scheme that no app handles.
        api.answer(DETAIL, task("1", 60).replace("\"task_no\":\"N7\"",
                "\"task_no\":\"N7\",\"task_steps\":[{\"id\":2,\"step\":1,\"content\":\"nosuchapp://open\"}]"));
        // checkActivities(true) makes startActivity throw for intents that no registered activity
        // resolves, so the click meets the no-handler case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        ViewGroup steps = activity.findViewById(R.id.mTaskStepRecyclerView);
        assertTrue(LocalApi.idleUntil(() -> steps.getChildCount() == 1));

        steps.getChildAt(0).findViewById(R.id.item_step_action).performClick();
        // The screen survives the failed start instead of finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTakenTaskWhoseTimeIsUpShowsTimedOutAndCannotBeSubmitted() throws Exception {
        // A count_down of 0 on a taken task shows the timed-out text at once.
        api.answer(DETAIL, task("1", 0));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        TextView price = activity.findViewById(R.id.tvNormalPrice);
        assertTrue(LocalApi.idleUntil(() -> "已超时".contentEquals(price.getText())));
        assertFalse(activity.findViewById(R.id.btnApply).isEnabled());
    }

    @Test
    public void aTaskTheServerNoLongerHasSaysSoAndCloses() throws Exception {
        // A 400 code with a message: the screen finishes and toasts its own fixed text rather than
        // the server's msg.
        api.answer(DETAIL, "{\"code\":\"400\",\"msg\":\"gone\"}");
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        assertTrue(LocalApi.idleUntil(activity::isFinishing));
        assertEquals("该任务已失效！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCollectedTaskShowsCollectedAndOneTapUncollectsIt() throws Exception {
        api.answer(DETAIL, task("5", 0));
        // Collected state outlives the activity: a second screen for id 42 starts collected, and
        // one tap there reverts it to the default icon.
        ZB_TaskDetailsActivity first = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        ImageView collect = first.findViewById(R.id.btnCollect);
        assertTrue(LocalApi.idleUntil(() -> collect.hasOnClickListeners()));
        collect.performClick();
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.mipmap.zb_icon_collect_on, shadowOf(collect.getDrawable()).getCreatedFromResId());

        ZB_TaskDetailsActivity again = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        ImageView collectAgain = again.findViewById(R.id.btnCollect);
        assertTrue(LocalApi.idleUntil(() -> collectAgain.hasOnClickListeners()));
        assertEquals(R.mipmap.zb_icon_collect_on, shadowOf(collectAgain.getDrawable()).getCreatedFromResId());
        collectAgain.performClick();
        assertEquals(R.mipmap.zb_icon_collect_def, shadowOf(collectAgain.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theTasksCommentsAreListed() throws Exception {
        api.answer(DETAIL, task("5", 0).replace("\"task_no\":\"N7\"",
                "\"task_no\":\"N7\",\"discuss\":[{\"content\":\"Paid fast\",\"star\":5,\"user\":{\"name\":\"Li\"}}]"));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        RecyclerView comments = activity.findViewById(R.id.mCommentRecyclerView);

        assertTrue(LocalApi.idleUntil(() -> comments.getAdapter().getItemCount() == 1));
    }

    @Test
    public void collectingWhenThirtyAreCollectedKeepsTheNewOneAndDropsTheOldest() throws Exception {
        api.answer(DETAIL, task("5", 0));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        ImageView collect = activity.findViewById(R.id.btnCollect);
        assertTrue(LocalApi.idleUntil(() -> collect.hasOnClickListeners()));
        // Puts 30 entries, old0 to old29, straight into the presenter's collect list, so the next
        // collect exceeds the cap.
        for (int i = 0; i < 30; i++) activity.getMCachePresenter().getCollectList().put(new JSONObject().put("id", "old" + i));

        collect.performClick();

        // A fresh TaskHistoryCache reads the stored list: 42 was added, old0, the oldest, was
        // dropped, and the length stays 30.
        TaskHistoryCache stored = new TaskHistoryCache();
        assertTrue(stored.isCollected("42"));
        assertFalse(stored.isCollected("old0"));
        assertEquals(30, stored.getCollectList().length());
    }

    @Test
    public void aVideoPickedThroughAContentUriIsUploadedWhole() throws Exception {
        api.answer("/api/zb/upload", "{\"code\":\"200\",\"data\":{\"url\":\"http://files.example/v.mp4\"}}");
        android.net.Uri video = android.net.Uri.parse("content://media.example/video/7");
        // The shadow resolver serves the bytes of "frames" for this content URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(video,
                () -> new java.io.ByteArrayInputStream("frames".getBytes()));
        api.answer(DETAIL, task("5", 0));
        ZB_TaskDetailsActivity activity = Robolectric.buildActivity(ZB_TaskDetailsActivity.class, opening("42")).setup().get();
        String[] uploaded = {null};

        // uploadVideo is given the URI string, and its callback receives the url from the upload
        // answer.
        activity.getMPresenter().uploadVideo(video.toString(), fileUrl -> uploaded[0] = fileUrl);

        assertTrue(LocalApi.idleUntil(() -> uploaded[0] != null));
        assertEquals("http://files.example/v.mp4", uploaded[0]);
        // The request body holds the streamed bytes, which shows the file was read through the
        // resolver and sent whole.
        assertTrue(api.request("/api/zb/upload").getBody().readUtf8().contains("frames"));
    }
}
