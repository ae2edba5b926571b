/*
 * Builds QTaskShareActivity from createIntent's arguments and checks the reward text, the second
 * day's line, and the share button label, which carries the share reward. A click on the button
 * opens a popup window. onShareResult(0) then leads to a /app/task/share request naming task t42,
 * and the label drops the reward. Calling onComplete(null) afterwards shows the success toast and
 * leaves the label as it was.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question task's share page: the days' rewards, the share list, the share reward reported once. */
@RunWith(RobolectricTestRunner.class)
public class QTaskShareActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void thePageShowsTheRewardsAndASuccessfulShareReportsTheTask() throws Exception {
        LocalApi.logIn("u1", "t1");
        Intent intent = QTaskShareActivity.createIntent(RuntimeEnvironment.getApplication(), "答题分享", "快来答题",
                "0.5", "0.3", "t42", 0, "0", 5, "http://share.example/q", "q.png", "0.2", false);
        QTaskShareActivity share = Robolectric.buildActivity(QTaskShareActivity.class, intent).setup().get();

        assertEquals("+0.5元", share.rewardText.getText().toString());
        // The only 5 among the arguments is the int passed to createIntent, and it appears in this
        // line as the hour count.
        assertEquals("第2天答题: 5小时后开始", ((TextView) share.findViewById(R.id.day2_reward)).getText().toString());
        assertEquals("立即分享 0.2元", share.shareButton.getText().toString());

        share.shareButton.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        share.onShareResult(0);
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/task/share") != null));
        // The recorded request body is read as text and must carry the task id t42 given to the
        // intent.
        assertTrue(api.request("/app/task/share").getBody().readUtf8().contains("task_id=t42"));
        assertEquals("立即分享", share.shareButton.getText().toString());
        share.onComplete(null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即分享", share.shareButton.getText().toString());
    }
}
