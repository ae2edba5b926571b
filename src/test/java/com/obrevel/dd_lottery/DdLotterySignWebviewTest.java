/*
 * Checks which task the sign page loads first. task() builds each task by parsing JSON with Gson,
 * so its fields are set as they would be from a server answer. open() puts the tasks in an
 * ArrayList for createIntent. The page loads the url of the first unfinished task into its
 * WebView; when every task is finished, it loads the first one and shows a toast.
 */
package com.obrevel.dd_lottery;

import com.google.gson.Gson;
import com.obrevel.daily_sign.DailySignTaskDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The lottery's sign page, as the lottery's engage button opens it with the sign tasks. */
@RunWith(RobolectricTestRunner.class)
public class DdLotterySignWebviewTest {

    /**
     * Each url ends in the task id, so the last loaded url shows which task was picked.
     */
    private static DailySignTaskDetailBean task(String id, boolean finish) {
        return new Gson().fromJson("{\"task_id\":\"" + id + "\",\"finish\":" + finish
                + ",\"url\":\"http://lottery.example/" + id + "\"}", DailySignTaskDetailBean.class);
    }

    /**
     * Tasks are added in argument order, and that order decides which unfinished task comes first.
     */
    private static DdLotterySignWebview open(DailySignTaskDetailBean... tasks) {
        ArrayList<DailySignTaskDetailBean> list = new ArrayList<>();
        for (DailySignTaskDetailBean t : tasks) {
            list.add(t);
        }
        return Robolectric.buildActivity(DdLotterySignWebview.class,
                DdLotterySignWebview.createIntent(RuntimeEnvironment.getApplication(), list)).setup().get();
    }

    @Test
    public void itLoadsTheFirstUnfinishedTask() {
        DdLotterySignWebview activity = open(task("a", true), task("b", true), task("c", false));
        assertEquals("http://lottery.example/c", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("c", activity.currentTask.task_id);
        // No toast is shown while an unfinished task exists; Robolectric's toast record starts
        // empty for each test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withEveryTaskDoneItShowsTheFirstAgainAndSaysSo() {
        DdLotterySignWebview activity = open(task("a", true), task("b", true));
        // All tasks are finished, so the page falls back to the first task's url and shows the
        // finished toast.
        assertEquals("http://lottery.example/a", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("已完成抽奖任务", ShadowToast.getTextOfLatestToast());
    }
}
