/*
 * Covers the gold tree tab against canned home replies: the stage label and the kettle count,
 * watering and its refusal, and planting when there is no tree. It also covers collecting a ripe
 * bubble, signing in from the task list, and the buttons that start the history, the reward page
 * and the race. HOME is a format string whose single %d sets pendingWater, so most tests vary only
 * the kettle count. Sent parameters are checked by decrypting the request's param field with
 * param(). open() waits for the success layout, so the reply has been applied before any
 * assertion.
 */
package com.obrevel.gold_tree;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.GoldBoxRewardWebview;

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gold tree tab: its stage and kettle, watering, choosing a tree, and its history. */
@RunWith(RobolectricTestRunner.class)
public class GoldTreeTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * With stage 2 and stageName Sapling the level label reads "3 Sapling", the stage plus one
     * followed by the name.
     */
    private static final String HOME = "{\"code\":\"200\",\"data\":{\"type\":1,\"stage\":2,\"stageName\":\"Sapling\","
            + "\"percentage\":50,\"tips\":\"grow\",\"pendingWater\":%d,\"totalGold\":100}}";

    @Test
    public void theTreeShowsItsStageAndTheKettleWatersIt() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/develop/home", String.format(HOME, 3));
        api.answer("/app/develop/watering", "{\"code\":\"200\",\"data\":{\"reward\":\"10\",\"lastStage\":2}}");
        GoldTreeActivity activity = open();
        assertEquals("3 Sapling", activity.levelText.getText().toString());
        assertEquals("3", activity.kettleButton.getText().toString());

        activity.kettleButton.performClick();

        // Watering finishes asynchronously; the test waits until the water drop layout turns
        // INVISIBLE before reading the request.
        assertTrue(LocalApi.idleUntil(() -> activity.waterDropLayout.getVisibility() == View.INVISIBLE));
        JSONObject param = param(api.request("/app/develop/watering"));
        // Watering from the home screen sends an empty id together with a passcode parameter.
        assertEquals("", param.getString("id"));
        assertTrue(param.has("passcode"));
    }

    @Test
    public void anEmptyKettleDoesNotWater() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/develop/home", String.format(HOME, 0));
        GoldTreeActivity activity = open();

        // With pendingWater 0 the kettle gets no click listener at all, rather than a listener
        // that refuses.
        assertFalse(activity.kettleButton.hasOnClickListeners());
    }

    @Test
    public void aRefusedWateringShowsTheServersMessage() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/develop/home", String.format(HOME, 1));
        // A code other than 200 carries a msg, which the screen shows as a toast.
        api.answer("/app/develop/watering", "{\"code\":\"500\",\"msg\":\"水滴不足\"}");
        GoldTreeActivity activity = open();

        activity.kettleButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> "水滴不足".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withoutATreeTheChosenTreeIsPlanted() throws Exception {
        LocalApi.logIn("1", "t");
        // type 0 means there is no tree yet; the screen then shows the choose dialog, with the
        // reward of each tree type in the reply.
        api.answer("/app/develop/home", "{\"code\":\"200\",\"data\":{\"type\":0,\"type1Reward\":3000,\"type2Reward\":5000}}");
        GoldTreeActivity activity = open();
        View dialog = activity.chooseDialog.findViewById(R.id.layout_tree2);
        assertTrue(activity.chooseDialog.isShowing());

        // The home reply is swapped before confirming, so the reload after planting sees a sapling
        // tree with an empty kettle.
        api.answer("/app/develop/home", String.format(HOME, 0));
        dialog.performClick();
        activity.chooseDialog.findViewById(R.id.btn_confirm).performClick();

        // Waits for both the second request and the new stage label, so the reload has been
        // applied before the requests are searched.
        assertTrue(LocalApi.idleUntil(() -> api.requests.size() >= 2 && "3 Sapling".equals(activity.levelText.getText().toString())));
        // The loop keeps the last home request, which is the one sent after choosing; its treeType
        // of 2 matches the chosen layout_tree2.
        RecordedRequest second = null;
        for (RecordedRequest r : api.requests) {
            if (r.getPath().startsWith("/app/develop/home")) {
                second = r;
            }
        }
        assertEquals(2, param(second).getInt("treeType"));
    }

    @Test
    public void aRipeBubbleIsCollectedAndTheTreeReloads() throws Exception {
        LocalApi.logIn("1", "t");
        // A visible bubble with state 1 and type 0 is collected in place rather than opened as a
        // trial page.
        api.answer("/app/develop/home", "{\"code\":\"200\",\"data\":{\"type\":1,\"stage\":0,\"stageName\":\"Seed\","
                + "\"bubbleTaskBeans\":[{\"visible\":true,\"state\":1,\"type\":0,\"reward\":\"30\","
                + "\"taskInfo\":{\"task_id\":\"b7\"}}]}}");
        api.answer("/app/act/goldBoxReport", "{\"code\":\"200\",\"data\":{\"reward\":\"30\"}}");
        GoldTreeActivity activity = open();

        activity.bubble1Layout.performClick();

        // Collecting reports the bubble's task id to goldBoxReport and then reloads home, so a
        // second home request shows the reload happened.
        assertTrue(LocalApi.idleUntil(() -> homeRequests() == 2));
        assertEquals("b7", param(api.request("/app/act/goldBoxReport")).getString("id"));
    }

    /**
     * Matching by path prefix counts home requests whatever query string they carry.
     */
    private int homeRequests() {
        int n = 0;
        for (RecordedRequest r : api.requests) {
            if (r.getPath().startsWith("/app/develop/home")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theTaskListSignsTodayIn() throws Exception {
        LocalApi.logIn("1", "t");
        // The guide_gold_tree flag is written before launch, in this test only, since it is the
        // one that taps btn_do_task.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("guide_gold_tree", true).commit();
        api.answer("/app/develop/home", "{\"code\":\"200\",\"data\":{\"type\":1,\"stage\":0,\"stageName\":\"Seed\","
                + "\"signTaskBeans\":[{\"day\":\"第1天\",\"reward\":\"10\",\"isToday\":true},{\"day\":\"第2天\",\"reward\":\"20\"}],"
                + "\"moreTaskBeans\":[]}}");
        GoldTreeActivity activity = open();

        activity.findViewById(R.id.btn_do_task).performClick();
        GoldTreeTaskListDialog dialog = activity.taskListDialog;
        assertTrue(dialog.isShowing());
        assertEquals("第1天", dialog.day1Text.getText().toString());
        dialog.signButton.performClick();

        // After signIn completes, the isToday day's label turns to the completed text and the sign
        // button shows the same text.
        assertTrue(LocalApi.idleUntil(() -> "已完成".equals(dialog.day1Text.getText().toString())));
        assertTrue(api.request("/app/develop/signIn") != null);
        assertEquals("已完成", dialog.signButton.getText().toString());
    }

    @Test
    public void theHistoryButtonOpensTheTreeHistory() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/develop/home", String.format(HOME, 0));
        GoldTreeActivity activity = open();

        activity.findViewById(R.id.btn_history).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldTreeHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTrialBubbleOpensTheRewardPageWithItsTask() throws Exception {
        LocalApi.logIn("1", "t");
        // A bubble with state 0 and type 1 is a trial task, which opens GoldBoxRewardWebview
        // instead of being collected.
        api.answer("/app/develop/home", "{\"code\":\"200\",\"data\":{\"type\":1,\"stage\":0,\"stageName\":\"Seed\","
                + "\"bubbleTaskBeans\":[{\"visible\":true,\"state\":0,\"type\":1,\"title\":\"Try\","
                + "\"taskInfo\":{\"task_id\":\"b1\",\"url\":\"https://trial.example/1\"}}]}}");
        GoldTreeActivity activity = open();

        activity.bubble1Layout.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldBoxRewardWebview.class.getName(), next.getComponent().getClassName());
        // The tasks travel as a parcelable array list under "list"; its first entry is built from
        // the bubble's taskInfo.
        ArrayList<DailySignTaskDetailBean> list = next.getParcelableArrayListExtra("list");
        assertEquals("b1", list.get(0).task_id);
    }

    @Test
    public void aRaceEntryWhoseLabelIsTextShowsItAndOpensTheRace() throws Exception {
        LocalApi.logIn("1", "t");
        // The replace inserts after totalGold an entryBeans array with a single gold_race entry
        // whose label is plain text.
        api.answer("/app/develop/home", String.format(HOME, 0).replace("\"totalGold\":100",
                "\"totalGold\":100,\"entryBeans\":[{\"type\":\"gold_race\",\"label\":\"开抢\"}]"));
        GoldTreeActivity activity = open();
        assertEquals("开抢", activity.entry1Label.getText().toString());

        activity.entry1Layout.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.obrevel.gold_race.GoldRaceActivity.class.getName(), next.getComponent().getClassName());
    }

    private GoldTreeActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldTreeActivity.class);
        GoldTreeActivity activity = Robolectric.buildActivity(GoldTreeActivity.class, intent).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.inviteSuccessLayout.getVisibility() == View.VISIBLE));
        return activity;
    }

    /** The request's common parameters, which travel encrypted under "param". */
    static JSONObject param(RecordedRequest request) throws Exception {
        String body = request.getBody().readUtf8();
        // The regex keeps the text after param= up to the next & or the end; URL-decoding it gives
        // the ciphertext that AesCrypto turns into the JSON.
        String value = URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8");
        return new JSONObject(AesCrypto.decrypt(value));
    }
}
