/*
 * Opens the ongoing-task activity with a served list of two tasks and waits until fragment1's
 * adapter holds both. Rows are then built by calling the adapter's getView and clicked without
 * laying out the list. The first test checks that a type 6 row opens the screenshot details in
 * reupload mode, that a type 5 row opens the CPL H5 details, and that each click starts one
 * activity. The second passes a row built for a countdown task back as the convertView for a CPL
 * task, then runs the clock past the countdown.
 */
package com.obrevel.ongoing_task;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obrevel.activity.ScreenshotCPLTaskH5DetailsActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's ongoing tasks: each row opens its own task screen, once. */
@RunWith(RobolectricTestRunner.class)
public class DravoZaActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    /** The screen with these two ongoing tasks listed. */
    private DravoZaActivity opened(String tasks) throws Exception {
        // The tasks are spliced into the list array of a 200 answer, alongside an ad object of
        // type 0.
        api.answer("/app/task/ongoing", "{\"code\":\"200\",\"data\":{\"list\":[" + tasks + "],\"ad\":{\"type\":0}}}");
        DravoZaActivity activity = Robolectric.buildActivity(DravoZaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DravoZaActivity.class)).setup().get();
        // Callers must pass exactly two tasks, since the wait is for a count of 2.
        assertTrue(LocalApi.idleUntil(() -> activity.fragment1.adapter.getCount() == 2));
        return activity;
    }

    @Test
    public void eachOngoingTaskOpensItsScreenOnce() throws Exception {
        DravoZaActivity activity = opened("{\"type\":6,\"task_id\":\"77\",\"title\":\"Shot app\",\"failReason\":\"Blurry\"},"
                + "{\"type\":5,\"task_id\":\"66\",\"title\":\"Dragon game\",\"adlink\":\"http://127.0.0.1:9/cpl/66\"}");
        DravoZaFragment1 page = activity.fragment1;

        // A null convertView makes getView build a fresh row, and clicking it runs that row's own
        // click handler.
        page.adapter.getView(0, null, page.listView).performClick();
        Intent reupload = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), reupload.getComponent().getClassName());
        assertEquals("77", reupload.getStringExtra("id"));
        // The type 6 row passes its task id and a reUpload of "1" as string extras.
        assertEquals("1", reupload.getStringExtra("reUpload"));

        page.adapter.getView(1, null, page.listView).performClick();
        Intent cpl = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotCPLTaskH5DetailsActivity.class.getName(), cpl.getComponent().getClassName());
        assertEquals("66", cpl.getStringExtra("id"));
        // An empty queue after both clicks shows that each click started exactly one screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRowReusedForAnOngoingCplTaskDropsTheCountdownItHeld() throws Exception {
        DravoZaFragment1 page = opened("{\"type\":3,\"task_id\":\"31\",\"title\":\"Shot\",\"remainTime\":60},"
                + "{\"type\":5,\"task_id\":\"66\",\"title\":\"Dragon game\",\"remainDay\":\"3天\"}").fragment1;

        // Row 0 is built for the type 3 task with a 60-second remainTime. It is then handed back
        // as the convertView for the type 5 row, the way a list recycles views.
        View row = page.adapter.getView(0, null, page.listView);
        page.adapter.getView(1, row, page.listView);
        // Advancing the main looper 61 seconds passes the 60-second countdown the row first held.
        // The asserts then check that the CPL task is still the last item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(page.adapter.getCount() > 0);
        assertEquals("66", page.adapter.getItem(page.adapter.getCount() - 1).task_id);
    }
}
