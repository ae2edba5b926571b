package com.obrevel.video;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tutorial video, as the task list's guide button opens it: it plays the tutorial, and back leaves. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void itPlaysTheTutorialAndBackLeaves() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)).setup().get();
        assertEquals("http://apk.example/video/tutorial.mp4", activity.videoPlayer.getCurrentUrl().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
