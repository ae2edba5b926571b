/*
 * Tests the CPL task search screen as started with a task list. open passes one category entry and
 * three tasks; searching matches by name, lists an exact name match before a partial one and
 * stores the keyword in the default preferences. The same preferences are cleared after each test
 * so a stored history cannot leak into the next one.
 */
package com.obrevel.cpl_search;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.cpl.CplTaskBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the CPL tasks by name, as the list's search bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchCPLActivityTest {

    @After
    public void tearDown() {
        // commit writes synchronously, so the cleared history is in place before the next test
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /**
     * Builds a bean with only the fields the search reads: task id, name and type.
     */
    private static CplTaskBean task(String id, String name, int type) {
        CplTaskBean bean = new CplTaskBean();
        bean.task_id = id;
        bean.name = name;
        bean.type = type;
        return bean;
    }

    private static SearchCPLActivity open() {
        ArrayList<CplTaskBean> tasks = new ArrayList<>();
        // The category entry has no task id and the category type; since "Dragon" also matches its
        // name, the result count of 2 shows category entries are left out.
        tasks.add(task(null, "Dragon", CplTaskBean.TYPE_CATEGORY));
        tasks.add(task("1", "Dragon Fight", 0));
        tasks.add(task("2", "Dragon", 0));
        tasks.add(task("3", "Farm", 0));
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The activity is built from the intent start produced, so the task list arrives through
        // the real extras.
        SearchCPLActivity.start(caller, tasks, new ArrayList<CplTaskBean>());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SearchCPLActivity.class, intent).setup().get();
    }

    @Test
    public void aSearchListsTheExactNameFirstAndIsRemembered() {
        SearchCPLActivity activity = open();
        activity.keywordEdit.setText("Dragon");
        activity.searchButton.performClick();

        assertEquals(View.VISIBLE, activity.resultList.getVisibility());
        // "Dragon" matches "Dragon Fight" (id 1) and "Dragon" (id 2) but not "Farm"; the exact
        // match id 2 comes first, then id 1.
        assertEquals(2, activity.resultAdapter.getCount());
        assertEquals("2", activity.resultAdapter.getItem(0).task_id);
        assertEquals("1", activity.resultAdapter.getItem(1).task_id);

        activity.findViewById(com.obrevel.R.id.btn_finish).performClick();
        assertEquals(true, activity.isFinishing());
        // Leaving the screen stores the searched keyword under cpl_search_key_history.
        assertEquals("Dragon", PreferenceManager.getDefaultSharedPreferences(activity).getString("cpl_search_key_history", ""));
    }

    @Test
    public void aSearchWithoutResultsShowsTheEmptyView() {
        SearchCPLActivity activity = open();
        // No task name contains "Chess", so the result list is hidden and the empty view is shown.
        activity.keywordEdit.setText("Chess");
        activity.searchButton.performClick();

        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.resultList.getVisibility());
    }
}
