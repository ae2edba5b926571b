/*
 * Fills the TaskPageManager singleton's taskModel directly and checks the order that sortTasks
 * returns for several sort codes, reading results as a string of task ids. Codes 2 and 5 give
 * highest first and codes 3 and 4 lowest first for this data. Code 0 puts the wanted entry first
 * and the fixed entry next, ahead of the list. tearDown drops the singleton so each test gets a
 * fresh model.
 */
package app.presenter;

import com.obrevel.model.ScreenshotTaskBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The sort orders of the screenshot task list and where the fixed entries go. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageManagerTest {

    @After
    public void tearDown() {
        TaskPageManager.instance = null;
    }

    /**
     * Only id, price and difficulty are set, the fields these sorts compare.
     */
    private static ScreenshotTaskBean task(String id, float price, float difficulty) {
        ScreenshotTaskBean bean = new ScreenshotTaskBean();
        bean.task_id = id;
        bean.rate_price = price;
        bean.rate_difficulty = difficulty;
        return bean;
    }

    private static String ids(List<?> tasks) {
        StringBuilder out = new StringBuilder();
        for (Object t : tasks) {
            out.append(((ScreenshotTaskBean) t).task_id);
        }
        return out.toString();
    }

    @Test
    public void priceSortsBothWaysAndDifficultyEasiestFirst() {
        TaskPageManager manager = TaskPageManager.getInstance();
        // A new list replaces the model's, so the sort sees only the tasks added here.
        manager.taskModel.taskList = new ArrayList<>();
        // Price and difficulty rise together here, c (1,1), a (3,2), b (5,3), so every order is
        // either "cab" or "bac".
        manager.taskModel.taskList.add(task("a", 3, 2));
        manager.taskModel.taskList.add(task("b", 5, 3));
        manager.taskModel.taskList.add(task("c", 1, 1));

        // Code 2 gives b, a, c: prices 5, 3, 1, highest first; code 3 reverses it to prices 1, 3,
        // 5.
        assertEquals("bac", ids(manager.sortTasks(2)));
        assertEquals("cab", ids(manager.sortTasks(3)));
        // Code 4 gives difficulty 1, 2, 3, easiest first; code 5 gives 3, 2, 1.
        assertEquals("cab", ids(manager.sortTasks(4)));
        assertEquals("bac", ids(manager.sortTasks(5)));
    }

    @Test
    public void theWantedEntryLeadsAndTheFixedOneFollows() {
        TaskPageManager manager = TaskPageManager.getInstance();
        manager.taskModel.taskList = new ArrayList<>();
        manager.taskModel.taskList.add(task("a", 3, 2));
        manager.taskModel.wantedTaskEntry = task("W", 0, 0);
        manager.taskModel.fixedEntry = task("F", 0, 0);

        // Code 0 puts W first and F second, then the one list task.
        assertEquals("WFa", ids(manager.sortTasks(0)));

        manager.taskModel.taskList.clear();
        manager.taskModel.wantedTaskEntry = null;
        // With an empty list and no wanted entry, the fixed entry still appears on its own.
        assertEquals("F", ids(manager.sortTasks(0)));
    }
}
