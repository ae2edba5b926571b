/*
 * Robolectric tests for the task-management screen, whose first page loads the user's tasks from
 * the download answer and shows them as child fragments, running tasks ahead of the rest. One test
 * installs a quiz package so that tapping its task's button brings up the floating question
 * window. Another checks the retry state after a failure code. Task lists live in the
 * TaskDataStore singleton and the window in FloatViewManager's static fields, so each test clears
 * what it left behind.
 */
package com.obrevel.activity;

import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrevel.R;
import com.obrevel.float_view.SmallFloatView;
import com.obrevel.fragment.TaskItemFragment;
import com.obrevel.fragment.TaskManageFragment00;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.floatview.FloatViewManager;
import app.pager.TaskDataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Task management: the user's running tasks first, then the others, one page each. */
@RunWith(RobolectricTestRunner.class)
public class TaskManageActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Background work is awaited first so a late load cannot refill the singleton after it is
     * cleared; then both task lists are dropped so the next test starts from an empty store.
     */
    @After
    public void forgetTheTasks() {
        LocalApi.awaitBackgroundWork();
        TaskDataStore.getInstance().runningTasks = null;
        TaskDataStore.getInstance().allTasks = null;
    }

    @Test
    public void theUsersTasksShowRunningOnesFirst() throws Exception {
        LocalApi.logIn("501", "tok");
        // One running task and one new one, so a loaded pager holds two pages.
        api.answer("/app/user/download/501", "{\"code\":\"200\",\"data\":{"
                + "\"running_task\":{\"tasks\":[{\"id\":\"q1\",\"type\":\"qget\",\"name\":\"Quiz running\",\"status\":1}]},"
                + "\"all_task\":{\"tasks\":[{\"id\":\"q2\",\"type\":\"qget\",\"name\":\"Quiz new\",\"status\":0}]},"
                + "\"started_task\":{\"need_sign_task_number\":0}}}");
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class,
                TaskManageActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        TaskManageFragment00 page = activity.page1;
        // The adapter is null until the answer is applied, hence the null check before the count.
        assertTrue(LocalApi.idleUntil(() -> page.vp.getAdapter() != null && page.vp.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, page.success_lay.getVisibility());

        List<String> names = new ArrayList<>();
        for (Fragment f : activity.page1.getChildFragmentManager().getFragments()) {
            // Only fragments whose views exist have tv_name set; the rest are skipped so the names
            // follow the fragment manager's order of built pages.
            if (f instanceof TaskItemFragment && ((TaskItemFragment) f).tv_name != null) {
                names.add(((TaskItemFragment) f).tv_name.getText().toString());
            }
        }
        // The running task's name coming first shows the running list is placed ahead of the
        // others.
        assertEquals("Quiz running", names.get(0));
        assertTrue(api.request("/app/user/download/501") != null);
    }

    @Test
    public void openingAnInstalledQuizAppShowsTheQuestionWindowWhichUnfolds() throws Exception {
        LocalApi.logIn("501", "tok");
        PackageInfo quizApp = new PackageInfo();
        quizApp.packageName = "com.demo.quiz";
        // Registering the package with the shadow package manager makes the task's app count as
        // installed when its button is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(quizApp);
        api.answer("/app/user/download/501", "{\"code\":\"200\",\"data\":{"
                + "\"running_task\":{\"tasks\":[{\"id\":\"q1\",\"type\":\"qget\",\"name\":\"Quiz\",\"status\":1,"
                + "\"apkname\":\"com.demo.quiz\",\"questions\":[{\"question\":\"几点开门\",\"answers\":"
                + "[{\"answer\":\"8点\"},{\"answer\":\"9点\"},{\"answer\":\"10点\"}]}]}]},"
                + "\"all_task\":{\"tasks\":[]},\"started_task\":{\"need_sign_task_number\":0}}}");
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class,
                TaskManageActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(LocalApi.idleUntil(() -> task(activity) != null));

        task(activity).download_btn.performClick();
        // The button's effect is checked through FloatViewManager's static isAdded flag, polled
        // because it is not set at once.
        assertTrue(LocalApi.idleUntil(() -> FloatViewManager.isAdded));
        SmallFloatView window = FloatViewManager.floatView;
        // The window labels its text: the question gets a prefix and the third answer the letter
        // C.
        assertEquals("问题:几点开门", window.questionText.getText().toString());
        assertEquals("C:10点", window.answer3Text.getText().toString());
        window.findViewById(R.id.btn_trigger).performClick();
        assertEquals(View.VISIBLE, window.detailLayout.getVisibility());
        // Hides the window before the test ends, since FloatViewManager holds it in static state.
        FloatViewManager.hide();
    }

    /**
     * Returns the first child fragment whose download button exists, meaning its view is built, or
     * null while none is ready, which idleUntil keeps polling.
     */
    private static TaskItemFragment task(TaskManageActivity activity) {
        for (Fragment f : activity.page1.getChildFragmentManager().getFragments()) {
            if (f instanceof TaskItemFragment && ((TaskItemFragment) f).download_btn != null) return (TaskItemFragment) f;
        }
        return null;
    }

    @Test
    public void aFailedLoadShowsTheRetry() throws Exception {
        LocalApi.logIn("501", "tok");
        api.answer("/app/user/download/501", "{\"code\":\"500\"}");
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class,
                TaskManageActivity.getLaunchIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The check waits for the request to be recorded, the progress bar gone and the retry
        // layout shown after the code 500 answer.
        assertTrue(LocalApi.idleUntil(() -> api.request("/app/user/download/501") != null
                && activity.page1.loading_progressBar.getVisibility() == View.GONE
                && activity.page1.net_err_lay.getVisibility() == View.VISIBLE));
    }
}
