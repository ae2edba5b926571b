/*
 * Opens the mini-program activity against one served task list and checks its two tab fragments. A
 * successful answer fills both tabs' list views from the same data. A failed answer shows the
 * error layout on the first tab. The fragments are read straight from the support fragment
 * manager, so the tests rely on both tabs being added once setup completes.
 */
package com.obrevel.mini_program;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mini-program tasks (MiniProgramActivity.launch from the daily task list): both tabs show the one load. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    static final String LIST = "/app/task/miniProgram";

    @Rule
    public LocalApi api = new LocalApi();

    /**
     * Valid only after the fragment's view exists, as it does once setup has run; otherwise
     * getView returns null.
     */
    private static ListView listOf(Fragment fragment) {
        return fragment.getView().findViewById(R.id.lv);
    }

    @Test
    public void bothTabsShowTheUsersMiniPrograms() throws Exception {
        api.answer(LIST, "{\"code\":\"200\",\"data\":{\"my_list\":[{\"name\":\"Shop\",\"timeline\":[]},{\"name\":\"Read\",\"timeline\":[]}]}}");
        MiniProgramActivity activity = Robolectric.buildActivity(MiniProgramActivity.class).setup().get();
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());

        // Both counts must reach 2, the number of entries in my_list, showing that the single
        // answer reached each tab.
        assertTrue(LocalApi.idleUntil(() -> listOf(tabs.get(0)).getAdapter().getCount() == 2
                && listOf(tabs.get(1)).getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, ((MiniProgramMyTaskListFragment) tabs.get(0)).successLayout.getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorOnTheOpenTab() throws Exception {
        api.answer(LIST, "{\"code\":\"500\",\"msg\":\"busy\"}");
        MiniProgramActivity activity = Robolectric.buildActivity(MiniProgramActivity.class).setup().get();
        MiniProgramMyTaskListFragment first = (MiniProgramMyTaskListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The first fragment is the tab open after setup, and only its error layout is checked.
        assertTrue(LocalApi.idleUntil(() -> first.errorLayout.getVisibility() == View.VISIBLE));
    }
}
