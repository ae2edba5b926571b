/*
 * Tests the verify-code button timer, the countdown text view and the counting number view. Each
 * test creates its view on one plain activity and advances the main looper by fixed amounts
 * through idle, so timers fire without real waiting. The checks cover the tick text and the reset
 * at the end, restarting a running countdown, and the final formatted number of the count-up
 * animation.
 */
package com.obrevel.customerview;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import common.CountDownCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The countdown and counting views that the sign-up, task and home screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CountdownViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle(long millis) {
        // Advancing the paused main looper by a set time runs every timer message due in that
        // span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theVerifyCodeButtonCountsDownThenOffersANewCode() {
        // As the sign-up screen uses it: the button is both the hint and the action.
        Button button = new Button(activity);
        button.setEnabled(false);
        // A 60-second timer ticking each second, given the same button as both the text target and
        // the view to re-enable.
        new VerifyCodeTimer(60 * 1000L, 1000L, button, button).start();

        idle(1500);
        // After 1.5 seconds the first tick has run and the text shows 59 seconds left.
        assertEquals("59秒后重新获取", button.getText().toString());

        // Running past the full minute reaches the finish, which re-enables the button and
        // restores its request-code text.
        idle(60 * 1000L);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void aCountdownTextTicksWholeSecondsAndARestartReplacesTheRunningTimer() {
        CountDownTextView view = new CountDownTextView(activity);
        final StringBuilder ticks = new StringBuilder();
        final int[] finished = new int[1];
        CountDownCallback callback = new CountDownCallback() {
            @Override
            public void onFinish() {
                finished[0]++;
            }

            @Override
            public void onTick(int second) {
                ticks.append(second).append(' ');
            }
        };

        // The first countdown ticks 3 at once and 2 after one second; within the 1.1 seconds it
        // has written "3 2 ".
        view.start2(3, 1000, callback);
        idle(1100);
        // Restarting with 2 replaces the running timer: it ticks 2 and 1, and the first timer's
        // ticks and finish never arrive, so "3 2 2 1 " and a single finish are recorded.
        view.start2(2, 1000, callback);
        assertTrue(view.isRunning);
        idle(5000);

        assertEquals("3 2 2 1 ", ticks.toString());
        assertEquals(1, finished[0]);
        assertFalse(view.isRunning);
    }

    @Test
    public void theBalanceCountsUpToItsAmountWithTwoDecimals() {
        CountView view = new CountView(activity, null);
        // After one second the animation has ended on its target, and 3.5 is shown with two
        // decimals as "3.50".
        view.animateNumber(3.5f);
        idle(1000);
        assertEquals("3.50", view.getText().toString());
    }
}
