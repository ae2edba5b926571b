/*
 * Opens QuestionTaskProgressActivity for task 55 with newIntent, with the /app/open/qtask reply
 * set through api.answer. A code 200 reply holds the app name, reward 3.00, day 2 and three empty
 * stages; the app name, a total containing 3.00 and the success layout are then expected. With
 * code 500, once the progress bar is gone, the error layout shows and the success layout stays
 * gone.
 */
package com.obrevel.activity;

import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A question task's progress, from its intent: the app and the total reward of the task. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTaskProgressActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void itShowsTheTasksAppAndTotalReward() throws Exception {
        LocalApi.logIn("7", "tk");
        api.answer("/app/open/qtask", "{\"code\":\"200\",\"data\":{\"task_id\":\"55\",\"app_name\":\"问答宝\","
                + "\"reward\":\"3.00\",\"day\":2,\"stages\":[{},{},{}]}}");
        final QuestionTaskProgressActivity activity = Robolectric.buildActivity(QuestionTaskProgressActivity.class,
                QuestionTaskProgressActivity.newIntent(RuntimeEnvironment.getApplication(), "55")).setup().get();
        final TextView appName = activity.findViewById(R.id.app_name_tv);
        assertTrue(LocalApi.idleUntil(() -> "问答宝".equals(appName.getText().toString())));
        assertTrue(((TextView) activity.findViewById(R.id.total_reward_tv)).getText().toString().contains("3.00"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.success_lay).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayout() throws Exception {
        api.answer("/app/open/qtask", "{\"code\":\"500\"}");
        final QuestionTaskProgressActivity activity = Robolectric.buildActivity(QuestionTaskProgressActivity.class,
                QuestionTaskProgressActivity.newIntent(RuntimeEnvironment.getApplication(), "55")).setup().get();
        // The progress bar turning GONE is taken as the end of loading. Only after that are the
        // error and success layouts compared.
        assertTrue(LocalApi.idleUntil(() -> activity.findViewById(R.id.loading_progressBar).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_err_lay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.success_lay).getVisibility());
    }
}
