/*
 * Tests the lock screen opened through its launch intent. A served task list fills the adapter and
 * shows the unlock price. A failed load shows the server's msg in a toast and finishes the screen.
 */
package com.obrevel.activity;

import com.obrevel.testing.LocalApi;
import com.obrevel.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lock screen, as the screen-off broadcast opens it: the user's tasks and the unlock reward. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    private LockScreenActivity open() {
        return Robolectric.buildActivity(LockScreenActivity.class,
                LockScreenActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
    }

    @Test
    public void itShowsTheServedTasksAndTheUnlockReward() throws Exception {
        LocalApi.logIn("111", "tk111");
        // The stub path ends in the user id 111 given to logIn; an rslide_price of 0.5 is shown
        // with a yuan sign as ￥0.5.
        api.answer("/app/open/show/111", "{\"code\":\"200\",\"data\":{\"rslide_price\":0.5,"
                + "\"tasks\":[{\"id\":\"t1\",\"name\":\"Read one\",\"title\":\"Read one\",\"type\":\"read\"}]}}");

        final LockScreenActivity lock = open();

        // Waits until the one served task has reached the adapter.
        assertTrue(LocalApi.idleUntil(() -> lock.adapter.getCount() == 1));
        assertEquals("￥0.5", lock.unlock_rewards_tv.getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheServersMessageAndCloses() throws Exception {
        LocalApi.logIn("111", "tk111");
        // A 500 code with a msg makes the screen show that msg and finish rather than stay open
        // without tasks.
        api.answer("/app/open/show/111", "{\"code\":\"500\",\"msg\":\"no tasks now\"}");

        LockScreenActivity lock = open();

        assertTrue(Screens.toastShown("no tasks now"));
        assertTrue(lock.isFinishing());
    }
}
