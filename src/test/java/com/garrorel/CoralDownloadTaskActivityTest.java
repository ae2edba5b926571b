/*
 * Checks that CoralDownloadTaskActivity's close view calls the static downloadCallback's onClose
 * with clicked false and finishes the activity. tearDown clears that static callback so it cannot
 * reach the next test.
 */
package com.garrorel;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.EmptyActionCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The partner download window: closing it tells the caller whether the ad was clicked. */
@RunWith(RobolectricTestRunner.class)
public class CoralDownloadTaskActivityTest {

    @After
    public void tearDown() {
        // The callback is static and outlives the activity.
        CoralDownloadTaskActivity.downloadCallback = null;
    }

    @Test
    public void closingReportsToTheCallerAndEndsTheWindow() throws Exception {
        // An array lets the anonymous callback hand its argument back to the test.
        final JSONObject[] closed = new JSONObject[1];
        CoralDownloadTaskActivity.downloadCallback = new EmptyActionCallback() {
            @Override
            public void onClose(JSONObject r) {
                closed[0] = r;
            }
        };
        CoralDownloadTaskActivity activity = Robolectric.buildActivity(CoralDownloadTaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoralDownloadTaskActivity.class)).setup().get();

        // Nothing was clicked before closing, so the report must say clicked false.
        activity.closeView.performClick();

        assertEquals(false, closed[0].getBoolean("clicked"));
        assertTrue(activity.isFinishing());
    }
}
