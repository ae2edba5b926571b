/*
 * Starts ProgressDetailActivity through newIntent with a name, a reward string, three Stage
 * objects and the int 2. It checks the name, the reward sentence built around 12.5, that the list
 * adapter holds one row per stage, and that the close button finishes the activity.
 */
package com.obrevel.activity;

import com.ff.common.model.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reward progress of a trial task: its name, total and stages; close ends it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDetailActivityTest {

    @Test
    public void theProgressShowsTheTasksStagesAndClosesOnClose() {
        List<Stage> timeline = new ArrayList<>();
        // Only each stage's title is set. The other Stage fields keep their defaults.
        for (String title : new String[]{"Day 1", "Day 2", "Day 3"}) {
            Stage stage = new Stage();
            stage.title = title;
            timeline.add(stage);
        }
        ProgressDetailActivity activity = Robolectric.buildActivity(ProgressDetailActivity.class,
                ProgressDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "Trial app", "12.5", timeline, 2)).setup().get();

        assertEquals("Trial app", activity.nameView.getText().toString());
        assertEquals("试玩任务总奖励12.5元", activity.rewardView.getText().toString());
        // Three stages went in, so three rows are expected.
        assertEquals(3, activity.listView.getAdapter().getCount());
        activity.findViewById(com.obrevel.R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
