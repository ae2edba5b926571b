/*
 * Checks that CountdownUtils keeps a filling task's submit countdown as a start time in
 * milliseconds in the default shared preferences, under FillingTaskCountdown plus the task id. A
 * first start stores the current time and runs the view. A later start keeps the stored time and
 * derives the seconds left from it. A start whose 60 seconds have already passed leaves the view
 * stopped.
 */
package app.countdown;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.ff.common.model.TaskManageTaskItem;
import com.obrevel.customerview.CountDownTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The submit countdown of a filling (question) task, which survives leaving the task screen. */
@RunWith(RobolectricTestRunner.class)
public class CountdownUtilsTest {

    /**
     * Each test starts from the same 60-second filling task t5, marked doing with its app
     * launched.
     */
    private static TaskManageTaskItem fillingTask() {
        TaskManageTaskItem item = new TaskManageTaskItem();
        item.id = "t5";
        item.isFillingTask = true;
        item.submitDelayTime = 60;
        item.setIsDoing();
        item.setHaveLaunchedApp(true);
        return item;
    }

    private static long storedStart() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getLong("FillingTaskCountdown" + "t5", 0);
    }

    @Test
    public void theFirstStartIsRememberedAndALaterOneResumesWhatIsLeft() {
        CountDownTextView view = new CountDownTextView(Robolectric.buildActivity(Activity.class).setup().get());
        TaskManageTaskItem item = fillingTask();

        CountdownUtils.startCountdown(view, item);
        assertTrue(view.isRunning);
        long start = storedStart();
        // The stored start must be within five seconds of now, which allows for the time the test
        // takes.
        assertTrue(Math.abs(System.currentTimeMillis() - start) < 5000);

        // Back on the screen 20 seconds later: the stored start stays, 40 seconds are left.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("FillingTaskCountdown" + "t5", start - 20000).commit();
        CountdownUtils.startCountdown(view, item);
        assertEquals(start - 20000, storedStart());
        // With the start moved 20000 ms back, 60 minus 20 leaves 40 seconds; the check accepts
        // down to 36 for time passing while the test runs.
        long left = CountdownUtils.getRemainingSeconds("t5", 60);
        assertTrue(left > 35 && left <= 40);
    }

    @Test
    public void aCountdownThatRanOutStartsNoTimer() {
        CountDownTextView view = new CountDownTextView(Robolectric.buildActivity(Activity.class).setup().get());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("FillingTaskCountdown" + "t5", System.currentTimeMillis() - 75000).commit();

        CountdownUtils.startCountdown(view, fillingTask());

        assertFalse(view.isRunning);
    }
}
