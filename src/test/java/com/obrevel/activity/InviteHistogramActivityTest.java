/*
 * Tests the invite histogram screen against the local API stub. One test serves two days of invite
 * figures and checks that the detail fields start on the second day, which is labelled as today.
 * It then taps the first day's bar and checks that the fields switch to that day. The other test
 * serves a failing code and checks that the error layout appears. Each test logs in first,
 * registers the stubbed reply, then opens the screen through its launch intent.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The invite histogram: one bar a day, today's values shown first, a tapped bar's values after. */
@RunWith(RobolectricTestRunner.class)
public class InviteHistogramActivityTest {

    /**
     * As a JUnit rule it wraps each test, serving the replies registered with answer and recording
     * the requests that reach it.
     */
    @Rule
    public LocalApi api = new LocalApi();

    private InviteHistogramActivity open() {
        Intent intent = InviteHistogramActivity.getLaunchIntent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(InviteHistogramActivity.class, intent).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        LocalApi.logIn("u1", "t1");
    }

    @Test
    public void todaysBarIsShownFirstAndATappedBarShowsItsDay() throws Exception {
        // The second entry, dated 2024-05-02 with position 1, is the one the detail fields must
        // show first; its amount 3 and amount_second 1 are shown as 3.0 and 1.0.
        api.answer("/app/invite/invite_graph", "{\"code\":\"200\",\"data\":["
                + "{\"label\":\"05-01\",\"date\":\"2024-05-01\",\"people\":2,\"amount\":1.5,\"amount_second\":0.5,\"position\":0},"
                + "{\"label\":\"今日\",\"date\":\"2024-05-02\",\"people\":4,\"amount\":3,\"amount_second\":1,\"position\":1}]}");
        InviteHistogramActivity screen = open();

        // The load is asynchronous, so the test waits for the success layout before it reads any
        // field.
        assertTrue(LocalApi.idleUntil(() -> screen.success_lay.getVisibility() == View.VISIBLE));
        assertEquals("2024-05-02", screen.tv_date.getText().toString());
        assertEquals("3.0", screen.tv_rewards.getText().toString());
        assertEquals("1.0", screen.tv_pending_reward.getText().toString());
        assertEquals("4", screen.tv_invite_person.getText().toString());

        // The histogram gets an 800 by 400 size, is laid out and is drawn onto a bitmap, so that
        // its items have bar rectangles a touch can hit.
        screen.histogram.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        screen.histogram.layout(0, 0, 800, 400);
        screen.histogram.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
        RectF bar = screen.histogram.items.get(0).getRect(0, 0);
        float x = bar.centerX(), y = bar.centerY();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the centre of the first bar, 50 ms apart, make a tap that selects
        // the 2024-05-01 day.
        screen.histogram.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.histogram.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("2024-05-01", screen.tv_date.getText().toString());
        assertEquals("2", screen.tv_invite_person.getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheErrorLayout() throws Exception {
        // A code of 500 counts as a failed load, so the error layout appears and the success
        // layout stays gone.
        api.answer("/app/invite/invite_graph", "{\"code\":\"500\"}");
        InviteHistogramActivity screen = open();
        assertTrue(LocalApi.idleUntil(() -> screen.net_err_lay.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.success_lay.getVisibility());
    }
}
