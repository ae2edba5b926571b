package com.obrevel.ongoing_task;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's ongoing tasks: each row opens its own task screen, once. */
@RunWith(RobolectricTestRunner.class)
public class DravoZaActivityTest {

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void eachOngoingTaskOpensItsScreenOnce() throws Exception {
        api.answer("/app/task/ongoing", "{\"code\":\"200\",\"data\":{\"list\":["
                + "{\"type\":6,\"task_id\":\"77\",\"title\":\"Shot app\",\"failReason\":\"Blurry\"},"
                + "{\"type\":5,\"task_id\":\"66\",\"title\":\"Dragon game\",\"adlink\":\"http://127.0.0.1:9/cpl/66\"}],\"ad\":{\"type\":0}}}");
        DravoZaActivity activity = Robolectric.buildActivity(DravoZaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DravoZaActivity.class)).setup().get();
        DravoZaFragment1 page = activity.fragment1;
        assertTrue(LocalApi.idleUntil(() -> page.adapter.getCount() == 2));

        page.adapter.getView(0, null, page.listView).performClick();
        Intent reupload = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotTaskDetailsActivity.class.getName(), reupload.getComponent().getClassName());
        assertEquals("77", reupload.getStringExtra("id"));
        assertEquals("1", reupload.getStringExtra("reUpload"));

        page.adapter.getView(1, null, page.listView).performClick();
        Intent cpl = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenshotCPLTaskH5DetailsActivity.class.getName(), cpl.getComponent().getClassName());
        assertEquals("66", cpl.getStringExtra("id"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
