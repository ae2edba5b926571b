/*
 * Tests the daily sign tab and the lottery web page it opens, using canned sign data from sign and
 * a recorded list of requests. open builds the sign activity, takes the fragment from its
 * presenter and waits for the first load, after which the tests click the sign, change and
 * three-day buttons. They check where each click goes: a reward claim, a reload, a lottery page,
 * or a request with particular parameters. count and param read the recorded requests back, and
 * task builds lottery beans for the page tests.
 */
package com.obrevel.daily_sign;

import android.content.Intent;
import android.view.View;

import com.obrevel.activity.DailySignActivity;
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

import app.crypto.AesCrypto;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily sign tab: today's task, its reward, and the lottery pages it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Builds a seven-day reply: d0 for yesterday, already done; d1 for today, with a one-hour
     * remaining time and a task of the given type and done flag; and d2 to d6 as later days with
     * their labels running from the third to the seventh day. Today's task holds two lottery
     * pages, w1 done and w2 not.
     */
    private static String sign(boolean taskDone, String type) {
        StringBuilder later = new StringBuilder();
        // i from 2 to 6 produces the five later days with ids d2 to d6; the day label uses i + 1.
        for (int i = 2; i < 7; i++) {
            later.append(",{\"date\":\"第").append(i + 1).append("天\",\"id\":\"d").append(i).append("\",\"reward\":\"0.5元\"}");
        }
        return "{\"code\":\"200\",\"data\":{\"signData\":[{\"date\":\"昨天\",\"id\":\"d0\",\"finish\":true,\"reward\":\"0.1元\"},"
                + "{\"date\":\"今天\",\"id\":\"d1\",\"reward\":\"0.3元\",\"remainTime\":3600,\"taskBean\":{\"title\":\"Look\","
                + "\"type\":\"" + type + "\",\"finish\":" + taskDone + ",\"tasks\":["
                + "{\"task_id\":\"w1\",\"url\":\"https://lottery.example/1\",\"finish\":true},"
                + "{\"task_id\":\"w2\",\"url\":\"https://lottery.example/2\"}]}}" + later + "]}}";
    }

    @Test
    public void aDoneTaskClaimsTodaysReward() throws Exception {
        LocalApi.logIn("1", "t");
        // A done task makes the sign button offer to claim today's 0.3 reward instead of starting
        // the task.
        api.answer("/app/ad/daily_sign", sign(true, "webview"));
        api.answer("/app/ad/dailyRewardV2", "{\"code\":\"200\",\"data\":{\"success\":true,\"reward\":\"0.3元\",\"subtitle\":\"ok\"}}");
        DailySignFragment fragment = open();
        assertEquals("领取0.3元奖励", fragment.signButton.getText().toString());

        fragment.signButton.performClick();

        // A second sign request shows the tab reloaded after the claim, which also means the claim
        // reply has been handled.
        assertTrue(LocalApi.idleUntil(() -> count("/app/ad/daily_sign") == 2));
        JSONObject param = param(api.request("/app/ad/dailyRewardV2"));
        // The claim sends today's id d1 inside the encrypted param, together with a passcode
        // field.
        assertEquals("d1", param.getString("id"));
        assertTrue(param.has("passcode"));
    }

    @Test
    public void aRefusedRewardShowsTheServersMessage() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/ad/daily_sign", sign(true, "webview"));
        // A refused claim comes back with code 500, and its msg is expected as the toast text.
        api.answer("/app/ad/dailyRewardV2", "{\"code\":\"500\",\"msg\":\"今日已领取\"}");
        DailySignFragment fragment = open();

        fragment.signButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> "今日已领取".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anUndoneLotteryTaskOpensItsPages() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/ad/daily_sign", sign(false, "webview"));
        DailySignFragment fragment = open();
        assertEquals("立即签到", fragment.signButton.getText().toString());

        fragment.signButton.performClick();

        // An undone webview task opens the lottery page directly rather than calling the server,
        // passing all of the task's pages.
        Intent next = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(DailySignWebview.class.getName(), next.getComponent().getClassName());
        ArrayList<DailySignTaskDetailBean> list = next.getParcelableArrayListExtra("list");
        // Index 1 is w2, the unfinished page, showing both pages travel in their original order.
        assertEquals("w2", list.get(1).task_id);
    }

    @Test
    public void anUndoneTaskCanBeChangedForAnother() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/ad/daily_sign", sign(false, "webview"));
        DailySignFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.changeButton.getVisibility());

        // Changing the task reloads the sign data; that second request must carry refresh=1.
        fragment.changeButton.performClick();

        assertTrue(LocalApi.idleUntil(() -> count("/app/ad/daily_sign") == 2));
        RecordedRequest second = null;
        // Keeps the last matching request, which after the wait above is the second sign request.
        for (RecordedRequest r : api.requests) {
            if (r.getPath().equals("/app/ad/daily_sign")) {
                second = r;
            }
        }
        assertTrue(second.getBody().readUtf8().contains("refresh=1"));
    }

    @Test
    public void aLitThirdDayOpensTheRedPackageLottery() throws Exception {
        LocalApi.logIn("1", "t");
        StringBuilder prizes = new StringBuilder();
        // Eight prize entries with ids 0 to 7; only the first gets no leading comma, giving valid
        // JSON.
        for (int i = 0; i < 8; i++) {
            prizes.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\"}");
        }
        // A three-day reply whose third day is done and carries a reward and the prize list lights
        // up the red packet button.
        api.answer("/app/ad/daily_sign", "{\"code\":\"200\",\"data\":{\"three_day_sign_data\":["
                + "{\"date\":\"前天\",\"finish\":true},{\"date\":\"昨天\",\"finish\":true},"
                + "{\"date\":\"今天\",\"finish\":true,\"reward\":\"1元\",\"lotteryData\":[" + prizes + "]}]}}");
        api.answer("/app/ad/withdrawLottery3DaySign", "{\"code\":\"200\",\"data\":{\"id\":\"3\",\"reward\":\"1\"}}");
        DailySignFragment fragment = open();
        assertEquals("立即领取红包", fragment.threeDaySignButton.getText().toString());

        fragment.threeDaySignButton.performClick();
        // The click opens a lottery dialog, and its submit button draws the prize.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.obrevel.R.id.btn_submit).performClick();

        // The draw must both call the three-day lottery endpoint and reload the sign data.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/ad/withdrawLottery3DaySign") != null && count("/app/ad/daily_sign") == 2));
    }

    @Test
    public void theLotteryPageOpensTheFirstUnfinishedTaskAndCountsTheDoneOnes() throws Exception {
        LocalApi.logIn("1", "t");
        DailySignTaskDetailBean done = task("w1", "https://lottery.example/1", true);
        DailySignTaskDetailBean open = task("w2", "https://lottery.example/2", false);
        ArrayList<DailySignTaskDetailBean> list = new ArrayList<>();
        list.add(done);
        list.add(open);

        DailySignWebview page = Robolectric.buildActivity(DailySignWebview.class,
                DailySignWebview.createIntent(RuntimeEnvironment.getApplication(), list, "0")).setup().get();

        // With w1 done and w2 not, the page loads the first unfinished page's URL.
        assertEquals("https://lottery.example/2", shadowOf(page.webView).getLastLoadedUrl());
        // One of two pages is done, so the progress reads "1/2".
        assertEquals("1/2次", page.tvSignData.getText().toString());
        assertEquals("立即抽奖", page.btnStart.getText().toString());
    }

    @Test
    public void theStartButtonFetchesTheTasksAgainAndOpensTheNextOne() throws Exception {
        LocalApi.logIn("1", "t");
        // The refreshed list marks w1 and w2 done, leaving w3 as the first unfinished page.
        api.answer("/app/ad/daily_sign_webview_tasks", "{\"code\":\"200\",\"data\":{\"task\":["
                + "{\"task_id\":\"w1\",\"url\":\"https://lottery.example/1\",\"finish\":true},"
                + "{\"task_id\":\"w2\",\"url\":\"https://lottery.example/2\",\"finish\":true},"
                + "{\"task_id\":\"w3\",\"url\":\"https://lottery.example/3\"}]}}");
        ArrayList<DailySignTaskDetailBean> list = new ArrayList<>();
        list.add(task("w1", "https://lottery.example/1", true));
        list.add(task("w2", "https://lottery.example/2", false));
        DailySignWebview page = Robolectric.buildActivity(DailySignWebview.class,
                DailySignWebview.createIntent(RuntimeEnvironment.getApplication(), list, "0")).setup().get();

        // The start button fetches the page list again rather than relying on the two-item list it
        // was opened with.
        page.btnStart.performClick();

        assertTrue(LocalApi.idleUntil(() -> "https://lottery.example/3".equals(shadowOf(page.webView).getLastLoadedUrl())));
        // The refetch sends type=0, the same value as the "0" passed to createIntent.
        assertTrue(api.request("/app/ad/daily_sign_webview_tasks").getBody().readUtf8().contains("type=0"));
    }

    /**
     * The fragment is reached through the activity's presenter view, so the test drives the same
     * instance the activity shows.
     */
    private DailySignFragment open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailySignActivity.class);
        DailySignActivity activity = Robolectric.buildActivity(DailySignActivity.class, intent).setup().get();
        DailySignFragment fragment = (DailySignFragment) activity.presenter.view;
        // Waits for the success layout and exactly one sign request, so later counts start from a
        // known single load.
        assertTrue(LocalApi.idleUntil(() -> fragment.signSuccessLayout != null
                && fragment.signSuccessLayout.getVisibility() == View.VISIBLE && count("/app/ad/daily_sign") == 1));
        return fragment;
    }

    /**
     * Counts recorded requests for a path, ignoring any query string; for example
     * "/app/ad/daily_sign?x=1" counts as "/app/ad/daily_sign".
     */
    private int count(String path) {
        int n = 0;
        for (RecordedRequest r : api.requests) {
            if (r.getPath().replaceAll("\\?.*", "").equals(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Pulls the value of param out of the form body, URL-decodes it and AES-decrypts it into the
     * JSON the client built.
     */
    private static JSONObject param(RecordedRequest request) throws Exception {
        String body = request.getBody().readUtf8();
        // The pattern keeps only the text between "param=" and the next "&" or the end; since the
        // leading .* is greedy, the last param field is the one taken.
        return new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
    }

    /**
     * Parses the bean with Gson from a small JSON string, setting task_id, url and finish exactly
     * as the server's JSON would.
     */
    private static DailySignTaskDetailBean task(String id, String url, boolean finish) {
        return new com.google.gson.Gson().fromJson("{\"task_id\":\"" + id + "\",\"url\":\"" + url + "\",\"finish\":" + finish + "}",
                DailySignTaskDetailBean.class);
    }
}
