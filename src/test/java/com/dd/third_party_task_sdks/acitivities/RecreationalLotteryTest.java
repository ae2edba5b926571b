/*
 * Builds RecreationalLotteryActivity with LocalApi answering PAGE. A reply with code "200" fills
 * activity_container with one picture per activity_list entry, with a divider between neighbours,
 * and shows cooperationLayout for the cooperation_list. Clicking a picture starts MyWebview with
 * that entry's target_url. A reply with code "500" shows netErrLayout instead.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obrevel.R;
import com.obrevel.testing.LocalApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recreation page (a home entry opens it by name): its activity and partner pictures, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class RecreationalLotteryTest {

    static final String PAGE = "/app/ad/recreation";

    @Rule
    public LocalApi api = new LocalApi();

    @Test
    public void thePicturesLoadAndOneOpensItsPage() throws Exception {
        // The code is the string "200"; two activity pictures go to /a and /b, and one cooperation
        // picture goes to /c.
        api.answer(PAGE, "{\"code\":\"200\",\"top_img\":\"top.png\","
                + "\"activity_list\":[{\"type\":0,\"img_url\":\"a.png\",\"target_url\":\"http://127.0.0.1/a\"},"
                + "{\"type\":0,\"img_url\":\"b.png\",\"target_url\":\"http://127.0.0.1/b\"}],"
                + "\"cooperation_list\":[{\"type\":0,\"img_url\":\"c.png\",\"target_url\":\"http://127.0.0.1/c\"}]}");
        RecreationalLotteryActivity activity = Robolectric.buildActivity(RecreationalLotteryActivity.class).setup().get();
        ViewGroup pictures = activity.findViewById(R.id.activity_container);
        // The pictures arrive after the load completes, so the test waits for the first child
        // before counting.
        assertTrue(LocalApi.idleUntil(() -> pictures.getChildCount() > 0));

        // two pictures with one divider between them
        assertEquals(3, pictures.getChildCount());
        assertEquals(View.VISIBLE, activity.cooperationLayout.getVisibility());
        // Child 0 is picture a, child 1 is the divider and child 2 is picture b, so its click must
        // carry /b.
        pictures.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The target is checked by class name, because the test does not reference the class.
        assertEquals("com.obrevel.activity.MyWebview", next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/b", next.getStringExtra("url"));
    }

    @Test
    public void aFailedLoadShowsTheErrorLayout() throws Exception {
        // A reply with only code "500" and no lists.
        api.answer(PAGE, "{\"code\":\"500\"}");
        RecreationalLotteryActivity activity = Robolectric.buildActivity(RecreationalLotteryActivity.class).setup().get();
        assertTrue(LocalApi.idleUntil(() -> activity.netErrLayout.getVisibility() == View.VISIBLE));
    }
}
