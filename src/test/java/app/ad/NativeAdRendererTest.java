/*
 * Loads a native ad for position pos1 into a container holding one placeholder TextView and lets
 * the main looper run for 200 milliseconds. It then checks that the container holds the ad
 * template and that the template's title view is still empty.
 */
package app.ad;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The GDT native ad in the person centre: with no fill the container keeps only the empty template. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdRendererTest {

    @Test
    public void noFillLeavesTheTemplateEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.addView(new TextView(activity));

        NativeAdRenderer.loadAd(activity, "pos1", container);
        // Idling the main looper for 200 ms runs the work the load posted, including its no-fill
        // answer, before the checks.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertNotNull(container.findViewById(R.id.native_ad_container));
        assertEquals("", ((TextView) container.findViewById(R.id.tv_title)).getText().toString());
    }
}
