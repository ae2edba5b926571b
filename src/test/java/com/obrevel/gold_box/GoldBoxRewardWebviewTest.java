/*
 * Drives the gold-box reward page in Robolectric with two tasks, the first already finished, and
 * checks that the page loads the second task's URL. After twenty simulated seconds, the page must
 * post a report for that task, show the success label and mark its current task finished. The
 * report's task id is read by cutting the param value out of the recorded body, URL-decoding it
 * and decrypting it with AesCrypto.
 */
package com.obrevel.gold_box;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.testing.LocalApi;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;

import app.crypto.AesCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward page a gold bubble opens: it plays the first unfinished task and reports it when the trial time is up. */
@RunWith(RobolectricTestRunner.class)
public class GoldBoxRewardWebviewTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void theTrialRunsOutAndTheTaskIsReported() throws Exception {
        LocalApi.logIn("1", "t");
        api.answer("/app/act/goldBoxReport", "{\"code\":\"200\",\"data\":{\"reward\":\"50\"}}");
        // b0 is built with finish=true, so the page must skip it and play b1, the first unfinished
        // task.
        DailySignTaskDetailBean done = task("b0", "https://trial.example/0", true);
        DailySignTaskDetailBean next = task("b1", "https://trial.example/1", false);
        ArrayList<DailySignTaskDetailBean> list = new ArrayList<>();
        list.add(done);
        list.add(next);

        GoldBoxRewardWebview page = Robolectric.buildActivity(GoldBoxRewardWebview.class,
                GoldBoxRewardWebview.createIntent(RuntimeEnvironment.getApplication(), list)).setup().get();
        assertEquals("https://trial.example/1", shadowOf(page.webView).getLastLoadedUrl());

        // Advancing the main looper's clock by 20 seconds lets the trial countdown run out without
        // real waiting. The report then goes out asynchronously, so the next line polls until the
        // result intent carries data.
        shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(LocalApi.idleUntil(() -> page.resultIntent.hasExtra("data")));

        assertEquals("试玩成功", page.progress1Text.getText().toString());
        String body = api.request("/app/act/goldBoxReport").getBody().readUtf8();
        // The regex keeps only the text after param= up to the next & or the end. That text is
        // URL-decoded and then decrypted into the JSON of common parameters.
        JSONObject param = new JSONObject(AesCrypto.decrypt(URLDecoder.decode(body.replaceAll(".*param=([^&]*).*", "$1"), "UTF-8")));
        assertEquals("b1", param.getString("id"));
        assertTrue(page.currentTask.finish);
    }

    /**
     * The bean is built through Gson from JSON, so its fields come from the keys task_id, url and
     * finish rather than from setters.
     */
    private static DailySignTaskDetailBean task(String id, String url, boolean finish) {
        return new com.google.gson.Gson().fromJson("{\"task_id\":\"" + id + "\",\"url\":\"" + url + "\",\"finish\":" + finish + "}",
                DailySignTaskDetailBean.class);
    }
}
