/*
 * Shows HomeTaskDialog on a plain activity with a model parsed from fixed JSON. The test then
 * clicks its views and checks the title shown and the screen started. The test lives in the
 * dialog's package and reads its view fields directly. Change cycles through the current
 * category's tasks and wraps at the end. Choosing a category shows its first task. Submit and the
 * entry each start a screen and dismiss the dialog.
 */
package ui.home;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.obrevel.R;
import com.obrevel.activity.RankActivity;
import com.obrevel.activity.ScreenshotCPLTaskDetailsActivity;
import com.obrevel.home.HomeTaskModelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's task dialog, as HomeActivity shows it with the dialogTask answer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTaskDialogTest {

    /**
     * An entry of type rank, two recommended tasks (types 0 and 1), and one quick task (type 3)
     * with a VIP extra of "+0.1".
     */
    private static final String MODEL = "{\"entryBean\":{\"type\":\"rank\"},"
            + "\"recommendList\":[{\"type\":0,\"title\":\"答题A\",\"taskId\":\"a\"},{\"type\":1,\"title\":\"截图B\",\"taskId\":\"b\"}],"
            + "\"quickList\":[{\"type\":3,\"title\":\"试玩C\",\"taskId\":\"c\",\"vipExtra\":\"+0.1\"}]}";

    private HomeTaskDialog show(Activity activity) {
        HomeTaskDialog dialog = new HomeTaskDialog(activity, new Gson().fromJson(MODEL, HomeTaskModelBean.class));
        dialog.show();
        return dialog;
    }

    @Test
    public void changeShowsTheCategorysNextTaskAndWrapsToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTaskDialog dialog = show(activity);
        // The dialog opens on the first recommended task.
        assertEquals("答题A", dialog.titleView.getText().toString());

        dialog.changeLayout.performClick();
        assertEquals("截图B", dialog.titleView.getText().toString());
        dialog.changeLayout.performClick();
        // There are two recommended tasks, so the second click goes from B back to A.
        assertEquals("答题A", dialog.titleView.getText().toString());
    }

    @Test
    public void aCategoryShowsItsTaskAndSubmitOpensIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTaskDialog dialog = show(activity);

        dialog.quickRadio.performClick();
        assertEquals("试玩C", dialog.titleView.getText().toString());
        // Only the trimmed text is compared, so spaces around the extra are ignored.
        assertEquals("+0.1", dialog.extraRewardView.getText().toString().trim());
        dialog.submitButton.performClick();
        Intent task = shadowOf(activity).getNextStartedActivity();
        // The type 3 task "c" opens ScreenshotCPLTaskDetailsActivity, with its taskId passed as
        // the extra "id".
        assertEquals(ScreenshotCPLTaskDetailsActivity.class.getName(), task.getComponent().getClassName());
        assertEquals("c", task.getStringExtra("id"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void theEntryOpensItsScreenAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeTaskDialog dialog = show(activity);

        // The entry of type rank starts RankActivity.
        dialog.rootView.findViewById(R.id.entry).performClick();
        assertEquals(RankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }
}
