/*
 * Taps a sample view whose click listener is an ImageClickListener built with three urls and index
 * 1. It checks that the viewer is started, and that the built viewer has a three-page pager opened
 * at page 1 with three dots. @After waits for background picture loading so it cannot run into the
 * next test.
 */
package com.ff.imagezoomdrag;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.imagedetail.ImageClickListener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer, as a tap on one of a task's sample pictures opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @After
    public void letThePicturesLoad() {
        LocalApi.awaitBackgroundWork();
    }

    @Test
    public void aTappedSampleOpensTheViewerAtThatPicture() {
        Activity task = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png",
                "http://127.0.0.1:1/b.png", "http://127.0.0.1:1/c.png"));
        View sample = new View(task);
        // Index 1 asks the viewer to open at the second picture, b.png.
        sample.setOnClickListener(new ImageClickListener(urls, 1));
        sample.performClick();
        Intent intent = shadowOf(task).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());

        ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();

        // There is one page and one dot per url.
        assertEquals(3, viewer.viewPager.getAdapter().getCount());
        // The pager opens at the tapped index, not at the first picture.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals(3, viewer.dots.length);
    }
}
