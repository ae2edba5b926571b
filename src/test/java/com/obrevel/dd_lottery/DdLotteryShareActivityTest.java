/*
 * Builds the share page from a bare intent and taps the timeline share. No WeChat app is installed
 * under Robolectric, so the expected result is the page's toast saying WeChat is not installed.
 */
package com.obrevel.dd_lottery;

import android.content.Intent;

import com.obrevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The lottery's share page, as a period's result opens it: without WeChat the share says so. */
@RunWith(RobolectricTestRunner.class)
public class DdLotteryShareActivityTest {

    @Test
    public void sharingToTheTimelineWithoutWeChatSaysItIsMissing() {
        DdLotteryShareActivity activity = Robolectric.buildActivity(DdLotteryShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DdLotteryShareActivity.class)).setup().get();
        // There is no LocalApi rule here; the click path needs no server answer.
        activity.findViewById(R.id.layout_wx_timeline).performClick();
        assertEquals("您还未安装微信，请先安装后再使用分享功能", ShadowToast.getTextOfLatestToast());
    }
}
